/*
 * Robolectric tests of the main screen's conversation list, toolbar, add popup and drawer; the
 * workbench tab's app grids, badges and drag reordering; and the calendar tab's marks, day
 * schedule and month paging. Each test gets freshly started servers and stops them afterwards. Two
 * helpers report what a tap opens: click returns the started activity's class through
 * Servers.awaitStart, and page reads the next activity started for a result and turns it into one
 * string. row finds a text anywhere under a view and climbs to that row's RecyclerView child.
 * touch builds single MotionEvents, which make up the drag, the calendar taps and the month
 * swipes.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.CalendarView;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.message.SystemMessageActivity;
import com.ixlador.web.cq2.activitys.search.MainSearchActivity;
import com.ixlador.web.cq2.activitys.setting.AccountActivity;
import com.ixlador.web.cq2.activitys.setting.CollectionActivity;
import com.ixlador.web.cq2.activitys.setting.IdentityActivity;
import com.ixlador.web.cq2.activitys.store.StoreActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.PlugBean;
import com.ixlador.web.cq2.net.Api2;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.message.Text;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the workbench and the calendar against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private Servers servers;
    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
    }

    /**
     * Pending main-looper work runs before the click so listeners bound later by adapters are in
     * place; the result is the class name of the activity the click started.
     */
    private static String click(MainActivity activity, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        return Servers.awaitStart(activity).getComponent().getClassName();
    }

    /** The list row (or grid tile) of the RecyclerView under root that shows text, once it does. */
    private static View row(View root, String text) {
        // The one-element array lets the wait lambda hand back the view it found.
        View[] hit = new View[1];
        Servers.waitFor(() -> (hit[0] = find(root, text)) != null);
        View view = hit[0];
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The text must sit inside a RecyclerView row; climbing stops at the view whose parent is
        // the RecyclerView, that is, the row or grid tile itself.
        return view;
    }

    /**
     * Depth-first and in child order, returning the first TextView whose whole text equals the
     * given text; partial matches do not count.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /**
     * Returns the unread count text only while its container is visible, otherwise an empty
     * string, so a tile without a badge compares equal to "".
     */
    private static String badge(View tile) {
        return tile.findViewById(R.id.unread_ll).getVisibility() == View.VISIBLE ? ((TextView) tile.findViewById(R.id.unread_tv)).getText().toString() : "";
    }

    /**
     * The started intent must be the web-view activity; the result is request code, title and URL
     * with the base URL removed, such as "10020 审批 h5/approval". A URL on another host stays
     * whole, and an empty title leaves two spaces between code and URL.
     */
    private static String page(MainActivity activity, View tile) {
        shadowOf(Looper.getMainLooper()).idle();
        tile.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChatWebviewActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.requestCode + " " + started.intent.getStringExtra("title") + " " + started.intent.getStringExtra("httpurl").replace(Constants.BASE_URL1, "");
    }

    /**
     * Tabs are addressed by child index in the bottom bar: 1 is the workbench and 4 the calendar
     * in these tests.
     */
    private static void tab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.oneBottomLayout)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarDrawerAndConversationListOpenTheirScreens() {
        // 李娜 writes to 张伟 and asks the admin for more storage while he is offline.
        ActivityController<MainActivity> lina = Servers.main("13800000002");
        IMessage msg = new IMessage();
        msg.sender = Account.publicId;
        msg.receiver = 100001;
        // The message timestamp is in seconds, so the milliseconds are divided by 1000 before the
        // int cast.
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.content = Text.newText("方案已发你邮箱", "", "李娜", "", "", "张伟", "");
        IMService.getInstance().sendPeerMessage(msg);
        // Waits for the server to acknowledge the message, so it is stored before the first
        // session closes.
        Servers.waitFor(msg::isAck);
        assertTrue(Api2.getInstance().sendMessageToAdmin("ram", "", "云盘空间不够用").blockingFirst().isSuccssed());
        // The sending session is destroyed before the recipient logs in, so the message reaches
        // the recipient as an unread conversation.
        lina.pause().stop().destroy();

        MainActivity activity = Servers.main("13800000001").get();
        RecyclerView conversations = activity.findViewById(R.id.conversation_rv);
        // The unread counter on the sender's conversation row is expected to read 1, for the one
        // peer message sent above.
        assertEquals("1", ((TextView) row(conversations, "李娜").findViewById(R.id.unReadCount)).getText().toString());
        assertEquals(PeerMessageActivity.class.getName(), click(activity, row(conversations, "李娜")));
        // The request to the admin shows up as a separate notification conversation that opens the
        // system message screen.
        assertEquals(SystemMessageActivity.class.getName(), click(activity, row(conversations, "通知")));

        assertEquals(MainSearchActivity.class.getName(), click(activity, activity.findViewById(R.id.main_tool_search_iv)));
        assertEquals(StoreActivity.class.getName(), click(activity, activity.findViewById(R.id.main_tool_app_iv)));
        assertEquals(AccountActivity.class.getName(), click(activity, activity.findViewById(R.id.main_tool_setting_iv)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_tool_add_iv).performClick();
        // The add menu is a popup window, so its content is reached through the application's
        // latest popup rather than the activity's views.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(CreateGroupActivity.class.getName(), click(activity, pop.getContentView().findViewById(R.id.item_home_add_creat_ll)));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_tool_photo_iv).performClick();
        // The photo button opens the drawer, which is then polled until open before its header and
        // list rows are tapped.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The slide runs on draw (computeScroll), which the test host does not do by itself.
        Servers.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertEquals(IdentityActivity.class.getName(), click(activity, activity.findViewById(R.id.rl_right)));
        assertEquals(CollectionActivity.class.getName(), click(activity, row(activity.findViewById(R.id.main_draw_rv), "我的收藏")));
    }

    @Test
    public void workbenchShowsAppsByCategoryWithBadgesAndOpensThem() {
        MainActivity activity = Servers.main("13800000001").get();
        tab(activity, 1);
        View all = activity.findViewById(R.id.work_bench_rv_new);
        View mine = activity.findViewById(R.id.work_bench_rv);
        View category = activity.findViewById(R.id.work_bench_rv_two);
        // Waiting for a category tab to appear confirms the categories have loaded before the
        // grids are checked.
        row(activity.findViewById(R.id.work_bench_tab_rv), "财务");
        assertEquals("2", badge(row(all, "审批")));
        assertEquals("", badge(row(all, "日报")));
        assertEquals("2", badge(row(mine, "审批")));
        // The user's own row holds 4 items, and the banner pager below has 2 pages.
        assertEquals(4, ((RecyclerView) mine).getAdapter().getItemCount());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_view)).getChildAt(0)).getAdapter().getCount());
        // Tiles in both the own row and the all-apps grid open the web page with request code
        // 10020.
        assertEquals("10020 审批 h5/approval", page(activity, row(mine, "审批")));
        assertEquals("10020 报销 h5/expense", page(activity, row(all, "报销")));

        row(activity.findViewById(R.id.work_bench_tab_rv), "人事").performClick();
        assertEquals("10020 请假 h5/leave", page(activity, row(category, "请假")));
        // Choosing a category hides the all-apps grid and shows that category's grid instead.
        assertEquals(View.GONE, all.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        row(activity.findViewById(R.id.work_bench_tab_rv), "办公").performClick();
        assertEquals("2", badge(row(category, "审批")));
        // Switching category leaves the own row unchanged at 4 items and the approvals badge still
        // reads 2.
        assertEquals(4, ((RecyclerView) mine).getAdapter().getItemCount());
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // Every event of one gesture passes the same down time, so the view reads them as a single
        // gesture.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Each event is followed by 50 ms of looper time so delayed work between events
        // (long-press and drag callbacks) gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Asks the API directly for the user's own apps and joins their ids in list order, for example
     * ids 3, 5 and 1 give "3,5,1".
     */
    private static String myPlugs() {
        StringBuilder ids = new StringBuilder();
        for (PlugBean.ListBean plug : Api2.getInstance().getAllPlugs("all").blockingFirst().getData().getMy_list()) {
            ids.append(ids.length() > 0 ? "," : "").append(plug.getId());
        }
        return ids.toString();
    }

    @Test
    public void myAppsRowReordersByDragAndOpensAddApps() {
        MainActivity activity = Servers.main("13800000001").get();
        tab(activity, 1);
        RecyclerView mine = activity.findViewById(R.id.work_bench_rv);
        View from = row(mine, "审批");
        View to = row(mine, "报销");
        float x = from.getX() + from.getWidth() / 2f;
        float y = from.getY() + from.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(mine, down, MotionEvent.ACTION_DOWN, x, y);
        // Holding past the long-press timeout by 100 ms starts the drag before any movement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        float dx = to.getX() - from.getX();
        // Five moves of a quarter of the gap each end a quarter past the target tile, with the
        // release at that same point, so the item ends up beyond the target.
        for (int i = 1; i <= 5; i++) touch(mine, down, MotionEvent.ACTION_MOVE, x + dx * i / 4, y);
        touch(mine, down, MotionEvent.ACTION_UP, x + dx * 5 / 4, y);
        // The new order is checked on the server, so the reorder must have been saved, not just
        // shown.
        Servers.waitFor(() -> "3,5,1".equals(myPlugs()));
        // This entry's URL is on another host, so page leaves it whole.
        String addApps = "10020 添加应用 https://workbench.example/public/application/save_application";
        assertEquals(addApps, page(activity, row(mine, "添加应用")));

        // 王强 has no apps of his own: the row gives way to the "添加应用" entry.
        MainActivity wang = Servers.main("13800000003").get();
        tab(wang, 1);
        View addEntry = wang.findViewById(R.id.work_me_ll);
        // Outstanding requests are drained before visibility is checked, because the empty state
        // is only known after the app list loads.
        Servers.idleRequests();
        assertEquals(View.VISIBLE, addEntry.getVisibility());
        assertEquals(View.GONE, wang.findViewById(R.id.work_bench_rv).getVisibility());
        assertEquals(addApps, page(wang, addEntry));
    }

    /** The mark the calendar draws on a day ("" for none). */
    private static String mark(CalendarView calendar, LocalDate day) {
        try {
            // Reads the calendar's private scheme map, keyed by the eight-digit year-month-day
            // string that BASIC_ISO_DATE produces; a day with no entry gives "".
            Field schemes = CalendarView.class.getDeclaredField("mSchemes");
            schemes.setAccessible(true);
            com.haibin.calendarview.Calendar scheme = ((Map<String, com.haibin.calendarview.Calendar>) schemes.get(calendar)).get(day.format(DateTimeFormatter.BASIC_ISO_DATE));
            return scheme == null ? "" : scheme.getScheme();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test instead of being returned as a missing mark.
            throw new AssertionError(e);
        }
    }

    /** Taps a day of the month the calendar shows (its grid starts on the Sunday on or before the 1st), then lets the double-tap time pass. */
    private static void tapDay(CalendarView calendar, LocalDate day) {
        // The month comes from the calendar's selected day, so the tapped day must lie in the
        // month currently shown.
        LocalDate first = LocalDate.of(calendar.getSelectedCalendar().getYear(), calendar.getSelectedCalendar().getMonth(), 1);
        // DayOfWeek runs 1 to 7 from Monday, so value % 7 makes Sunday 0; if the 1st is a
        // Wednesday (3), the grid starts 3 days earlier and the 10th lands at index 12, column 5
        // of row 1.
        int index = (int) (day.toEpochDay() - first.minusDays(first.getDayOfWeek().getValue() % 7).toEpochDay());
        // The week bar is taken as 30 dp tall above the day grid.
        float weekBar = 30 * calendar.getResources().getDisplayMetrics().density;
        float x = (index % 7 + 0.5f) * calendar.getWidth() / 7;
        // The area below the bar is split into six week rows and the tap goes to the centre of the
        // row.
        float y = weekBar + (index / 7 + 0.5f) * (calendar.getHeight() - weekBar) / 6;
        long down = SystemClock.uptimeMillis();
        touch(calendar, down, MotionEvent.ACTION_DOWN, x, y);
        touch(calendar, down, MotionEvent.ACTION_UP, x, y);
        // Idling past the double-tap timeout lets the single tap go through as a selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
    }

    @Test
    public void calendarShowsMarksAndTheDaysScheduleAndReloadsOnMonthChange() {
        MainActivity activity = Servers.main("13800000002").get();
        tab(activity, 4);
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        View list = activity.findViewById(R.id.recyclerView);
        LocalDate today = LocalDate.now();
        Servers.idleRequests();
        // The day's schedule list is expected to hold a single item, the meeting shown below it.
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
        row(list, "产品周会");
        assertEquals("今天", ((TextView) activity.findViewById(R.id.differ_tv)).getText().toString());
        // Today carries a mark and tomorrow none.
        assertEquals("事", mark(calendar, today));
        assertEquals("", mark(calendar, today.plusDays(1)));

        // A day two away in the same month, which has nothing for 李娜.
        boolean later = today.plusDays(2).getMonth() == today.getMonth();
        tapDay(calendar, later ? today.plusDays(2) : today.minusDays(2));
        Servers.idleRequests();
        assertTrue(((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).hasEmptyView());
        assertEquals(later ? "2天后" : "2天前", ((TextView) activity.findViewById(R.id.differ_tv)).getText().toString());

        // Swiping on to May names it in the title and loads its marks: rest days and a working day.
        TextView title = activity.findViewById(R.id.main_tool_title_tv);
        // Each pass swipes right to left across the middle of the calendar to show the next month,
        // repeating until month 5 is shown.
        do {
            long down = SystemClock.uptimeMillis();
            touch(calendar, down, MotionEvent.ACTION_DOWN, calendar.getWidth() * 0.8f, 200);
            touch(calendar, down, MotionEvent.ACTION_MOVE, calendar.getWidth() * 0.5f, 200);
            touch(calendar, down, MotionEvent.ACTION_UP, calendar.getWidth() * 0.2f, 200);
        } while (calendar.getSelectedCalendar().getMonth() != 5);
        // The year comes from the calendar itself, since reaching May may cross into the next
        // year.
        int year = calendar.getSelectedCalendar().getYear();
        assertEquals(year + "年5月", title.getText().toString());
        Servers.idleRequests();
        // After the month's marks load, the 1st of May is expected to be marked as a rest day and
        // the 11th as a working day.
        assertEquals("休", mark(calendar, LocalDate.of(year, 5, 1)));
        assertEquals("班", mark(calendar, LocalDate.of(year, 5, 11)));
    }

    @Test
    public void scheduleItemsOpenTheirPageAndTheDayReloadsOnReturn() {
        MainActivity activity = Servers.main("13800000002").get();
        tab(activity, 4);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The schedule item opens its page with request code 10027 and an empty title, hence two
        // spaces before the URL.
        assertEquals("10027  https://app.example/public/schedule/index?id=1&uid=2", page(activity, row(list, "产品周会")));
        activity.findViewById(R.id.calendar_float_button).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10027, add.requestCode);
        assertEquals("添加日程", add.intent.getStringExtra("title"));

        // The schedule page hands back the day it saved; the day's list is fetched again.
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("data", LocalDate.now() + " 09:30"));
        // The list is cleared as soon as the result arrives, then refilled once the day is fetched
        // again, which the row wait below confirms.
        assertEquals(0, list.getAdapter().getItemCount());
        row(list, "产品周会");
    }
}
