/*
 * Handles a tap on a push notification: handleOpenClick takes a JSON payload from the intent's
 * data URI, or from the JMessageExtra extra when that is empty, and reports the open to JPush with
 * the message id and rom_type. Each of its three exits (no payload, parsed payload, JSONException)
 * then opens MainActivity with argument 1 and finishes.
 */
package com.ixlador.web.cq2.activitys.push;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixlador.web.cq2.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened when the user taps a push notification. It reads the payload, reports the open to JPush,
 * opens MainActivity and finishes within the same onCreate call, so the TextView is never meant to
 * stay on screen.
 */
public class OpenClickActivity extends Activity {
    /**
     * Keys read from the payload JSON; only KEY_MSGID and KEY_WHICH_PUSH_SDK are passed to the
     * JPush report.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    private static final String TAG = "OpenClickActivity";



    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);
        mTextView.setTextColor(Color.parseColor("#000000"));
        mTextView.setTextSize(24);
        setContentView(mTextView);
        handleOpenClick();
    }

    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        String data = null;
        //先取intent的data，为空时再取extras中的JMessageExtra
        if(getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }

        // TextUtils.isEmpty treats null and "" alike, so a data URI whose string is empty also
        // falls back to the extras.
        if(TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + data);
        // With no payload from either source nothing is reported, but MainActivity still opens.
        if (TextUtils.isEmpty(data)) {
            MainActivity.show(this,1);
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString(KEY_MSGID);
            // optInt yields 0 when rom_type is absent or not numeric. The byte cast keeps only the
            // low 8 bits, so 257 becomes 1.
            byte rom_type = (byte)jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            jsonObject.optString(KEY_TITLE);
            jsonObject.optString(KEY_CONTENT);
            jsonObject.optString(KEY_EXTRAS);
            JPushInterface.reportNotificationOpened(OpenClickActivity.this, msgId, rom_type);
        } catch (JSONException e) {
            // For malformed JSON nothing is reported to JPush; MainActivity is still opened below.
            Log.w(TAG, "parse notification error");
        }
        MainActivity.show(this,1);
        finish();
    }


    /**
     * Maps a rom_type code to an SDK label. Code 0, code 7 and any code not listed all return
     * "jpush".
     */
    private String getPushSDKName(byte rom_type){

        String res = "jpush";

        switch (rom_type){

            case 0:
                res = "jpush";
                break;
            case 1:
                res = "xiaomi";
                break;
            case 2:
                res = "huawei";
                break;
            case 3:
                res = "meizu";
                break;
            case 4:
                res = "oppo";
                break;
            case 5:
                res = "vivo";
                break;
            case 6:
                res = "asus";
                break;

            case 8:
                res = "fcm";
                break;
        }

        return res ;
    }
}
