/*
 * Drives MainActivity's contacts tab and the screens it opens, against the local servers and a
 * fake WeChat package. Screens started by the app are not run on their own, so next pops each
 * started intent from the application's shadow and builds that activity. The helpers then click
 * views, read texts, lay out RecyclerView rows and look up text in dialogs and popup windows.
 * Server answers arrive off the main thread, so checks go through Servers.waitFor and idle, which
 * advances main-looper time. begin sets app; stopServers clears opened and stops the servers.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.contacts.ColleaguesDetailsActivity;
import com.ixlador.web.cq2.activitys.message.MessageDetailsActivity;
import com.ixlador.web.cq2.fragments.main.ContactFragment;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.ColleaguesListBean;
import com.ixlador.web.cq2.model.ColleaguesQuickMultipleEntity;
import com.ixlador.web.cq2.model.ConcactListBean;
import com.ixlador.web.cq2.model.ExternalListBean;
import com.ixlador.web.cq2.model.GroupBean;
import com.ixlador.web.cq2.model.IndexUserSection;
import com.ixlador.web.cq2.net.Api2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.ixlador.web.cq2.Servers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts from the main screen's contacts tab, against the stand-in servers and the stand-in WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    /**
     * Maps each activity built by next to its controller; the map is cleared after every test.
     */
    static final Map<Activity, ActivityController<Activity>> opened = new HashMap<>();
    /**
     * Set by begin from the current test's Application.
     */
    static Application app;
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = begin();
    }

    /** Each test has a new Application: nothing may keep an old one. The phone has WeChat. */
    static Servers begin() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers WeChat's package info with the package manager, so the app finds WeChat
        // installed.
        shadowOf(app.getPackageManager()).installPackage(com.tencent.mm.plugin.base.stub.WXEntryActivity.packageInfo());
        return Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        opened.clear();
        servers.stop();
    }

    static View contactsTab(String phone) {
        Servers.signIn(phone);
        // The type extra is 0. The bottom layout's third child, index 2, is clicked to switch to
        // the contacts tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", 0)).setup().visible().get();
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        idle(0);
        // Returns the ContactFragment's root view; get() throws NoSuchElementException if no such
        // fragment was added.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ContactFragment).findFirst().get().getView();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent nextIntent() {
        Intent[] intent = new Intent[1];
        // A one-element array lets the lambda keep the intent it popped. getNextStartedActivity
        // removes the intent from the queue, so each start is returned once.
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return intent[0];
    }

    @SuppressWarnings("unchecked")
    static Activity next() throws Exception {
        Intent intent = nextIntent();
        // The controller is stored under its activity before setup. The intent is passed along, so
        // the screen sees its extras.
        ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        opened.put(c.get(), c);
        return c.setup().visible().get();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static View holder(View root, int rvId, int pos) {
        RecyclerView rv = root.findViewById(rvId);
        rv.scrollToPosition(pos);
        // OR-ing a size with a mode flag gives the same spec as MeasureSpec.makeMeasureSpec for
        // these sizes: exactly 1080 px wide and up to 20000 px tall. This lets the list grow to
        // hold many rows.
        rv.measure(1080 | View.MeasureSpec.EXACTLY, 20000 | View.MeasureSpec.AT_MOST);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Null when the position was not laid out, which makes this throw.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void row(View root, int rvId, int pos) {
        holder(root, rvId, pos).performClick();
        idle(0);
    }

    @SuppressWarnings("unchecked")
    static <T> List<String> rows(View root, int rvId, Function<T, String> name) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than views, so rows not yet laid out count too. Each
        // item is cast to the caller's T.
        for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(rvId)).getAdapter()).getData()) out.add(name.apply((T) o));
        return out;
    }

    /**
     * Depth-first, v itself first, returning the first TextView whose whole text equals the given
     * text, or null.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static TextView inDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are searched; a dismissed dialog with the same text is
            // ignored.
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return find(d.getWindow().getDecorView(), text);
        }
        return null;
    }

    static boolean dialogShows(String text) {
        return inDialog(text) != null;
    }

    static void tapDialog(String text) {
        // Throws NullPointerException when no showing dialog has the text.
        inDialog(text).performClick();
        idle(0);
    }

    static void tapPopup(String text) {
        // Only the most recent popup window is searched.
        find(shadowOf(app).getLatestPopupWindow().getContentView(), text).performClick();
        idle(0);
    }

    /** Waits for the dialog with this text, lets it pass, and waits for the answers to the requests it set off. */
    static void shown(String text) {
        waitFor(() -> dialogShows(text));
        // Advances 1300 ms of main-looper time after the dialog appears, so delayed work queued
        // with it runs before waiting for requests.
        idle(1300);
        Servers.idleRequests();
    }

    static List<String> often(View tab) {
        return rows(tab, R.id.contact_rv1, (ConcactListBean.OftenBean b) -> b.getUsername());
    }

    @Test
    public void contactsTabShowsFrequentBlacklistAndDepartments() throws Exception {
        Servers.signIn("13800000001");
        // Made through the API before the tab opens, so the tab's first load already includes it.
        Api2.getInstance().addContactUser(3, 2).blockingFirst();
        View tab = contactsTab("13800000001");
        // Both lists load separately, so the test waits for the frequent list and the departments
        // together.
        waitFor(() -> often(tab).size() == 2 && ((RecyclerView) tab.findViewById(R.id.my_depart_rv)).getAdapter().getItemCount() == 1);
        assertEquals("[李娜, 赵敏]", often(tab).toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.contact_black_rl).getVisibility());
        assertEquals("[王强]", rows(tab, R.id.contact_rv2, (ConcactListBean.BlacklistBean b) -> b.getUsername()).toString());
        row(tab, R.id.contact_rv1, 0);
        // The first frequent contact opens a screen whose intent carries id 2.
        assertEquals(2, next().getIntent().getIntExtra("id", 0));
        row(tab, R.id.my_depart_rv, 0);
        // Opening the department shows a breadcrumb row with the directory root and that
        // department.
        assertEquals("[企业通讯录, 总经办]", rows(root(next()), R.id.colleagues_rv_group, (GroupBean b) -> b.getName()).toString());
    }

    @Test
    public void directoryByDepartmentWithBreadcrumbsAndIndex() throws Exception {
        contactsTab("13800000001").findViewById(R.id.contact_colleagues_rl).performClick();
        Activity dir = next();
        View root = root(dir);
        Function<ColleaguesListBean, String> name = b -> b.getType().equals("user") ? b.getUsername() : b.getName();
        waitFor(() -> rows(root, R.id.colleagues_rv, name).size() == 3);
        assertEquals("[总经办, 技术部, 市场部]", rows(root, R.id.colleagues_rv, name).toString());
        // Tapping a department expands its two sub-groups in place, right after it: three rows
        // become five.
        row(root, R.id.colleagues_rv, 1);
        assertEquals("[总经办, 技术部, 移动端组, 后端组, 市场部]", rows(root, R.id.colleagues_rv, name).toString());
        // After the expansion, position 2 is the first sub-group. Opening it adds it to the
        // breadcrumbs and lists its two members.
        row(root, R.id.colleagues_rv, 2);
        assertEquals("[企业通讯录, 技术部, 移动端组]", rows(root, R.id.colleagues_rv_group, (GroupBean b) -> b.getName()).toString());
        assertEquals("[李娜, 陈晨]", rows(root, R.id.colleagues_rv, name).toString());
        // Back goes up one level to the parent's sub-groups, without leaving the screen.
        click(dir, R.id.toolbar_back_iv);
        assertEquals("[移动端组, 后端组]", rows(root, R.id.colleagues_rv, name).toString());
        // The index list puts a letter header before each group of users, so position 5 is the
        // first user under the third header.
        assertEquals("[C, 陈晨, L, 李娜, W, 王强, Z, 张伟, 赵敏]", rows(root, R.id.create_group_user_index_rv,
                (IndexUserSection s) -> s.isHeader() ? s.getObject().getName() : s.getObject().getUsername()).toString());
        row(root, R.id.create_group_user_index_rv, 5);
        assertEquals(3, next().getIntent().getIntExtra("id", 0));
    }

    @Test
    public void searchColleagueByNameAndOpenCard() throws Exception {
        contactsTab("13800000001").findViewById(R.id.contact_colleagues_rl).performClick();
        click(next(), R.id.colleagues_search_view);
        Activity search = next();
        View root = root(search);
        Function<ColleaguesQuickMultipleEntity, String> name = ColleaguesQuickMultipleEntity::getUsername;
        // Typing one character starts a search; results come from the server, hence the wait.
        type(search, R.id.taobao_search, "王");
        waitFor(() -> rows(root, R.id.search_rv, name).size() == 1);
        assertEquals("[王强]", rows(root, R.id.search_rv, name).toString());
        row(root, R.id.search_rv, 0);
        Activity card = next();
        waitFor(() -> text(card, R.id.colleagues_detail_name_tv).equals("王强"));
    }

    static Activity card(View tab, int id) throws Exception {
        // Opens the card directly with the tab's context, then waits until the phone field is
        // filled, which means the details have loaded.
        ColleaguesDetailsActivity.show(tab.getContext(), id);
        Activity card = next();
        waitFor(() -> !text(card, R.id.colleagues_detail_phone_tv).isEmpty());
        return card;
    }

    @Test
    public void cardCallsMessagesAndShowsAvatarAndApps() throws Exception {
        View tab = contactsTab("13800000001");
        Activity card = card(tab, 2);
        assertEquals("李娜", text(card, R.id.colleagues_detail_name_tv));
        click(card, R.id.colleagues_detail_call_phone_ll);
        // Calling hands the card's number to the dialer as a tel: URI with ACTION_DIAL.
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        click(card, R.id.colleagues_detail_message_ll);
        Intent chat = nextIntent();
        assertEquals(PeerMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the colleague's IM uid as a long, 100002, not the directory id
        // 2.
        assertEquals(100002L, chat.getLongExtra("peer_uid", 0));
        click(card, R.id.colleagues_detail_photo_iv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed, so later dialog lookups do not find this one.
        ShadowDialog.getLatestDialog().dismiss();
        // The first row of the card's list opens MessageDetailsActivity with type "user".
        row(root(card), R.id.colleagues_detail_rv, 0);
        Intent oldChat = nextIntent();
        assertEquals(MessageDetailsActivity.class.getName(), oldChat.getComponent().getClassName());
        assertEquals("user", oldChat.getStringExtra("type"));

        // For id 1 the card's cd_ll is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, card(tab, 1).findViewById(R.id.cd_ll).getVisibility());
    }

    @Test
    public void frequentAndBlacklistFromCardShowOnContactsTab() throws Exception {
        View tab = contactsTab("13800000001");
        waitFor(() -> often(tab).size() == 2);
        Activity card = card(tab, 3);
        click(card, R.id.colleagues_detail_more_ll);
        tapPopup("添加到常用联系人");
        shown("添加成功");
        waitFor(() -> often(tab).contains("王强"));
        click(card, R.id.colleagues_detail_more_ll);
        // After adding, the same menu offers the remove entry instead of the add one.
        assertTrue(find(shadowOf(app).getLatestPopupWindow().getContentView(), "移除常用联系人") != null);
        tapPopup("加入黑名单");
        shown("添加成功");
        // The blacklist row on the tab follows changes made from the card: visible after adding,
        // GONE after removing.
        waitFor(() -> tab.findViewById(R.id.contact_black_rl).getVisibility() == View.VISIBLE);
        click(card, R.id.colleagues_detail_more_ll);
        tapPopup("移除黑名单");
        shown("移除成功");
        waitFor(() -> tab.findViewById(R.id.contact_black_rl).getVisibility() == View.GONE);
    }

    /**
     * Sends a synthetic upward swipe: DOWN 10 px above the bottom, 20 MOVEs 30 px apart every 16
     * ms, and UP 600 px higher at 340 ms. For a 1000 px view, y goes from 990 to 390.
     */
    static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 340, MotionEvent.ACTION_UP, x, y - 600, 0));
        idle(0);
    }

    /**
     * Results are not passed between activities built separately, so the finished screen's result
     * code and intent are handed to the caller by hand. The screen must already be finishing.
     */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(0);
    }

    static List<String> externals(View root) {
        return rows(root, R.id.contact_list_rv, (ExternalListBean.ListBean.DataBean b) -> b.getUser_name());
    }

    @Test
    public void externalContactsListSearchPagesAddEditDeleteCall() throws Exception {
        View tab = contactsTab("13800000001");
        // Eight more contacts are saved through the API with phones ending 101 to 108, so the list
        // has more than one load's worth of rows.
        for (int i = 1; i <= 8; i++) Api2.getInstance().saveExternal(null, "客户" + i, "1390000010" + i, "1", "2", "测试公司", "", "", "", "", "").blockingFirst();
        tab.findViewById(R.id.contact_contact_rl).performClick();
        Activity list = next();
        View root = root(list);
        // The first load shows 10 rows; the drag at the end loads the eleventh.
        waitFor(() -> externals(root).size() == 10);
        ((RecyclerView) list.findViewById(R.id.contact_list_rv)).scrollToPosition(9);
        idle(0);
        dragUp(list.findViewById(R.id.refreshLayout));
        waitFor(() -> externals(root).size() == 11);
        assertEquals("孙丽", externals(root).get(10));
        type(list, R.id.contact_list_searct_et, "华远");
        waitFor(() -> externals(root).size() == 1);
        // Clearing the search brings back the full list used below.
        type(list, R.id.contact_list_searct_et, "");

        click(list, R.id.contact_list_add_iv);
        Activity form;
        synchronized (servers.api) {    // the type options are held at the server: 类型 tapped before they come
            form = next();
            click(form, R.id.create_contact_type_et);
        }
        // The first save with an empty form fails on the name; the second save, with name, phone
        // and company filled, fails on the type.
        click(form, R.id.create_contact_save_tv);
        shown("请输入姓名");
        type(form, R.id.create_contact_name_et, "钱多");
        type(form, R.id.create_contact_phone_et, "13900000199");
        type(form, R.id.create_contact_company_et, "新客户公司");
        click(form, R.id.create_contact_save_tv);
        shown("请输入类型");
        click(form, R.id.create_contact_type_et);
        tapDialog("供应商");
        click(form, R.id.create_contact_level_et);
        tapDialog("重要");
        click(form, R.id.create_contact_save_tv);
        shown("保存成功");
        returnResult(form, list);
        // The new contact comes first after reload and the first load still shows 10 rows.
        waitFor(() -> externals(root).size() == 10 && externals(root).get(0).equals("钱多"));

        row(root, R.id.contact_list_rv, 0);
        Activity detail = next();
        // Waits until the detail screen has loaded the saved type.
        waitFor(() -> text(detail, R.id.contact_detail_type_tv).equals("供应商"));
        click(detail, R.id.contact_detail_phone_iv);
        assertEquals("tel:13900000199", nextIntent().getDataString());
        click(detail, R.id.colleagues_detail_more_iv);
        tapPopup("编辑");
        Activity edit = next();
        assertEquals("钱多", text(edit, R.id.create_contact_name_et));
        type(edit, R.id.create_contact_remarks_et, "老客户");
        click(edit, R.id.create_contact_save_tv);
        shown("保存成功");
        // The edit screen's result goes to the detail screen, which then shows the new remark.
        returnResult(edit, detail);
        waitFor(() -> text(detail, R.id.contact_detail_remark_tv).equals("老客户"));
        click(detail, R.id.colleagues_detail_more_iv);
        tapPopup("删除");
        shown("删除成功");
        // Deleting finishes the detail screen, and its result makes the list reload without the
        // contact.
        returnResult(detail, list);
        waitFor(() -> externals(root).size() == 10 && !externals(root).contains("钱多"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteCodeQrCopyRefreshHelpAndShareToWechat() throws Exception {
        contactsTab("13800000001").findViewById(R.id.contact_colleagues_rl).performClick();
        click(next(), R.id.contact_list_add_iv);
        Activity invite = next();
        waitFor(() -> invite.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        assertEquals("长勤科技有限公司", text(invite, R.id.company_name_tv));
        assertEquals("CQ8K2M", text(invite, R.id.team_code_tv));
        assertTrue(((ImageView) invite.findViewById(R.id.company_qr_iv)).getDrawable() != null);
        click(invite, R.id.copy_tv);
        // Copying puts exactly the shown code on the clipboard.
        assertEquals("CQ8K2M", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        click(invite, R.id.refresh_tv);
        // Refreshing must replace the code with a different one.
        waitFor(() -> !text(invite, R.id.team_code_tv).equals("CQ8K2M"));
        click(invite, R.id.help_ll);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(invite, R.id.share_tv);
        // Sharing starts an intent whose extras hold a WeChat send request.
        assertSharedImage(nextIntent());
    }

    /**
     * Rebuilds SendMessageToWX.Req from the intent's extras with fromBundle and requires the
     * intent to target the WeChat package and carry an image object.
     */
    static void assertSharedImage(Intent wx) {
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(wx.getExtras());
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }
}
