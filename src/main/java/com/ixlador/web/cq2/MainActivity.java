/*
 * Runs the main screen after sign-in. initWidget builds the tab bar and drawer menu and registers
 * the EventBus, RxBus and network listeners. initData attaches this activity as an IM observer and
 * fetches the user's profile. That profile fills Account, updates the header and drawer, and
 * starts push and the IM connection. Tab fragments are created only when first shown and are kept
 * in the fragments array, so network recovery, IM events and activity results reach only the tabs
 * that exist. onDestroy removes the EventBus, IM and network registrations.
 */
package com.ixlador.web.cq2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.ActivityManager;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;
import boby.com.common.utils.L;

import cn.onestravel.one.navigation.androidx.OneBottomNavigationBar;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.navigation.NavigationView;
import com.ixlador.web.cq2.activitys.EasyCaptureActivity;
import com.ixlador.web.cq2.activitys.PushAlertActivity;
import com.ixlador.web.cq2.activitys.login.WechatLoginActivity;
import com.ixlador.web.cq2.activitys.search.MainSearchActivity;
import com.ixlador.web.cq2.activitys.setting.AccountActivity;
import com.ixlador.web.cq2.activitys.setting.CollectionActivity;
import com.ixlador.web.cq2.activitys.setting.IdentityActivity;
import com.ixlador.web.cq2.activitys.store.StoreActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.broad.NetStatusCallBack;
import com.ixlador.web.cq2.bus.RxBus;
import com.ixlador.web.cq2.fragments.main.CalendarFragment;
import com.ixlador.web.cq2.fragments.main.ContactFragment;
import com.ixlador.web.cq2.fragments.main.ConversationFragment;
import com.ixlador.web.cq2.fragments.main.DocumentFragment;
import com.ixlador.web.cq2.fragments.main.WorkBenchFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.model.LoginBean;
import com.ixlador.web.cq2.model.LoginOutBusBean;
import com.ixlador.web.cq2.model.PersonDetailBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.RxActivityBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.HomeAddPopWin;
import com.ixlador.web.cq2.push.PushUtil;
import com.king.zxing.CameraScan;
import com.lxj.xpopup.XPopup;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.im.GroupMessageObserver;
import com.torvinor.im.IMService;
import com.torvinor.im.PeerMessageObserver;
import com.torvinor.im.SystemMessageObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The main screen: the tabs (messages, workbench, contacts, documents, calendar) in la_content
 * switched by the bottom bar, the title bar, and the side drawer with the user's profile and
 * menu. It keeps the signed-in user's profile in Account, runs the IM connection for that user,
 * and logs out on the "logout" event.
 */
public class MainActivity extends BaseActivity implements PeerMessageObserver, GroupMessageObserver, SystemMessageObserver {
    /**
     * Request code for the scanner; onActivityResult handles this result itself and returns before
     * forwarding anything to the tabs.
     */
    private static final int REQUEST_SCAN = 10019;
    /**
     * Request code whose result reloads the calendar tab and is then forwarded to all fragments as
     * well.
     */
    private static final int REQUEST_SCHEDULE = 10027;
    /**
     * Tab labels in bottom-bar order. Index i matches TAB_ICONS[i], fragments[i] and newTab(i),
     * and at index 4 the title shown is calendarDate instead.
     */
    private static final String[] TAB_TITLES = {"消息", "工作台", "通讯录", "文档", "日程"};
    /**
     * onDrawMenu switches on these positions, so reordering the labels changes which action each
     * one runs.
     */
    private static final String[] DRAW_MENU = {"我的收藏", "账号与安全", "应用市场", "退出登录"};

    FrameLayout laContent;
    OneBottomNavigationBar oneBottomLayout;
    RelativeLayout mainPhotoRl;
    TextView mainToolTitleTv;
    ImageView mainToolSearchIv;
    ImageView mainToolAddIv;
    RelativeLayout mainTool;
    View statusView;
    RelativeLayout rlRight;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ImageView mainToolPhotoIv;
    TextView mainUsernameTv;
    TextView mainCompanyTv;
    ImageView mainDrawPhoto;
    TextView mainDrawPhotoTv;
    TextView mainToolPhotoTv;
    RecyclerView mainDrawRv;
    ImageView mainToolAppIv;
    ImageView mainToolSettingIv;
    RelativeLayout network_fl;

    /**
     * One slot per tab, filled when the tab is first shown or found again in the fragment manager
     * by its "tab"+index tag. Null means the tab does not exist yet, and the refresh helpers skip
     * it.
     */
    private final Fragment[] fragments = new Fragment[TAB_TITLES.length];
    /**
     * Starts at -1 so the first selectTab call never matches and always shows a tab.
     */
    private int currentTab = -1;
    /**
     * Title for the calendar tab until setDate replaces it; it starts as the tab's own label.
     */
    private String calendarDate = "日程";
    /**
     * Kept so onDestroy can unregister the same callback; stays null if registerNetworkCallback
     * never ran.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * type 0: a new sign-in or company, whose local stores are (re)opened here; type 1: the stores
     * opened at start.
     */
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        // initWidget reads this, and a missing extra counts as 1, which skips the SDK setup.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Opened from a push: once the main screen is up, the push is offered as PushAlertActivity
     * offers it (open the page, or switch to the sending company).
     */
    public static void show(Context context, String company, String url, int appid, String httpurl, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("company", company);
        intent.putExtra("url", url);
        // onCreate forwards the push only when appid is above 0.
        intent.putExtra("appid", appid);
        intent.putExtra("httpurl", httpurl);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain launch has no appid extra, so the default 0 skips the push alert.
        int appid = getIntent().getIntExtra("appid", 0);
        if (appid > 0) {
            // The extras are renamed on the way: company becomes "name" and appid becomes "a".
            Intent push = new Intent(this, PushAlertActivity.class);
            push.putExtra("name", getIntent().getStringExtra("company"));
            push.putExtra("url", getIntent().getStringExtra("url"));
            push.putExtra("httpurl", getIntent().getStringExtra("httpurl"));
            push.putExtra("a", appid);
            startActivity(push);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Items are added in TAB_TITLES order, so the positions the bar reports line up with the
        // fragments indexes.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            oneBottomLayout.addItem(TAB_TITLES[i], TAB_ICONS[i][0], TAB_ICONS[i][1]);
        }
        oneBottomLayout.setOnItemSelectedListener(this::selectTab);

        mainDrawRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a new ArrayList, because Arrays.asList alone is a fixed-size view that
        // cannot grow or shrink.
        BaseQuickAdapter<String, BaseViewHolder> drawAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_main_draw, new ArrayList<>(Arrays.asList(DRAW_MENU))) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                holder.setText(R.id.main_draw_item_tv, item);
            }
        };
        drawAdapter.setOnItemClickListener((adapter, view, position) -> onDrawMenu(position));
        mainDrawRv.setAdapter(drawAdapter);

        // Type 0 (a new sign-in or company) runs the SDK setup again; type 1 or a missing extra
        // keeps what was set up at start.
        if (getIntent().getIntExtra("type", 1) == 0) {
            MyApplication.getInstance().setupSDK();
        }
        // Fills the header and drawer from the stored Account right away; getPersonDetail
        // refreshes them once the server answers.
        showUserInfo();
        // Opens on the messages tab.
        oneBottomLayout.setSelectedItem(0);

        // Paired with the unregister in onDestroy; without it, onLoginOut would never receive the
        // logout event.
        EventBus.getDefault().register(this);
        // Each RxActivityBean posted on the bus fetches the profile again; addDisposable holds the
        // subscription.
        addDisposable(RxBus.getInstance().toObservable(RxActivityBean.class)
                .subscribe(bean -> getPersonDetail(), throwable -> L.e("RxBus: " + throwable.getMessage())));
        registerNetworkCallback();
    }

    @Override
    protected void initData() {
        super.initData();
        // Each observer added here is removed in onDestroy; IM callbacks refresh the conversation
        // list and the unread badge.
        IMService.getInstance().addPeerObserver(this);
        IMService.getInstance().addGroupObserver(this);
        IMService.getInstance().addSystemObserver(this);
        getPersonDetail();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        IMService.getInstance().removePeerObserver(this);
        IMService.getInstance().removeGroupObserver(this);
        IMService.getInstance().removeSystemObserver(this);
        // Skips unregistering when no callback was ever registered.
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts unread messages each time the screen returns to the foreground.
        updateUnreadCount();
    }

    /**
     * Unselected and selected icon for each tab, in TAB_TITLES order.
     */
    private static final int[][] TAB_ICONS = {
            {R.drawable.ui_tab_message, R.drawable.ui_tab_message_select},
            {R.drawable.ui_tab_work, R.drawable.ui_tab_work_select},
            {R.drawable.ui_tab_contact, R.drawable.ui_tab_contact_select},
            {R.drawable.ui_tab_document, R.drawable.ui_tab_document_select},
            {R.drawable.ui_tab_calendar, R.drawable.ui_tab_calendar_select}};

    /**
     * Creates the fragment for a tab index; any index other than 0 to 3 gives the calendar.
     */
    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return ConversationFragment.newInstance();
            case 1:
                WorkBenchFragment workBenchFragment = WorkBenchFragment.newInstance();
                // The workbench draws its own title bar, so it gets the avatar URL when created;
                // showUserInfo updates it later.
                workBenchFragment.setHeadImg(Account.headImg);
                return workBenchFragment;
            case 2:
                return ContactFragment.newInstance();
            case 3:
                return DocumentFragment.newInstance();
            default:
                return CalendarFragment.newInstance();
        }
    }

    /**
     * Shows the tab's fragment, adding it on its first selection; the workbench draws its own
     * title bar.
     */
    private void selectTab(int position) {
        // Selecting the current tab again is ignored, so no empty transaction is committed.
        if (position == currentTab) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the array is empty but the fragment manager still
            // holds the tabs. Finding them by tag here avoids adding a second copy.
            if (fragments[i] == null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            // Every other existing tab is hidden rather than removed, so its views and state
            // survive the switch.
            if (i != position && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[position] == null) {
            fragments[position] = newTab(position);
            // The tag "tab"+position is what the lookup above uses to find this fragment again.
            transaction.add(R.id.la_content, fragments[position], "tab" + position);
        } else {
            transaction.show(fragments[position]);
        }
        // Lets the switch go through even after state was saved; the switch itself may then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
        currentTab = position;
        // The workbench (position 1) hides the shared title bar; every other tab shows it.
        mainTool.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        // The calendar tab shows calendarDate, which setDate may have changed; the other tabs show
        // their labels.
        mainToolTitleTv.setText(position == 4 ? calendarDate : TAB_TITLES[position]);
    }

    /**
     * Handles title bar clicks by view id; ids not listed here do nothing.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_tool_search_iv:
                golbalSearch();
                break;
            case R.id.main_tool_add_iv:
                int[] location = new int[2];
                mainTool.getLocationInWindow(location);
                // The popup's y offset is the bottom edge of the title bar in window coordinates:
                // a bar at y 72 with height 144 gives 216.
                new HomeAddPopWin(this, location[1] + mainTool.getHeight())
                        .setOnClickBottomListener(new HomeAddPopWin.OnClickBottomListener() {
                            @Override
                            public void onSan() {
                                // The scan result comes back in onActivityResult under
                                // REQUEST_SCAN.
                                EasyCaptureActivity.show(MainActivity.this, REQUEST_SCAN);
                            }

                            @Override
                            public void onCreatGroup() {
                            }
                        })
                        .showAtLocation(laContent, Gravity.TOP, 0, 0);
                break;
            case R.id.main_tool_photo_iv:
                openDrawerFunction();
                break;
            case R.id.main_tool_app_iv:
                operteWorkBenchMarket();
                break;
            case R.id.main_tool_setting_iv:
                AccountActivity.show(this);
                break;
        }
    }

    /**
     * Clicking the drawer header closes the drawer, then opens the identity page.
     */
    void onClickDraw(View view) {
        drawerLayout.closeDrawer(GravityCompat.START);
        IdentityActivity.show(this);
    }

    /**
     * Positions follow DRAW_MENU. The drawer closes before any choice, including before the logout
     * confirmation appears.
     */
    private void onDrawMenu(int position) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (position) {
            case 0:
                CollectionActivity.show(this);
                break;
            case 1:
                AccountActivity.show(this);
                break;
            case 2:
                operteWorkBenchMarket();
                break;
            case 3:
                // logout runs only when the confirm button is pressed; the cancel listener is
                // null.
                new XPopup.Builder(this)
                        .asConfirm("退出登录", "确定退出当前账号吗？", "取消", "退出", this::logout, null, false)
                        .show();
                break;
        }
    }

    public void golbalSearch() {
        MainSearchActivity.show(this);
    }

    public void openDrawerFunction() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Opens the store page with argument 0; the drawer's third item leads here as well.
     */
    public void operteWorkBenchMarket() {
        StoreActivity.show(this, 0);
    }

    /**
     * The calendar tab's month, shown as the title while that tab is selected.
     */
    public void setDate(String date) {
        // Stored even while another tab is selected, so selectTab shows it when the calendar is
        // chosen later.
        calendarDate = date;
        if (currentTab == 4) {
            mainToolTitleTv.setText(date);
        }
    }

    /**
     * Fetches the signed-in user's profile into Account; then opens that user's local stores when
     * the user is another than they were opened for, and starts push and the IM connection.
     */
    private void getPersonDetail() {
        addDisposable(Api2.getPersonDetail().subscribe(result -> {
            // Needs both a success flag and non-null data; anything else goes to the error dialog.
            if (result.isSuccssed() && result.getData() != null) {
                PersonDetailBean data = result.getData();
                // Compared before Account.userId is overwritten; a different id means the local
                // stores were opened for someone else.
                boolean otherUser = !String.valueOf(data.getUser_id()).equals(Account.userId);
                // Numeric ids are cast to int or turned into their decimal text with
                // String.valueOf; for example, a user id of 42 becomes "42".
                Account.publicId = (int) data.getPublic_id();
                Account.userId = String.valueOf(data.getUser_id());
                Account.userName = data.getUsername();
                Account.headImg = data.getHeadimg();
                Account.companyId = String.valueOf(data.getCompany_id());
                Account.companyName = data.getCompany_name();
                Account.is_admin = (int) data.getIs_admin();
                // is_special is true only when the server's flag equals 1.
                Account.is_special = data.getIs_special() == 1;
                Account.phone = data.getPhone();
                Account.projectId = String.valueOf(data.getProject_id());
                Account.im_appid = (int) data.getIm_appid();
                // Saved so that Account.load on the next start sees this user.
                Account.saveUserInfo(this);
                // Only a changed user reopens the SDK and reloads conversations; the same user
                // keeps what was opened before.
                if (otherUser) {
                    MyApplication.getInstance().setupSDK();
                    refreshConversations();
                }
                showUserInfo();
                // Push and IM start again on every successful fetch, including fetches triggered
                // through RxBus.
                PushUtil.initPush(this);
                PushUtil.setAlias(this);
                startIM();
            } else {
                // A failed fetch leaves Account and the header as they were.
                showErrorDialog(0, result.getInfo());
            }
        }, throwable -> showErrorDialog(0, ExceptionHandle.handleException(throwable))));
    }

    private void showUserInfo() {
        mainUsernameTv.setText(Account.userName);
        mainCompanyTv.setText(Account.companyName);
        // The same short name goes to both the title bar avatar and the drawer avatar.
        String shortName = shortName(Account.userName);
        mainToolPhotoTv.setText(shortName);
        mainDrawPhotoTv.setText(shortName);
        // With a photo, the initials are hidden and the image is loaded; without one, the initials
        // are shown instead.
        boolean hasPhoto = !TextUtils.isEmpty(Account.headImg);
        mainToolPhotoTv.setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
        mainDrawPhotoTv.setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
        if (hasPhoto) {
            // Center-crops the image, then rounds its corners by 8 px; both avatars share these
            // options.
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8));
            GlideApp.with(this).load(Account.headImg).apply(options).into(mainToolPhotoIv);
            GlideApp.with(this).load(Account.headImg).apply(options).into(mainDrawPhoto);
        }
        // The workbench exists only after its tab has been shown once; until then, newTab passes
        // it the avatar when creating it.
        if (fragments[1] != null) {
            ((WorkBenchFragment) fragments[1]).setHeadImg(Account.headImg);
        }
    }

    /**
     * The last two characters of the name, shown when there is no photo.
     */
    private static String shortName(String name) {
        if (TextUtils.isEmpty(name)) return "";
        // A name longer than two characters keeps only its last two; names of one or two
        // characters are returned whole.
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }

    /**
     * Exchanges the session token for an IM token at the IM server and connects with it.
     */
    private void startIM() {
        // The JSON body carries the IM app id and the session token; a successful reply holds the
        // IM token.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("token", Account.token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        addDisposable(Api2.grant(body).subscribe((Result<LoginBean> result) -> {
            // Success here means code 0 with data present.
            if (result.getCode() == 0 && result.getData() != null) {
                IMService im = IMService.getInstance();
                // Stops the connection first, then sets the server and token, so the new start
                // uses the new values.
                im.stop();
                im.setServer(Constants.IM_SERVER);
                im.setToken(result.getData().getToken());
                im.start();
            } else {
                // A failed grant is only logged; the screen carries on without the IM connection.
                L.e("IM grant: " + result.getInfo());
            }
        }, throwable -> L.e("IM grant: " + ExceptionHandle.handleException(throwable))));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(LoginOutBusBean bean) {
        // Other messages of this event type are ignored.
        if ("logout".equals(bean.message)) {
            logout();
        }
    }

    /**
     * Ends the session: the IM connection and push alias go, the token and user are cleared, and
     * every screen closes for the sign-in screen.
     */
    private void logout() {
        // IM and push are shut down before the session is cleared.
        IMService.getInstance().stop();
        PushUtil.clearAlias(this);
        // Nulls become empty strings, so Account.isLogin() turns false.
        Account.setLoginOut(this, null, null, null);
        // publicId and userId are reset and saved, so the next sign-in's getPersonDetail sees a
        // different user and reopens the local stores.
        Account.publicId = 0;
        Account.userId = "";
        Account.saveUserInfo(this);
        // Every registered page is finished before the sign-in screen is started from this
        // context.
        ActivityManager.getAppInstance().finishAllActivity();
        WechatLoginActivity.show(this);
    }

    private void registerNetworkCallback() {
        // Network callbacks arrive off the main thread, so all view work is posted with
        // runOnUiThread.
        networkCallback = new NetStatusCallBack() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                runOnUiThread(() -> {
                    // Once the banner is null the refresh is skipped as well.
                    if (network_fl == null) return;
                    network_fl.setVisibility(View.GONE);
                    // Each onAvailable reloads the existing tabs, including the call the system
                    // makes when registering while a network is up.
                    refreshTabs();
                });
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                runOnUiThread(() -> {
                    // A lost network shows the offline banner.
                    if (network_fl != null) network_fl.setVisibility(View.VISIBLE);
                });
            }
        };
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(networkCallback);
    }

    /**
     * After the network comes back, the tabs reload what never arrived.
     */
    private void refreshTabs() {
        // Each tab is refreshed only if it exists; the message tab is left out here, since IM
        // events refresh it.
        if (fragments[1] != null) ((WorkBenchFragment) fragments[1]).refresh();
        if (fragments[2] != null) ((ContactFragment) fragments[2]).refresh();
        if (fragments[3] != null) ((DocumentFragment) fragments[3]).refresh();
        if (fragments[4] != null) ((CalendarFragment) fragments[4]).refresh();
    }

    private void refreshConversations() {
        if (fragments[0] != null) {
            ((ConversationFragment) fragments[0]).refresh();
        }
        // The badge is recounted even when the message tab has not been created.
        updateUnreadCount();
    }

    private void updateUnreadCount() {
        // Badge 0 belongs to the message tab; the count comes from a static method, so it works
        // without that fragment.
        oneBottomLayout.setMsgCount(0, ConversationFragment.getUnreadCount());
    }

    /**
     * Every received message and every ack, peer or group, refreshes the conversation list and
     * badge; the two failure callbacks change nothing.
     */
    @Override
    public void onPeerMessage(IMessage msg) {
        refreshConversations();
    }

    @Override
    public void onPeerMessageACK(IMessage msg) {
        refreshConversations();
    }

    @Override
    public void onPeerMessageFailure(IMessage msg) {
    }

    @Override
    public void onGroupMessage(IMessage msg) {
        refreshConversations();
    }

    @Override
    public void onGroupMessageACK(IMessage msg) {
        refreshConversations();
    }

    @Override
    public void onGroupMessageFailure(IMessage msg) {
    }

    @Override
    public void onSystemMessage(String msg) {
        refreshConversations();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed does back leave the
        // screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A code the app draws (JSON, keys in any order): a team code ("1100") opens the join-company
     * page with it; a group code ("join_group") adds this user to the group and opens its chat.
     * Other text is shown as it is.
     */
    private void onScanCode(String text) {
        JSONObject code;
        try {
            // Text that is not a JSON object is shown as a toast and goes no further.
            code = new JSONObject(text);
        } catch (JSONException e) {
            MyApplication.showToastNew(text);
            return;
        }
        if ("1100".equals(code.optString("type"))) {
            // The team code is sent, together with this user's id, to the join page in the web
            // view.
            ChatWebviewActivity.show(this, "https://web.example/public/login/enterprise?uid=" + Account.userId + "&code=" + code.optString("code"), true, 1);
        } else if ("join_group".equals(code.optString("type"))) {
            // A missing id gives optLong's 0, and a missing name gives an empty string.
            joinGroup(code.optLong("id"), code.optString("name"));
        } else {
            MyApplication.showToastNew(text);
        }
    }

    private void joinGroup(long gid, String name) {
        // The request adds exactly one member, this user, by public id and name.
        Map<String, Object> member = new HashMap<>();
        member.put("id", Account.publicId);
        member.put("name", Account.userName);
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("gid", gid);
        params.put("members", Collections.singletonList(member));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        addDisposable(Api2.addUser(body).subscribe(result -> {
            if (result.getCode() == 0) {
                // The group chat opens only after the server answers with code 0.
                GroupMessageActivity.show(this, gid, name, Account.publicId, 0, name, "", 10018);
            } else {
                showErrorDialog(0, result.getInfo());
            }
        }, throwable -> showErrorDialog(0, ExceptionHandle.handleException(throwable))));
    }

    /**
     * Results of screens that the tabs start from this activity go on to the tabs; the schedule
     * page's result reloads the calendar, and a scanned link opens in the web view (other codes:
     * onScanCode).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results are handled here and return early, so they never reach the fragments.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            String text = CameraScan.parseScanResult(data);
            // http and https links open directly; the last argument is 1 when the link contains
            // "?" and 0 otherwise.
            if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
                ChatWebviewActivity.show(this, text, text.contains("?") ? 1 : 0);
            } else if (!TextUtils.isEmpty(text)) {
                onScanCode(text);
            }
            return;
        }
        // Reloads the calendar with the "data" extra when that tab exists; the same result is then
        // also forwarded below.
        if (requestCode == REQUEST_SCHEDULE && resultCode == RESULT_OK && fragments[4] != null && data != null) {
            ((CalendarFragment) fragments[4]).upload(data.getStringExtra("data"));
        }
        // Every fragment in the manager gets the result, so a tab that started a screen through
        // this activity receives it; each one also sees codes meant for other tabs.
        List<Fragment> tabs = getSupportFragmentManager().getFragments();
        for (Fragment fragment : tabs) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
