/*
 * Shows the contacts tab: a list of frequent contacts, a blacklist, up to five of the user's
 * departments, and four entry rows that open other contact screens. initData starts two
 * independent Api2 requests: getData fills the frequent and blacklist lists, and getDeartments
 * fills the department rows. Both change, in place, the lists that initWidget handed to the
 * adapters, then notify those adapters. Section visibility is switched by posting messages to
 * myHandler, with what 100 for frequent contacts and 200 for the blacklist. EventBus posts,
 * onResume and refresh trigger reloads, and the last two only refetch a list that is still empty.
 */
package com.ixlador.web.cq2.fragments.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.ColleaguesActivity;
import com.ixlador.web.cq2.activitys.contacts.ColleaguesDetailsActivity;
import com.ixlador.web.cq2.activitys.contacts.ContactListActivity;
import com.ixlador.web.cq2.activitys.contacts.GroupListActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.adapter.TabLayoutAdapter;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.ConcactListBean;
import com.ixlador.web.cq2.model.ContactBusBean;
import com.ixlador.web.cq2.model.DepartmentNameBean;
import com.ixlador.web.cq2.model.PlugsCateBean;
import com.ixlador.web.cq2.model.PlugsListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment {

    private TabLayoutAdapter tabLayoutAdapter;
    private List<PlugsCateBean.ListBean> mTitleDatas = new ArrayList<>();
    /**
     * Rows read by TwoAdapter; the id of its last element decides which row is stretched to lasth.
     */
    private List<PlugsListBean.ListBean> plugListDatas = new ArrayList<>();
    /**
     * Minimum height for the last TwoAdapter row, applied as a layout height in pixels.
     */
    private int lasth;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.contact_rv1)
    RecyclerView contactRv1;
    @BindView(R.id.contact_black)
    TextView contactBlack;
    @BindView(R.id.contact_rv2)
    RecyclerView contactRv2;
    @BindView(R.id.contact_often_rl)
    RelativeLayout contactOftenRl;
    @BindView(R.id.contact_black_rl)
    RelativeLayout contactBlackRl;
    @BindView(R.id.contact_often)
    TextView contactOften;
    @BindView(R.id.contact_customer_iv)
    ImageView contactCustomerIv;
    @BindView(R.id.contact_customer_rl)
    RelativeLayout contactCustomerRl;
    @BindView(R.id.contact_colleagues_iv)
    ImageView contactColleaguesIv;
    @BindView(R.id.contact_colleagues_rl)
    RelativeLayout contactColleaguesRl;
    @BindView(R.id.contact_contact_iv)
    ImageView contactContactIv;
    @BindView(R.id.contact_contact_rl)
    RelativeLayout contactContactRl;
    @BindView(R.id.contact_group_iv)
    ImageView contactGroupIv;
    @BindView(R.id.contact_group_rl)
    RelativeLayout contactGroupRl;
    @BindView(R.id.my_depart_rv)
    RecyclerView my_depart_rv;



    private OftenAdapter oftenAdapter;
    private MyAdapter blackAdapter;
    private DepartmentAdapter departmentAdapter;

    /**
     * Backing list of blackAdapter; getData clears and refills this same instance, so the adapter
     * keeps seeing it.
     */
    private List<ConcactListBean.BlacklistBean> blacklistBeans;
    /**
     * Backing list of oftenAdapter, also indexed by the row click listener, so it must stay in
     * step with what the adapter shows.
     */
    private List<ConcactListBean.OftenBean> oftenBeanList;
    /**
     * Rows of departmentAdapter: one parent-chain element per department, at most five, and the
     * fifth may be flagged as more.
     */
    private List<DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean> departDatas;
    /**
     * Chain passed to ColleaguesActivity on the latest matching department click; a new list is
     * made for each match.
     */
    private List<DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean> jumpDatas;
    /**
     * Full department response kept by getDeartments so a row click can find the chain that row
     * came from; it stays null until a successful response with data arrives.
     */
    private List<DepartmentNameBean.DataBean> AllDatas;
    /**
     * Toggles the frequent and blacklist sections on the looper of the thread that constructed the
     * fragment. Each message carries a Bundle whose "show" flag picks VISIBLE or GONE, and a
     * message with any other what is ignored. The visibility checks only skip setting a state the
     * view already has.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg!=null){
                switch (msg.what){
                    case 100:
                        Bundle b = (Bundle) msg.obj;
                        boolean show = b.getBoolean("show");
                        if (show){
                            if (contactOftenRl.getVisibility()==View.GONE){
                                contactOftenRl.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if (contactOftenRl.getVisibility() ==View.VISIBLE){
                                contactOftenRl.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 200:
                         b = (Bundle) msg.obj;
                         show = b.getBoolean("show");
                        if (show){
                            if (contactBlackRl.getVisibility()==View.GONE){
                                contactBlackRl.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if (contactBlackRl.getVisibility() ==View.VISIBLE){
                                contactBlackRl.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }
    };

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onContactChanged receive ContactBusBean posts. The unregister in onDestroy is
        // needed, or the bus keeps this fragment and delivers events to it after destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A colleague's card posts "success" after a frequent-contact or blacklist change, and both
     * sections reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactChanged(ContactBusBean bean) {
        // Messages other than "success" are ignored, and departments are not refetched here.
        if ("success".equals(bean.message)) {
            getData();
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // For special accounts the group entry row is hidden; its click binding remains, but a
        // GONE view receives no clicks.
        if (Account.is_special){
            contactGroupRl.setVisibility(View.GONE);
        }

        // Each adapter receives the very list held in its field, so later clear/addAll calls
        // change what it shows once notified; reassigning these fields would detach them from
        // their adapters.
        oftenBeanList = new ArrayList<>();

        oftenAdapter = new OftenAdapter(oftenBeanList);
        contactRv1.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactRv1.setAdapter(oftenAdapter);
        oftenAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes oftenBeanList directly because the adapter shares that list;
                // the uid picks the colleague to show.
                ColleaguesDetailsActivity.show(getActivity(),oftenBeanList.get(position).getUid());
            }
        });

        blacklistBeans = new ArrayList<>();
        blackAdapter = new MyAdapter(blacklistBeans);
        contactRv2.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Blacklist rows get no click listener.
        contactRv2.setAdapter(blackAdapter);

        departDatas = new ArrayList<>();

        departmentAdapter = new DepartmentAdapter(departDatas);
        my_depart_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        my_depart_rv.setAdapter(departmentAdapter);
        departmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A row flagged as more opens the general colleague screen rather than a specific
                // chain.
                if (departDatas.get(position).isHasMore()){//更多部门
                    ColleaguesActivity.show(getActivity());
                }else {//详情跳转
                    // Find the first response entry whose parent chain holds the clicked id, and
                    // open the colleague screen with a fresh copy of that whole chain. AllDatas is
                    // non-null here, because departDatas only gains rows after AllDatas is
                    // assigned.
                    for (int i = 0; i < AllDatas.size(); i++) {
                        for (int j = 0; j < AllDatas.get(i).getParent_data().getParents_ids().size(); j++) {
                            if (departDatas.get(position).getId() == AllDatas.get(i).getParent_data().getParents_ids().get(j).getId()) {
                                jumpDatas = new ArrayList<>();
                                jumpDatas.addAll(AllDatas.get(i).getParent_data().getParents_ids());
                                ColleaguesActivity.show(getActivity(),jumpDatas);
                                return;
                            }
                        }
                    }
                }
            }
        });



    }

    @Override
    protected void initData() {
        super.initData();
        // Both requests run independently, so either section may fill first.
        getData();
        getDeartments();
    }

    public void getData() {
        // Clearing first empties the frequent list on screen while the request runs. If the
        // request fails or returns a code other than 1, the list stays empty, and the next
        // onResume or refresh fetches it again.
        if (oftenBeanList.size()>0){
            oftenBeanList.clear();
            oftenAdapter.notifyDataSetChanged();
        }
        addDisposable(Api2.getContactList().subscribe(new Consumer<Result<ConcactListBean>>() {
            @Override
            public void accept(Result<ConcactListBean> concactListBeanResult) throws Exception {
                // Only code 1 counts as success; other codes leave the frequent list cleared and
                // the blacklist untouched.
                if (concactListBeanResult.getCode() == 1) {
                    List<ConcactListBean.OftenBean> beanList = new ArrayList<>();
                    // A frequent contact is kept when it has a head image or, failing that, a
                    // username. headimg "" with username "" is dropped, headimg "" with a name is
                    // kept, and any entry with a head image is kept even with no username.
                    for (ConcactListBean.OftenBean bean:concactListBeanResult.getData().getOften()){
                        if (bean.getHeadimg()==null || TextUtils.isEmpty(bean.getHeadimg()) ){
                            if (bean.getUsername() ==null || TextUtils.isEmpty(bean.getUsername())){
                            }else {
                                beanList.add(bean);
                            }
                        }else {
                            beanList.add(bean);
                        }
                    }
                    // An empty filtered list only hides the section; oftenBeanList was already
                    // cleared at the start of getData.
                    if (beanList.size()==0){
                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putBoolean("show",false);
                        message.what = 100;
                        message.obj = b;
                        myHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putBoolean("show",true);
                        message.what = 100;
                        message.obj = b;
                        myHandler.sendMessage(message);
                        int size = beanList.size();
                        // The section title ends with the kept count in parentheses: seven fetched
                        // entries with two dropped give (5).
                        contactOften.setText("常用联系人("+size+")");
                        oftenBeanList.clear();
                        oftenBeanList.addAll(beanList);
                        oftenAdapter.notifyDataSetChanged();
                    }
                    // The blacklist section is shown the same way, through myHandler with what = 200.
                    Message blackMessage = new Message();
                    Bundle blackBundle = new Bundle();
                    blackBundle.putBoolean("show", concactListBeanResult.getData().getBlacklist().size() > 0);
                    blackMessage.what = 200;
                    blackMessage.obj = blackBundle;
                    myHandler.sendMessage(blackMessage);
                    // Blacklist entries are not filtered like frequent contacts; the whole list is
                    // replaced.
                    blacklistBeans.clear();
                    blacklistBeans.addAll(concactListBeanResult.getData().getBlacklist());
                    blackAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Failures are only logged; the frequent list, cleared at the start, stays empty.
                L.e(throwable.toString());
            }
        }));
    }

    private void getDeartments() {
        addDisposable(Api2.getDepartmentName().subscribe(new Consumer<DepartmentNameBean>() {
            @Override
            public void accept(DepartmentNameBean departmentNameBeanResult) throws Exception {
                if (departmentNameBeanResult.getCode() == 1) {
                    // Rows are rebuilt from scratch on every successful response.
                    departDatas.clear();
                    if (departmentNameBeanResult.getData().size()>0){
                        // With seven entries that all have chains, entries one to five add rows,
                        // and entries six and seven set hasMore on the fifth row; with exactly
                        // five, no row is flagged. Entries sharing the same last element give
                        // duplicate rows.
                        for (int i = 0; i < departmentNameBeanResult.getData().size(); i++) {
                            // Rebuilt on every pass with the whole response, so after the loop it
                            // holds all entries in response order for the click handler.
                            AllDatas = new ArrayList<>();
                            AllDatas.addAll(departmentNameBeanResult.getData());
                            // Each entry contributes the last element of its parent chain; an
                            // entry with an empty chain adds nothing.
                            List<DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean> idsBeans = departmentNameBeanResult.getData().get(i).getParent_data().getParents_ids();
                            if (idsBeans.size()>0){
                                // at most five departments are listed; the fifth is marked as "more"
                                if (departDatas.size()==5){
                                    // setHasMore changes the bean itself, which is also the last
                                    // element of its chain inside AllDatas, because addAll copies
                                    // references.
                                    departDatas.get(4).setHasMore(true);
                                }else {
                                    departDatas.add(idsBeans.get(idsBeans.size()-1));
                                }
                            }
                        }
                        departmentAdapter.notifyDataSetChanged();
                    }
                }else {
                    // A code other than 1 shows the server's info text, and the department rows
                    // stay cleared.
                    showErrorDialog(0,departmentNameBeanResult.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Request errors are turned into a message by ExceptionHandle and shown in the
                // same dialog.
                showErrorDialog(0,ExceptionHandle.handleException(throwable));
            }
        }));
    }


    /**
     * Binds a plug title and icon into item_plug rows, and stretches the row whose id matches the
     * last element of plugListDatas to at least lasth.
     */
    private class TwoAdapter extends BaseQuickAdapter<PlugsListBean.ListBean, BaseViewHolder> {

        public TwoAdapter(@Nullable List<PlugsListBean.ListBean> data) {
            super(R.layout.item_plug, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final PlugsListBean.ListBean item) {
            helper.setText(R.id.item_plug_tv, item.getTitle());
            ImageView iv = helper.getView(R.id.item_plug_iv);
            GlideApp.with(getActivity()).load(item.getIcon()).into(iv);
            if (item.getId()==plugListDatas.get(plugListDatas.size()-1).getId()){
                // Before the row has been laid out, getHeight returns 0, so the stretch then
                // applies whenever lasth is positive; the new LayoutParams also set the width to
                // MATCH_PARENT.
                if (helper.getView(R.id.item_plug_ll).getHeight()<lasth){
                    LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageLp.height = lasth;
                    helper.getView(R.id.item_plug_ll).setLayoutParams(imageLp);
                }
            }

        }
    }








    /**
     * The view binding wires exactly these four rows to this method.
     */
    @OnClick({R.id.contact_colleagues_rl, R.id.contact_contact_rl,R.id.contact_group_rl,
    R.id.contact_customer_rl})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_colleagues_rl:
                ColleaguesActivity.show(getActivity());
                break;
            case R.id.contact_contact_rl:
                ContactListActivity.show(context);
                break;
            case R.id.contact_group_rl:
                GroupListActivity.show(context);
                break;
            case R.id.contact_customer_rl:
                // The customer list is a web page shown in ChatWebviewActivity rather than a
                // native screen.
                ChatWebviewActivity.show(getActivity(), "https://portal.example/public/customer/customer_list", 10020, "");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only empty lists are refetched, so returning to the tab does not reload data already
        // shown. getData also refreshes the blacklist, even though only the frequent list is
        // checked.
        if (oftenBeanList.size()==0){
            getData();
        }
        if (departDatas.size()==0){
            getDeartments();
        }
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Same conditional reload as onResume, for callers outside the lifecycle.
     */
    public void refresh(){
        if (oftenBeanList.size()==0){
            getData();
        }
        if (departDatas.size()==0){
            getDeartments();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; the fragment calls Api2 itself.
        return null;
    }

    private class OftenAdapter extends BaseQuickAdapter<ConcactListBean.OftenBean, BaseViewHolder> {

        public OftenAdapter(@Nullable List<ConcactListBean.OftenBean> data) {
            super(R.layout.contact_often_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final ConcactListBean.OftenBean item) {

            // The avatar is center-cropped and then given 6 dp rounded corners, converted to
            // pixels by SizeUtils; a failed load shows the default head image.
            GlideApp.with(getActivity())
                    .asBitmap()
                    .load(item.getHeadimg())
                    .error(R.mipmap.headimg)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),
                                    new RoundedCorners(SizeUtils.dp2px(6))))
                    .into((ImageView) helper.getView(R.id.often_item_photo_iv));

            helper.setText(R.id.often_item_name_tv, item.getUsername());

            // Both branches set visibility because rows are recycled: a row that hid the role
            // label for one contact must show it again for the next.
            if (TextUtils.isEmpty(item.getRole_name())) {
                helper.setGone(R.id.often_item_level_tv, true);
            } else {
                helper.setVisible(R.id.often_item_level_tv, true);
                helper.setText(R.id.often_item_level_tv, item.getRole_name());
            }
        }
    }

    /**
     * Uses the same row layout and binding as OftenAdapter, so blacklist rows look like
     * frequent-contact rows.
     */
    private class MyAdapter extends BaseQuickAdapter<ConcactListBean.BlacklistBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<ConcactListBean.BlacklistBean> data) {
            super(R.layout.contact_often_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final ConcactListBean.BlacklistBean item) {

            GlideApp.with(getActivity())
                    .asBitmap()
                    .load(item.getHeadimg())
                    .error(R.mipmap.headimg)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),
                                    new RoundedCorners(SizeUtils.dp2px(6))))
                    .into((ImageView) helper.getView(R.id.often_item_photo_iv));

            helper.setText(R.id.often_item_name_tv, item.getUsername());

            if (TextUtils.isEmpty(item.getRole_name())) {
                helper.setGone(R.id.often_item_level_tv, true);
            } else {
                helper.setVisible(R.id.often_item_level_tv, true);
                helper.setText(R.id.often_item_level_tv, item.getRole_name());
            }
        }
    }
    private class DepartmentAdapter extends BaseQuickAdapter<DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean, BaseViewHolder> {

        public DepartmentAdapter(@Nullable List<DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean> data) {
            super(R.layout.item_my_depart, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean item) {
            // The more row keeps the icon's space with INVISIBLE, shows its own department name
            // with a suffix, and takes "更多" as its title. The other branch resets all three views,
            // since rows are recycled.
            if (item.isHasMore()) {
                helper.getView(R.id.contact_colleagues_iv_my).setVisibility(View.INVISIBLE);
                helper.getView(R.id.contact_detail_content).setVisibility(View.VISIBLE);
                helper.setText(R.id.contact_colleagues_tv_my, "更多");
                helper.setText(R.id.contact_detail_content, item.getName() + "等");
            } else {
                helper.getView(R.id.contact_colleagues_iv_my).setVisibility(View.VISIBLE);
                helper.getView(R.id.contact_detail_content).setVisibility(View.GONE);
                helper.setText(R.id.contact_colleagues_tv_my, item.getName());
            }
        }
    }
}
