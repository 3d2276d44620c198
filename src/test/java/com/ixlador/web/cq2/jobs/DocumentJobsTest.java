/*
 * Drives the app's cloud-document screens end to end under Robolectric. Each test starts Servers,
 * signs a phone number in and opens MainActivity's documents tab. It then taps views, fills
 * dialogs and popups, and passes activity results back by hand, because Robolectric only records
 * the activities the app launches. Assertions compare what the lists show with what the server
 * returns through the XFApi client from Api2. The helpers share the fields main and upload, set by
 * documents and pickOnPhone, so those two must run before any helper that reads them.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.document.ChooseCloudFileActivity;
import com.ixlador.web.cq2.activitys.document.CloudAuthorityActivity;
import com.ixlador.web.cq2.activitys.document.DirDetailsActivity;
import com.ixlador.web.cq2.activitys.document.FileOperationActivity;
import com.ixlador.web.cq2.activitys.document.FileUploadActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.activitys.store.RamUpdateActivity;
import com.ixlador.web.cq2.activitys.upload.UploadActivity;
import com.ixlador.web.cq2.fragments.document.DocumentListFragment;
import com.ixlador.web.cq2.fragments.document.FileUploadFragment;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.XFApi;
import com.torvinor.bauhinia.activity.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static com.ixlador.web.cq2.Servers.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Cloud documents from the documents tab of the main screen, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {
    /**
     * Started anew before each test and stopped after it. Tests also use servers.api as a lock to
     * hold requests back, and set its systemSink to record outgoing messages.
     */
    private Servers servers;
    /**
     * The MainActivity built by the latest documents call; each call replaces it, so helpers such
     * as tab and list always act on the newest screen.
     */
    private MainActivity main;
    /**
     * Set only by pickOnPhone; the upload tests read it after that call to start the upload and
     * check its result.
     */
    private FileUploadActivity upload;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
    }

    @Test
    public void browseDrivesWithFilterSortAndFolders() {
        documents("13800000001");
        tab("企业盘");
        // Type 1 is the enterprise drive page; list waits until at least three rows are bound
        // before names reads them.
        assertEquals(List.of("公司制度", "市场推广方案.txt", "产品架构图.png"), names(list(1, 3)));
        // The second choose icon opens the sort popup; picking the name entry reorders the files
        // while the folder stays first, so the test waits for the new order.
        tap(main, R.id.choose_type_iv_two);
        tap(popup(), R.id.sort_pop_name_ll);
        waitFor(() -> names(list(1, 3)).equals(List.of("公司制度", "产品架构图.png", "市场推广方案.txt")));
        tab("私人盘");
        // Type 2 is the private drive page, which holds a single file for this account.
        assertEquals(List.of("个人备忘.txt"), names(list(2, 1)));
        tab("企业盘");
        // The type filter popup takes a tick on the 图片 row plus the confirm button; only then does
        // the enterprise list shrink to the one png.
        tap(main, R.id.choose_type_iv);
        row(popup().findViewById(R.id.document_choose_type_rv), "图片").performClick();
        tap(popup(), R.id.document_choose_type_yes_tv);
        waitFor(() -> names(list(1, 1)).equals(List.of("产品架构图.png")));

        // The filter is reset first so the list is back to three rows, which list(1, 3) waits for
        // before the folder row is tapped.
        tap(main, R.id.choose_type_iv);
        tap(popup(), R.id.document_choose_type_reset_tv);
        row(list(1, 3), "公司制度").performClick();
        // Tapping a folder starts DirDetailsActivity; open checks the launched class and builds
        // it, and its list then shows the folder's single file.
        DirDetailsActivity dir = open(main, DirDetailsActivity.class);
        assertEquals("公司制度", text(dir, R.id.dir_details_name_tv));
        assertEquals(List.of("员工手册.txt"), names(waitForList(dir.findViewById(R.id.dir_details_rv), 1)));
    }

    @Test
    public void openFilesAndImages() throws Exception {
        documents("13800000001");
        // Storage permissions are granted before the tap because opening a text file saves it
        // under Constants.file_path, which the test then reads back.
        shadowOf(main.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tab("企业盘");
        row(list(1, 3), "市场推广方案.txt").performClick();
        File local = new File(Constants.file_path + "市场推广方案.txt");
        // The file is written asynchronously, so the test waits for a non-empty file before
        // comparing its contents.
        waitFor(() -> local.isFile() && local.length() > 0);
        assertEquals("2024 年第二季度市场推广方案（草稿）\n", new String(Files.readAllBytes(local.toPath()), UTF_8));

        // An image is not saved locally like the text file; it starts ImageShowActivity instead.
        row(list(1, 3), "产品架构图.png").performClick();
        open(main, ImageShowActivity.class);
        tab("最近");
        // Type 0 is the 最近 page. The png, opened last, comes first, so the list is newest first.
        assertEquals(List.of("产品架构图.png", "市场推广方案.txt"), names(list(0, 2)));
    }

    @Test
    public void createFolderRefusingAnEmptyName() {
        documents("13800000001");
        tab("企业盘");
        // Waiting for the list makes sure the drive has loaded before the add menu is used.
        list(1, 3);
        // A blank name comes first and must be refused; the real name then has to produce exactly
        // one new folder.
        for (String name : new String[]{"  ", "项目资料"}) {
            tap(main, R.id.docu_float_button);
            tap(popup(), R.id.docu_add_dir_ll);
            confirmDialog(name);
            // For the real name the condition is true at once; for the blank one the test waits
            // until the warning dialog is showing.
            waitFor(() -> !name.isBlank() || dialogShows("请输入名称"));
        }
        // The new folder appears at the top. Four rows in all (3 + 1) proves the blank name added
        // nothing.
        waitFor(() -> names(list(1, 4)).get(0).equals("项目资料"));
        assertEquals(4, names(list(1, 4)).size());
    }

    @Test
    public void uploadFileFromPhone() throws Exception {
        // The file goes in the external storage root so the upload screen's phone tab lists it.
        write(Environment.getExternalStorageDirectory(), "周报.txt", "本周完成云文档上传".getBytes(UTF_8));
        documents("13800000001");
        tab("企业盘");
        list(1, 3);
        IntentForResult pick = pickOnPhone("周报.txt");
        // The upload button sends the ticked file and the screen finishes when done. Its result
        // intent carries the file's url, which is downloaded directly to check the bytes.
        tap(upload, R.id.file_upload_tv);
        waitFor(upload::isFinishing);
        Intent result = shadowOf(upload).getResultIntent();
        assertEquals("本周完成云文档上传", new String(download(result.getStringExtra("url")), UTF_8));
        // The upload result is handed back to main by hand; only then does the enterprise list
        // refresh and show the new file with the permissions prompt.
        shadowOf(main).receiveResult(pick.intent, shadowOf(upload).getResultCode(), result);
        waitFor(() -> names(list(1, 4)).contains("周报.txt"));
        assertTrue(dialogShows("您已上传文件至企业盘,如需设置文件权限请点击确定。"));
    }

    @Test
    public void uploadPhotoAndVideoThenPlayIt() throws Exception {
        // The photo is picked by file URI, while the video below is picked by a content URI that
        // Gallery resolves to a file path.
        File photo = write(RuntimeEnvironment.getApplication().getCacheDir(), "白板.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2});
        Gallery.video = write(photo.getParentFile(), "演示.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Robolectric.setupContentProvider(Gallery.class, "media");
        documents("13800000001");
        tab("私人盘");
        list(2, 1);
        List<Uri> picks = List.of(Uri.fromFile(photo), Uri.parse("content://media/external/video/media/7"));
        for (int i = 0; i < picks.size(); i++) {
            tap(main, R.id.docu_float_button);
            tap(popup(), R.id.docu_add_picture_ll);
            IntentForResult album = forResult(main);
            // Each pick answers the album request with the URI as data; the private list grows by
            // one each time, to i + 2 rows (2, then 3).
            shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picks.get(i)));
            list(2, i + 2);
        }
        List<String> names = names(list(2, 3));
        assertTrue(names.contains("白板.png"));
        // Only the .mp4 ending is checked, since the shown name of the uploaded video is not
        // asserted exactly.
        String video = names.stream().filter(n -> n.endsWith(".mp4")).findFirst().get();
        row(list(2, 3), video).performClick();
        // Tapping a video starts PlayerActivity, and its url serves the same eight bytes that were
        // written to the file.
        Intent player = Servers.awaitStart(main);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(8, download(player.getStringExtra("url")).length);

        // A photo picked on 私人盘 while 最近 is chosen before the upload is answered still lands on 私人盘.
        File late = write(photo.getParentFile(), "白板二.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 3, 4});
        tap(main, R.id.docu_float_button);
        tap(popup(), R.id.docu_add_picture_ll);
        IntentForResult album = forResult(main);
        // While the lock is held the upload cannot be answered, so the tab moves to 最近 before the
        // response comes back.
        synchronized (servers.api) {    // the image upload waits at the server
            shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(late)));
            tab("最近");
        }
        // Once pending requests finish, the server's private root, not the list on screen, has to
        // contain the late photo.
        Servers.idleRequests();
        assertTrue(serverNames(2).contains("白板二.png"));
    }

    /** The phone's media store, as far as the picker's answer needs it: one video file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before
         * setupContentProvider so query can report the path.
         */
        static File video;

        /**
         * Only query matters here; the other overrides return fixed values and change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, projection or selection, gets one row whose DATA
            // column holds the video's path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{video.getPath()});
            return c;
        }
    }

    @Test
    public void renameFavouriteDetailsAndDelete() {
        documents("13800000001");
        tab("收藏");
        // Type 3 is the favourites page, which starts with one entry for this account.
        list(3, 1);
        tab("企业盘");
        tap(more(list(1, 3), "市场推广方案.txt"), R.id.docu_setting_pop_rename_ll);
        confirmDialog("推广方案终稿.txt");
        waitFor(() -> names(list(1, 3)).contains("推广方案终稿.txt"));
        // The server keeps the renamed entry in the same place in its root listing.
        assertEquals(List.of("公司制度", "推广方案终稿.txt", "产品架构图.png"), serverNames(1));

        View menu = more(list(1, 3), "推广方案终稿.txt");
        // The menu label shows 收藏 for a file that is not yet a favourite, and 取消收藏 once it is.
        assertEquals("收藏", text(menu, R.id.docu_setting_pop_coll_tv));
        tap(menu, R.id.docu_setting_pop_coll_ll);
        // The count is checked directly because list(3, 1) only waits for at least one row.
        waitFor(() -> list(3, 1).getAdapter().getItemCount() == 2);
        tab("收藏");
        menu = more(list(3, 2), "推广方案终稿.txt");
        assertEquals("取消收藏", text(menu, R.id.docu_setting_pop_coll_tv));
        tap(menu, R.id.docu_setting_pop_coll_ll);
        waitFor(() -> names(list(3, 1)).equals(List.of("个人备忘.txt")));

        tab("企业盘");
        tap(more(list(1, 3), "产品架构图.png"), R.id.docu_setting_pop_message_ll);
        // The details popup shows the file type as the extension without its dot.
        assertEquals("png", text(popup(), R.id.file_detail_pop_type_tv));
        assertEquals("李娜", text(popup(), R.id.file_detail_pop_name_tv));
        tap(more(list(1, 3), "推广方案终稿.txt"), R.id.docu_setting_pop_delete_ll);
        // After the delete, both the list and the server root keep the other two entries.
        waitFor(() -> names(list(1, 2)).size() == 2);
        assertEquals(List.of("公司制度", "产品架构图.png"), serverNames(1));
    }

    @Test
    public void movePrivateFileToEnterpriseAfterPermissionsAndCopyBack() {
        documents("13800000001");
        tab("私人盘");
        // Move opens FileOperationActivity for a result. Saving there raises a dialog whose 下一步
        // button opens CloudAuthorityActivity, also for a result.
        tap(more(list(2, 1), "个人备忘.txt"), R.id.docu_setting_pop_move_ll);
        IntentForResult move = forResult(main);
        FileOperationActivity op = start(FileOperationActivity.class, move.intent);
        tap(op, R.id.file_operation_save_tv);
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一步");
        IntentForResult rights = forResult(op);
        CloudAuthorityActivity authority = start(CloudAuthorityActivity.class, rights.intent);
        waitFor(() -> text(authority, R.id.cloud_authority_name_tv).equals("个人备忘.txt"));
        tap(authority, R.id.cloud_authority_button);
        waitFor(authority::isFinishing);
        // Results go back innermost first: authority to op, then op to main. Only after main gets
        // its result does the enterprise list show the moved file.
        shadowOf(op).receiveResult(rights.intent, shadowOf(authority).getResultCode(), null);
        waitFor(op::isFinishing);
        shadowOf(main).receiveResult(move.intent, shadowOf(op).getResultCode(), null);
        waitFor(() -> names(list(1, 4)).contains("个人备忘.txt"));
        // The private drive is empty afterwards, so a move removes the source.
        assertEquals(0, serverNames(2).size());

        tab("企业盘");
        tap(more(list(1, 4), "产品架构图.png"), R.id.docu_setting_pop_copy_ll);
        FileOperationActivity copy = start(FileOperationActivity.class, forResult(main).intent);
        // The copy screen has its own drive indicator; choosing 私人盘 there sets the target.
        click(copy.findViewById(R.id.magic_indicator_file), "私人盘");
        tap(copy, R.id.file_operation_save_tv);
        waitFor(() -> names(list(2, 1)).equals(List.of("产品架构图.png")));
        // Unlike a move, the copy leaves the enterprise entry in place.
        assertTrue(serverNames(1).contains("产品架构图.png"));
    }

    @Test
    public void ownerLimitsWhoSeesAnEnterpriseFile() {
        // Signed in as the second account, this user's menu for 市场推广方案.txt hides all four rows
        // checked below.
        documents("13800000002");
        tab("企业盘");
        View menu = more(list(1, 3), "市场推广方案.txt");
        for (int row : new int[]{R.id.docu_setting_pop_authority_ll, R.id.docu_setting_pop_rename_ll, R.id.docu_setting_pop_delete_ll, R.id.docu_setting_pop_download_ll}) {
            assertEquals(View.GONE, menu.findViewById(row).getVisibility());
        }
        menu = more(list(1, 3), "产品架构图.png");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.docu_setting_pop_download_ll).getVisibility());
        // The authority screen's see row opens CreateGroupActivity for a result, to pick who may
        // see the file.
        tap(menu, R.id.docu_setting_pop_authority_ll);
        CloudAuthorityActivity authority = open(main, CloudAuthorityActivity.class);
        tap(authority, R.id.cloud_authority_see_rl);
        IntentForResult pick = forResult(authority);
        Activity picker = start(CreateGroupActivity.class, pick.intent);
        // The picker first shows three rows. Tapping 总经办 expands it to four, and the person row is
        // then ticked.
        RecyclerView people = waitForList(picker.findViewById(R.id.create_group_user_rv), 3);
        row(people, "总经办").performClick();
        idle();
        row(waitForList(people, 4), "张伟").performClick();
        idle();
        tap(picker, R.id.update_tv);
        shadowOf(authority).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After the picker's result is passed back, the authority screen counts one selected
        // person.
        assertEquals("已选1人", text(authority, R.id.cloud_authority_see_tv));
        idle();
        tap(authority, R.id.cloud_authority_button);
        waitFor(authority::isFinishing);

        // Signing in as other accounts and listing the root shows the limit: the third account no
        // longer sees the png, the first still does.
        Servers.signIn("13800000003");
        assertEquals(List.of("公司制度", "市场推广方案.txt"), serverNames(1));
        Servers.signIn("13800000001");
        assertEquals(List.of("公司制度", "市场推广方案.txt", "产品架构图.png"), serverNames(1));
    }

    @Test
    public void downloadThroughAriaReportsSavedOnlyWhenDone() throws Exception {
        Servers.signIn("13800000001");
        // Adds two enterprise files whose links point at the server's oss/gone/ path; the second
        // name leads out of the folder. With them the root has five rows.
        api().uploadFile(1, "file", servers.api.baseUrl() + "oss/gone/失效.txt", 0, "失效.txt").blockingFirst();
        api().uploadFile(1, "file", servers.api.baseUrl() + "oss/gone/越界.txt", 0, "../越界.txt").blockingFirst();
        documents("13800000001");
        // Registers block counts for the external storage directory so free-space queries on it
        // return set values during the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // INTERNET and ACCESS_NETWORK_STATE: granted at install, as the manifest asks.
        shadowOf(main.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tab("企业盘");
        tap(more(list(1, 5), "市场推广方案.txt"), R.id.docu_setting_pop_download_ll);
        idle();
        Dialog pop = ShadowDialog.getLatestDialog();
        File saved = new File(Environment.getExternalStorageDirectory(), "市场推广方案.txt");
        // The progress popup closes when the download finishes. Only then are the saved file and
        // the toast naming its path checked.
        waitFor(() -> !pop.isShowing());
        assertEquals("2024 年第二季度市场推广方案（草稿）\n", new String(Files.readAllBytes(saved.toPath()), UTF_8));
        assertEquals("文件保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());

        tap(more(list(1, 5), "失效.txt"), R.id.docu_setting_pop_download_ll);
        idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        waitFor(() -> !failed.isShowing());
        // The latest toast is still the earlier one and no file exists, so a failed download
        // reports nothing as saved.
        assertEquals("文件保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "失效.txt").exists());

        // A name that leads out of the storage folder is refused: nothing is written and the popup closes.
        tap(more(list(1, 5), "../越界.txt"), R.id.docu_setting_pop_download_ll);
        idle();
        Dialog refused = ShadowDialog.getLatestDialog();
        // A new dialog was created for the refused name, and it is already closed after one idle.
        assertTrue(refused != failed && !refused.isShowing());
        assertTrue(!new File(Environment.getExternalStorageDirectory().getParentFile(), "越界.txt").exists());
    }

    @Test
    public void capacityStaysAsItWasWhileUnpaidAndMembersAskTheAdmin() {
        documents("13800000001");
        // Waits for the capacity text to load and keeps it, to check later that it did not change.
        waitFor(() -> text(main, R.id.ram_tv).startsWith("企业容量:10"));
        String capacity = text(main, R.id.ram_tv);
        tap(main, R.id.ram_update_tv);
        Activity ram = open(main, RamUpdateActivity.class);
        waitFor(() -> text(ram, R.id.ram_update_include_number_tv).equals("1GB/20.0元"));
        ((EditText) ram.findViewById(R.id.ram_update_number_et)).setText("5");
        // The per-unit price is 20.0 for 1GB, so typing 5 gives 5 × 20.0 = 100.0.
        assertEquals("100.0", text(ram, R.id.ram_update_final_price_tv));
        tap(ram, R.id.ram_update_affirm_bt);
        View pay = popup();
        // Paying with the preselected type fails with the low-balance dialog; the second try picks
        // the WeChat option.
        tap(pay, R.id.pay_type_pop_button);
        waitFor(() -> dialogShows("企业余额不足，请选择其他支付方式"));
        tap(ram, R.id.ram_update_affirm_bt);
        tap(popup(), R.id.pay_type_pop_wechat_rl);
        tap(popup(), R.id.pay_type_pop_button);
        // Two orders exist after the two attempts, and every one still has status 0.
        waitFor(() -> api().getOrderList(1).blockingFirst().getData().getList().getData().size() == 2);
        assertTrue(api().getOrderList(1).blockingFirst().getData().getList().getData().stream().allMatch(o -> o.getStatus() == 0));
        // After three seconds of main-looper time the upgrade screen is still open, and the first
        // word of the capacity text still matches the server total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!ram.isFinishing());
        assertEquals(capacity.split(" ")[0], "企业容量:" + api().getRam().blockingFirst().getData().getList().getCapacity_total());

        List<Long> told = new ArrayList<>();
        // Replaces systemSink to record each message's recipient instead of sending it.
        servers.api.systemSink = (to, json) -> told.add(to);
        documents("13800000002");
        waitFor(() -> text(main, R.id.ram_tv).equals(capacity));
        tap(main, R.id.ram_update_tv);
        idle();
        // For the second account the upgrade button shows a popup; confirming it sends one
        // message, recorded as going to 100001.
        ShadowDialog.getLatestDialog().findViewById(R.id.ram_update_pop_yes_tv).performClick();
        waitFor(() -> dialogShows("发送成功"));
        assertEquals(List.of(100001L), told);
    }

    @Test
    public void pickFilesTwoFoldersDown() {
        Servers.signIn("13800000001");
        // Takes the link of the first entry in the server's listing so the new file can reuse its
        // content.
        String link = api().getFileList(1, "time", "1", "", "").blockingFirst().getData().getList().get(0).getLink();
        // The fourth argument is the parent id; here 1 puts the new folder inside 公司制度, and sub
        // then places the file inside that folder.
        int sub = api().uploadFile(1, "dir", "", 1, "制度细则").blockingFirst().getData().getList().getId();
        int rules = api().uploadFile(1, "file", link, sub, "考勤细则.txt").blockingFirst().getData().getList().getId();
        // The chooser is built directly with no main screen; its own indicator selects the
        // enterprise drive.
        ChooseCloudFileActivity chooser = Robolectric.buildActivity(ChooseCloudFileActivity.class).setup().visible().get();
        click(chooser.findViewById(R.id.magic_indicator_choose_cloud_file), "企业盘");
        row(list(chooser, 1, 3), "公司制度").performClick();
        IntentForResult open = forResult(chooser);
        DirDetailsActivity folder = start(DirDetailsActivity.class, open.intent);
        row(waitForList(folder.findViewById(R.id.dir_details_rv), 2), "制度细则").performClick();
        IntentForResult down = forResult(folder);
        DirDetailsActivity inner = start(DirDetailsActivity.class, down.intent);
        row(waitForList(inner.findViewById(R.id.dir_details_rv), 1), "考勤细则.txt").performClick();
        tap(inner, R.id.update_tv);
        // Results climb back in order: inner to folder, then folder to chooser. Each parent
        // receives the child's result code and intent unchanged.
        shadowOf(folder).receiveResult(down.intent, shadowOf(inner).getResultCode(), shadowOf(inner).getResultIntent());
        shadowOf(chooser).receiveResult(open.intent, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        assertTrue(chooser.isFinishing());
        Intent picked = shadowOf(chooser).getResultIntent();
        // The chosen ids come back as one string, each id followed by a comma; the parcelled files
        // carry the reused link.
        assertEquals(rules + ",", picked.getStringExtra("ids"));
        List<DocumentListBean.ListBean> files = picked.getParcelableArrayListExtra("files");
        assertEquals(List.of(link), files.stream().map(DocumentListBean.ListBean::getLink).collect(Collectors.toList()));
    }

    @Test
    public void progressScreenListsTheUploadsInProgress() throws Exception {
        write(Environment.getExternalStorageDirectory(), "会议纪要.txt", "评审通过".getBytes(UTF_8));
        documents("13800000001");
        tab("私人盘");
        list(2, 1);
        pickOnPhone("会议纪要.txt");
        tap(upload, R.id.file_upload_tv);
        // Once the upload grant is in, the storage is held busy (its lock) while the progress screen is looked at.
        while (ShadowLog.getLogsForTag("cq2").stream().noneMatch(l -> l.msg.endsWith("/api/crm/index/upload -> 200"))) {
            Thread.sleep(10);
        }
        // Holding the lock keeps the upload from completing while the popup and the progress
        // screen are checked.
        synchronized (servers.api) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.upload_file_pop_name_tv) != null);
            // The popup's progress button opens UploadActivity, which must list exactly the one
            // file being uploaded.
            tap(upload, R.id.oss_upload_tv);
            Activity progress = open(upload, UploadActivity.class);
            RecyclerView rows = waitForList(progress.findViewById(R.id.oss_upload_rv), 1);
            assertEquals("会议纪要.txt", text(rows.getChildAt(0), R.id.oss_upload_item_name_tv));
            assertEquals(1, rows.getAdapter().getItemCount());
        }
        waitFor(upload::isFinishing);
        // A new progress screen built after the upload finished lists no rows.
        RecyclerView after = Robolectric.buildActivity(UploadActivity.class).setup().get().findViewById(R.id.oss_upload_rv);
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) after.getAdapter()).getData().size());
    }

    /** Signs the user in, opens the main screen and its documents tab. */
    private void documents(String phone) {
        // Signing in comes before the screen starts so the app reads the new account when it
        // loads.
        Servers.signIn(phone);
        // Cleared so the wait below sees the id set for this sign-in, not one left from an earlier
        // call.
        Account.userId = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        main = start(MainActivity.class, intent);
        // Waits until the user id is non-empty and is a suffix of the phone number.
        waitFor(() -> phone.endsWith(Account.userId) && !Account.userId.isEmpty());
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(3).performClick();
        // Runs the tab switch posted by the bottom-bar click before the caller looks for document
        // lists.
        idle();
    }

    /**
     * Clicks the entry whose text equals title in the documents indicator; click also idles the
     * main looper.
     */
    private void tab(String title) {
        click(main.findViewById(R.id.magic_indicator_document), title);
    }

    private RecyclerView list(int type, int rows) {
        return list(main, type, rows);
    }

    /** The activity's document list page of this type, once it shows this many rows. */
    private static RecyclerView list(FragmentActivity a, int type, int rows) {
        // The first DocumentListFragment whose type matches is used; if none is attached the test
        // fails with AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DocumentListFragment && ((DocumentListFragment) f).getType() == type) {
                return waitForList(f.getView().findViewById(R.id.document_list_rv), rows);
            }
        }
        throw new AssertionError("no list " + type);
    }

    private static RecyclerView waitForList(RecyclerView rv, int rows) {
        // rows is a minimum. A view holder must also exist at position rows - 1 after a forced
        // layout, so names and row can reach those rows as child views.
        waitFor(() -> rv.getAdapter().getItemCount() >= rows && layout(rv).findViewHolderForAdapterPosition(rows - 1) != null);
        return rv;
    }

    /** Add → 文件 on the documents tab; ticks the file in the upload screen's phone tab. */
    private IntentForResult pickOnPhone(String name) {
        // Grants storage access first so the upload screen's phone tab can list files.
        shadowOf(main.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tap(main, R.id.docu_float_button);
        tap(popup(), R.id.docu_add_file_ll);
        IntentForResult pick = forResult(main);
        // Stored in the field so the test can tap the upload button and read the result after this
        // returns.
        upload = start(FileUploadActivity.class, pick.intent);
        tap(upload, R.id.file_upload_phone_tv);
        idle();
        // The file is ticked in each FileUploadFragment found; the ticked row must be bound, so
        // the wait needs one row.
        for (Fragment f : upload.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileUploadFragment) {
                row(waitForList(f.getView().findViewById(R.id.file_upload_rv_two), 1), name).findViewById(R.id.item_file_upload_choose_iv).performClick();
            }
        }
        return pick;
    }

    /**
     * Reads only bound child views and skips rows without a name view, so the result depends on
     * what the forced 720 by 3000 layout binds.
     */
    private static List<String> names(RecyclerView rv) {
        return rows(rv).map(r -> (TextView) r.findViewById(R.id.item_document_list_name_tv)).filter(t -> t != null)
                .map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    private static View row(RecyclerView rv, String name) {
        // The first bound row holding a view with exactly this text; get() throws
        // NoSuchElementException if no row has it.
        return rows(rv).filter(r -> find(r, name) != null).findFirst().get();
    }

    private static Stream<View> rows(RecyclerView rv) {
        return IntStream.range(0, rv.getChildCount()).mapToObj(rv::getChildAt);
    }

    /** Opens the row's settings menu. */
    private static View more(RecyclerView rv, String name) {
        // The more icon opens the row's settings popup, and idle lets it show before popup returns
        // it.
        row(rv, name).findViewById(R.id.item_document_list_more_iv).performClick();
        idle();
        return popup();
    }

    /** The drive root's names as the server lists them for the signed-in user. */
    private static List<String> serverNames(int drive) {
        // Reads the server directly, independent of the list on screen, for the account last
        // signed in.
        return api().getFileList(drive, "time", "0", "", "").blockingFirst().getData().getList().stream()
                .map(DocumentListBean.ListBean::getName).collect(Collectors.toList());
    }

    private static View popup() {
        // The content of the latest popup window, laid out so any RecyclerView inside binds its
        // rows.
        return layout(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static <V extends View> V layout(V v) {
        // Forces an exact 720 by 3000 pixel measure and layout, so views that are not on screen
        // still create their children.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 3000);
        return v;
    }

    /** Types the text into the latest CommonDialog and confirms it. */
    private static void confirmDialog(String text) {
        // Acts on the most recent dialog, so the caller must have just opened the one it means.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.common_dialog_et)).setText(text);
        d.findViewById(R.id.common_dialog_positive_tv).performClick();
        idle();
    }

    private static boolean dialogShows(String text) {
        // True only if a dialog still showing contains a view whose full text equals this text.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), text) != null);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void tap(View v, int id) {
        v.findViewById(id).performClick();
    }

    private static void click(View root, String text) {
        // A missing text gives a NullPointerException here, which fails the test.
        find(root, text).performClick();
        idle();
    }

    /**
     * Depth-first search returning the first TextView whose whole text matches exactly.
     */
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
        // Searches the activity's decor view, so views anywhere in its window are found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <A extends Activity> A open(Activity from, Class<A> type) {
        // Takes the next activity the source started, checks its class, then builds it with that
        // same intent.
        Intent intent = Servers.awaitStart(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A a = start(type, intent);
        idle();
        return a;
    }

    private static File write(File dir, String name, byte[] bytes) throws Exception {
        // Creates or overwrites the file and returns it.
        return Files.write(new File(dir, name).toPath(), bytes).toFile();
    }

    private static IntentForResult forResult(Activity a) {
        // Consumes the next started-for-result record, so each launch can be read only once.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) {
        // Builds the activity with the given intent and runs setup, which takes it through create,
        // start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static XFApi api() {
        // The app's own client, so calls carry the session of whoever signed in last.
        return Api2.getInstance();
    }

    private static byte[] download(String url) throws Exception {
        // A plain OkHttp request outside the app; anything but status 200 fails the test.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    private static void idle() {
        // Runs every task already queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
