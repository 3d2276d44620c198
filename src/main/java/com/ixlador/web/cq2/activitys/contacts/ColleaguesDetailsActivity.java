/*
 * Shows a colleague's profile screen. It is launched with either an internal user id or a public
 * id; in the public-id case it first asks the server for the internal uid and then loads the
 * details. getData fills the header views and the menu grid, and stores phone, public id, uid,
 * name, avatar and the detail bean in fields that the click handlers read later. The buttons dial
 * the phone, open a peer chat (creating the local IM user and type-1 conversation first if
 * needed), or open a popup that toggles the two contact flags and then reloads the same way
 * initData does. Grid taps fetch a mid for the loaded uid and open a message details screen.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;
import boby.com.common.weight.RoundImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.message.MessageDetailsActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.ContactBusBean;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.ImUser;
import com.ixlador.web.cq2.model.ImUserDB;
import com.ixlador.web.cq2.model.MidBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.UserDetailBean;
import com.ixlador.web.cq2.model.UserIdBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.CollDetailsMorePop;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Views are injected by the ButterKnife.bind call in onCreate. The presenter is null, so every
 * request goes through Api2 directly and its subscription is handed to addDisposable.
 */
public class ColleaguesDetailsActivity extends ToolbarActivity {
    private static final String TAG = "ColleaguesDetailsActivity";
    @BindView(R.id.colleagues_detail_photo_iv)
    RoundImageView colleaguesDetailPhotoIv;
    @BindView(R.id.colleagues_detail_name_tv)
    TextView colleaguesDetailNameTv;
    @BindView(R.id.colleagues_detail_department_tv)
    TextView colleaguesDetailDepartmentTv;
    @BindView(R.id.colleagues_detail_phone_tv)
    TextView colleaguesDetailPhoneTv;
    @BindView(R.id.colleagues_detail_back_iv)
    ImageView colleaguesDetailBackIv;
    @BindView(R.id.colleagues_detail_call_phone_ll)
    ImageView colleaguesDetailCallPhoneLl;
    @BindView(R.id.colleagues_detail_message_ll)
    LinearLayout colleaguesDetailMessageLl;
    @BindView(R.id.colleagues_detail_more_ll)
    LinearLayout colleagues_detail_more_ll;
    @BindView(R.id.colleagues_detail_rv)
    RecyclerView colleaguesDetailRv;
    @BindView(R.id.colleagues_detail_rl)
    RelativeLayout colleaguesDetailRl;
    @BindView(R.id.colleagues_detail_level_tv)
    TextView colleaguesDetailLevelTv;
    @BindView(R.id.colleagues_detail_rv_ll)
    LinearLayout colleaguesDetailRvLl;
    @BindView(R.id.colleagues_detail_company_tv)
    TextView colleagues_detail_company_tv;
    @BindView(R.id.colleagues_detail_email_tv)
    TextView colleagues_detail_email_tv;
    @BindView(R.id.colleagues_detail_name_below_tv)
    TextView colleagues_detail_name_below_tv;


    @BindView(R.id.colleagues_detail_bg)
    ImageView colleaguesDetailBg;

    /**
     * Adapter for the four-column menu grid. It is created over mDatas in initWidget and later
     * repopulated by setList with the server's menu data.
     */
    private MyAdapter myAdapter;
    private List<UserDetailBean.MenuDataBean> mDatas;
    /**
     * Phone number from the last successful getData. It is empty or null until then, and onClick
     * refuses every action while it is empty.
     */
    private String phone;

    /**
     * Starts the screen keyed by internal user id under the "id" extra. initData treats 0 as
     * absent, so an id of 0 falls through to the public-id path. An int argument selects this
     * overload.
     */
    public static void show(Context con, int id) {
        Intent intent = new Intent(con, ColleaguesDetailsActivity.class);
        intent.putExtra("id", id);
        con.startActivity(intent);
    }

    /**
     * Starts the screen keyed by public id under the "publicid" extra. Because "id" stays unset,
     * initData reads 0 and resolves the uid through getPublicId first. A long argument selects
     * this overload.
     */
    public static void show(Context con, long id) {
        Intent intent = new Intent(con, ColleaguesDetailsActivity.class);
        intent.putExtra("publicid", id);
        con.startActivity(intent);
    }

    /**
     * Applies the white translucent status style and hands -100 back to the base activity as is.
     */
    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_colleagues_details_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and turns off fitsSystemWindows so the header draws to the top
        // edge. initWidget then pushes the back button down by the status bar height plus 10 to
        // keep it clear.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .fitsSystemWindows(false)
                .init();
        ButterKnife.bind(this);

        // The watermark is drawn only when Account.water_mark holds text. post defers the work
        // until after layout, because getWidth and getHeight read 0 before the first layout pass.
        if (!TextUtils.isEmpty(Account.water_mark)) {
            colleaguesDetailBg.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap waterMarkBg = null;
                    // The width is widened by a tenth with integer math; for example, a 1000 px
                    // view gives 1100.
                    int viewWidth = colleaguesDetailBg.getWidth() * 11 / 10;
                    int viewHeight = colleaguesDetailBg.getHeight();

                    // Decoding uses java.util.Base64, which exists only from API 26, so the scaled
                    // bitmap is built only on those versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Bitmap bitmap1 = stringtoBitmap(Account.water_mark);
                        int w1 = bitmap1.getWidth();
                        int h1 = bitmap1.getHeight();
                        int w = viewWidth / w1;
                        int h = viewHeight / h1;
                        waterMarkBg = Bitmap.createScaledBitmap(bitmap1, viewWidth, viewWidth, true);
                    }
                    // The drawable repeats the scaled bitmap in both directions to fill the view's
                    // background.
                    BitmapDrawable bDrawable = new BitmapDrawable(waterMarkBg);
                    bDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    bDrawable.setDither(true);

                    colleaguesDetailBg.setBackgroundDrawable(bDrawable);
                }
            });
        }

        // Sizes the right-hand image to half the screen width minus 28 dp, at a 298:368
        // width-to-height ratio. For example, a 1080 px screen at density 3 gives 540 − 84 = 456
        // wide and 456 × 368 / 298 = 563 high after integer division.
        ViewGroup.LayoutParams param = rightBg.getLayoutParams();
        param.width = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(28);
        param.height = param.width * 368 / 298;
        rightBg.setLayoutParams(param);
    }

    /**
     * Decodes the string with the MIME Base64 decoder, which skips line breaks and other
     * characters outside the Base64 alphabet, then decodes the bytes as an image. BitmapFactory
     * returns null when the bytes are not a supported image format.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        byte[] byteArray = java.util.Base64.getMimeDecoder().decode(string);
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    @BindView(R.id.bottom_fl)
    FrameLayout bottom_fl;
    @BindView(R.id.right_bg)
    ImageView rightBg;
    @BindView(R.id.cd_ll)
    LinearLayout cd_ll;

    @Override
    protected void initWidget() {
        super.initWidget();

        // The cast requires the back button's parent to be a RelativeLayout; any other parent
        // throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colleaguesDetailBackIv.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight() + 10;
        colleaguesDetailBackIv.setLayoutParams(params);

        // The bottom panel takes the screen height minus 280 dp, for example 2340 − 840 = 1500 px
        // at density 3.
        ViewGroup.LayoutParams p = bottom_fl.getLayoutParams();
        p.height = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(280);
        bottom_fl.setLayoutParams(p);

        colleaguesDetailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColleaguesDetailsActivity.this.finish();
            }
        });


        // The adapter starts on the empty mDatas list until setList supplies the server's menu.
        // The grid lays items out four per row.
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        colleaguesDetailRv.setLayoutManager(gridLayoutManager);
        colleaguesDetailRv.setAdapter(myAdapter);
        // Every grid item sends the same request: position is ignored and the loaded uid is
        // passed, so a tap before getData succeeds sends the default 0.
        myAdapter.setOnItemClickListener((adapter, view, position) -> getMid((int) userId));
    }

    @Override
    protected void initData() {
        super.initData();

        // An "id" extra of 0 means the screen was opened by public id, so the uid is resolved from
        // the server before the details load.
        if (getIntent().getIntExtra("id", 0) == 0) {
            getPublicId();
            // The call/message/more row is hidden when viewing one's own profile or when
            // Account.is_special is set. INVISIBLE keeps its space in the layout.
            if (getIntent().getLongExtra("publicid", 0) == Account.publicId) {
                cd_ll.setVisibility(View.INVISIBLE);
            }
            if (Account.is_special)
                cd_ll.setVisibility(View.INVISIBLE);
        } else {
            getData(getIntent().getIntExtra("id", 0));
            // Integer.parseInt throws NumberFormatException if Account.userId is not a decimal
            // integer.
            if (getIntent().getIntExtra("id", 0) == Integer.parseInt(Account.userId)) {
                cd_ll.setVisibility(View.INVISIBLE);
            }
            if (Account.is_special)
                cd_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the server to map the "publicid" extra to an internal uid and, on success, chains into
     * getData with that uid narrowed to int. A failed result or a thrown error shows an error
     * dialog and leaves the views unfilled.
     */
    private void getPublicId() {
        addDisposable(Api2.getUserId(getIntent().getLongExtra("publicid", 0)).subscribe(new Consumer<Result<UserIdBean>>() {
            @Override
            public void accept(Result<UserIdBean> result) throws Exception {
                if (result.isSuccssed()) {
                    getData((int) result.getData().getUid());
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(e));
            }
        }));
    }

    /**
     * Public id of the loaded user. It is used as the IM user key, the conversation cid and the
     * peer uid.
     */
    private int id;
    /**
     * Internal uid from the detail response. It is stored on a new IM user and sent to getMid.
     */
    private long userId;
    private String username;

    @OnClick({R.id.colleagues_detail_call_phone_ll, R.id.colleagues_detail_message_ll, R.id.colleagues_detail_more_ll, R.id.colleagues_detail_photo_iv})
    void onClick(View view) {
        // Phone is set only by a successful getData, so this check blocks every button, including
        // the avatar viewer and the more popup, until the details have loaded. It also blocks them
        // for a profile without a phone.
        if (TextUtils.isEmpty(phone)) {
            showTipDialog("手机号不存在");
            return;
        }
        switch (view.getId()) {
            case R.id.colleagues_detail_call_phone_ll:
                PhoneUtils.dial(phone);
                break;
            case R.id.colleagues_detail_message_ll:
                // The local IM user is looked up by public id. A missing one is created from the
                // loaded profile; an existing one only has its avatar rewritten when it differs.
                ImUser user = ImUserDB.getInstance().getImUser(this.id);
                if (user == null) {
                    user = new ImUser();
                    user.setName(username);
                    user.setPublic_id(id);
                    user.setHeadimg(receiverPhoto);
                    user.setUid(userId);
                    ImUserDB.getInstance().addImUser(user);
                } else {
                    if (!TextUtils.equals(user.getHeadimg(), receiverPhoto)) {
                        user.setHeadimg(receiverPhoto);
                        ImUserDB.getInstance().updateImUser(user);
                    }
                }

                // Conversations are keyed by cid and type. Type 1 is used here and in getData's
                // avatar update.
                Conversation conv = ConversationDB.getInstance().getConversation(this.id, 1);
                if (conv == null) {
                    conv = new Conversation();
                    conv.type = 1;
                    conv.cid = this.id;
                    conv.setName(username);
                    conv.headimg = receiverPhoto;
                    ConversationDB.getInstance().addConversation(conv);
                    // Re-reads the conversation after the insert so conv carries the rowid of the
                    // stored record.
                    conv = ConversationDB.getInstance().getConversation(this.id, 1);
                }
                L.e("rowId======" + conv.rowid);

                // The shared static rowId is set before the chat activity starts.
                Constants.rowId = conv.rowid;

                Intent messageIntent = new Intent(this, PeerMessageActivity.class);
                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The int public id is widened to long by formatting it as a string and parsing it
                // back.
                messageIntent.putExtra("peer_uid", Long.parseLong(this.id + ""));
                messageIntent.putExtra("peer_name", username);
                messageIntent.putExtra("current_uid", Account.publicId);
                messageIntent.putExtra("receiverName", username);
                messageIntent.putExtra("receiverPhoto", receiverPhoto);
                startActivity(messageIntent);

                break;
            case R.id.colleagues_detail_more_ll:
                // The popup is built from the current is_often and is_balck flags. onAdd and
                // onBlack each add when their flag is 0 and remove otherwise, using type 1 for the
                // often flag and type 2 for the other, then dismiss the popup.
                CollDetailsMorePop takePhotoPopWin = new CollDetailsMorePop(this, userDetailBean.getIs_often(), userDetailBean.getIs_balck());
                //显示窗口
                takePhotoPopWin.showAtLocation((View) findViewById(R.id.coll_de_ll),
                        Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                takePhotoPopWin.setOnClickBottomListener(new CollDetailsMorePop.OnClickBottomListener() {
                    @Override
                    public void onAdd() {
                        L.e("add");
                        if (userDetailBean.getIs_often() == 0) {
                            addOften(userDetailBean.getId(), 1);
                        } else {
                            removeOften(userDetailBean.getId(), 1);
                        }
                        if (takePhotoPopWin != null)
                            takePhotoPopWin.dismiss();
                    }

                    @Override
                    public void onBlack() {
                        L.e("onBlack");
                        if (userDetailBean.getIs_balck() == 0) {
                            addOften(userDetailBean.getId(), 2);
                        } else {
                            removeOften(userDetailBean.getId(), 2);
                        }
                        if (takePhotoPopWin != null)
                            takePhotoPopWin.dismiss();
                    }

                    @Override
                    public void onRemark() {
                        // The remark action only logs.
                        L.e("onRemark");
                    }
                });
                break;
            case R.id.colleagues_detail_photo_iv:
                // Opens a full-screen viewer for the avatar URL, anchored to the round image view.
                // The launcher icon is passed to the Glide loader.
                new XPopup.Builder(this)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asImageViewer(colleaguesDetailPhotoIv, userDetailBean.getHeadimg(), true, Color.parseColor("#f1f1f1"), -1, 0, false, Color.BLACK, new SmartGlideImageLoader(R.mipmap.ic_launcher), null)
                        .show();
                break;
        }
    }

    /**
     * Fetches the mid for a uid. Only code 1 counts as success here, unlike the isSuccssed check
     * the other calls use; on success it opens MessageDetailsActivity with the name currently
     * shown in the header.
     */
    private void getMid(int id) {

        addDisposable(Api2.getMid(id).subscribe(new Consumer<Result<MidBean>>() {
            @Override
            public void accept(Result<MidBean> result) throws Exception {
                if (result.getCode() == 1) {
                    MessageDetailsActivity.show(ColleaguesDetailsActivity.this, Long.parseLong(result.getData().getMid() + ""), colleaguesDetailNameTv.getText().toString(), "user", 10018, userId);
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(e));
            }
        }));
    }

    private String email;
    private UserDetailBean.UserDataBean userDetailBean;
    private String receiverPhoto;

    /**
     * Loads one user's details and fills every text view. The fields read by the click handlers
     * are set only here and only on success, so a failed load leaves them at their earlier values.
     */
    private void getData(int id) {
        addDisposable(Api2.getUserInfo(id).subscribe(new Consumer<Result<UserDetailBean>>() {
            @Override
            public void accept(Result<UserDetailBean> result) throws Exception {
                if (result.isSuccssed()) {
                    GlideApp.with(ColleaguesDetailsActivity.this)
                            .load(result.getData().getUser_data().getHeadimg())
                            .into(colleaguesDetailPhotoIv);
                    colleaguesDetailNameTv.setText(result.getData().getUser_data().getUsername());
                    colleagues_detail_name_below_tv.setText(result.getData().getUser_data().getUsername());
                    colleaguesDetailDepartmentTv.setText(result.getData().getUser_data().getDepartment_info().getJoin());
                    colleaguesDetailLevelTv.setText(result.getData().getUser_data().getRole_info().getName());
                    colleaguesDetailPhoneTv.setText(result.getData().getUser_data().getPhone());
                    colleagues_detail_company_tv.setText(result.getData().getUser_data().getCompany_info().getName());
                    // An empty or null email shows "无" instead.
                    if (!TextUtils.isEmpty(result.getData().getUser_data().getEmail()))
                        colleagues_detail_email_tv.setText(result.getData().getUser_data().getEmail());
                    else
                        colleagues_detail_email_tv.setText("无");
                    // These fields are written in the same callback as the views, so later clicks
                    // act on the profile that is on screen.
                    phone = result.getData().getUser_data().getPhone();
                    ColleaguesDetailsActivity.this.id = result.getData().getUser_data().getPublic_id();
                    ColleaguesDetailsActivity.this.userId = result.getData().getUser_data().getId();
                    ColleaguesDetailsActivity.this.username = result.getData().getUser_data().getUsername();
                    myAdapter.setList(result.getData().getMenu_data());

                    receiverPhoto = result.getData().getUser_data().getHeadimg();
                    // When an avatar exists, the stored type-1 conversation for this public id
                    // gets the new avatar so the chat list matches the profile.
                    if (!TextUtils.isEmpty(receiverPhoto))
                        ConversationDB.getInstance().updateConversationAvtar(ColleaguesDetailsActivity.this.id, receiverPhoto, 1);
                    // The bean is assigned after phone, and onClick checks phone before using it.
                    userDetailBean = result.getData().getUser_data();

                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(e));
            }
        }));
    }

    /**
     * Shows a loading dialog and sends the add request for a flag type. On success, showSuccess
     * runs the action, which reloads the profile by the same id-or-public-id rule as initData so
     * the popup flags refresh. It then posts a sticky ContactBusBean so contact screens that
     * register later still receive the update.
     */
    private void addOften(int id, int type) {
        showLoadingDialog("");
        addDisposable(Api2.addContactUser(id, type).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.isSuccssed()) {
                    showSuccess(new Action() {
                        @Override
                        public void call() {
                            // Reloading picks the same branch as initData, so a screen opened by
                            // public id resolves the uid again before fetching details.
                            if (getIntent().getIntExtra("id", 0) == 0) {
                                getPublicId();
                            } else {
                                getData(getIntent().getIntExtra("id", 0));
                            }

                            //发送通讯录更新广播
                            EventBus.getDefault().postSticky(ContactBusBean.getInstance("success"));
                        }
                    }, "添加成功");
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(e));
            }
        }));
    }

    /**
     * Mirrors addOften for the delete endpoint, with the same reload and sticky broadcast after
     * success.
     */
    private void removeOften(int id, int type) {
        showLoadingDialog("");
        addDisposable(Api2.delContactUser(id, type).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.isSuccssed()) {
                    showSuccess(new Action() {
                        @Override
                        public void call() {
                            if (getIntent().getIntExtra("id", 0) == 0) {
                                getPublicId();
                            } else {
                                getData(getIntent().getIntExtra("id", 0));
                            }
                            //发送通讯录更新广播
                            EventBus.getDefault().postSticky(ContactBusBean.getInstance("success"));
                        }
                    }, "移除成功");
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(e));
            }
        }));
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Grid adapter that binds each menu entry's title and icon into item_colleagues_details.
     */
    private class MyAdapter extends BaseQuickAdapter<UserDetailBean.MenuDataBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<UserDetailBean.MenuDataBean> data) {
            super(R.layout.item_colleagues_details, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserDetailBean.MenuDataBean item) {
            LinearLayout ll = helper.getView(R.id.item_colleaguse_details_ll);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) ll.getLayoutParams();
            // Each cell gets a quarter of the screen width less 30 dp, for example (1080 − 90) / 4
            // = 247 px at density 3.
            params.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30)) / 4;
            ll.setLayoutParams(params);
            helper.setText(R.id.item_colleaguse_details_tv, item.getTitle());
            ImageView iv = helper.getView(R.id.item_colleaguse_details_iv);
            GlideApp.with(ColleaguesDetailsActivity.this)
                    .load(item.getIcon())
                    .into(iv);

        }
    }

    /**
     * 测试添加联系人数据
     */
    public void testAddContacts() {
        // Writes a device contact from the loaded name and phone through the contacts provider,
        // addressed by string URIs. Inserting into this provider requires the write-contacts
        // permission.
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver contentResolver = getContentResolver();
        ContentValues values = new ContentValues();
        // Inserting empty values creates a raw contact. parseId takes the numeric id from the last
        // segment of the returned URI and throws if that segment is not a number.
        Uri rawContactUri = contentResolver.insert(uri, values);
        //解析出id
        long rawContactId = ContentUris.parseId(rawContactUri);

        //插入data表
        Uri dataUri = Uri.parse("content://com.android.contacts/data");
        //第一步，插入姓名
        values.put("raw_contact_id", rawContactId);
        // Name row: the structured-name mime type, with the display text in data2.
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data2", username);
        contentResolver.insert(dataUri, values);
        // Clears the name fields so they are not carried into the phone row.
        values.clear();

        //第二步，插入电话
        values.put("raw_contact_id", rawContactId);
        // The phone row links to the same raw contact; data1 holds the number and data2 the type
        // code.
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data2", "2");
        values.put("data1", phone);
        contentResolver.insert(dataUri, values);
        // The toast is shown after both inserts without checking the URIs they returned.
        MyApplication.showToastNew("添加成功");
    }

}
