/*
 * Drives the group features end to end through the UI under Robolectric, against servers started
 * before and stopped after each test. The flows cover created and joined group lists, creating a
 * group, adding and removing members, admins, notices, renaming, dissolving or leaving, and the
 * group QR code. The static helpers build on each other: groupList opens the list from the
 * contacts tab, page selects a pager page and waits for its rows, and settings walks list, chat
 * and settings. After each click that starts a screen the helpers call next(), so they rely on
 * that click-then-next order.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.fragments.group.GroupListFragment;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.model.GroupNoticeListBean;
import com.ixlador.web.cq2.model.GroupUserBean;
import com.ixlador.web.cq2.model.IMGroupListBean;
import com.ixlador.web.cq2.model.IndexUserSection;
import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.IMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static com.ixlador.web.cq2.jobs.ContactJobsTest.*;
import static com.ixlador.web.cq2.Servers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups from the contacts tab's group list and the group chat's settings, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * Fresh per test; tests also read the server's membership through its api to confirm that UI
     * actions reached the backend.
     */
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = begin();
    }

    @After
    public void stopServers() throws Exception {
        // The opened controller lookup is emptied before the servers stop, so no activity
        // controller from this test is reused in the next one.
        opened.clear();
        servers.stop();
    }

    /**
     * Logs in as the given phone through contactsTab, taps the group entry and returns the
     * activity that click started.
     */
    static Activity groupList(String phone) throws Exception {
        contactsTab(phone).findViewById(R.id.contact_group_rl).performClick();
        return next();
    }

    /**
     * The count is the row total to wait for, so passing 0 waits until the page is empty, as the
     * dissolve test does after removing its only group.
     */
    static View page(Activity list, int page, int count) {
        ((ViewPager) list.findViewById(R.id.view_pager_group)).setCurrentItem(page);
        // Runs pending main-looper work so the pager's page change and its fragments are in place
        // before they are looked up.
        idle(0);
        // Picks the page-th GroupListFragment in fragment-manager order after filtering out other
        // fragment types, which assumes that order matches the pager's pages.
        View v = ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupListFragment).toArray(Fragment[]::new)[page].getView();
        waitFor(() -> groups(v).size() == count);
        return v;
    }

    static List<String> groups(View page) {
        return rows(page, R.id.group_list_rv, (IMGroupListBean b) -> b.getName());
    }

    /**
     * Returns the list, chat and settings activities in that order, so callers can hand results
     * back from index 2 to 1 to 0 or finish them in that order.
     */
    static Activity[] settings(String phone, int pageNo, int count, String name) throws Exception {
        Activity list = groupList(phone);
        View p = page(list, pageNo, count);
        // The row to tap is found by name, so the group's position on the page does not matter.
        row(p, R.id.group_list_rv, groups(p).indexOf(name));
        Activity chat = next();
        click(chat, R.id.message_setting_tv);
        Activity setting = next();
        // The member-count label gets its leading character only once the group details have
        // loaded, so waiting for it keeps later clicks from racing the load.
        waitFor(() -> text(setting, R.id.chat_setting_group_number_tv).startsWith("共"));
        return new Activity[]{list, chat, setting};
    }

    /**
     * On the admin screen the section header text also comes through this list, which lets the
     * admin test detect the header appearing and disappearing.
     */
    static List<String> members(Activity a) {
        return rows(root(a), R.id.group_user_list_rv, (GroupUserBean.ListBean.DataBean b) -> b.getUsername());
    }

    /**
     * Clicks a child view of the view holder at pos, then runs the main looper once so the click's
     * handler has executed.
     */
    static void memberButton(Activity a, int pos, int id) {
        holder(root(a), R.id.group_user_list_rv, pos).findViewById(id).performClick();
        idle(0);
    }

    /**
     * The rows are read again after the wait, because the list can change while the picker is
     * still loading.
     */
    static void pick(Activity picker, String name) {
        View root = root(picker);
        waitFor(() -> rows(root, R.id.create_group_user_index_rv, (IndexUserSection x) -> x.getObject().getUsername()).contains(name));
        row(root, R.id.create_group_user_index_rv, rows(root, R.id.create_group_user_index_rv, (IndexUserSection x) -> x.getObject().getUsername()).indexOf(name));
    }

    /**
     * Page 0 holds groups the user created and page 1 groups they joined; each page is expected to
     * show one group.
     */
    @Test
    public void myGroupsCreatedAndJoinedFilterAndOpen() throws Exception {
        Activity list = groupList("13800000001");
        assertEquals("[季度项目讨论组]", groups(page(list, 0, 1)).toString());
        View joined = page(list, 1, 1);
        assertEquals("[技术部交流群]", groups(joined).toString());
        type(list, R.id.search_group, "季度");
        // The filter is only checked after 2.1 s of looper time, so a search applied after a delay
        // has run by then.
        idle(2100);
        // The keyword matches only the created group, so the joined page empties, showing that the
        // search reaches both pages.
        assertEquals(0, groups(joined).size());
        type(list, R.id.search_group, "");
        idle(2100);
        // With the search cleared, index 0 is again the joined group, whose chat is opened with
        // group id 5001.
        row(joined, R.id.group_list_rv, 0);
        Activity chat = next();
        assertTrue(chat instanceof GroupMessageActivity);
        assertEquals(5001L, chat.getIntent().getLongExtra("group_id", 0));
    }

    @Test
    public void createGroupFromMainScreenShowsInMyGroups() throws Exception {
        Activity main = (Activity) contactsTab("13800000001").getContext();
        click(main, R.id.main_tool_add_iv);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_home_add_creat_ll).performClick();
        Activity picker = next();
        pick(picker, "王强");
        pick(picker, "赵敏");
        click(picker, R.id.update_tv);
        shown("创建成功");
        // The new group is named from the two picked members followed by the creator, comma
        // separated, and the created page grows from 1 to 2 groups.
        assertTrue(groups(page(groupList("13800000001"), 0, 2)).contains("王强,赵敏,张伟"));
    }

    @Test
    public void addMemberFromSettings() throws Exception {
        Activity setting = settings("13800000001", 0, 1, "季度项目讨论组")[2];
        // Index 3 of the settings member grid comes after the group's three members, so that tile
        // is the one that opens the picker; after the add the count reads 4 and group 5002 on the
        // server holds user 100005.
        row(root(setting), R.id.chat_setting_group_user_rv, 3);
        Activity picker = next();
        pick(picker, "陈晨");
        click(picker, R.id.update_tv);
        shown("添加成功");
        returnResult(picker, setting);
        waitFor(() -> text(setting, R.id.chat_setting_group_number_tv).equals("共4人"));
        assertTrue(servers.api.groupMembers(5002).contains(100005L));
    }

    @Test
    public void ownerRemovesMemberAndSetsAdmins() throws Exception {
        Activity setting = settings("13800000001", 0, 1, "季度项目讨论组")[2];
        click(setting, R.id.group_user_all_rl);
        Activity users = next();
        waitFor(() -> members(users).contains("赵敏"));
        // Removing one member from the full member list takes the settings count from 3 to 2 once
        // the list and the label both update.
        memberButton(users, members(users).indexOf("赵敏"), R.id.delete_tv);
        shown("删除成功");
        waitFor(() -> !members(users).contains("赵敏") && text(setting, R.id.chat_setting_group_number_tv).equals("共2人"));

        click(setting, R.id.chat_setting_group_admin_rl);
        Activity admins = next();
        waitFor(() -> members(admins).contains("李娜"));
        // The same button toggles admin status: the first tap brings up the one-admin section
        // header and the second removes it again.
        memberButton(admins, members(admins).indexOf("李娜"), R.id.admin_operte_tv);
        waitFor(() -> members(admins).contains("群主、管理员(1人)"));
        memberButton(admins, members(admins).indexOf("李娜"), R.id.admin_operte_tv);
        waitFor(() -> !members(admins).contains("群主、管理员(1人)"));
    }

    static List<String> notices(Activity a) {
        return rows(root(a), R.id.group_notice_list_rv, (GroupNoticeListBean b) -> b.getContent());
    }

    @Test
    public void readAndPublishGroupNotices() throws Exception {
        // This user created the group, so the floating publish button and the detail's manage area
        // are both expected to be visible.
        Activity setting = settings("13800000002", 0, 1, "技术部交流群")[2];
        // The settings label shows the newest notice cut short with an ellipsis.
        waitFor(() -> text(setting, R.id.chat_setting_group_notice_tv).equals("本周五下午三点技术分..."));
        click(setting, R.id.chat_setting_group_announce_fl);
        Activity list = next();
        waitFor(() -> notices(list).size() == 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.notice_float_button).getVisibility());
        row(root(list), R.id.group_notice_list_rv, 0);
        Activity detail = next();
        waitFor(() -> text(detail, R.id.notice_detail_content_tv).startsWith("本周五"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.notice_detail_manage_ll).getVisibility());
        click(list, R.id.notice_float_button);
        Activity publish = next();
        type(publish, R.id.content_et, "下周一例会改到十点");
        click(publish, R.id.edit_tv);
        shown("发布成功");
        returnResult(publish, list);
        // Pausing and resuming the list's controller makes it fetch notices again; the new notice
        // is then expected first, ahead of the older one.
        opened.get(list).pause().resume();
        waitFor(() -> notices(list).size() == 2);
        assertEquals("下周一例会改到十点", notices(list).get(0));
    }

    @Test
    public void plainMemberCannotOpenEmptyNotices() throws Exception {
        // This user only joined the group, and with no notices to show, opening the notice entry
        // gives the owner-or-admin-only dialog.
        click(settings("13800000004", 1, 1, "季度项目讨论组")[2], R.id.chat_setting_group_announce_fl);
        assertTrue(dialogShows("只有群主或者管理员才能修改群公告"));
    }

    /**
     * Opens the editor behind the given settings entry, saves the value, waits for the success
     * toast and passes the editor's result back so the settings screen updates its label.
     */
    static void edit(Activity setting, int id, String value) throws Exception {
        click(setting, id);
        Activity editor = next();
        type(editor, R.id.change_group_message_et, value);
        click(editor, R.id.update_tv);
        shown("修改成功");
        returnResult(editor, setting);
    }

    @Test
    public void renameDescribeAndNickname() throws Exception {
        Activity[] first = settings("13800000002", 0, 1, "技术部交流群");
        Activity setting = first[2];
        edit(setting, R.id.chat_setting_group_name_fl, "技术部大群");
        assertEquals("技术部大群", text(setting, R.id.chat_setting_name_tv));
        edit(setting, R.id.chat_setting_group_describe_fl, "移动端与后端");
        assertEquals("移动端与后端", text(setting, R.id.chat_setting_group_describe_tv));
        edit(setting, R.id.chat_setting_group_remark_rl, "娜姐");
        assertEquals("娜姐", text(setting, R.id.chat_setting_group_remark_name));
        click(setting, R.id.group_user_all_rl);
        Activity users = next();
        waitFor(() -> members(users).contains("李娜"));
        // The member's row is expected to display the nickname that was just set.
        assertTrue(find(holder(root(users), R.id.group_user_list_rv, members(users).lastIndexOf("李娜")), "娜姐") != null);

        // Left and opened again from the group list, the chat loads the nickname, shows it in its settings and sends under it.
        for (int i = 2; i > 0; i--) opened.get(first[i]).pause().stop().destroy();
        // A new group list is opened because the loop above destroyed the settings and chat
        // activities, leaving the earlier list in place.
        View groups = page(groupList("13800000002"), 0, 1);
        row(groups, R.id.group_list_rv, 0);
        Activity chat = next();
        // The chat's private nick field is read by reflection; it is loaded asynchronously, so the
        // check waits for it.
        waitFor(() -> "娜姐".equals(ReflectionHelpers.getField(chat, "nick")));
        click(chat, R.id.message_setting_tv);
        assertEquals("娜姐", text(next(), R.id.chat_setting_group_remark_name));
        type(chat, R.id.message_et, "收到");
        click(chat, R.id.message_send_tv);
        // Looks the sent text up in the local group message store for group 5001 and takes the
        // first hit to read the sender name it was stored under.
        IMessage sent = GroupMessageDB.getInstance().searchGroupMessageIteratorCid(5001, "收到").next();
        assertEquals("娜姐", sent.content.getSenderName());

        // The first user only joined the renamed group, so its description editor hides the save
        // button.
        Activity member = settings("13800000001", 1, 1, "技术部大群")[2];
        click(member, R.id.chat_setting_group_describe_fl);
        assertEquals(View.GONE, next().findViewById(R.id.update_tv).getVisibility());
    }

    @Test
    public void dissolveAsOwnerAndLeaveAsMember() throws Exception {
        Activity[] owner = settings("13800000001", 0, 1, "季度项目讨论组");
        // An owner's settings offer dissolve but not exit; a member's, checked below, offer exit
        // but neither dissolve nor admin management.
        assertEquals(View.GONE, owner[2].findViewById(R.id.chat_setting_group_exit_tv).getVisibility());
        click(owner[2], R.id.chat_setting_group_diss_tv);
        tapDialog("确定");
        waitFor(() -> owner[2].isFinishing());
        // Results go back from settings to chat, then from chat to list, after which the created
        // page is expected to be empty.
        returnResult(owner[2], owner[1]);
        returnResult(owner[1], owner[0]);
        page(owner[0], 0, 0);

        Activity[] member = settings("13800000001", 1, 1, "技术部交流群");
        assertEquals(View.GONE, member[2].findViewById(R.id.chat_setting_group_diss_tv).getVisibility());
        assertEquals(View.GONE, member[2].findViewById(R.id.chat_setting_group_admin_rl).getVisibility());
        click(member[2], R.id.chat_setting_group_exit_tv);
        tapDialog("确定");
        shown("退出成功");
        returnResult(member[2], member[1]);
        assertTrue(member[1].isFinishing());
        // Leaving is confirmed on the server: group 5001 no longer lists user 100001.
        assertFalse(servers.api.groupMembers(5001).contains(100001L));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAndShareGroupQrCode() throws Exception {
        // Storage permissions are granted and the external DCIM folder is created up front so the
        // save step has a place to write.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        click(settings("13800000001", 0, 1, "季度项目讨论组")[2], R.id.chat_setting_group_ercode_fl);
        Activity share = next();
        assertEquals("季度项目讨论组", text(share, R.id.gs_name_tv));
        assertTrue(((ImageView) share.findViewById(R.id.gs_ercode_iv)).getDrawable() != null);
        click(share, R.id.gs_save_tv);
        shown("保存成功");
        click(share, R.id.gs_share_tv);
        // Tapping share is expected to start an intent carrying the saved image, which
        // assertSharedImage inspects.
        assertSharedImage(nextIntent());
    }
}
