/*
 * Handles the OkHttp reply for one file download. It saves the response body to filePath and
 * reports write progress to the activity's handler. When the write completes, it records filePath
 * against the url in the FileDbBean table. Failures only log and show a toast.
 */
package com.ixlador.web.cq2.activitys.message;

import android.os.Bundle;
import android.os.Message;

import boby.com.common.utils.L;
import boby.com.common.utils.StringUtil;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.model.db.FileDbBean;
import com.ixlador.web.cq2.model.db.FileDbBean_Table;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class FileDownloadCallback implements Callback {
    final MessageDetailsActivity activity;
    final String filePath;
    final String url;

    FileDownloadCallback(MessageDetailsActivity activity, String filePath, String url) {
        this.activity = activity;
        this.filePath = filePath;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        L.e("errMsg---------------->"+e.getMessage());
        MyApplication.showToastNew("加载失败");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        //先删除原来的文件
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath);
        }
        // The old file has already been deleted at this point, so an unsuccessful response leaves
        // no file at filePath.
        if (response.isSuccessful()) {

            FileIOUtils.writeFileFromBytesByStream(filePath, response.body().bytes(), progress -> {
                //加载进度
                Message msg = activity.mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                bundle.putString("url", url);
                // The progress fraction is scaled by 100 and formatted by
                // StringUtil.getDoubleString, and Integer.parseInt needs that string to be a whole
                // number.
                bundle.putInt("progress", Integer.parseInt(StringUtil.getDoubleString(progress * 100)));
                // Receivers can tell progress messages apart by what 100 together with the
                // filePath and url keys in the bundle.
                msg.what = 100;
                msg.setData(bundle);
                activity.mHandler.sendMessage(msg);

                // Progress reaches 1 once all bytes are written. Only then does every FileDbBean
                // row whose web_url equals url get path_url set to filePath.
                if (progress >= 1) {
                    //下载完成
                    SQLite.update(FileDbBean.class)
                            .set(FileDbBean_Table.path_url.is(filePath))
                            .where(FileDbBean_Table.web_url.eq(url))
                            .execute();
                }
            });
        } else {
            // Closing releases the response body, which is never read on this branch.
            response.close();
            MyApplication.showToastWeb("加载失败");
        }
    }

}
