/*
 * Shows a popup with a file name, a progress bar and a size label, and passes taps on its cancel
 * view to a registered listener. The name is given at construction and written into its view in
 * onCreate, where every view is also looked up. Progress values from setProg are packed into a
 * Message and handed to a Handler, which updates the bar and the label on the handler's thread.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.R;

/**
 * content 显示上传的文件  和加载进度条
 */
public class UploadFilePop extends BasePopupView {

    private String name;

    public OnClickBottomListener onClickBottomListener;
    private TextView name_tv;
    private TextView prog_tv;
    private TextView upload_file_cancel;
    private ProgressBar progressBar;
    private int isMustUpdata;

    public UploadFilePop(@NonNull Context context, String name) {
        super(context);

        this.name = name;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_upload_file;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        name_tv = findViewById(R.id.upload_file_pop_name_tv);
        prog_tv = findViewById(R.id.upload_file_pop_prog_tv);
        upload_file_cancel = findViewById(R.id.upload_file_cancel);
        progressBar = findViewById(R.id.progress_bar);
        name_tv.setText(name);
        upload_file_cancel.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // 回调点击事件
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancel();
                }
            }
        });

    }

    /**
     * Built with the no-argument constructor while the popup is constructed, so it is tied to the
     * looper of the constructing thread. setProg may therefore be called from another thread while
     * the views change only on that one. Messages must arrive after onCreate, because the views
     * are null before it runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (msg.what == 0) {
                int prog = bundle.getInt("prog");
                long currsize = bundle.getLong("currsize");
                long totalsize = bundle.getLong("totalsize");
                progressBar.setProgress(prog);
                // Integer division by 1000 drops the remainder: currsize 2,560,500 and totalsize
                // 10,240,000 give "2560kb/10240kb", and any size under 1000 shows as 0kb.
                prog_tv.setText((int) (currsize / 1000) + "kb/" + (int) (totalsize / 1000) + "kb");
            }
        }
    };

    /**
     * 设置点击的事件
     */
    public UploadFilePop setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;

        return this;
    }

    /**
     * 设置详细的进度条
     */
    public void setProg(int prog, long s, long s1) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("prog", prog);
        bundle.putLong("currsize", s);
        bundle.putLong("totalsize", s1);
        message.what = 0;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    public interface OnClickBottomListener{

        void onCancel();

    }
}
