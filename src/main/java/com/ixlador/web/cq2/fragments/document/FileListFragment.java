/*
 * Shows a list of document entries fetched from the server, and a tap on a directory entry opens
 * its details screen. newInstance stores the arguments, onCreate reads them back, initWidget sets
 * up the list, firstLoad sends the first request, and refresh clears the list and requests again.
 * getData shows a loading dialog and asks Api2.getFileList for the entries. The result fills the
 * adapter, sets an empty view, or shows an error dialog.
 */
package com.ixlador.web.cq2.fragments.document;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.DirDetailsActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FileListFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String IS_PUBLIC = "is_public";
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String MESSAGE = "message";
    private static final String DATA_IS_PUBLIC = "dataIs_public";
    @BindView(R.id.group_list_rv)
    RecyclerView groupListRv;
    private int is_public;
    private int id;
    private String type;
    private String message;
    private int dataIs_public;
    private MyAdapter myAdapter;
    private List<DocumentListBean.ListBean> mDatas;

    public FileListFragment() {
        // Required empty public constructor
    }

    /**
     * All five values are passed unchanged to DirDetailsActivity when a directory is tapped, and
     * is_public is also the first argument of the list request.
     */
    public static FileListFragment newInstance(int is_public, int id, String type, String message,int dataIs_public) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putInt(IS_PUBLIC, is_public);
        args.putInt(ID, id);
        args.putString(TYPE, type);
        args.putString(MESSAGE, message);
        args.putInt(DATA_IS_PUBLIC,dataIs_public);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            is_public = getArguments().getInt(IS_PUBLIC);
            id = getArguments().getInt(ID);
            type = getArguments().getString(TYPE);
            message = getArguments().getString(MESSAGE);
            dataIs_public = getArguments().getInt(DATA_IS_PUBLIC);
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        groupListRv.setLayoutManager(new LinearLayoutManager(context));
        groupListRv.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only entries whose type is "dir" respond to a tap; a tap on any other entry does
                // nothing.
                if (mDatas.get(position).getType().equals("dir")) {
                    DirDetailsActivity.show(getActivity(),id,mDatas.get(position).getId(),is_public,2,mDatas.get(position).getName(),10002,type,message,dataIs_public);
                }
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

    /**
     * The loading dialog is dismissed on the success path; the failure paths show an error dialog
     * instead.
     */
    private void getData() {
        showLoadingDialog("加载中...");
        addDisposable(Api2.getFileList(is_public,"","","","").subscribe(new Consumer<Result<DocumentListBean>>() {
            @Override
            public void accept(Result<DocumentListBean> documentListBeanResult) throws Exception {
                // A code of 1 counts as success; any other code shows the server's info text in an
                // error dialog.
                if (documentListBeanResult.getCode() == 1) {
                    dismissLoadingDialog();
                    // A non-empty list replaces the adapter's rows; an empty one sets view_empty
                    // as the adapter's empty view.
                    if (documentListBeanResult.getData().getList().size() > 0) {
                        myAdapter.setList(documentListBeanResult.getData().getList());
                    } else {
                        myAdapter.setEmptyView(R.layout.view_empty);
                    }
                } else {
                    showErrorDialog(0, documentListBeanResult.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // ExceptionHandle turns any error from the request into a message, which is shown
                // the same way as a failed code.
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    private class MyAdapter extends BaseQuickAdapter<DocumentListBean.ListBean, BaseViewHolder> {
        public MyAdapter(@Nullable List<DocumentListBean.ListBean> data) {
            super(R.layout.item_document_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DocumentListBean.ListBean item) {
            // The selection icon is hidden in this list.
            helper.setGone(R.id.item_document_list_choose_iv, true);
            ImageView photo_iv = helper.getView(R.id.item_document_list_photo_iv);
            GlideApp.with(context).load(item.getIcon()).into(photo_iv);
            helper.setText(R.id.item_document_list_name_tv, item.getName());
            //file_size   文件大小
            //create_time 创建时间
            if (!TextUtils.isEmpty(item.getFile_size())) {
                helper.setText(R.id.item_document_list_time_tv, item.getFile_size() + "  " + item.getCreate_time());
            } else {
                helper.setText(R.id.item_document_list_time_tv, item.getCreate_time());
            }
        }
    }

    /**
     * Adds one entry at the end of the adapter's list without a server request.
     */
    public void addNewData(DocumentListBean.ListBean item) {
        myAdapter.addData(item);
    }

    public void refresh() {
        // Does nothing until initWidget has created the adapter and the list view is bound, so an
        // earlier call has no effect.
        if (myAdapter != null && groupListRv != null) {
            // Clearing and notifying first empties the screen while the new request runs.
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_file_list;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
