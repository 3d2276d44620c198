/*
 * Shows one list of documents in a fragment, read either from the local recent-files database when
 * type is 0 or from the server through Api2 for any other type, and lets the user open, rename,
 * favourite, remove, download or pick each entry. onCreate reads type and message from the
 * arguments and registers with EventBus. initWidget builds the adapter over mDatas and wires the
 * clicks and pull-to-refresh, and firstLoad makes the first getData call. Later reloads clear
 * mDatas, notify the adapter and call getData again. Changes made here are written to FileLateDB
 * and posted as FileMessageBean events, which onGetMessage in other instances uses to patch or
 * reload their own lists, while documents are opened through QbSdk after a download driven by the
 * mhandle message protocol.
 */
package com.ixlador.web.cq2.fragments.document;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;

import butterknife.BindView;

import com.torvinor.bauhinia.activity.PlayerActivity;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.ChooseCloudFileActivity;
import com.ixlador.web.cq2.activitys.document.DirDetailsActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.dialog.CommonDialog;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.FileLateBean;
import com.ixlador.web.cq2.model.FileLateDB;
import com.ixlador.web.cq2.model.FileMessageBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.db.FileDbBean;
import com.ixlador.web.cq2.model.db.FileDbBean_Table;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.DocumentSettingPopWin;
import com.ixlador.web.cq2.pop.DownloadFilePop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State shared by every callback below: type picks the data source, message picks the host
 * screen's behaviour, and mDatas is the single list the adapter draws, so any edit to mDatas must
 * be followed by an adapter notify.
 */
public class DocumentListFragment extends BaseFragment {

    /**
     * ButterKnife injects these views from the inflated layout, so they stay null until binding
     * has run and are first used in initWidget.
     */
    @BindView(R.id.document_list_rv)
    RecyclerView docuMentListRv;
    @BindView(R.id.document_mark_bg)
    ImageView mark_bg;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Zero makes getData read FileLateDB synchronously, and any other value is sent to
     * Api2.getFileList. The same value is compared with the sender's type in onGetMessage.
     */
    private int type;//0:本地 3：收藏
    /**
     * Must be non-null once initWidget runs, because equals is called on it there and in convert;
     * "document" adds bottom padding and hides the choose icon, and "chat" shows the choose toggle
     * and anchors the menu on ccf_ll.
     */
    private String message;//document  chat
    /**
     * Backing list handed to MyAdapter in initWidget; the local branch of getData appends to it,
     * so callers clear it before reloading or rows would be duplicated.
     */
    private List<DocumentListBean.ListBean> mDatas;
    /**
     * Items picked in chat mode, created lazily on the first choose click and matched by id when
     * an item is unpicked.
     */
    private List<DocumentListBean.ListBean> mChooseDatas;
    private MyAdapter myAdapter;
    /**
     * Sort key sent to the server; refresh resets it to "time".
     */
    private String sortType = "time";
    /**
     * Empty or "all" means no filter for the local list; any other value is passed to
     * getConversationsType and to the server.
     */
    private String fileType = "";
    /**
     * Passed unchanged to Api2.getFileList; the local branch never reads it.
     */
    private String lately = "";

    /**
     * Arguments are stored in a Bundle so they survive fragment re-creation and are read back in
     * onCreate.
     */
    public static DocumentListFragment newInstance(int type, String message) {
        DocumentListFragment fragment = new DocumentListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles change events posted by instances of this fragment on the main thread; operation
     * codes 1 to 3 are ignored when the sender has the same type, because the sender has already
     * patched its own list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGetMessage(FileMessageBean fileMessageBean) {
        // Events whose message is not "file" are ignored.
        if (fileMessageBean.message.equals("file")) {
            // Code 4 reloads only the local list (type 0), whatever the sender's type.
            if (fileMessageBean.getOperteType() == 4 && type == 0) {
                mDatas.clear();
                myAdapter.notifyDataSetChanged();
                getData();
                return;
            }
            if (fileMessageBean.getOperteType() == 1 && fileMessageBean.getType() != type) {//删除
                for (DocumentListBean.ListBean listBean : mDatas) {
                    // The break right after remove is needed: continuing a for-each loop over a
                    // list that was just modified would throw ConcurrentModificationException.
                    if (compareModelEqual(fileMessageBean.getListBean(), listBean)) {
                        mDatas.remove(listBean);
                        myAdapter.notifyDataSetChanged();
                        if (mDatas.size() <= 0) {
                            myAdapter.setEmptyView(R.layout.view_empty);
                        }
                        break;
                    }
                }
                return;
            }
            if (fileMessageBean.getOperteType() == 2 && fileMessageBean.getType() != type) {//收藏
                // The favourites list (type 3) cannot patch in an item it never loaded, so it
                // reloads to show the newly collected file; the other lists only flip the flag on
                // the matching row.
                if (type == 3) {
                    mDatas.clear();
                    myAdapter.notifyDataSetChanged();
                    getData();
                    return;
                }
                for (DocumentListBean.ListBean listBean : mDatas) {
                    if (compareModelEqual(fileMessageBean.getListBean(), listBean)) {
                        listBean.setIs_collect(1);
                        myAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                return;
            }
            if (fileMessageBean.getOperteType() == 3 && fileMessageBean.getType() != type) {//取消收藏
                // In the favourites list an uncollected file must disappear, so the row is
                // removed; other lists keep the row and clear its flag.
                if (type == 3) {
                    for (DocumentListBean.ListBean listBean : mDatas) {
                        if (compareModelEqual(fileMessageBean.getListBean(), listBean)) {
                            mDatas.remove(listBean);
                            myAdapter.notifyDataSetChanged();
                            if (mDatas.size() <= 0) {
                                myAdapter.setEmptyView(R.layout.view_empty);
                            }
                            break;
                        }
                    }
                    return;
                }
                for (DocumentListBean.ListBean listBean : mDatas) {
                    if (compareModelEqual(fileMessageBean.getListBean(), listBean)) {
                        listBean.setIs_collect(0);
                        myAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                return;
            }
            // Code 5 is the only code acted on when the sender's type equals this list's type, and
            // it reloads the list.
            if (fileMessageBean.getOperteType() == 5 && fileMessageBean.getType() == type) {//刷新界面
                mDatas.clear();
                myAdapter.notifyDataSetChanged();
                getData();
                return;
            }
        }
    }


    /**
     * 根据id判断是否同一个对象
     *
     * @param fileMessageBean
     * @param listBean
     * @return
     */
    private boolean compareModelEqual(DocumentListBean.ListBean fileMessageBean, DocumentListBean.ListBean listBean) {
        // Both beans need a non-null link because contains is called on each. The returned answer
        // comes from comparing the two ids.
        String oLink = fileMessageBean.getLink();
        if (oLink.contains("?x-oss-process=style/visit")) {
            oLink = oLink.replace("?x-oss-process=style/visit", "");
        }
        String nLink = listBean.getLink();
        if (nLink.contains("?x-oss-process=style/visit")) {
            nLink = nLink.replace("?x-oss-process=style/visit", "");
        }
        oLink.equals(nLink);
        return fileMessageBean.getId() == listBean.getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Without arguments, type keeps its default 0 and message stays null.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            message = getArguments().getString("message");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_document_list;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Bitmap stringtoBitmap(String imgString) {
        byte[] imgByte = Base64.getMimeDecoder().decode(imgString);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        return bitmap;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The watermark is drawn only when the account carries one; otherwise mark_bg keeps its
        // layout background.
        if (!TextUtils.isEmpty(Account.water_mark)) {
            // Posting defers the work until after the view has been measured and laid out, so
            // getWidth and getHeight return real sizes instead of zero.
            mark_bg.post(new Runnable() {
                @Override
                public void run() {
                    int width = mark_bg.getWidth();
                    // Widens the tile by a tenth, so a 1000 px wide view gives 1100.
                    width = width + width / 10;
                    int heitht = mark_bg.getHeight();
                    Bitmap src = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        src = stringtoBitmap(Account.water_mark);
                        int srcWidth = src.getWidth();
                        int srcHeight = src.getHeight();
                        int wapWidth = width / srcWidth;
                        int wapHeight = heitht / srcHeight;
                        // Scales the decoded mark to a width by width square, so the 1100 px
                        // example becomes an 1100 by 1100 tile whatever the source aspect ratio
                        // was.
                        src = Bitmap.createScaledBitmap(src, width, width, true);
                    }


                    BitmapDrawable bd = new BitmapDrawable(src);
                    // REPEAT on both axes tiles the square across the whole background.
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    bd.setDither(true);
                    // 这种方式需要先获得控件尺寸
                    mark_bg.setBackgroundDrawable(bd);
                }
            });
        }
        // The document host keeps 48 dp free at the bottom of the list, which is 144 px at a
        // density of 3.
        if (message.equals("document")) {
            docuMentListRv.setPadding(0, 0, 0, SizeUtils.dp2px(48));
        }
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        docuMentListRv.setLayoutManager(new LinearLayoutManager(context));
        docuMentListRv.setAdapter(myAdapter);
        // Row taps branch first on the data source: local rows are judged by their name suffix,
        // and server rows by their type and file_type.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (type == 0) {
                    String fileName = mDatas.get(position).getName();
                    // The document suffixes are matched case-sensitively, so "Report.PDF" falls
                    // through to the unsupported toast. The image check below lower-cases the name
                    // first, so "Photo.JPG" still opens.
                    if (fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".ppt") || fileName.endsWith(".pptx") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".pdf") || fileName.endsWith(".txt") || fileName.endsWith(".epub")) {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        // Runtime permission checks apply from API 23. When the permission is
                        // missing the request is made and the file is not opened, so the user taps
                        // again after granting.
                        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                            // 检查该权限是否已经获取
                            int i = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
                            if (i != PackageManager.PERMISSION_GRANTED) {
                                // 如果没有授予该权限，就去提示用户请求
                                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                // The request goes through the host activity with
                                // FILE_PERMISSIONS_REQUEST, so any result callback arrives there,
                                // not in this fragment.
                                getActivity().requestPermissions(permission, FILE_PERMISSIONS_REQUEST);
                            } else {
                                // False skips writing a recent-file record, because this row
                                // already comes from that table.
                                openFile(false, mDatas.get(position));
                            }
                        } else {
                            openFile(false, mDatas.get(position));
                        }
                    } else if (fileName.toLowerCase().endsWith("jpg") || fileName.toLowerCase().endsWith("jpeg") || fileName.toLowerCase().endsWith("png")) {
                        // Local images open straight from their stored link without going through
                        // the download path.
                        ImageShowActivity.show(getActivity(), mDatas.get(position).getLink());
                    } else {
                        MyApplication.showToastNew("不支持查看该类型文件");
                    }
                } else {
                    if (mDatas.get(position).getType().equals("file")) {
                        // Image types are compared lower-cased, but "mp4" must match exactly.
                        if (mDatas.get(position).getFile_type().toLowerCase().equals("jpg") || mDatas.get(position).getFile_type().toLowerCase().equals("jpeg") || mDatas.get(position).getFile_type().toLowerCase().equals("png")) {
                            ImageShowActivity.show(getActivity(), mDatas.get(position).getLink(), 1, mDatas.get(position));
                        } else if (mDatas.get(position).getFile_type().equals("mp4")) {
                            Intent intent = new Intent();
                            intent.putExtra("url", mDatas.get(position).getLink());
                            intent.setClass(getActivity(), PlayerActivity.class);
                            startActivity(intent);
                        } else {
                            String fileName = mDatas.get(position).getName();
                            if (fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".ppt") || fileName.endsWith(".pptx") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".pdf") || fileName.endsWith(".txt") || fileName.endsWith(".epub")) {
                                int currentapiVersion = Build.VERSION.SDK_INT;
                                if (currentapiVersion >= Build.VERSION_CODES.M) {
                                    // 检查该权限是否已经获取
                                    int i = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
                                    if (i != PackageManager.PERMISSION_GRANTED) {
                                        // 如果没有授予该权限，就去提示用户请求
                                        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                        getActivity().requestPermissions(permission, FILE_PERMISSIONS_REQUEST);
                                    } else {
                                        // True records or updates this file in the recent-files
                                        // table before it opens.
                                        openFile(true, mDatas.get(position));
                                    }
                                } else {
                                    openFile(true, mDatas.get(position));
                                }
                            } else {
                                MyApplication.showToastNew("不支持查看该类型文件");
                            }
                        }

                    } else if (mDatas.get(position).getType().equals("dir")) {
                        // Directories open a detail screen that is given this list's type and
                        // message, so it can behave like the list it came from.
                        DirDetailsActivity.show(getActivity(), 0, mDatas.get(position).getId(), type, 1, mDatas.get(position).getName(), message, 10024);
                    }
                }
            }
        });
        // The adapter fires onItemChildClick only for views registered here, namely the choose
        // icon and the more icon.
        myAdapter.addChildClickViewIds(R.id.item_document_list_more_iv);
        myAdapter.addChildClickViewIds(R.id.item_document_list_choose_iv);
        myAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.item_document_list_choose_iv:
                        if (mChooseDatas == null) {
                            mChooseDatas = new ArrayList<>();
                        }
                        // Toggles the pick. Unpicking removes entries from mChooseDatas by id, and
                        // picking appends the row bean itself.
                        if (mDatas.get(position).isChooseType()) {
                            mDatas.get(position).setChooseType(false);
                            for (int i = 0; i < mChooseDatas.size(); i++) {
                                if (mChooseDatas.get(i).getId() == mDatas.get(position).getId()) {
                                    mChooseDatas.remove(i);
                                }
                            }
                        } else {
                            mDatas.get(position).setChooseType(true);
                            mChooseDatas.add(mDatas.get(position));
                        }
                        // Only a ChooseCloudFileActivity host is told about the change, so other
                        // hosts just see the icon flip.
                        if (getActivity() instanceof ChooseCloudFileActivity) {
                            ((ChooseCloudFileActivity) getActivity()).updateTv(mDatas.get(position), mDatas.get(position).isChooseType());
                        }
                        // Redraws just this row; convert swaps the choose icon from isChooseType.
                        myAdapter.notifyItemChanged(position);
                        break;
                    case R.id.item_document_list_more_iv:
                        // The menu receives the row's edit, delete and download flags along with
                        // the row's type, status and position.
                        DocumentSettingPopWin documentSettingPopWin = new DocumentSettingPopWin(getActivity(), mDatas.get(position).getType(), mDatas.get(position).getStatus(), mDatas.get(position), position, message, mDatas.get(position).getIs_edit(), mDatas.get(position).getIs_del(), mDatas.get(position).getIs_download(), type);
                        documentSettingPopWin.setOnClickBottomListener(new DocumentSettingPopWin.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String name) {

                            }

                            @Override
                            public void onDialogShow() {
                                final CommonDialog dialog = new CommonDialog(context);
                                // Rename works on the row position captured when the menu was
                                // opened.
                                dialog.setTitle("重命名").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick(String name) {
                                        // Recent files are renamed only in their local record
                                        // (file_late, which this list reads). Cloud files go
                                        // through the server in setReName.
                                        if (type == 0) {
                                            ContentValues values = new ContentValues();
                                            values.put("name", name);
                                            // Updates the file_late row whose id column equals
                                            // this item's id, then mirrors the new name in memory.
                                            FileLateDB.getInstance().getDb().update("file_late", values, "id=?", new String[]{"" + mDatas.get(position).getId()});
                                            mDatas.get(position).setName(name);
                                            myAdapter.notifyItemChanged(position);
                                        } else {
                                            setReName(mDatas.get(position).getId(), name, position);
                                        }
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }

                            @Override
                            public void onCollectFile() {
                                // One menu action toggles, choosing the server call from the
                                // current is_collect value.
                                if (mDatas.get(position).getIs_collect() == 1) {
                                    cancelCollect(mDatas.get(position).getId(), position);
                                } else {
                                    collectFile(mDatas.get(position).getId(), position);
                                }
                            }

                            @Override
                            public void onRemoveFile() {
                                // For local rows, removing deletes only the local recent-file
                                // record and the row. No server call is made.
                                if (type == 0) {
                                    DocumentListBean.ListBean listBean = mDatas.get(position);
                                    String Link = listBean.getLink();
                                    if (Link.contains("?x-oss-process=style/visit")) {
                                        Link = Link.replace("?x-oss-process=style/visit", "");
                                    }
                                    FileLateDB.getInstance().removeLocalFileRecord(String.valueOf(listBean.getId()));
                                    mDatas.remove(position);
                                    if (mDatas.size() <= 0) {
                                        // Shows the empty view as soon as the last row goes.
                                        myAdapter.setEmptyView(R.layout.view_empty);
                                    }
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    // Server rows are removed only after the server confirms, in
                                    // removeFile.
                                    removeFile(mDatas.get(position).getId(), position);
                                }
                            }

                            @Override
                            public void onDownloadFile() {
                                // The menu is closed before the download popup appears.
                                documentSettingPopWin.dismiss();
                                DownloadFilePop downloadFilePop = new DownloadFilePop(getActivity(), mDatas.get(position).getName(), mDatas.get(position).getLink());
                                downloadFilePop.onClickBottomListener = new DownloadFilePop.OnClickBottomListener() {
                                    @Override
                                    public void onSuccess(String name) {
                                        downloadFilePop.dismiss();
                                        MyApplication.showToastLong("文件保存至" + name);
                                    }

                                    @Override
                                    public void onFail() {
                                        downloadFilePop.dismiss();
                                    }
                                };
                                // The popup is kept on dismiss, closes with the back key and
                                // ignores touches outside, so a stray tap does not interrupt a
                                // running download.
                                new XPopup.Builder(getActivity())
                                        .isDestroyOnDismiss(false)
                                        .isViewMode(true)
                                        .dismissOnBackPressed(true)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(downloadFilePop)
                                        .show();
                            }
                        });

                        // The menu is anchored on a view that exists only in the matching host
                        // layout: ccf_ll for chat and document_ll otherwise.
                        if (message.equals("chat")) {
                            documentSettingPopWin.showAtLocation((View) getActivity().findViewById(R.id.ccf_ll), Gravity.CENTER, 0, 0);
                        } else {
                            documentSettingPopWin.showAtLocation((View) getActivity().findViewById(R.id.document_ll), Gravity.CENTER, 0, 0);
                        }
                        break;
                }
            }
        });
        // The list loads in one request, so only pull-to-refresh is enabled; a refresh clears the
        // rows and calls getData.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mDatas.clear();
                myAdapter.notifyDataSetChanged();
                getData();
            }
        });
    }

    @Override
    protected void firstLoad() {
        super.firstLoad();
        getData();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public BasePresenter initPresenter() {
        // This fragment uses no presenter and makes its network calls directly through Api2.
        return null;
    }

    /**
     * 获取列表
     */
    private void getData() {
        // Local branch: reads synchronously from FileLateDB, filtered by fileType unless it is
        // empty or "all", converts each record and appends it to mDatas.
        if (type == 0) {
            List<FileLateBean> list = new ArrayList<>();
            if (!TextUtils.isEmpty(fileType) && !fileType.equals("all")) {
                list = FileLateDB.getInstance().getConversationsType(fileType);
            } else {//所有
                list = FileLateDB.getInstance().getConversations();
            }
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    mDatas.add(exchangeBeanItem(list.get(i)));
                }
                // Hands the filled mDatas back to the adapter; an empty result shows the empty
                // view instead.
                myAdapter.setList(mDatas);
            } else {
                myAdapter.setEmptyView(R.layout.view_empty);
            }
            // Stops the pull-to-refresh spinner only if a refresh started this load.
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
        } else {
            // Server branch: asynchronous request with this list's type, sort, file filter and
            // lately value. The subscription is tracked through addDisposable.
            addDisposable(Api2.getFileList(type, sortType, "", fileType, lately).subscribe(new Consumer<Result<DocumentListBean>>() {
                @Override
                public void accept(Result<DocumentListBean> result) throws Exception {
                    // finish refresh
                    if (smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    // A code of 1 counts as success here; a non-empty list replaces the adapter
                    // data, and an empty one shows the empty view.
                    if (result.getCode() == 1) {
                        if (result.getData().getList().size() > 0) {
                            myAdapter.setList(result.getData().getList());
                        } else {
                            myAdapter.setEmptyView(R.layout.view_empty);
                        }
                    } else {
                        // Any other code shows the server's info text in an error dialog.
                        showErrorDialog(0, result.getInfo());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // Network or parsing failures are turned into a message by ExceptionHandle and
                    // shown the same way.
                    showErrorDialog(0, ExceptionHandle.handleException(throwable));
                }
            }));
        }

    }

    /**
     * 实体类转换
     *
     * @param fileLateBean
     * @return
     */
    private DocumentListBean.ListBean exchangeBeanItem(FileLateBean fileLateBean) {
        // Maps a recent-file record onto the list bean used by the adapter: web_url becomes link,
        // user_name becomes username, and a null icon becomes an empty string, so convert's
        // TextUtils.isEmpty check picks a placeholder.
        DocumentListBean.ListBean listBean = new DocumentListBean.ListBean();
        Log.e("TAG", "exchangeBeanItem: " + fileLateBean);
        listBean.setId((int) fileLateBean.getId());
        listBean.setCreate_time(fileLateBean.getCreate_time());
        listBean.setUsername(fileLateBean.getUser_name());
        listBean.setIs_collect(fileLateBean.getIs_collect());
        listBean.setLink(fileLateBean.getWeb_url());
        listBean.setName(fileLateBean.getName());
        listBean.setFile_type(fileLateBean.getFile_type());
        listBean.setFile_size(fileLateBean.getFile_size());
        if (fileLateBean.getIcon() == null) {
            listBean.setIcon("");
        } else {
            listBean.setIcon(fileLateBean.getIcon());
        }
        // Every local record is a file, so type is fixed to "file" for the click and convert
        // checks.
        listBean.setType("file");
        return listBean;
    }

    /**
     * Binds one row using the outer fragment's message and type, so the same item data draws
     * differently in document and chat hosts.
     */
    private class MyAdapter extends BaseQuickAdapter<DocumentListBean.ListBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<DocumentListBean.ListBean> data) {
            super(R.layout.item_document_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DocumentListBean.ListBean item) {
            // The document host never shows the choose icon.
            if (message.equals("document")) {
                helper.setGone(R.id.item_document_list_choose_iv, true);
            } else if (message.equals("chat")) {
                if (item.isChooseType()) {
                    helper.setBackgroundResource(R.id.item_document_list_choose_iv, R.mipmap.choose_icon);
                } else {
                    helper.setBackgroundResource(R.id.item_document_list_choose_iv, R.mipmap.unchoose_icon);
                }
                // In chat mode local rows are always pickable; server rows are pickable only when
                // they are files, and directories hide the toggle.
                if (type == 0) {//本地文件
                    helper.setVisible(R.id.item_document_list_choose_iv, true);
                } else {
                    if (item.getType().equals("file")) {
                        helper.setVisible(R.id.item_document_list_choose_iv, true);
                    } else {
                        helper.setGone(R.id.item_document_list_choose_iv, true);
                    }
                }
            }
            ImageView imageView = helper.getView(R.id.item_document_list_photo_iv);
            // Without an icon URL, a placeholder is picked by exact file_type match, so "JPG" in
            // upper case falls to the default icon; with an icon URL, Glide loads it into the
            // image view.
            if (TextUtils.isEmpty(item.getIcon())) {
                switch (item.getFile_type()) {
                    case "jpg":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_image_icon);
                        break;
                    case "png":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_image_icon);
                        break;
                    case "jpeg":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_image_icon);
                        break;
                    case "doc":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_word_icon);
                        break;
                    case "docx":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_word_icon);
                        break;
                    case "pdf":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_pdf_icon);
                        break;
                    case "ppt":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_app_icon);
                        break;
                    case "xls":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_excel_icon);
                        break;
                    case "xlsx":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_excel_icon);
                        break;
                    case "txt":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_txt_icon);
                        break;
                    case "html":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_html_icon);
                        break;
                    case "mp4":
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.cloud_video_icon);
                        break;
                    default:
                        helper.setBackgroundResource(R.id.item_document_list_photo_iv, R.mipmap.upload_no_icon);
                }
            } else {
                GlideApp.with((Context) context).load(item.getIcon()).into(imageView);
            }
            helper.setText(R.id.item_document_list_name_tv, item.getName());
            // With a size, the subtitle is the size, two spaces and then the create time, for
            // example "1.2MB" followed by the time; otherwise it is only the time.
            if (!TextUtils.isEmpty(item.getFile_size())) {
                helper.setText(R.id.item_document_list_time_tv, item.getFile_size() + "  " + item.getCreate_time());
            } else {
                helper.setText(R.id.item_document_list_time_tv, item.getCreate_time());
            }
        }
    }

    /**
     * 重命名
     */
    private void setReName(int id, String name, int postion) {
        // Server rename. Only a successful result dismisses the loading dialog and updates the
        // name at the captured position; failures go to the error dialog.
        showLoadingDialog("加载中...");
        addDisposable(Api2.renameFile(id, name).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.isSuccssed()) {
                    dismissLoadingDialog();
                    mDatas.get(postion).setName(name);
                    myAdapter.notifyItemChanged(postion);
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * 取消收藏
     *
     * @param id
     * @param postion
     */
    private void cancelCollect(int id, int postion) {
        // Server uncollect. On success it clears the row flag, updates the local record by id,
        // redraws the row and then broadcasts code 3 with this type.
        showLoadingDialog("加载中...");
        addDisposable(Api2.cancelCollect(id).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.isSuccssed()) {
                    dismissLoadingDialog();
                    mDatas.get(postion).setIs_collect(0);
                    FileLateBean fileLateBean = new FileLateBean();
                    DocumentListBean.ListBean listBean = mDatas.get(postion);
                    fileLateBean.setId(listBean.getId());
                    fileLateBean.setIs_collect(0);
                    FileLateDB.getInstance().updateFileCollectStatus(fileLateBean);
                    myAdapter.notifyItemChanged(postion);
                    // The broadcast tells other lists to clear the flag or, for the favourites
                    // list, to drop the row; instances with this same type skip it.
                    FileMessageBean fileMessageBean = FileMessageBean.getInstance("file");
                    fileMessageBean.setType(type);
                    fileMessageBean.setOperteType(3);
                    fileMessageBean.setListBean(listBean);
                    EventBus.getDefault().post(fileMessageBean);
                    // In the favourites list the row is removed from the adapter right away, and
                    // the empty view is shown once no rows remain.
                    if (type == 3) {
                        myAdapter.removeAt(postion);
                        if (mDatas.size() <= 0) {
                            myAdapter.setEmptyView(R.layout.view_empty);
                        }
                    }
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }


    /**
     * 删除文件
     *
     * @param id
     * @param postion
     */
    private void removeFile(int id, int postion) {
        // Server delete. After success the success prompt runs the action that removes the local
        // record by id, broadcasts code 1 to the other lists and removes the row.
        showLoadingDialog("加载中...");
        addDisposable(Api2.removeFile(id).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.isSuccssed()) {
                    showSuccess(new Action() {
                        @Override
                        public void call() {
                            DocumentListBean.ListBean listBean = mDatas.get(postion);
                            String Link = listBean.getLink();
                            if (Link.contains("?x-oss-process=style/visit")) {
                                Link = Link.replace("?x-oss-process=style/visit", "");
                            }
                            // Keeps the recent-files list from showing a file that no longer
                            // exists on the server.
                            FileLateDB.getInstance().removeLocalFileRecord(String.valueOf(listBean.getId()));
                            FileMessageBean fileMessageBean = FileMessageBean.getInstance("file");
                            fileMessageBean.setType(type);
                            fileMessageBean.setOperteType(1);
                            fileMessageBean.setListBean(listBean);
                            EventBus.getDefault().post(fileMessageBean);
                            myAdapter.removeAt(postion);
                        }
                    }, "操作成功");
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * 收藏文件
     *
     * @param id
     * @param postion
     */
    private void collectFile(int id, int postion) {
        // Server collect. The success action sets the flag, updates the local record by id,
        // redraws the row and broadcasts code 2 so other lists flag it or the favourites list
        // reloads.
        showLoadingDialog("加载中...");
        addDisposable(Api2.collectFile(id).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.isSuccssed()) {
                    showSuccess(new Action() {
                        @Override
                        public void call() {
                            mDatas.get(postion).setIs_collect(1);
                            FileLateBean fileLateBean = new FileLateBean();
                            DocumentListBean.ListBean listBean = mDatas.get(postion);
                            fileLateBean.setId(listBean.getId());
                            fileLateBean.setIs_collect(1);
                            FileLateDB.getInstance().updateFileCollectStatus(fileLateBean);
                            myAdapter.notifyItemChanged(postion);
                            FileMessageBean fileMessageBean = FileMessageBean.getInstance("file");
                            fileMessageBean.setType(type);
                            fileMessageBean.setOperteType(2);
                            fileMessageBean.setListBean(listBean);
                            EventBus.getDefault().post(fileMessageBean);
                        }
                    }, "收藏成功");
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * The new sort key is always stored; the reload happens only after initWidget has created the
     * adapter and views, otherwise firstLoad picks up the key.
     */
    public void getSortType(String sortType) {
        this.sortType = sortType;
        if (myAdapter != null && docuMentListRv != null) {
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
            getData();
        }
    }

    /**
     * The parameter named type sets fileType, not the list's source type; lately is stored for the
     * server request.
     */
    public void getFileType(String type, String lately) {
        this.fileType = type;
        this.lately = lately;
        if (myAdapter != null && docuMentListRv != null) {
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
            getData();
        }
    }

    /**
     * A reset reload: it also puts the sort back to "time" but keeps the file filter.
     */
    public void refresh() {
        if (myAdapter != null && docuMentListRv != null) {
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
            sortType = "time";
            getData();
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Reloads the whole list from its source rather than inserting the given bean.
     */
    public void addFile(DocumentListBean.ListBean listBean) {
        if (myAdapter != null && docuMentListRv != null) {
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
            getData();
        }
    }


    /**
     * Message protocol for opening remote documents: 100 carries url and filePath and starts the
     * download, 200 reports failure and hides loading, and 300 carries filePath and opens the
     * downloaded file. The no-argument Handler binds to the looper of the thread that constructs
     * the fragment, which lets OkHttp worker callbacks hand work back to it.
     */
    Handler mhandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 300:
                    dismissLoadingDialog();
                    Bundle b3 = (Bundle) msg.obj;
                    String filePath3 = b3.getString("filePath");
                    // Opens the saved file in the QbSdk reader and hides the loading dialog again
                    // when the reader reports back.
                    QbSdk.openFileReader(context, filePath3, null, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            dismissLoadingDialog();
                            L.e("openFileReader======" + s);
                        }
                    });
                    break;
                case 200:
                    MyApplication.showToastNew("加载失败");
                    dismissLoadingDialog();
                    break;
                case 100:
                    Bundle b = (Bundle) msg.obj;
                    String url = b.getString("url");
                    String filePath = b.getString("filePath");
                    showLoadingDialog("加载中");
                    // A new OkHttpClient is built for each download, and enqueue runs the call off
                    // the handler thread.
                    Request request = new Request.Builder().url(url).build();
                    OkHttpClient client = new OkHttpClient();
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            L.e("errMsg---------------->" + e.getMessage());
                            MyApplication.showToastNew("加载失败");
                            // onFailure runs on an OkHttp worker thread, so the loading dialog is
                            // closed by posting 200 back to the handler.
                            mhandle.sendEmptyMessage(200);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            // Any older file at the target path is deleted before writing, so a
                            // stale or partial copy is never opened.
                            if (FileUtils.isFileExists(filePath)) {
                                FileUtils.delete(filePath);
                            }
                            if (response.isSuccessful()) {
                                // Reads the whole body into memory and writes it out. Once the
                                // progress callback reaches 1, the open request 300 is posted, and
                                // a write that returns false posts 200 instead.
                                if (!FileIOUtils.writeFileFromBytesByStream(filePath, response.body().bytes(), progress -> {
                                    if (progress >= 1) {
                                        addDisposable(Observable.just(filePath).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                                            @Override
                                            public void accept(String string) throws Exception {
                                            }
                                        }));

                                        Message msg2 = new Message();
                                        Bundle b2 = new Bundle();
                                        b2.putString("url", url);
                                        b2.putString("filePath", filePath);
                                        msg2.what = 300;
                                        msg2.obj = b2;
                                        mhandle.sendMessage(msg2);
                                    }
                                })) {
                                    mhandle.sendEmptyMessage(200);
                                }

                            } else {
                                // Unsuccessful responses close their body and report failure
                                // through 200.
                                response.close();
                                mhandle.sendEmptyMessage(200);
                            }
                        }
                    });
                    break;

            }
        }
    };

    private LoadingPopupView loadingPopupView;

    /**
     * Request code sent with the storage permission request from the row click handler.
     */
    private final static int FILE_PERMISSIONS_REQUEST = 1;

    /**
     * 取文件名的最后一段，避免路径跳出下载目录
     */
    private static String toLocalFileName(String name) {
        // Keeps only the last path segment, so "docs/../plan.pdf" gives "plan.pdf". Null, an empty
        // result, "." or ".." return null, which openFile treats as a load failure.
        if (name == null) {
            return null;
        }
        String localName = new File(name).getName();
        if (TextUtils.isEmpty(localName) || ".".equals(localName) || "..".equals(localName)) {
            return null;
        }
        return localName;
    }

    public void openFile(boolean needLastRecord, DocumentListBean.ListBean bean) {
        // Builds the local path from the sanitized name, optionally records the file as recently
        // opened, then opens it directly or downloads it first.
        String localName = toLocalFileName(bean.getName());
        if (localName == null) {
            MyApplication.showToastNew("加载失败");
            return;
        }
        String path = "";
        if (!FileUtils.isFileExists("")) {
            // The local copy lives under Constants.file_path with the sanitized name, so a bean
            // named "a/report.pdf" maps to file_path plus "report.pdf".
            path = Constants.file_path + localName;
        }
        if (needLastRecord) {
            // Links are compared without the "?x-oss-process=style/visit" suffix, so the same file
            // reached with or without it maps to one recent record.
            String haveRecordWebUrl = bean.getLink();
            if (haveRecordWebUrl.contains("?x-oss-process=style/visit")) {
                haveRecordWebUrl = haveRecordWebUrl.replace("?x-oss-process=style/visit", "");
            }
            FileLateBean conversation = FileLateDB.getInstance().getConversation(haveRecordWebUrl);
            // An existing record only gets its new local path; otherwise a new record is built
            // from the bean with is_cloud set to 0.
            if (conversation != null) {
                conversation.setPath_url(path);
                FileLateDB.getInstance().updateFileLast(conversation);
            } else {
                FileLateBean conversations = new FileLateBean();
                conversations.setId(bean.getId());
                conversations.setCreate_time(bean.getCreate_time());
                conversations.setUser_name(bean.getUsername());
                conversations.setUid(String.valueOf(bean.getUid()));
                conversations.setIs_collect(bean.getIs_collect());
                conversations.setWeb_url(haveRecordWebUrl);
                conversations.setName(bean.getName());
                conversations.setIs_cloud(0);
                conversations.setFile_type(bean.getFile_type());
                conversations.setFile_size(bean.getFile_size());
                conversations.setIcon(bean.getIcon());
                FileLateDB.getInstance().addConversation(conversations);
            }
        }
        // A file that exists with a non-zero length opens at once; a missing or empty file goes
        // through the download path.
        if (FileUtils.isFileExists(path) && new File(path).length() > 0) {
            QbSdk.openFileReader(context, path, null, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    L.e("openFileReader======" + s);
                }
            });
        } else {
            File file1 = new File(path);
            // Creates the download folder before the handler's write needs it.
            if (!file1.getParentFile().exists()) {
                file1.getParentFile().mkdirs();
            }
            // Hands off to handler case 100, which downloads bean.getLink() to the path and then
            // opens it through case 300.
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("url", bean.getLink());
            b.putString("filePath", path);
            msg.what = 100;
            msg.obj = b;
            mhandle.sendMessage(msg);
        }
    }
}
