/*
 * Stand-in for the WeChat app (not available here): the entry activity the served WeChat SDK's sendReq starts
 * (com.tencent.mm/.plugin.base.stub.WXEntryActivity). A SendAuth.Req is answered as the real app does: the caller's
 * wxapi/WXEntryActivity is started through the SDK's own channel with a SendAuth.Resp carrying the request's state
 * and the code of the WeChat user signed in here (setting standin.wechat.code, a code the stand-in server knows).
 * packageInfo() is the package a device lists for it, with the signing certificate the SDK looks for (read from the
 * SDK), so that isWXAppInstalled and sendReq find WeChat; tests install it in Robolectric's package manager.
 */
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

public class WXEntryActivity extends Activity {
    public static String code = System.getProperty("standin.wechat.code", "wx_zhangwei");

    public static PackageInfo packageInfo() throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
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
        }
        finish();
    }
}
