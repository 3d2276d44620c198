/*
 * OkHttp interceptor that parses each response body as a JSON Result and reacts to a few result
 * codes before handing a response back. Codes -2 and -4 run a synchronous automatic-login call
 * through refreshToken and then resend the original request with the new token. Codes 10001 and
 * 10002 show a popup on the current activity whose confirm button posts a logout event. A lock and
 * busy flag from PreferenceUtils gate the refresh, while Account fields hold the shared token,
 * device id and dialog state.
 */
package com.ixlador.web.cq2.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import boby.com.common.ActivityManager;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.helper.PreferenceUtils;
import com.ixlador.web.cq2.model.LoginBean;
import com.ixlador.web.cq2.model.LoginOutBusBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.pop.TokenExpirePop;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TokenInterceptor implements Interceptor {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static TokenInterceptor mInstance;

    /**
     * The null check runs under the class monitor, so concurrent first calls build a single
     * instance.
     */
    public static TokenInterceptor getInstance() {
        synchronized (TokenInterceptor.class) {
            if (mInstance == null) {
                mInstance = new TokenInterceptor();
            }
        }
        return mInstance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        request.headers("url_name");
        // Set for every response that reaches this point, before its body is examined.
        Account.netStatus = "1";

        try {
            BufferedSource source = response.body().source();
            // Buffers the whole body. Reading a clone at the next steps leaves the original source
            // unconsumed, so callers downstream still see the full body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            String string = buffer.clone().readString(UTF8);

            // A body that is not JSON makes Gson throw. An empty body gives null, and getCode then
            // throws. Either way the catch below logs the error and the original response is
            // returned.
            Result result = new Gson().fromJson(string, Result.class);

            // Only these four codes get special handling; any other code falls through to return
            // the original response.
            if (result.getCode()==(-2) || result.getCode()==(-4) || result.getCode()==10001 || result.getCode()==10002) {
                //自动新版本地址
                request.url().encodedPath();
                String api_login1 = Constants.BASE_URL1 + "/api/crm/index/automatic_login";//组织地址

                // The busy check happens while holding the lock.
                PreferenceUtils.getTokenLock().lock();
                // When another refresh is marked busy, the request is resent with the current
                // Account.token instead of refreshing again. The lock is released first.
                if (PreferenceUtils.isTokenRefreshBusy()) {
                    Log.i("interceptor", "TokenInterceptor Token refresh busy.");
                    PreferenceUtils.getTokenLock().unlock();
                    return chain.proceed(chain.request().newBuilder()
                            .header("token", Account.token)
                            .header("Content-Type", "application/json; charset=utf-8")
                            .header("Connection", "keep-alive")
                            .header("versionCode", "3.0.4")
                            .header("device", Account.api_device_id)
                            .build());
                }
                try {
                if (result != null) {
                    if (result.getCode()==10001 || result.getCode()==10002) {
                        // The isHasDialog flag keeps concurrent responses from stacking several
                        // popups; it is cleared again on confirm.
                        if(!Account.isHasDialog){
                            if(result.getCode()==10001){
                                // Records whether the trigger was 10001 (true) or 10002 (false).
                                Account.isOtherLogin = true;
                            }else {
                                Account.isOtherLogin = false;
                            }
                            Account.isHasDialog = true;
                            // Interceptors run off the main thread, so the popup must be built and
                            // shown through runOnUiThread.
                            Activity currentActv = ActivityManager.getAppInstance().currentActivity();
                            currentActv.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    TokenExpirePop tokenExpirePop = new TokenExpirePop(currentActv);
                                    tokenExpirePop.setOnClickBottomListener(new TokenExpirePop.OnClickBottomListener() {
                                        @Override
                                        public void confirmClick() {
                                            // Clearing the flag lets a later 10001/10002 response
                                            // show a fresh popup. The refresh time is then stamped
                                            // and a logout event is posted.
                                            Account.isHasDialog = false;
                                            PreferenceUtils.setTokenLastRefreshTime();
                                            EventBus.getDefault().post(LoginOutBusBean.getInstance("logout"));
                                            if(tokenExpirePop!=null){
                                                tokenExpirePop.dismiss();
                                            }
                                        }
                                    });
                                    // Neither outside touches nor the back key dismiss it.
                                    XPopup.Builder builder1 = new XPopup.Builder(currentActv).isDestroyOnDismiss(true)
                                            .isViewMode(true).dismissOnTouchOutside(false).dismissOnBackPressed(false);
                                    builder1.asCustom(tokenExpirePop).show();
                                }
                            });
                        }
                    }
                    // Codes -2 and -4 take the same path: refresh, stamp the time, and resend. For
                    // 10001/10002 neither branch matches, so the original response is returned
                    // after the popup is scheduled.
                    if (result.getCode()==-2) {
                        // If the login call fails, this is an empty string, and the retry goes out
                        // with an empty token header.
                        String newToken = refreshToken();
                        PreferenceUtils.setTokenLastRefreshTime();
                        return chain.proceed(chain.request().newBuilder()
                                .header("token", newToken)
                                .header("Content-Type", "application/json; charset=utf-8")
                                .header("Connection", "keep-alive")
                                .header("versionCode", "3.0.4")
                                .header("device", Account.api_device_id)
                                .build());
                    }
                    if (result.getCode()==(-4)) {
                        String newToken = refreshToken();
                        PreferenceUtils.setTokenLastRefreshTime();
                        return chain.proceed(chain.request().newBuilder()
                                .header("token", newToken)
                                .header("Content-Type", "application/json; charset=utf-8")
                                .header("Connection", "keep-alive")
                                .header("versionCode", "3.0.4")
                                .header("device", Account.api_device_id)
                                .build());
                    }
                }
                }finally {
                    // Releases the lock on every exit from the refresh block, including the retry
                    // returns and exceptions.
                    if (PreferenceUtils.getTokenLock().isLocked()) {
                        PreferenceUtils.getTokenLock().unlock();
                    }
                }

            }
        }catch (Exception e){
            // Any exception, including an IOException from a retry, is logged and swallowed, and
            // the original response is returned.
            Log.e("Tag","Exception:"+e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    public void login(){
    }

    /**
     * Copies the response with its status code set to 10001, keeping headers and body.
     */
    public Response createRefreshTokenFailedResponse(Response response) {
        return response
                .newBuilder()
                .code(10001)
                .build();
    }

    /**
     * Runs the automatic-login call synchronously on the calling thread, and IOException from
     * execute propagates. A body such as code 1 with a data token "abc" saves the token and
     * passcode to Account and returns "abc". A different code, null data or an empty token returns
     * "".
     */
    private String refreshToken() throws IOException {
        //刷新Token接口
        Call<Result<LoginBean>> call1 = Api2.getInstance().automatic_login();
        // Retrofit gives a null body for non-2xx HTTP responses, which also yields "".
        Result<LoginBean> result1 = call1.execute().body();
        String accessToken = "";
        if (result1 != null && result1.getCode() == 1) {
            //数据获取成功，保存数据
            if (result1.getData() != null) {
                LoginBean loginBean = result1.getData();
                if (!TextUtils.isEmpty(loginBean.getToken())) {
                    //获取Token,保存到本地
                    accessToken = loginBean.getToken();
                    Account.saveToken(MyApplication.getInstance(), loginBean.getToken(), loginBean.getPasscode());
                }
            }
        }
        return accessToken;
    }

}
