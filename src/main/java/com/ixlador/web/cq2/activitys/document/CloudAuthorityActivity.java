/*
 * Lets a user view and change who may see, delete and download one cloud document, then save those
 * choices to the server. The screen is opened through either show overload, and initWidget takes
 * the document id from a passed ListBean or from an int extra; in the second case getCloudData
 * fetches the header. initWidget also builds three 6-column grids, and getData (run from initData)
 * loads the saved permissions into three pairs of lists. Each pair holds a full selection and a
 * preview of at most six cells that backs its grid. Tapping a permission row opens
 * CreateGroupActivity, and onActivityResult replaces that permission's lists with the returned
 * users, while the button sends every non-empty full list as JSON through cloudAuthority and
 * finishes with RESULT_OK on success.
 */
package com.ixlador.web.cq2.activitys.document;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.AuthorityBean;
import com.ixlador.web.cq2.model.CloudInfoBean;
import com.ixlador.web.cq2.model.ColleaguesListBean;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.RangeBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.weight.SpaceItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is held in three parallel sets of fields, one per permission (see, delete,
 * download), and each flow (load, pick, save) is written out three times, so a change to one
 * permission's handling has to be repeated in the other two by hand.
 */
public class CloudAuthorityActivity extends ToolbarActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cloud_authority_icon_iv)
    ImageView cloudAuthorityIconIv;
    @BindView(R.id.cloud_authority_name_tv)
    TextView cloudAuthorityNameTv;
    @BindView(R.id.cloud_authority_people_name_tv)
    TextView cloudAuthorityPeopleNameTv;
    @BindView(R.id.cloud_authority_see_rl)
    RelativeLayout cloudAuthoritySeeRl;
    @BindView(R.id.cloud_authority_see_rv)
    RecyclerView cloudAuthoritySeeRv;
    @BindView(R.id.cloud_authority_see_iv)
    ImageView cloudAuthoritySeeIv;
    @BindView(R.id.cloud_authority_see_tv)
    TextView cloudAuthoritySeeTv;
    @BindView(R.id.cloud_authority_delete_rl)
    RelativeLayout cloudAuthorityDeleteRl;
    @BindView(R.id.cloud_authority_delete_rv)
    RecyclerView cloudAuthorityDeleteRv;
    @BindView(R.id.cloud_authority_delete_iv)
    ImageView cloudAuthorityDeleteIv;
    @BindView(R.id.cloud_authority_download_rl)
    RelativeLayout cloudAuthorityDownloadRl;
    @BindView(R.id.cloud_authority_download_rv)
    RecyclerView cloudAuthorityDownloadRv;
    @BindView(R.id.cloud_authority_download_iv)
    ImageView cloudAuthorityDownloadIv;
    @BindView(R.id.cloud_authority_button)
    Button cloudAuthorityButton;
    @BindView(R.id.cloud_authority_delete_tv)
    TextView cloudAuthorityDeleteTv;
    @BindView(R.id.cloud_authority_download_tv)
    TextView cloudAuthorityDownloadTv;
    @BindView(R.id.update_tv)
    TextView updateTv;

    /**
     * Document passed in by the first show overload; it is null when the screen was opened by id,
     * and then the header is filled by getCloudData instead.
     */
    private DocumentListBean.ListBean listBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cloud_authority;
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Opens the screen for a document already held in a list, so the whole ListBean travels as a
     * parcelable extra and the header needs no request. It starts without a request code, so the
     * caller receives no result.
     */
    public static void show(Activity activity, DocumentListBean.ListBean listBean) {
        Intent intent = new Intent(activity, CloudAuthorityActivity.class);
        intent.putExtra("listBean", listBean);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen by document id only and waits for a result: cloudAuthority sets RESULT_OK
     * before finishing, so the caller can react to a successful save under its requestCode. If the
     * extra is missing, initWidget reads the id as 0.
     */
    public static void show(Activity activity, int id, int requestCode) {
        Intent intent = new Intent(activity, CloudAuthorityActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.cloud_authority_see_rl, R.id.cloud_authority_button, R.id.cloud_authority_delete_rl, R.id.cloud_authority_download_rl})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_authority_see_rl:
                CreateGroupActivity.show(this, ListToString(checkDatas), 6, 10032);
                break;
            case R.id.cloud_authority_delete_rl:
                CreateGroupActivity.show(this, ListToString(deleteDatas), 6, 10033);
                break;
            case R.id.cloud_authority_download_rl:
                CreateGroupActivity.show(this, ListToString(downloadDatas), 6, 10034);
                break;
            case R.id.cloud_authority_button:
                cloudAuthority();
                break;
            default:
                break;
        }
    }

    /**
     * Document id used by every request; initWidget sets it from the ListBean or from the id
     * extra.
     */
    private int id;
    private ChooseAdapter checkAdapter;
    /**
     * Full selection for the see permission, which is called "check" on the server. cloudAuthority
     * sends this list and the picker receives its ids.
     */
    private List<AuthorityBean.ListBean.DataBean> checkDatas;
    /**
     * Preview list backing checkAdapter: the first five users plus a 更多 placeholder, so it never
     * holds more than six cells, which fills one row of the 6-column grid.
     */
    private List<AuthorityBean.ListBean.DataBean> checkShowDatas;
    /**
     * The download and delete sets below use the same split into a full list and a capped preview
     * list as the check set.
     */
    private ChooseAdapter downloadAdapter;
    private List<AuthorityBean.ListBean.DataBean> downloadDatas;
    private List<AuthorityBean.ListBean.DataBean> downloadShowDatas;
    private ChooseAdapter deleteAdapter;
    private List<AuthorityBean.ListBean.DataBean> deleteDatas;
    private List<AuthorityBean.ListBean.DataBean> deleteShowDatas;

    @Override
    protected void initWidget() {
        super.initWidget();
        // The ListBean extra takes priority; the id extra is read and the header fetched over the
        // network only when it is absent.
        listBean=getIntent().getParcelableExtra("listBean");
        if (listBean==null){
            id=getIntent().getIntExtra("id",0);
            getCloudData();
        }
        if (listBean!=null){
            GlideApp.with(this)
                    .load(listBean.getIcon())
                    .into(cloudAuthorityIconIv);
            cloudAuthorityNameTv.setText(listBean.getName());
            cloudAuthorityPeopleNameTv.setText("所有人："+listBean.getUsername());
            id=listBean.getId();
        }

        // getData and onActivityResult add to these lists without checking them for null, so they
        // must be created before either runs.
        checkDatas = new ArrayList<>();
        checkShowDatas = new ArrayList<>();
        checkAdapter = new ChooseAdapter(checkShowDatas);
        // Six columns match the preview cap of five users plus the placeholder cell.
        GridLayoutManager checkLayoutManager = new GridLayoutManager(this, 6);
        checkLayoutManager.setAutoMeasureEnabled(true);
        cloudAuthoritySeeRv.setLayoutManager(checkLayoutManager);
        SpaceItemDecoration checkItemDecoration = new SpaceItemDecoration(20, 20, 10, 8);
        cloudAuthoritySeeRv.addItemDecoration(checkItemDecoration);
        cloudAuthoritySeeRv.setAdapter(checkAdapter);
        downloadDatas = new ArrayList<>();
        downloadShowDatas = new ArrayList<>();
        downloadAdapter = new ChooseAdapter(downloadShowDatas);
        GridLayoutManager downloadLayoutManager = new GridLayoutManager(this, 6);
        downloadLayoutManager.setAutoMeasureEnabled(true);
        cloudAuthorityDownloadRv.setLayoutManager(downloadLayoutManager);
        SpaceItemDecoration downloadItemDecoration = new SpaceItemDecoration(20, 20, 10, 8);
        cloudAuthorityDownloadRv.addItemDecoration(downloadItemDecoration);
        cloudAuthorityDownloadRv.setAdapter(downloadAdapter);
        deleteDatas = new ArrayList<>();
        deleteShowDatas = new ArrayList<>();
        deleteAdapter = new ChooseAdapter(deleteShowDatas);
        GridLayoutManager deleteLayoutManager = new GridLayoutManager(this, 6);
        deleteLayoutManager.setAutoMeasureEnabled(true);
        cloudAuthorityDeleteRv.setLayoutManager(deleteLayoutManager);
        SpaceItemDecoration deleteItemDecoration = new SpaceItemDecoration(20, 20, 10, 8);
        cloudAuthorityDeleteRv.addItemDecoration(deleteItemDecoration);
        cloudAuthorityDeleteRv.setAdapter(deleteAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    /**
     * Fetches the saved permissions and fills each permission's full and preview lists from the
     * entry whose field is check, del or download; entries with any other field are ignored. It
     * appends without clearing first, so each call adds the returned users to the lists again.
     */
    private void getData() {
        addDisposable(Api2.getAuthority(id)
                .subscribe(new Consumer<Result<AuthorityBean>>() {
                    @Override
                    public void accept(Result<AuthorityBean> authorityBeanResult) throws Exception {
                        // Code 1 means success; any other code shows the server's info text in an
                        // error dialog and leaves the grids untouched.
                        if (authorityBeanResult.getCode()==1){
                            // All three grids are hidden first, so a permission missing from the
                            // response stays hidden and only non-empty entries turn a grid
                            // visible.
                            cloudAuthoritySeeRv.setVisibility(View.GONE);
                            cloudAuthorityDeleteRv.setVisibility(View.GONE);
                            cloudAuthorityDownloadRv.setVisibility(View.GONE);
                            if (authorityBeanResult.getData().getList().size()==0){
                                cloudAuthoritySeeRv.setVisibility(View.GONE);
                                cloudAuthorityDeleteRv.setVisibility(View.GONE);
                                cloudAuthorityDownloadRv.setVisibility(View.GONE);
                            }else{
                                for (int i=0;i<authorityBeanResult.getData().getList().size();i++){
                                    // Entries are matched by field name, so the order of entries
                                    // in the response does not matter. A field that appears twice
                                    // adds its users to the same lists twice.
                                    if (authorityBeanResult.getData().getList().get(i).getField().equals("check")){
                                        if (authorityBeanResult.getData().getList().get(i).getData().size()==0){
                                            cloudAuthoritySeeRv.setVisibility(View.GONE);
                                        }else {
                                            cloudAuthoritySeeRv.setVisibility(View.VISIBLE);
                                            // Worked example with 8 users: indices 0 to 4 go into
                                            // the preview, at j == 5 a placeholder is appended,
                                            // and indices 5, 6 and 7 go only into checkDatas,
                                            // which gives 6 preview cells and 8 full entries. With
                                            // exactly 5 users no placeholder is added; with 6, the
                                            // sixth user is stood for only by the placeholder.
                                            for (int j=0;j<authorityBeanResult.getData().getList().get(i).getData().size();j++){
                                                checkDatas.add(authorityBeanResult.getData().getList().get(i).getData().get(j));
                                                if (j<5){
                                                    checkShowDatas.add(authorityBeanResult.getData().getList().get(i).getData().get(j));
                                                }
                                                if (j==5){
                                                    // The placeholder has id 0 and the name 更多, which is
                                                    // how ChooseAdapter.convert tells it apart. It is
                                                    // added only to the preview list, never to
                                                    // checkDatas, so it is never sent to the server.
                                                    AuthorityBean.ListBean.DataBean dataBean=new AuthorityBean.ListBean.DataBean();
                                                    dataBean.setId(0);
                                                    dataBean.setName("更多");
                                                    checkShowDatas.add(dataBean);
                                                }
                                                // The label shows the size of the full list, not the
                                                // preview count.
                                                cloudAuthoritySeeTv.setText("已选"+authorityBeanResult.getData().getList().get(i).getData().size()+"人");
                                            }
                                        }
                                    }else if (authorityBeanResult.getData().getList().get(i).getField().equals("del")){
                                        if (authorityBeanResult.getData().getList().get(i).getData().size()==0){
                                            cloudAuthorityDeleteRv.setVisibility(View.GONE);
                                        }else {
                                            // Same five-plus-placeholder cap as the check branch,
                                            // filling deleteDatas and deleteShowDatas.
                                            cloudAuthorityDeleteRv.setVisibility(View.VISIBLE);
                                            for (int j=0;j<authorityBeanResult.getData().getList().get(i).getData().size();j++){
                                                deleteDatas.add(authorityBeanResult.getData().getList().get(i).getData().get(j));
                                                if (j<5){
                                                    deleteShowDatas.add(authorityBeanResult.getData().getList().get(i).getData().get(j));
                                                }
                                                if (j==5){
                                                    AuthorityBean.ListBean.DataBean dataBean=new AuthorityBean.ListBean.DataBean();
                                                    dataBean.setId(0);
                                                    dataBean.setName("更多");
                                                    deleteShowDatas.add(dataBean);
                                                }
                                            }
                                        }
                                        // This label is set outside the size check, so an empty
                                        // del entry shows a count of 0.
                                        cloudAuthorityDeleteTv.setText("已选"+authorityBeanResult.getData().getList().get(i).getData().size()+"人");
                                    }else if (authorityBeanResult.getData().getList().get(i).getField().equals("download")){
                                        if (authorityBeanResult.getData().getList().get(i).getData().size()==0){
                                            cloudAuthorityDownloadRv.setVisibility(View.GONE);
                                        }else {
                                            // Same cap again for the download permission.
                                            cloudAuthorityDownloadRv.setVisibility(View.VISIBLE);
                                            for (int j=0;j<authorityBeanResult.getData().getList().get(i).getData().size();j++){
                                                downloadDatas.add(authorityBeanResult.getData().getList().get(i).getData().get(j));
                                                if (j<5){
                                                    downloadShowDatas.add(authorityBeanResult.getData().getList().get(i).getData().get(j));
                                                }
                                                if (j==5){
                                                    AuthorityBean.ListBean.DataBean dataBean=new AuthorityBean.ListBean.DataBean();
                                                    dataBean.setId(0);
                                                    dataBean.setName("更多");
                                                    downloadShowDatas.add(dataBean);
                                                }
                                            }
                                        }
                                        cloudAuthorityDownloadTv.setText("已选"+authorityBeanResult.getData().getList().get(i).getData().size()+"人");
                                    }
                                }
                                // Adapters are given their preview lists once, after all entries
                                // have been read.
                                checkAdapter.setList(checkShowDatas);
                                deleteAdapter.setList(deleteShowDatas);
                                downloadAdapter.setList(downloadShowDatas);
                            }
                        }else {
                            showErrorDialog(0,authorityBeanResult.getInfo());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // ExceptionHandle turns network and parsing errors into a message, which
                        // is shown in the same dialog as a server failure.
                        showErrorDialog(0,ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    /**
     * Runs only when the screen was opened by id, filling the icon, name and owner that the
     * ListBean path sets directly. Its response arrives separately from getData's, so the two may
     * finish in either order, and each touches different views.
     */
    private void getCloudData() {
        addDisposable(Api2.getCloudInfo(id).subscribe(new Consumer<Result<CloudInfoBean>>() {
            @Override
            public void accept(Result<CloudInfoBean> cloudInfoBeanResult) throws Exception {
                if (cloudInfoBeanResult.getCode()==1){
                    GlideApp.with(CloudAuthorityActivity.this)
                            .load(cloudInfoBeanResult.getData().getList().getIcon())
                            .into(cloudAuthorityIconIv);
                    cloudAuthorityNameTv.setText(cloudInfoBeanResult.getData().getList().getName());
                    cloudAuthorityPeopleNameTv.setText("所有人："+cloudInfoBeanResult.getData().getList().getUsername());
                }else {
                    showErrorDialog(0,cloudInfoBeanResult.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0,ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * Builds one RangeBean for each non-empty full list, with field check, del or download and
     * mode 2, holding one entry of type user per selected id, then serializes the array with Gson.
     * A permission that was emptied is left out of the array rather than sent with no users, and
     * if all three are empty the body is []. Example: two viewers with ids 3 and 7 and no other
     * selections give one element with field check and two user entries, ids 3 and 7.
     */
    private void cloudAuthority() {
        List<RangeBean> rangeBeans=new ArrayList<>();
        if (checkDatas.size()>0){
            RangeBean rangeBean=new RangeBean();
            rangeBean.setField("check");
            rangeBean.setMode(2);
            List<RangeBean.DataBean> dataBeans=new ArrayList<>();
            for (int i=0;i<checkDatas.size();i++){
                RangeBean.DataBean dataBean=new RangeBean.DataBean();
                dataBean.setId(checkDatas.get(i).getId());
                dataBean.setType("user");
                dataBeans.add(dataBean);
            }
            rangeBean.setData(dataBeans);
            rangeBeans.add(rangeBean);
        }
        if (deleteDatas.size()>0){
            RangeBean rangeBean=new RangeBean();
            rangeBean.setField("del");
            rangeBean.setMode(2);
            List<RangeBean.DataBean> dataBeans=new ArrayList<>();
            for (int i=0;i<deleteDatas.size();i++){
                RangeBean.DataBean dataBean=new RangeBean.DataBean();
                dataBean.setId(deleteDatas.get(i).getId());
                dataBean.setType("user");
                dataBeans.add(dataBean);
            }
            rangeBean.setData(dataBeans);
            rangeBeans.add(rangeBean);
        }
        if (downloadDatas.size()>0){
            RangeBean rangeBean=new RangeBean();
            rangeBean.setField("download");
            rangeBean.setMode(2);
            List<RangeBean.DataBean> dataBeans=new ArrayList<>();
            for (int i=0;i<downloadDatas.size();i++){
                RangeBean.DataBean dataBean=new RangeBean.DataBean();
                dataBean.setId(downloadDatas.get(i).getId());
                dataBean.setType("user");
                dataBeans.add(dataBean);
            }
            rangeBean.setData(dataBeans);
            rangeBeans.add(rangeBean);
        }
        Gson gson=new Gson();
        // Only the full lists are read here, so the placeholder from the preview lists never
        // reaches the request body.
        String json=gson.toJson(rangeBeans);
        // Success reports RESULT_OK and closes the screen. Any other code, or a network error,
        // keeps the screen open with the current selections so the user can retry.
        addDisposable(Api2.cloudAuthority(id,json).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result o) throws Exception {
               if (o.getCode()==1){
                   setResult(RESULT_OK);
                   finish();
               }else {
                   showErrorDialog(0,o.getInfo());
               }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0,ExceptionHandle.handleException(throwable));
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 10032) {
            // The picker returns ColleaguesListBean items, which are copied field by field (head
            // image, name, id) into the DataBean type that the lists and the adapter use.
            List<ColleaguesListBean> lists = data.getParcelableArrayListExtra("users");
            data.getStringExtra("ids");
            checkDatas.clear();
            checkShowDatas.clear();
            // The grid is refreshed right after clearing, so it shows nothing until the rebuilt
            // preview is set.
            checkAdapter.notifyDataSetChanged();
            cloudAuthoritySeeTv.setText("已选" + lists.size() + "人");
            if (lists.size() > 0) {
                if (cloudAuthoritySeeRv.getVisibility() == View.GONE) {
                    cloudAuthoritySeeRv.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < lists.size(); i++) {
                    AuthorityBean.ListBean.DataBean dataBean=new AuthorityBean.ListBean.DataBean();
                    dataBean.setHeadimg(lists.get(i).getHeadimg());
                    dataBean.setName(lists.get(i).getName());
                    dataBean.setId(lists.get(i).getId());
                    checkDatas.add(dataBean);
                    // Example with 6 returned users: five go into the preview, the sixth triggers
                    // the placeholder, and that sixth user is kept only in checkDatas.
                    if (i < 5) {
                        checkShowDatas.add(dataBean);
                    }
                    if (i == 5) {
                        AuthorityBean.ListBean.DataBean dataBean1=new AuthorityBean.ListBean.DataBean();
                        dataBean1.setId(0);
                        dataBean1.setName("更多");
                        checkShowDatas.add(dataBean1);
                    }
                }
                checkAdapter.setList(checkShowDatas);
            } else {
                if (cloudAuthoritySeeRv.getVisibility() == View.VISIBLE) {
                    cloudAuthoritySeeRv.setVisibility(View.GONE);
                }
            }
        }
        // Same rebuild as above, for the delete permission (request 10033).
        if (requestCode == 10033) {
            List<ColleaguesListBean> lists = data.getParcelableArrayListExtra("users");
            data.getStringExtra("ids");
            deleteDatas.clear();
            deleteShowDatas.clear();
            deleteAdapter.notifyDataSetChanged();
            cloudAuthorityDeleteTv.setText("已选" + lists.size() + "人");
            if (lists.size() > 0) {
                if (cloudAuthorityDeleteRv.getVisibility() == View.GONE) {
                    cloudAuthorityDeleteRv.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < lists.size(); i++) {
                    AuthorityBean.ListBean.DataBean dataBean=new AuthorityBean.ListBean.DataBean();
                    dataBean.setHeadimg(lists.get(i).getHeadimg());
                    dataBean.setName(lists.get(i).getName());
                    dataBean.setId(lists.get(i).getId());
                    deleteDatas.add(dataBean);
                    if (i < 5) {
                        deleteShowDatas.add(dataBean);
                    }
                    if (i == 5) {
                        AuthorityBean.ListBean.DataBean dataBean1=new AuthorityBean.ListBean.DataBean();
                        dataBean1.setId(0);
                        dataBean1.setName("更多");
                        deleteShowDatas.add(dataBean1);
                    }

                }
                deleteAdapter.setList(deleteShowDatas);
            } else {
                if (cloudAuthorityDeleteRv.getVisibility() == View.VISIBLE) {
                    cloudAuthorityDeleteRv.setVisibility(View.GONE);
                }
            }
        }
        // Same rebuild as above, for the download permission (request 10034).
        if (requestCode == 10034) {
            List<ColleaguesListBean> lists = data.getParcelableArrayListExtra("users");
            data.getStringExtra("ids");
            downloadDatas.clear();
            downloadShowDatas.clear();
            downloadAdapter.notifyDataSetChanged();
            cloudAuthorityDownloadTv.setText("已选" + lists.size() + "人");
            if (lists.size() > 0) {
                if (cloudAuthorityDownloadRv.getVisibility() == View.GONE) {
                    cloudAuthorityDownloadRv.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < lists.size(); i++) {
                    AuthorityBean.ListBean.DataBean dataBean=new AuthorityBean.ListBean.DataBean();
                    dataBean.setHeadimg(lists.get(i).getHeadimg());
                    dataBean.setName(lists.get(i).getName());
                    dataBean.setId(lists.get(i).getId());
                    downloadDatas.add(dataBean);
                    if (i < 5) {
                        downloadShowDatas.add(dataBean);
                    }
                    if (i == 5) {
                        AuthorityBean.ListBean.DataBean dataBean1=new AuthorityBean.ListBean.DataBean();
                        dataBean1.setId(0);
                        dataBean1.setName("更多");
                        downloadShowDatas.add(dataBean1);
                    }
                }
                downloadAdapter.setList(downloadShowDatas);
            } else {
                if (cloudAuthorityDownloadRv.getVisibility() == View.VISIBLE) {
                    cloudAuthorityDownloadRv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Puts a comma after every id, so ids 3 and 7 give "3,7," with a trailing comma. Null entries
     * are skipped, and a null or empty list gives an empty string. Only full lists are passed in,
     * so the placeholder id 0 never appears.
     */
    private String ListToString(List<AuthorityBean.ListBean.DataBean> lists) {
        StringBuffer sb = new StringBuffer();
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i) != null) {
                    sb.append(lists.get(i).getId());
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Renders one preview cell. Real users show their head image, falling back to
     * R.mipmap.headimg, and their name. The placeholder shows only the more icon, with the name
     * cleared.
     */
    private class ChooseAdapter extends BaseQuickAdapter<AuthorityBean.ListBean.DataBean,BaseViewHolder>{

        /**
         * The list passed in is the preview list that the activity keeps filling and later hands
         * back through setList.
         */
        public ChooseAdapter(@Nullable List<AuthorityBean.ListBean.DataBean> data) {
            super(R.layout.item_choose_user_name, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AuthorityBean.ListBean.DataBean item) {
            // A placeholder is recognized only when both id 0 and the name 更多 match, since those
            // are exactly the values the activity gives it.
            if (item.getId()==0&&item.getName().equals("更多")) {
                GlideApp.with(CloudAuthorityActivity.this)
                        .load(R.mipmap.document_more_icon)
                        .into((ImageView) helper.getView(R.id.item_choose_user_iv));
                // The name is cleared explicitly because RecyclerView reuses cells, so a
                // placeholder cell could otherwise keep a previous user's name.
                helper.setText(R.id.item_choose_user_name_tv,"");
            }else {
                // When the head image fails to load, the cell falls back to the default avatar
                // resource.
                GlideApp.with(CloudAuthorityActivity.this)
                        .load(item.getHeadimg())
                        .error(R.mipmap.headimg)
                        .into((ImageView) helper.getView(R.id.item_choose_user_iv));
                helper.setText(R.id.item_choose_user_name_tv,item.getName());
            }

        }
    }
}
