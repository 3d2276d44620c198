/*
 * Robolectric tests that walk through the app's store, starting from the main screen. store(phone)
 * signs the user in through Servers.main and taps the store icon; open then follows each started
 * intent, checks its class, and builds a visible activity. Server data arrives asynchronously, so
 * helpers poll through Servers.waitFor. waitForList waits for rows and forces layout so their view
 * holders exist, and dialogShows scans the dialogs on screen. Several tests call Api2 directly,
 * either to create orders or to read back the server's order and ownership state after the screens
 * act.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.search.SearchActivity;
import com.ixlador.web.cq2.activitys.store.BuyProductActivity;
import com.ixlador.web.cq2.activitys.store.ProductDetailActivity;
import com.ixlador.web.cq2.activitys.store.ProductTryOutActivity;
import com.ixlador.web.cq2.activitys.store.StoreActivity;
import com.ixlador.web.cq2.activitys.store.StoreDetailActivity;
import com.ixlador.web.cq2.fragments.store.MyStoreListFragment;
import com.ixlador.web.cq2.model.MessageWrap;
import com.ixlador.web.cq2.model.OrderListBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.plugin.base.stub.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app store from the main screen, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
        // The WeChat app must appear installed for the WeChat payment choice to start its entry
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(WXEntryActivity.packageInfo());
        // Sticky events outlive a test; removing them means the MessageWrap checks below see only
        // what this test posts.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
    }

    @Test
    public void browseAndSearchProducts() {
        StoreActivity store = open(store("13800000001"), StoreActivity.class);
        // The list needs at least two laid-out rows. Row 0's title and subtitle are checked, and
        // tapping row 1 starts ProductDetailActivity with id 3.
        RecyclerView list = waitForList(store, R.id.solution_list_rv, 2);
        assertEquals("智能审批", text(list, 0, R.id.solution_list_title));
        assertEquals("15天免费试用", text(list, 0, R.id.solution_list_explan));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = Servers.awaitStart(store);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("id", 0));

        store.findViewById(R.id.colleagues_search_view).performClick();
        // Typing into the search field filters the products; the single result opens the product
        // with id 2.
        SearchActivity search = open(store, SearchActivity.class);
        ((EditText) search.findViewById(R.id.taobao_search)).setText("考勤");
        list = waitForList(search, R.id.search_rv, 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, Servers.awaitStart(search).getIntExtra("id", 0));
    }

    @Test
    public void productDetailsShowLicenceState() {
        // The same two products are opened for two accounts. For 13800000001, the paid product
        // shows the try and order buttons and hides the days, while the free product hides the try
        // button and the payment block. For 13800000002, the paid product hides the try button and
        // shows a different label on the open button.
        ProductDetailActivity paid = detail("13800000001", "智能审批");
        assertEquals("包含1个应用", text(paid, R.id.product_detail_number));
        assertEquals("试用15天", text(paid, R.id.product_detail_try_bt));
        assertEquals("订购产品", text(paid, R.id.product_detail_open_bt));
        assertEquals(View.GONE, paid.findViewById(R.id.product_detail_days).getVisibility());

        ProductDetailActivity free = detail("13800000001", "考勤");
        assertEquals("免费订购", text(free, R.id.product_detail_open_bt));
        assertEquals(View.GONE, free.findViewById(R.id.product_detail_try_bt).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.pay_detail_rl).getVisibility());

        ProductDetailActivity member = detail("13800000002", "智能审批");
        assertEquals(View.GONE, member.findViewById(R.id.product_detail_try_bt).getVisibility());
        assertEquals("推荐管理员开通", text(member, R.id.product_detail_open_bt));
    }

    @Test
    public void tryProductOnce() {
        ProductDetailActivity detail = detail("13800000001", "智能审批");
        detail.findViewById(R.id.product_detail_try_bt).performClick();
        ProductTryOutActivity tryOut = open(detail, ProductTryOutActivity.class);
        assertEquals("15天", text(tryOut, R.id.product_try_out_days_tv));
        tryOut.findViewById(R.id.product_try_out_button).performClick();
        // The try screen finishes with RESULT_OK. The detail screen is built separately, so the
        // result is handed to it by hand with receiveResult.
        Servers.waitFor(tryOut::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tryOut).getResultCode());
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Servers.waitFor(() -> detail.findViewById(R.id.product_detail_try_bt).getVisibility() == View.GONE);
        // After the trial, the try button hides and the expiry date shows as today plus 15 days,
        // in the device's local date.
        Servers.waitFor(() -> text(detail, R.id.product_detail_days).equals("到期时间:" + LocalDate.now().plusDays(15)));

        // A second try screen built from the same intent gets a refusal from the server, so it
        // shows a dialog and stays open.
        ProductTryOutActivity again = Robolectric.buildActivity(ProductTryOutActivity.class, tryOut.getIntent()).setup().get();
        again.findViewById(R.id.product_try_out_button).performClick();
        Servers.waitFor(() -> dialogShows("该产品已试用过"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void installFreeProduct() {
        ProductDetailActivity detail = detail("13800000001", "考勤");
        detail.findViewById(R.id.product_detail_open_bt).performClick();
        // Ordering a free product finishes the detail screen with RESULT_OK. Opened again, the
        // product hides its open button.
        Servers.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        ProductDetailActivity again = detail("13800000001", "考勤");
        assertEquals(View.GONE, again.findViewById(R.id.product_detail_open_bt).getVisibility());
    }

    @Test
    public void recommendProductToAdmin() {
        List<Long> notified = new ArrayList<>();
        // The system-message sink is replaced so the test records the receiver of each message the
        // server sends.
        servers.api.systemSink = (receiver, json) -> notified.add(receiver);
        ProductDetailActivity detail = detail("13800000002", "智能审批");
        detail.findViewById(R.id.product_detail_open_bt).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        // For 13800000002 the open button shows a pop with a prefilled message naming the product.
        // Confirming sends that message, and exactly one message goes out, to user 100001.
        assertEquals("管理员您好,由于部门业务需要,我推荐公司开通智能审批", ((TextView) pop.findViewById(R.id.ram_update_pop_et)).getText().toString());
        pop.findViewById(R.id.ram_update_pop_yes_tv).performClick();
        Servers.waitFor(() -> dialogShows("发送成功"));
        assertEquals(List.of(100001L), notified);
    }

    @Test
    public void buyProductStaysUnpaid() {
        ProductDetailActivity detail = detail("13800000001", "智能审批");
        detail.findViewById(R.id.product_detail_open_bt).performClick();
        BuyProductActivity buy = open(detail, BuyProductActivity.class);
        // The starting price is 25.00, and one more seat makes it 50.00.
        Servers.waitFor(() -> text(buy, R.id.buy_product_final_price_tv).endsWith("25.00"));
        buy.findViewById(R.id.buy_product_add_people_tv).performClick();
        assertTrue(text(buy, R.id.buy_product_final_price_tv).endsWith("50.00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buy.findViewById(R.id.buy_product_affirm_bt).performClick();
        View pop = shadowOf(buy.getApplication()).getLatestPopupWindow().getContentView();
        // Pressing pay before picking a method gives the balance-insufficient dialog. After the
        // WeChat row is picked, pay opens the WeChat app, whose answer reaches WXPayEntryActivity;
        // that activity finishes with a cancel toast and posts no MessageWrap.
        pop.findViewById(R.id.pay_type_pop_button).performClick();
        Servers.waitFor(() -> dialogShows("企业余额不足，请选择其他支付方式"));
        pop.findViewById(R.id.pay_type_pop_wechat_rl).performClick();
        pop.findViewById(R.id.pay_type_pop_button).performClick();
        Activity wechat = open(buy, WXEntryActivity.class);
        WXPayEntryActivity answer = open(wechat, WXPayEntryActivity.class);
        assertTrue(answer.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(EventBus.getDefault().getStickyEvent(MessageWrap.class));
        // Read back from the server, page 1 holds two orders, each unpaid (status 0) at 50.00, and
        // product 1's purchase status is still 1.
        List<OrderListBean.ListBean.DataBean> orders = Api2.getInstance().getOrderList(1).blockingFirst().getData().getList().getData();
        assertEquals(2, orders.size());
        for (OrderListBean.ListBean.DataBean order : orders) {
            assertEquals(0, order.getStatus());
            assertEquals("50.00", order.getOrder_money());
        }
        assertEquals(1, Api2.getInstance().getProductInfo(1).blockingFirst().getData().getList().getIs_owned().getPurchase_status());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four more seconds pass and the purchase screen still starts nothing.
        assertNull(shadowOf(buy).getNextStartedActivity());

        // A seat number too long for an int is capped; members picked on the one-time-price product keep its price.
        ((EditText) buy.findViewById(R.id.buy_product_people_et)).setText("12345678901");
        // The typed 11-digit number shows as 99999.
        assertEquals("99999", text(buy, R.id.buy_product_people_et));
        BuyProductActivity.show(detail, 1, 3, 2, 0);
        BuyProductActivity once = open(detail, BuyProductActivity.class);
        Servers.waitFor(() -> text(once, R.id.buy_product_final_price_tv).endsWith("999.00"));
        once.findViewById(R.id.buy_product_people_tv).performClick();
        // The picker's intent is answered with RESULT_OK and an ids extra, as the picker would.
        Intent pick = shadowOf(once).getNextStartedActivityForResult().intent;
        shadowOf(once).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ids", "100002,100003"));
        assertTrue(text(once, R.id.buy_product_final_price_tv).endsWith("999.00"));
    }

    @Test
    public void payResultIsHandledOnceAndGrantsNothing() throws Exception {
        Servers.signIn("13800000001");
        // A bare Activity serves as the host that starts BuyProductActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BuyProductActivity.show(host, 1, 1, 1, 0);
        BuyProductActivity buy = open(host, BuyProductActivity.class);
        Servers.waitFor(() -> text(buy, R.id.buy_product_final_price_tv).endsWith("25.00"));
        // The WeChat app answering "paid": set here in the test only; the stand-in answers unpaid.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The message is addressed to the app's own wxapi.WXPayEntryActivity and carries the
        // PayResp in its bundle. MMessageActV2.send starts that activity from host.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = buy.getPackageName();
        args.targetClassName = buy.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        paid.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(host, args);
        // After the paid answer, the purchase screen starts StoreActivity with type 1 and no
        // MessageWrap is left sticky.
        assertTrue(open(host, WXPayEntryActivity.class).isFinishing());
        Intent store = Servers.awaitStart(buy);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("type", 0));
        assertNull(EventBus.getDefault().getStickyEvent(MessageWrap.class));

        // A fresh purchase screen built from the same intent starts nothing within 4 s. The server
        // still reports purchase status 1, so the paid answer alone grants no purchase.
        BuyProductActivity later = Robolectric.buildActivity(BuyProductActivity.class, buy.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(later).getNextStartedActivity());
        assertEquals(1, Api2.getInstance().getProductInfo(1).blockingFirst().getData().getList().getIs_owned().getPurchase_status());
    }

    @Test
    public void renewAndUpgradeNeedAPurchase() {
        Servers.signIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Types 3 and 2 each open a purchase screen and press pay, and the server answers that the
        // product has not been ordered. Two seconds pass before the next round, and in the end
        // page 1 holds no order.
        for (int type : new int[]{3, 2}) {
            BuyProductActivity.show(host, type, 1, 1, 0);
            BuyProductActivity buy = open(host, BuyProductActivity.class);
            Servers.waitFor(() -> !text(buy, R.id.buy_product_final_price_tv).isEmpty());
            buy.findViewById(R.id.buy_product_affirm_bt).performClick();
            shadowOf(buy.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pay_type_pop_button).performClick();
            Servers.waitFor(() -> dialogShows("该产品尚未订购"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(0, Api2.getInstance().getOrderList(1).blockingFirst().getData().getList().getData().size());
    }

    @Test
    public void myProductsAndOrders() throws Exception {
        Servers.signIn("13800000001");
        // Three orders are created for the signed-in user through Api2: a trial of product 1, a
        // free order of product 2 and an unpaid purchase of product 1.
        Api2.getInstance().createOrder(1, "trail", null, null, null, null, null).blockingFirst();
        Api2.getInstance().createOrder(2, "free", null, null, null, null, null).blockingFirst();
        Api2.getInstance().createOrder(1, "buy", "1", "1", "wechat", 0, null).blockingFirst();
        StoreActivity store = open(store("13800000001"), StoreActivity.class);
        store.findViewById(R.id.store_bottom_my_ll).performClick();
        // The first tab lists two products: product 1 shows the trial label and its buy button,
        // and product 2's row hides its button block.
        RecyclerView products = waitForList(myList(store, 0), R.id.my_store_list_rv, 2);
        assertEquals("智能审批", text(products, 0, R.id.store_product_list_title));
        assertEquals("试用中", text(products, 0, R.id.store_product_list_type));
        assertEquals(View.VISIBLE, products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.store_product_list_buy).getVisibility());
        assertEquals("考勤管理", text(products, 1, R.id.store_product_list_title));
        assertEquals(View.GONE, products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.store_product_list_ll).getVisibility());
        ((ViewPager) store.findViewById(R.id.view_pager_my_store)).setCurrentItem(1);
        // The order tab lists only the unpaid purchase, with its pay button visible.
        RecyclerView orders = waitForList(myList(store, 1), R.id.my_store_list_rv, 1);
        assertEquals(View.VISIBLE, orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.store_order_list_pay).getVisibility());
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        StoreDetailActivity order = open(store, StoreDetailActivity.class);
        Servers.waitFor(() -> text(order, R.id.store_detail_type_tv).equals("待支付"));
        order.findViewById(R.id.store_detail_button).performClick();
        shadowOf(order.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pay_type_pop_button).performClick();
        Servers.waitFor(() -> dialogShows("企业余额不足，请选择其他支付方式"));
        // Cancelling the order marks it cancelled and hides its button, and the list then holds
        // one row, showing the closed label.
        order.findViewById(R.id.store_detail_cancel_tv).performClick();
        Servers.waitFor(() -> text(order, R.id.store_detail_type_tv).equals("已取消"));
        assertEquals(View.GONE, order.findViewById(R.id.store_detail_button).getVisibility());
        Servers.waitFor(() -> orders.getAdapter().getItemCount() == 1 && text(waitForList(myList(store, 1), R.id.my_store_list_rv, 1), 0, R.id.store_order_list_type).equals("订单关闭"));
        // Orders come ten to a page: pulling up adds the next page, not the first one again.
        for (int i = 0; i < 11; i++) {
            Api2.getInstance().createOrder(1, "buy", "1", "1", "wechat", 0, null).blockingFirst();
        }
        // The list has no header or footer to drag, so the pulls go straight to its listeners.
        SmartRefreshLayout pull = myList(store, 1).findViewById(R.id.smart_refresh_layout);
        // These private listener fields are read by name with reflection, so the listeners can be
        // called directly.
        Field refresh = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        Field more = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        refresh.setAccessible(true);
        more.setAccessible(true);
        ((OnRefreshListener) refresh.get(pull)).onRefresh(pull);
        Servers.waitFor(() -> orders.getAdapter().getItemCount() == 10);
        ((OnLoadMoreListener) more.get(pull)).onLoadMore(pull);
        Servers.waitFor(() -> orders.getAdapter().getItemCount() == 12);
        Servers.idleRequests();
        assertEquals(12, orders.getAdapter().getItemCount());

        MainActivity main = store("13800000002");
        // store has already started a store intent; awaitStart takes that one before
        // StoreActivity.show starts another with type 1.
        Servers.awaitStart(main);
        StoreActivity.show(main, 1);
        StoreActivity member = open(main, StoreActivity.class);
        // For 13800000002 the store's bottom bar is hidden, but the product list still loads.
        assertEquals(View.GONE, member.findViewById(R.id.store_bottom_ll).getVisibility());
        waitForList(member.findViewById(R.id.view_pager_solution), R.id.solution_list_rv, 2);
    }

    /** Opens the product found by the store's search for this user. */
    private static ProductDetailActivity detail(String phone, String keyword) {
        StoreActivity store = open(store(phone), StoreActivity.class);
        store.findViewById(R.id.colleagues_search_view).performClick();
        SearchActivity search = open(store, SearchActivity.class);
        ((EditText) search.findViewById(R.id.taobao_search)).setText(keyword);
        waitForList(search, R.id.search_rv, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        ProductDetailActivity detail = open(search, ProductDetailActivity.class);
        // A filled title shows that the product details have loaded.
        Servers.waitFor(() -> !text(detail, R.id.product_detail_title).isEmpty());
        return detail;
    }

    /**
     * Unlike a contains check, this needs a TextView in a showing dialog whose whole text equals
     * text.
     */
    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs the user in, opens the main screen and taps its store icon. */
    private static MainActivity store(String phone) {
        // Servers.main(phone) signs the user in and opens the main screen, from which the store
        // icon is tapped.
        MainActivity main = Servers.main(phone).get();
        main.findViewById(R.id.main_tool_app_iv).performClick();
        return main;
    }

    private static <A extends Activity> A open(Activity from, Class<A> type) {
        // The next intent started from from must name type, which is then built, set up, made
        // visible and given one full run of the main looper.
        Intent intent = Servers.awaitStart(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A a = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View myList(StoreActivity store, int type) {
        View[] list = new View[1];
        // Polls until a MyStoreListFragment whose type argument equals type has a view, and the
        // predicate captures that view. Every MyStoreListFragment is expected to carry arguments.
        Servers.waitFor(() -> store.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyStoreListFragment
                && f.getArguments().getInt("type") == type && (list[0] = f.getView()) != null));
        return list[0];
    }

    private static RecyclerView waitForList(Activity a, int id, int rows) {
        return waitForList(a.getWindow().getDecorView(), id, rows);
    }

    private static RecyclerView waitForList(View a, int id, int rows) {
        RecyclerView[] rv = new RecyclerView[1];
        // The RecyclerView is looked up again on each poll. Once the adapter has at least rows
        // items, the list is measured and laid out at 720x2000 so holders are bound. The wait ends
        // when the holder at rows - 1 exists.
        Servers.waitFor(() -> {
            rv[0] = a.findViewById(id);
            if (rv[0] == null || rv[0].getAdapter() == null || rv[0].getAdapter().getItemCount() < rows) return false;
            rv[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv[0].layout(0, 0, 720, 2000);
            return rv[0].findViewHolderForAdapterPosition(rows - 1) != null;
        });
        return rv[0];
    }

    private static String text(RecyclerView rv, int row, int id) {
        // Reads the text of view id inside the item at row, which must already be laid out, as
        // waitForList ensures.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }
}
