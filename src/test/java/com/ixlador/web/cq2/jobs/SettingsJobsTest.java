/*
 * Robolectric tests for screens reached from the main screen's drawer and settings: favourites by
 * kind and their search, the account's web pages, switching company, and app update through the
 * web page's JavaScript bridge. Static helpers, also used by SearchJobsTest, drive the views. open
 * clicks a view and builds the activity it started. row lays out a RecyclerView at a fixed size
 * until a view with the text appears. find searches a view tree depth-first. texts flattens the
 * texts of a tree into bracketed strings.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.setting.CollDetailsActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.dialog.AppUpdateProgressDialog;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, account, company switch and app update from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
    }

    /** Clicks the view and builds the activity it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, View view) {
        // Idling before the click lets pending posted work, such as binding a list, run first, so
        // the view's listener is in place.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        Intent next = Servers.awaitStart(from);
        try {
            // The class is loaded by name from the started intent's component and built with that
            // intent. visible() attaches it to a window so its views can be laid out and clicked.
            // The cast to T is unchecked, so a wrong caller type fails only where the result is
            // used.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row (or view) of the list that shows this text, once it is laid out. */
    static View row(RecyclerView list, String text) {
        // A one-element array lets the polling lambda hand back the view it found.
        View[] hit = new View[1];
        Servers.waitFor(() -> {
            // Without a window, nothing lays the list out, so each poll measures it 720 px wide
            // and up to 4000 px high and lays it out at least 1 px tall. This binds rows for
            // whatever data has arrived by then.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, Math.max(list.getMeasuredHeight(), 1));
            return (hit[0] = find(list, text)) != null;
        });
        return hit[0];
    }

    static View find(View view, String text) {
        // Any TextView whose text contains the string matches, including subclasses such as
        // EditText. Children are searched in order and the first match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                // Inside a RecyclerView, the direct child row is returned instead of the matching
                // label, so a click reaches the item's handler. Because each enclosing
                // RecyclerView swaps in its own child, the outermost list's row is returned.
                if (hit != null) return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : hit;
            }
        }
        return null;
    }

    /** The texts of the view tree, each in brackets. */
    static String texts(View view) {
        StringBuilder b = new StringBuilder();
        // Each TextView adds "[text]", and groups add their children's texts in child order. For
        // example, year and month headers give "[2024][04][2023][11]".
        if (view instanceof TextView) b.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    private static Activity favourites(MainActivity main) {
        // The profile photo opens the drawer. The looper is idled so its list is bound before the
        // "我的收藏" row is looked up.
        main.findViewById(R.id.main_tool_photo_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return open(main, row(main.findViewById(R.id.main_draw_rv), "我的收藏"));
    }

    @Test
    public void favouritesOpenByKind() throws Exception {
        // Storage permissions are granted so the file favourite can be saved to
        // Constants.file_path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity coll = favourites(Servers.main("13800000001").get());

        Activity chat = open(coll, coll.findViewById(R.id.collection_chat_ll));
        CollDetailsActivity detail = open(chat, row(chat.findViewById(R.id.coll_chat_rv), "技术分享"));
        assertEquals("周五下午三点技术分享，别忘了带电脑。", ((TextView) detail.findViewById(R.id.coll_detail_tv)).getText().toString());

        Activity files = open(coll, coll.findViewById(R.id.collection_file_ll));
        RecyclerView fileList = files.findViewById(R.id.coll_chat_rv);
        row(fileList, "赵敏").performClick();
        File saved = new File(Constants.file_path + "市场推广方案.txt");
        // The download finishes asynchronously, so the test waits for a non-empty file before
        // reading it as UTF-8.
        Servers.waitFor(() -> saved.length() > 0);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("2024 年第二季度市场推广方案"));

        Activity pictures = open(coll, coll.findViewById(R.id.collection_photo_ll));
        RecyclerView byMonth = pictures.findViewById(R.id.coll_picture_rv);
        row(byMonth, "2023");
        assertEquals("[2024][04][2023][11]", texts(byMonth));
        // The section at child index 1 of the month list holds a grid of two pictures. Opening the
        // second one passes its url in the "contant" extra.
        RecyclerView april = ((ViewGroup) byMonth.getChildAt(1)).findViewById(R.id.item_coll_picture_month_rv);
        assertEquals(2, april.getAdapter().getItemCount());
        ImageShowActivity image = open(pictures, april.getChildAt(1));
        assertTrue(image.getIntent().getStringExtra("contant").endsWith("/img/photo-whiteboard.png"));
    }

    // Each search replaces the list, and a row still opens its own favourite afterwards.
    @Test
    public void searchReplacesTheListAndKeepsClicksInStep() {
        Activity coll = favourites(Servers.main("13800000001").get());
        RecyclerView list = coll.findViewById(R.id.collection_rv);
        row(list, "赵敏");
        // Unfiltered, the favourites list holds five entries.
        assertEquals(5, list.getAdapter().getItemCount());
        EditText box = coll.findViewById(R.id.taobao_search);
        // Two searches back to back, both replies outstanding: only one result set is left.
        box.setText("技术分享");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("市场推广");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both requests are answered only after the second search is sent. The list must hold one
        // result, not both replies' results added together.
        Servers.idleRequests();
        assertEquals(1, list.getAdapter().getItemCount());
        box.setText("市场推广");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Repeating a search must give the same single row, here the one uploaded by 赵敏.
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 1 && find(list, "赵敏") != null);
        box.setText("技术分享");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View text = row(list, "带电脑");
        assertEquals(1, list.getAdapter().getItemCount());
        // Opening the row found after the last search must show that favourite's text, which
        // checks that clicks follow the list now shown and not an earlier one.
        CollDetailsActivity detail = open(coll, text);
        assertEquals("周五下午三点技术分享，别忘了带电脑。", ((TextView) detail.findViewById(R.id.coll_detail_tv)).getText().toString());
    }

    @Test
    public void accountOpensPasswordAndAboutPages() {
        MainActivity main = Servers.main("13800000002").get();
        // The settings icon opens the account page, whose password and about rows open the web
        // view at those paths.
        Activity account = open(main, main.findViewById(R.id.main_tool_setting_iv));
        ChatWebviewActivity password = open(account, account.findViewById(R.id.account_pass_fl));
        assertTrue(password.getIntent().getStringExtra("httpurl").endsWith("/public/account/password"));
        ChatWebviewActivity about = open(account, account.findViewById(R.id.account_about_fl));
        assertTrue(about.getIntent().getStringExtra("httpurl").endsWith("/pages/member/about"));
    }

    @Test
    public void switchCompanyReloadsTheMainScreen() {
        MainActivity main = Servers.main("13800000002").get();
        main.findViewById(R.id.main_tool_photo_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity identity = open(main, main.findViewById(R.id.rl_right));
        RecyclerView list = identity.findViewById(R.id.identity_rv);
        View other = row(list, "长勤云服务有限公司");
        // The current company's row shows the check mark, and the other company's mark is
        // INVISIBLE.
        assertEquals(View.VISIBLE, row(list, "长勤科技有限公司").findViewById(R.id.item_identity_iv).getVisibility());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.item_identity_iv).getVisibility());

        MainActivity reloaded = open(identity, other);
        // Picking the other company restarts MainActivity with type 0. The default of 1 in
        // getIntExtra means a 0 must have been set explicitly. Both the identity list and the old
        // main screen finish.
        assertEquals(0, reloaded.getIntent().getIntExtra("type", 1));
        assertTrue(identity.isFinishing() && main.isFinishing());
        Servers.waitFor(() -> "长勤云服务有限公司".equals(((TextView) reloaded.findViewById(R.id.main_company_tv)).getText().toString()));
        // After the switch, the user id is "7" and the IM connection comes back under publicId
        // 100007.
        assertEquals("7", Account.userId);
        Servers.waitFor(() -> IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED && Account.publicId == 100007);
        ((ViewGroup) reloaded.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        // The third bottom tab (index 2) lists the new company's departments: 运营部 appears and 技术部
        // does not.
        Servers.waitFor(() -> find(reloaded.findViewById(R.id.la_content), "运营部") != null);
        assertNull(find(reloaded.findViewById(R.id.la_content), "技术部"));
    }

    @Test
    public void updateSkipsOrDownloadsAndInstalls() throws Exception {
        MainActivity main = Servers.main("13800000002").get();
        Activity account = open(main, main.findViewById(R.id.main_tool_setting_iv));
        ChatWebviewActivity about = open(account, account.findViewById(R.id.account_about_fl));
        // The page is an X5 WebView wrapping a platform WebView, reached through getView. Its
        // "android" JavaScript interface is the JSCallBack bridge, which the test calls directly
        // instead of from page script.
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) about.findViewById(R.id.mychatweb)).getView();
        ChatWebviewActivity.JSCallBack bridge = (ChatWebviewActivity.JSCallBack) shadowOf(page).getJavascriptInterface("android");
        // Installed with the app, and granted by the user; the phone has room for the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The files directory is given 100000 blocks in total, free and available, so the update
        // has room for the download.
        ShadowStatFs.registerStats(about.getFilesDir(), 100000, 100000, 100000);

        // A testing_version message shows the update offer with its notes. Skipping closes the
        // offer and leaves no APK behind.
        bridge.postMessage("{type:'testing_version',data:{}}");
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("优化云文档上传"));
        offer.findViewById(R.id.update_info_jump_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        File apk = new File(about.getFilesDir(), "长勤.apk");
        assertFalse(apk.exists());

        bridge.postMessage("{type:'testing_version',data:{}}");
        // The wait requires a dialog other than the first offer, so the second request must show a
        // new one.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_info_update_tv).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof AppUpdateProgressDialog);
        Intent[] install = new Intent[1];
        // The download runs in the background. It ends by starting an install intent with the APK
        // MIME type, closing the progress dialog, and leaving the served bytes in the saved file.
        Servers.waitFor(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertFalse(progress.isShowing());
        assertEquals("cq2 3.0.5", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
