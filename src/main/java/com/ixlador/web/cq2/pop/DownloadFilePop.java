/*
 * Shows a popup that downloads one URL into the root of external storage through Aria and reports
 * size, progress and outcome. onCreate registers the popup for Aria callbacks, requests storage
 * permission and, once permission is granted, creates the task. onDismiss unregisters, so the
 * annotated callbacks act only between those two points. Progress goes through a Handler message
 * to the bar and speed text. Completion, cancel and failure go to the optional
 * OnClickBottomListener.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import boby.com.common.utils.L;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.CommonUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadFilePop extends BasePopupView {

    private TextView name_tv;

    private TextView prog_tv;
    private ProgressBar progressBar;


    private String name;
    private String url;


    private int isMustUpdata;
    private Context context;

    /**
     * Only stores the arguments; views are looked up and the download is requested later, in
     * onCreate.
     */
    public DownloadFilePop(@NonNull Context context, String name, String url) {
        super(context);
        this.name = name;
        this.url = url;
        this.context = context;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_upload_file;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registration comes before the download request so the annotated callbacks below receive
        // the task's events. It is balanced by unRegister in onDismiss.
        Aria.download(this).register();
        name_tv = findViewById(R.id.upload_file_pop_name_tv);
        prog_tv = findViewById(R.id.upload_file_pop_prog_tv);
        progressBar = findViewById(R.id.progress_bar);

        //设置数据
        name_tv.setText(name);
        XXPermissions.with(context)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        File baseDir = Environment.getExternalStorageDirectory();
                        // name is appended to the storage root unchanged, so it may contain
                        // separators or ".." segments. The containment check below rejects any
                        // path that resolves outside the root and reports onFail instead.
                        String filePath = baseDir.getPath() + "/" + name;
                        if (!isInsideDir(baseDir, new File(filePath))) {
                            if (onClickBottomListener != null) {
                                onClickBottomListener.onFail();
                            }
                            return;
                        }
                        Aria.download(this)
                                .load(url)     //读取下载地址
                                .setFilePath(filePath)
                                .create();
                    }
                    // When permission is denied, nothing is downloaded and no listener method
                    // runs, so the popup stays showing only the name.
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }


    /**
     * Compares canonical paths, which resolve "." and ".." segments, and requires the file path to
     * start with the directory path plus a separator. Example: for dir /sdcard, /sdcard/a.pdf
     * passes, while /sdcard/../etc/x becomes /etc/x and fails. /sdcardx/a.pdf also fails because
     * of the separator, and so does the directory itself. An IOException during resolution counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public DownloadFilePop setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;


    public interface OnClickBottomListener {
        void onSuccess(String path);

        void onFail();
    }

    //消息处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {//更新进度
                case 0:
                    int prog = bundle.getInt("prog");
                    String speed = bundle.getString("speed");
                    progressBar.setProgress(prog);
                    prog_tv.setText(speed);
                    break;
            }
        }
    };


    public void setProg(int prog, long currSize, long totalSize) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("prog", prog);
        bundle.putLong("currsize", currSize);
        bundle.putLong("totalsize", totalSize);
        message.what = 0;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }


    @Download.onTaskPre
    public void onTaskPre(DownloadTask task) {
        // Runs before the transfer and appends the formatted total size in parentheses after the
        // name.
        name_tv.setText(name + "(" + CommonUtil.formatFileSize(task.getFileSize()) + ")");
    }

    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        //在这里处理任务完成的状态
        if (onClickBottomListener != null) {
            // Passes the saved file's path. The popup does not dismiss itself here, so closing it
            // is left to the listener.
            onClickBottomListener.onSuccess(task.getFilePath());
        }
    }

    @Download.onTaskStop
    public void onTaskStop(DownloadTask task) {
        prog_tv.setText(task.getConvertSpeed());
    }


    @Download.onTaskCancel
    public void onTaskCancel(DownloadTask task) {
        // Cancel and failure both reset the bar to zero and report onFail; they differ only in the
        // status text.
        progressBar.setProgress(0);
        prog_tv.setText(task.getConvertSpeed());
        if (onClickBottomListener != null) {
            onClickBottomListener.onFail();
        }
    }

    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {
        progressBar.setProgress(0);
        prog_tv.setText("下载失败");
        if (onClickBottomListener != null) {
            onClickBottomListener.onFail();
        }
    }


    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        //在这里处理任务执行中的状态，如进度进度条的刷新
        //通过key判断是否为该引用的下载
        if (task.getKey().equals(url)) {
            // Only events whose key equals this popup's URL update it, and the update goes through
            // mHandler instead of writing to the views directly.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("prog", task.getPercent());
            bundle.putString("speed", task.getConvertSpeed());
            message.what = 0;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        L.e("onDismiss=-===unRegister");
        // After unregistering, the annotated callbacks no longer reach this popup once it has
        // closed.
        Aria.download(this).unRegister();
    }
}
