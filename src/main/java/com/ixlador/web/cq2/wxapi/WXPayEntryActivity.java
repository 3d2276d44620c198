/*
 * Reports a WeChat payment result: onResp shows a toast, posts a sticky MessageWrap with the
 * outcome and the raw error code, and closes the activity. The SDK receives the launching intent
 * in onCreate and each later intent in onNewIntent, and it calls back onReq or onResp on this
 * instance. For that reason api has to exist before either call.
 */
package com.ixlador.web.cq2.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import boby.com.common.utils.L;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.model.MessageWrap;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_wxpay_entry);

        api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this,"YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handing the new intent to the SDK makes each new response reach onResp, and setIntent
        // keeps getIntent() current.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        L.e("baseReq===="+baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        L.e("baseResp======"+baseResp.errCode);
        //状态码
        if(baseResp.errCode == 0){
            Toast.makeText(getApplicationContext(), "支付成功",Toast.LENGTH_LONG).show();
            //这里支付成功
            L.e("baseResp======"+baseResp.openId);
            //发送消息到eventbus
            MessageWrap instance = MessageWrap.getInstance("paysuccess");
            // Copying errCode lets a subscriber to "payfail" see which non-zero code arrived, for
            // example -1 versus any other value.
            instance.code=baseResp.errCode;
            // Because the event is sticky, a subscriber that registers after finish() still
            // receives the latest MessageWrap.
            EventBus.getDefault().postSticky(instance);
            finish();

        } else if(baseResp.errCode == -1){
            Toast.makeText(getApplicationContext(), "支付失败",Toast.LENGTH_LONG).show();
            //发送消息到eventbus
            MessageWrap instance = MessageWrap.getInstance("payfail");
            instance.code=baseResp.errCode;
            EventBus.getDefault().postSticky(instance);
            L.e("baseResp======"+baseResp.openId);
            finish();

        }else{
            Toast.makeText(getApplicationContext(), "支付取消",Toast.LENGTH_LONG).show();
            //发送消息到eventbus
            MessageWrap instance = MessageWrap.getInstance("payfail");
            instance.code=baseResp.errCode;
            EventBus.getDefault().postSticky(instance);
            L.e("baseResp======"+baseResp.openId);
            finish();
        }
    }
}
