/*
 * Lists the uploads that OssManager reports in a RecyclerView, showing each file's name, its
 * current and total size divided by 1000, and a progress bar. initWidget takes the list and
 * attaches the adapter. initData then shows an empty view if the list is empty, or else starts a
 * handler loop that redraws every row through notifyDataSetChanged. onDestroy removes all pending
 * messages, so the loop ends with the activity.
 */
package com.ixlador.web.cq2.activitys.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.helper.OssManager;
import com.ixlador.web.cq2.model.PicUpLoadBean;

import java.util.List;

public class UploadActivity extends ToolbarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.oss_upload_rv)
    RecyclerView ossUploadRv;

    private MyAdapter myAdapter;
    private List<PicUpLoadBean> mDatas;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, here
     * the thread that creates the activity, so the redraws run on that thread; only what == 0 is
     * acted on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                for (int i = 0; i< mDatas.size(); i++){
                    for (int j = 0; j < mDatas.size(); j++){
                    }
                }
                myAdapter.notifyDataSetChanged();
                // Message 0 sends itself again a second later, so once started the rows redraw
                // their progress every second until the activity is destroyed.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected int initRansulcent() {
        // The status bar is made white and translucent before the layout is shown.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_upoad;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The uploads OssManager has in progress now; their progress keeps changing in place.
        mDatas = OssManager.getInstance().getUploads();
        myAdapter = new MyAdapter(mDatas);
        ossUploadRv.setLayoutManager(new LinearLayoutManager(this));
        ossUploadRv.setAdapter(myAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The size is checked once only, so a list that starts empty never starts the refresh
        // loop.
        if (mDatas.size()==0){
            myAdapter.setEmptyView(R.layout.view_empty);
        }else {
            myAdapter.setList(mDatas);
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, which ends the self-resending
        // refresh.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    private class MyAdapter extends BaseQuickAdapter<PicUpLoadBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<PicUpLoadBean> data) {
            super(R.layout.item_oss_uoload, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PicUpLoadBean item) {
            helper.setText(R.id.oss_upload_item_name_tv,item.getPicName());
            // Both sizes use integer division by 1000; for example, 2500 of 10999 is shown as
            // "2/10".
            helper.setText(R.id.oss_upload_item_progress_tv,item.getCurrentSize()/1000L+"/"+item.getTotalSize()/1000L);
            ProgressBar progressBar=helper.getView(R.id.progress_bar);
            progressBar.setProgress(item.getPicProgress());
        }
    }

    /**
     * This is the entry point other screens call to open the list.
     */
    public static void show(Context context){
        context.startActivity(new Intent(context,UploadActivity.class));
    }
}
