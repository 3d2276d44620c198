/*
 * Routes a tapped push notification. When MainActivity is alive, a non-empty "httpurl" with the IM
 * app id opens ChatWebviewActivity directly and closes this screen. Otherwise the screen shows a
 * prompt whose confirm button opens the web view at a base address plus the "url" extra. When
 * MainActivity is not running, all extras go to SplashActivity instead.
 */
package com.ixlador.web.cq2.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import boby.com.common.ActivityManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;

public class PushAlertActivity extends Activity {

	@BindView(R.id.title)
	TextView title_tv;
	/**
	 * Kept from the intent so the confirm click can build the web address later.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_alert);
		ButterKnife.bind(this);
		String title = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		String uris = getIntent().getStringExtra("httpurl");
		// Reads as 0 when the sender set no "a" extra.
		int appId = getIntent().getIntExtra("a", 0);
		getIntent().getStringExtra("b");

		if (isActivityExist()) {
			if (uris != null && !TextUtils.isEmpty(uris) && appId == Account.im_appid) {
				finish();
				int ss = 0;
				// Tells the web view whether the address already has a query string: "page?x=1"
				// gives 1, "page" gives 0.
				if (uris.contains("?")) {
					ss = 1;
				}

				Intent web = new Intent(this, ChatWebviewActivity.class);
				Bundle bb = new Bundle();
				bb.putInt("is_parameter", ss);
				bb.putString("httpurl", uris);
				web.putExtras(bb);
				// CLEAR_TOP removes any activities above an existing ChatWebviewActivity in its
				// task before delivering this intent.
				web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(web);
			} else {
				if (appId == Account.im_appid){
				finish();}
				title_tv.setText("您有一条新的消息来自于\"" + title + "\",是否立即前往切换?");
			}
		} else {
			// Passes every extra on so the startup flow can route the push once the app is up.
			SplashActivity.show(this, title, url, appId, uris);
			finish();
		}
	}


	/**
	 * MainActivity是否存在
	 */
	private boolean isActivityExist() {
		Activity activity = ActivityManager.getAppInstance().getActivity(MainActivity.class);
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@OnClick({R.id.cancel_tv, R.id.confirm_tv})
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancel_tv:
				finish();
				break;
			case R.id.confirm_tv:
				finish();
				int ss = 0;
				// Same query-string rule as the direct route, applied to the stored path.
				if (url.contains("?")) {
					ss = 1;
				}
				Intent web = new Intent(this, ChatWebviewActivity.class);
				Bundle bb = new Bundle();
				bb.putInt("is_parameter", ss);
				bb.putString("httpurl", "https://web.example" + url);
				web.putExtras(bb);
				startActivity(web);
				break;
		}
	}
}
