/*
 * Registers the device for push delivery and manages its alias, choosing the channel from the
 * reported device brand. Brands huawei and honor, plus nova for alias calls, use the Huawei push
 * kit, whose token is fetched or deleted on a new background thread. Brands xiaomi and redmi are
 * checked with shouldInit, so their branch runs only in the app's main process. Other brands use
 * JPush, where the alias is the current Account.phone and the sequence number is 1. addDisposable
 * keeps one shared static CompositeDisposable for RxJava subscriptions.
 */
package com.ixlador.web.cq2.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import boby.com.common.utils.L;

import cn.jpush.android.api.JPushInterface;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.helper.SystemInfoUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushUtil {


    private static boolean huawei = true;
    private static boolean vivoType = true;
    private static CompositeDisposable mCompositeDisposable;
    private static final String TAG = "PushLog";

    /**
     * 初始化推送 不同手机注册不同的推送
     */
    public static void initPush(Activity activity) {
        //华为
        String deviceBrand = SystemInfoUtil.getDeviceBrand();
        L.e("注册==deviceBrand="+deviceBrand);
        // Brand matching ignores case. initPush tests only huawei and honor, so a nova device
        // takes the JPush branch here, while setAlias and clearAlias treat it as Huawei.
        if (deviceBrand.equalsIgnoreCase("huawei")
                || deviceBrand.equalsIgnoreCase("honor")) {

            getToken(activity);
        }
        //小米
        else if (deviceBrand.equalsIgnoreCase("xiaomi")
                || deviceBrand.equalsIgnoreCase("redmi")){
            // Both outcomes end in the same JPush alias call, because initXiaoMiPush delegates to
            // intJPush; the check changes only which log line is written.
            if (shouldInit(activity)) {
                L.e("注册小米推送");
                initXiaoMiPush(activity);
            }else
            {
                L.e("注册极光推送");
                intJPush(activity);
            }
        }
        //其他
        else{
            L.e("注册极光推送");
            intJPush(activity);
        }
    }

    /**
     * 推送注册别名
     */
    public static void setAlias(Context context) {
        String deviceBrand = SystemInfoUtil.getDeviceBrand();
        L.e("=="+"deviceBrand="+deviceBrand);
        if (deviceBrand.equalsIgnoreCase("huawei")
                || deviceBrand.equalsIgnoreCase("honor")
                || deviceBrand.equalsIgnoreCase("nova")){
            // Token fetching runs on its own thread and turnOnPush completes asynchronously with
            // its result only logged, so neither one holds up the JPush alias call below.
            getToken(context);
            //注册推送服务
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.i("huaweitoken", "turnOnPush Complete");
                    } else {
                        Log.e("huaweitoken", "turnOnPush failed: ret=" + task.getException().getMessage());
                    }
                }
            });
        }

        else if (deviceBrand.equalsIgnoreCase("xiaomi")
                || deviceBrand.equalsIgnoreCase("redmi")){
            if (shouldInit(context)) {
                L.e("小米推送注册别名");
            }
        }
        else{
            L.e("极光推送注册别名");
            JPushInterface.setAlias(context,1, Account.phone);
        }
        // Runs for every brand after the branches above, so Huawei and Xiaomi devices also get the
        // JPush alias.
        JPushInterface.setAlias(context,1, Account.phone);
    }

    /**
     * 推送注册标签
     */
    public static void setTopic(Context context,Set<String> set,int number) {
        String deviceBrand = SystemInfoUtil.getDeviceBrand();
        L.e("=="+"deviceBrand="+deviceBrand);
        // The channel is chosen by brand, and for xiaomi or redmi only in the main process; each
        // branch writes a log line.
        if (deviceBrand.equalsIgnoreCase("xiaomi")
                || deviceBrand.equalsIgnoreCase("redmi")){
            if (shouldInit(context)) {
                L.e("小米推送注册标签");
            }
        }
        else{
            L.e("极光推送注册标签");
        }

    }


    /**
     * 推送删除标签
     */
    public static void deleteTopic(Context context,Set<String> set) {
        String deviceBrand = SystemInfoUtil.getDeviceBrand();
        L.e("=="+"deviceBrand="+deviceBrand);
        if (deviceBrand.equalsIgnoreCase("xiaomi")
                || deviceBrand.equalsIgnoreCase("redmi")){
            if (shouldInit(context)) {
                L.e("小米推送注册标签");
            }
        }
        else{
            L.e("极光推送注册标签");
        }
    }

    /**
     * 推送清空别名
     */
    public static void clearAlias(Context context) {
        String deviceBrand = SystemInfoUtil.getDeviceBrand();
        L.e("=="+"deviceBrand="+deviceBrand);
        if (deviceBrand.equalsIgnoreCase("huawei")
                || deviceBrand.equalsIgnoreCase("honor")
                || deviceBrand.equalsIgnoreCase("nova")){
            // Starts a background token deletion and returns at once; the JPush alias below is
            // removed for every brand, Huawei included.
            deleteToken(context);
        }
        else if (deviceBrand.equalsIgnoreCase("xiaomi")
                || deviceBrand.equalsIgnoreCase("redmi")){
            if (shouldInit(context)) {
                L.e("小米清空别名=");
            }
        }
        JPushInterface.deleteAlias(context,1);
    }

    /**
     * 极光推送
     */
    private static void intJPush(Context context) {
        // The alias is whatever Account.phone holds at call time, and 1 is the sequence number
        // JPush echoes back in its alias result.
        JPushInterface.setAlias(context, 1, Account.phone);
    }

    public static void huaWeiConnect(Activity activity) {
        // The returned task is not observed here; setAlias shows the variant that logs the
        // outcome.
        HmsMessaging.getInstance(activity).turnOnPush();
    }

    /**
     * vivo and Xiaomi devices register through JPush's vendor channels.
     */
    private static void initVivoPush(Context context) {
        intJPush(context);
    }

    /**
     * 小米 push
     */
    private static void initXiaoMiPush(Context context) {
        intJPush(context);
    }

    /**
     * 华为
     */
    private static void getToken(Context context) {
        // The token request blocks, so it runs on a new thread and this method returns before any
        // token exists. The token is neither stored nor returned, its outcome is only logged, and
        // exceptions are caught inside the thread.
        Log.i("huaweitoken", "get token: begin");
        // get token
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    // 从agconnect-services.json文件中读取appId
                    String appId = AGConnectServicesConfig.fromContext(context).getString("app_info/app_id");
                    Log.i("huaweitoken", "get token:appid"+appId);
                    String pushTokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(context).getToken(appId, pushTokenScope);
                    // An empty or null token is logged with its value; a non-empty one is reported
                    // only as success.
                    if (!TextUtils.isEmpty(token)) {
                        Log.i("huaweitoken", "get token: success");
                    }else {
                        Log.i("huaweitoken", "get token:"+token);
                    }
                } catch (Exception e) {
                    Log.i("huaweitoken", "getToken failed, " + e);
                }
            }
        }.start();
    }

    /**
     * Returns true only when a running process entry has this process id and a name equal to the
     * package name, which is the default name of the app's main process. Processes declared with
     * another name get false.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加订阅
     */
    public static void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // created after disposal as well as on first use.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * 注册标签
     */
    private static Set<String> setUserTagsOld() {
        // Wraps the project id as the only tag: projectId 42 gives the set {"42"}.
        Set<String> set = new HashSet<>();
        set.add(Account.projectId + "");
        return set;
    }

    private static void deleteToken(Context context) {
        // Follows the same background pattern as getToken, but only ApiException is caught and
        // logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(context).getString("app_info/app_id");
                    String pushTokenScope = "HCM";
                    HmsInstanceId.getInstance(context).deleteToken(appId, pushTokenScope);
                } catch (ApiException e) {
                    Log.e(TAG, "deleteToken failed." + e);
                }
            }
        }.start();
    }

}
