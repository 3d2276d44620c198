package com.ixlador.web.cq2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.inf.AbsReceiver;
import com.blankj.utilcode.util.Utils;
import com.ixlador.web.cq2.helper.WechatShareManager;
import com.ixlador.web.cq2.model.LoginBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.torvinor.im.IMService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.ApiServer;
import standin.im.ImServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in servers on free ports, points the app's settings at them, and waits for the app's answers. */
public final class Servers {
    /** The app's requests (RxSchedulers' IO work) that are running or waiting to run. */
    private static final AtomicInteger requests = new AtomicInteger();
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public final ApiServer api;
    public final ImServer im;

    private Servers(ApiServer api, ImServer im) {
        this.api = api;
        this.im = im;
    }

    public static Servers start() throws Exception {
        // Each test has a new Application: statics that keep the old one are set again.
        Utils.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(WechatShareManager.class, "mInstance", null);
        // Aria drops a destroyed screen through the first test's Application only; the old tests' screens go here.
        AriaManager aria = AriaManager.getInstance();
        if (aria != null) {
            for (AbsReceiver receiver : new ArrayList<>(aria.getReceiver().values())) {
                aria.removeReceiver(receiver.obj);
            }
        }
        // Constants keeps the storage folder of the first test run in this JVM; the phone's storage is that folder.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.file_path).getParentFile().getParentFile().toPath());
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(task -> {
            requests.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    requests.decrementAndGet();
                }
            });
        }));
        ApiServer api = ApiServer.start(0);
        Constants.BASE_URL1 = Constants.BASE_URL2 = api.baseUrl();
        try (ServerSocket socket = new ServerSocket(0)) {
            Constants.IM_SERVER = "ws://127.0.0.1:" + socket.getLocalPort();
        }
        ImServer im = ImServer.start(api, Constants.IM_SERVER);
        api.systemSink = im::pushSystem;
        return new Servers(api, im);
    }

    public void stop() throws Exception {
        // ButterKnife's debounced clicks are enabled again by a post to the main looper: run it for the next test
        shadowOf(Looper.getMainLooper()).idle();
        IMService.getInstance().stop();
        im.stop(1000);
        api.stop();
    }

    /** Signs the seed user with this phone in (password 123456) as the phone sign-in screen does, and returns the token. */
    public static String signIn(String phone) {
        Account.api_device_id = "test-device";
        Result<LoginBean> login = Api2.getInstance().login(phone, "123456", Account.api_device_id).blockingFirst();
        Account.saveToken(RuntimeEnvironment.getApplication(), login.getData().getToken(), login.getData().getPasscode());
        return login.getData().getToken();
    }

    /** Waits until no request of the app is in flight and the main looper has handled every answer. */
    public static void idleRequests() {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return requests.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Signs the seed user with this phone in and opens the main screen, once it holds that user's profile and is connected to IM. */
    public static ActivityController<MainActivity> main(String phone) {
        signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> Account.publicId == 100000 + Integer.parseInt(phone.substring(10))
                && IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);
        return main;
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity the given one starts, once it has started it. */
    public static Intent awaitStart(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
