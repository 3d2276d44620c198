package com.ixlador.web.cq2.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.document.DirDetailsActivity;
import com.ixlador.web.cq2.activitys.document.FileUploadActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.fragments.document.DocumentListFragment;
import com.ixlador.web.cq2.fragments.document.FileUploadFragment;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud documents (D1-D12) from the documents tab of the main screen, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {
    private Servers servers;
    private MainActivity main;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        IMService.getInstance().stop();
        servers.stop();
    }

    @Test
    public void d1BrowseDrivesWithFilterSortAndFolders() {
        documents("13800000001");
        tab("企业盘");
        assertEquals(List.of("公司制度", "市场推广方案.txt", "产品架构图.png"), names(list(1, 3)));
        main.findViewById(R.id.choose_type_iv_two).performClick();
        popup().findViewById(R.id.sort_pop_name_ll).performClick();
        Servers.waitFor(() -> names(list(1, 3)).equals(List.of("公司制度", "产品架构图.png", "市场推广方案.txt")));
        tab("私人盘");
        assertEquals(List.of("个人备忘.txt"), names(list(2, 1)));
        tab("收藏");
        assertEquals(List.of("个人备忘.txt"), names(list(3, 1)));

        tab("企业盘");
        main.findViewById(R.id.choose_type_iv).performClick();
        row(popup().findViewById(R.id.document_choose_type_rv), "图片").performClick();
        popup().findViewById(R.id.document_choose_type_yes_tv).performClick();
        Servers.waitFor(() -> names(list(1, 1)).equals(List.of("产品架构图.png")));

        main.findViewById(R.id.choose_type_iv).performClick();
        popup().findViewById(R.id.document_choose_type_reset_tv).performClick();
        row(list(1, 3), "公司制度").performClick();
        DirDetailsActivity dir = open(main, DirDetailsActivity.class);
        assertEquals("公司制度", text(dir, R.id.dir_details_name_tv));
        assertEquals(List.of("员工手册.txt"), names(waitForList(dir.findViewById(R.id.dir_details_rv), 1)));
    }

    @Test
    public void d2OpenFilesAndImages() throws Exception {
        // Constants keeps the storage folder of the first test run in this JVM; the phone's storage is that folder.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.file_path).getParentFile().getParentFile().toPath());
        documents("13800000001");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab("企业盘");
        row(list(1, 3), "市场推广方案.txt").performClick();
        File local = new File(Constants.file_path + "市场推广方案.txt");
        Servers.waitFor(() -> local.isFile() && local.length() > 0);
        assertEquals("2024 年第二季度市场推广方案（草稿）\n", new String(Files.readAllBytes(local.toPath()), UTF_8));

        row(list(1, 3), "产品架构图.png").performClick();
        Intent image = Servers.awaitStart(main);
        assertEquals(ImageShowActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("contant").startsWith(servers.api.baseUrl() + "oss/"));
        Robolectric.buildActivity(ImageShowActivity.class, image).setup();
        tab("最近");
        assertEquals(List.of("产品架构图.png", "市场推广方案.txt"), names(list(0, 2)));
    }

    @Test
    public void d3CreateFolderRefusingAnEmptyName() {
        documents("13800000001");
        tab("企业盘");
        list(1, 3);
        main.findViewById(R.id.docu_float_button).performClick();
        popup().findViewById(R.id.docu_add_dir_ll).performClick();
        confirmDialog("  ");
        Servers.waitFor(() -> dialogShows("请输入名称"));
        main.findViewById(R.id.docu_float_button).performClick();
        popup().findViewById(R.id.docu_add_dir_ll).performClick();
        confirmDialog("项目资料");
        Servers.waitFor(() -> names(list(1, 4)).get(0).equals("项目资料"));
        assertEquals(4, names(list(1, 4)).size());
    }

    @Test
    public void d4UploadFileFromPhone() throws Exception {
        File report = new File(Environment.getExternalStorageDirectory(), "周报.txt");
        Files.write(report.toPath(), "本周完成云文档上传".getBytes(UTF_8));
        documents("13800000001");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab("企业盘");
        list(1, 3);
        main.findViewById(R.id.docu_float_button).performClick();
        popup().findViewById(R.id.docu_add_file_ll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        FileUploadActivity upload = Robolectric.buildActivity(FileUploadActivity.class, pick.intent).setup().get();
        upload.findViewById(R.id.file_upload_phone_tv).performClick();
        idle();
        RecyclerView files = null;
        for (androidx.fragment.app.Fragment f : upload.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileUploadFragment) files = f.getView().findViewById(R.id.file_upload_rv_two);
        }
        row(waitForList(files, 1), "周报.txt").findViewById(R.id.item_file_upload_choose_iv).performClick();
        upload.findViewById(R.id.file_upload_tv).performClick();
        Servers.waitFor(upload::isFinishing);
        Intent result = shadowOf(upload).getResultIntent();
        assertEquals("本周完成云文档上传", new String(download(result.getStringExtra("url")), UTF_8));
        shadowOf(main).receiveResult(pick.intent, shadowOf(upload).getResultCode(), result);
        Servers.waitFor(() -> names(list(1, 4)).contains("周报.txt"));
        assertTrue(dialogShows("您已上传文件至企业盘,如需设置文件权限请点击确定。"));
    }

    /** Signs the user in, opens the main screen and its documents tab. */
    private void documents(String phone) {
        Servers.signIn(phone);
        Account.userId = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Servers.waitFor(() -> phone.endsWith(Account.userId) && !Account.userId.isEmpty());
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(3).performClick();
        idle();
    }

    private void tab(String title) {
        click(main.findViewById(R.id.magic_indicator_document), title);
    }

    private RecyclerView list(int type, int rows) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DocumentListFragment && ((DocumentListFragment) f).getType() == type) {
                return waitForList(f.getView().findViewById(R.id.document_list_rv), rows);
            }
        }
        throw new AssertionError("no list " + type);
    }

    private static RecyclerView waitForList(RecyclerView rv, int rows) {
        Servers.waitFor(() -> {
            return rv.getAdapter().getItemCount() >= rows && layout(rv).findViewHolderForAdapterPosition(rows - 1) != null;
        });
        return rv;
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.item_document_list_name_tv);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), name) != null) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static View popup() {
        return layout(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static <V extends View> V layout(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 3000);
        return v;
    }

    /** Types the text into the latest CommonDialog and confirms it. */
    private static void confirmDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.common_dialog_et)).setText(text);
        d.findViewById(R.id.common_dialog_positive_tv).performClick();
        idle();
    }

    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <A extends Activity> A open(Activity from, Class<A> type) {
        Intent intent = Servers.awaitStart(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A a = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return a;
    }

    private static byte[] download(String url) throws Exception {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
