/*
 * Runs the Screen test through JUnit from a plain main method, so the app can be launched under
 * Robolectric from the command line. Screen starts the local servers and builds the launcher
 * activity. It then either prints the first screen with its dialog or, when the walk property is
 * "login", clicks through consent, guide and the phone sign-in form. Each next activity is built
 * from the intent the previous one started. print writes the visible view tree as indented lines
 * and saves the drawn root as a PNG, and every call writes the same file, so the PNG left behind
 * is the last screen printed.
 */
package com.ixlador.web.cq2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlador.web.cq2.activitys.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app at its launcher, SplashActivity, under Robolectric, with the stand-in servers running and the app
 * pointed at them; prints each screen's views and text and saves a PNG of the last one.
 *
 * mvn -q test-compile exec:exec@show                      the first screen (privacy dialog)
 * mvn -q test-compile exec:exec@show -Dwalk=login         agree, guide, phone sign-in (-Dphone, -Dpassword) to MainActivity
 */
public final class ShowApp {

    /**
     * JUnitCore collects failures instead of throwing them, so their traces are printed here and
     * the exit status (0 on success, 1 otherwise) tells the build tool the outcome.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes View.draw produce real pixels for the screenshot. The qualifiers
     * fix a 360x640 dp screen at xhdpi (2x), so the decor view is 720x1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void show() throws Exception {
            // The servers are stopped in the finally block, so they are released even when a step
            // in the walk throws.
            Servers servers = Servers.start();
            try {
                Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
                // Taken right after setup, before any click, so it is the dialog the launcher
                // showed on start; it may be null if none was shown.
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Any walk value other than "login", including no property at all, stops after
                // printing the first screen and its dialog.
                if (!"login".equals(System.getProperty("walk"))) {
                    print(activity, dialog);
                    return;
                }
                dialog.findViewById(R.id.tv_agree).performClick();
                // Advances the main looper by three seconds of virtual time, so work the agree
                // click scheduled with a delay runs before the next started activity is read.
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                activity = next(activity);
                print(activity, null);
                activity.findViewById(R.id.cancel_btn).performClick();
                activity = next(activity);
                print(activity, null);
                // The read_word click is settled with an idle before phone_login is tapped.
                activity.findViewById(R.id.read_word).performClick();
                ShadowLooper.idleMainLooper();
                activity.findViewById(R.id.phone_login).performClick();
                activity = next(activity);
                ((EditText) activity.findViewById(R.id.login_et_phone)).setText(System.getProperty("phone", "13800000001"));
                ((EditText) activity.findViewById(R.id.login_et_password)).setText(System.getProperty("password", "123456"));
                // Printed after both fields are filled, so the dump shows the typed phone and
                // password.
                print(activity, null);
                // Granted before the login click, so a permission check made while signing in
                // finds the permission already granted.
                shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
                activity.findViewById(R.id.login_tv).performClick();
                // Unlike next, which reads an intent that must already be queued, this start is
                // awaited through Servers.awaitStart.
                Intent intent = Servers.awaitStart(activity);
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                print(activity, null);
            } finally {
                servers.stop();
            }
        }

        /**
         * Pops the next intent that from started, resolves its component class by name and builds,
         * creates, resumes and shows it with that intent, so its extras reach the new screen. If
         * nothing was started, the intent is null and this throws.
         */
        private static Activity next(Activity from) throws Exception {
            Intent intent = shadowOf(from).getNextStartedActivity();
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
            ShadowLooper.idleMainLooper();
            return a;
        }

        /**
         * The screenshot is taken of the last root dumped. With a showing dialog, the PNG holds
         * only the dialog's window, not the activity behind it. The output path comes from the
         * screenshot property and defaults to target/screen.png.
         */
        private static void print(Activity activity, Dialog dialog) throws Exception {
            System.out.println("== " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView().getRootView();
            dump(root, "");
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                root = dialog.getWindow().getDecorView();
                dump(root, "");
            }
            // A root with zero width or height makes createBitmap throw IllegalArgumentException,
            // so this needs a laid-out window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("screenshot", "target/screen.png"));
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
        }

        /**
         * Prints one line per visible view: class name, id entry, left/top position, size and any
         * text. Children are indented two spaces per level.
         */
        private static void dump(View v, String indent) {
            // INVISIBLE and GONE views are skipped together with their whole subtree.
            if (v.getVisibility() != View.VISIBLE) return;
            StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    // An id with no resource entry, such as one made at runtime, throws
                    // NotFoundException and is printed as hex instead.
                    line.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (Resources.NotFoundException e) {
                    line.append(" #").append(Integer.toHexString(v.getId()));
                }
            }
            line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
            // Only non-empty text is quoted, so empty fields add nothing to the line.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                line.append(" \"").append(((TextView) v).getText()).append('"');
            }
            System.out.println(line);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
