/*
 * Receives responses the WeChat SDK delivers to this activity and turns each into an EventBus
 * message or a broadcast, then closes. onCreate builds the API handle and hands it the launching
 * intent, and onActivityResult feeds a returned intent through the same handle. The SDK then calls
 * onReq or onResp on this instance. In onResp, a zero error code leads to one of two delivery
 * paths chosen by the response's "state", and any other code sends a failure broadcast.
 */
package com.ixlador.web.cq2.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import boby.com.common.utils.JsonUtil;
import boby.com.common.utils.L;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.model.WechatLoginMessageWrap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_wxpay_entry);
        // api must be set here because onActivityResult calls handleIntent on it as well.
        api = WXAPIFactory.createWXAPI(WXEntryActivity.this,"YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        L.e("baseReq===="+baseReq.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result intent through the handle lets a response that returns this way also
        // reach onResp.
        api.handleIntent(data, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        // Only logs, and the outcome handling below does not depend on the type.
        if(baseResp.getType() == 6){
            L.e("baseResp======微信登录");
        }

        //微信登录
        if(baseResp.errCode == 0){
            // The fields are read back from the JSON form of the response. If "code" or "state" is
            // absent, the exception is caught and the missing value stays null. So a response with
            // a code but no state takes the broadcast branch.
            String jsonString = JsonUtil.toJson(baseResp);
            String code = null;
            String state = null;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                code = jsonObject.getString("code");
                state = jsonObject.getString("state");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.e("baseResp======code");
            // isEmpty keeps equals from running on a null state. A state of exactly
            // "changqin-andriod" saves the code and posts it on EventBus. Any other state sends
            // the code in a "com.ykh.login" broadcast marked "1".
            if(!TextUtils.isEmpty(state) && state.equals("changqin-andriod")){
                Account.saveWechatLoginCode(WXEntryActivity.this,code);
                WechatLoginMessageWrap wrap = WechatLoginMessageWrap.getInstance("loginsuccess");
                wrap.code = code;
                EventBus.getDefault().post(wrap);
            }else{
                Intent loginIntent = new Intent("com.ykh.login");
                loginIntent.putExtra("code","1");
                loginIntent.putExtra("type","login");
                loginIntent.putExtra("loginCode",code);
                sendBroadcast(loginIntent);
            }
            finish();
        }else if(baseResp.errCode == -1){
            Intent payIntent = new Intent("com.ykh.login");
            payIntent.putExtra("code","0");
            payIntent.putExtra("type","login");
            sendBroadcast(payIntent);
            L.e("baseResp======"+baseResp.openId);
            finish();
        }else{
            Intent payIntent = new Intent("com.ykh.login");
            payIntent.putExtra("code","0");
            payIntent.putExtra("type","login");
            sendBroadcast(payIntent);
            L.e("baseResp======"+baseResp.openId);
            finish();
        }
    }
}
