/*
 * Stand-in for the WeChat app (not available here): the entry activity the served WeChat SDK's sendReq starts
 * (com.tencent.mm/.plugin.base.stub.WXEntryActivity). A SendAuth.Req is answered as the real app does: the caller's
 * wxapi/WXEntryActivity is started through the SDK's own channel with a SendAuth.Resp carrying the request's state
 * and the code of the WeChat user signed in here (setting standin.wechat.code, a code the stand-in server knows).
 * A share (SendMessageToWX.Req) is answered as sent; a payment (PayReq) is answered unpaid (the user cancelled) to
 * the caller's pay entry, wxapi/WXPayEntryActivity unless the request names another.
 * packageInfo() is the package a device lists for it, with the signing certificate the SDK looks for (read from the
 * SDK), so that isWXAppInstalled and sendReq find WeChat; tests install it in Robolectric's package manager. Its
 * metadata names this activity as WeChat's pay entry, where the SDK sends a PayReq.
 */
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

public class WXEntryActivity extends Activity {
    public static String code = System.getProperty("standin.wechat.code", "wx_zhangwei");

    public static PackageInfo packageInfo() throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WXEntryActivity.class.getName());
        return info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(extras);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = code;
            resp.state = req.state;
            resp.transaction = req.transaction;
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = extras.getString("_mmessage_appPackage");
            args.content = "weixin://sendresp";
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.send(this, args);
        } else if (extras != null && extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.transaction = extras.getString("_wxapi_basereq_transaction");
            answer(extras, resp, null);
        } else if (extras != null && extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.prepayId = extras.getString("_wxapi_payreq_prepayid");
            resp.extData = extras.getString("_wxapi_payreq_extdata");
            resp.transaction = extras.getString("_wxapi_basereq_transaction");
            String entry = extras.getString("_wxapi_payoptions_callback_classname");
            answer(extras, resp, entry != null ? entry : extras.getString("_mmessage_appPackage") + ".wxapi.WXPayEntryActivity");
        }
        finish();
    }

    private void answer(Bundle request, BaseResp resp, String targetClassName) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getString("_mmessage_appPackage");
        args.targetClassName = targetClassName;
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(this, args);
    }
}
