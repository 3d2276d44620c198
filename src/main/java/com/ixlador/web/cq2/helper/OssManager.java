/*
 * One shared instance runs the uploads: upload() builds a new OSS client per call whose signer
 * answers every request with the given signature, then starts an asynchronous put and reports
 * progress, success or failure to onUploadListener. host must already be set by setData, since
 * each file's address is built from it when the upload starts. The list of running uploads is
 * copy-on-write because the SDK's callback threads add and remove while the UI reads it. Only the
 * most recent task is kept for onCancel.
 */
package com.ixlador.web.cq2.helper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.model.PicUpLoadBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import boby.com.common.utils.L;

/**
 * Direct upload of one file to object storage with the upload grant the server hands out
 * (endpoint, bucket, signature, host, dir). The object key is dir + name; the file's address is
 * host + "/" + key. The uploads still running are kept, with their progress, for the upload
 * progress screen.
 */
public class OssManager {
    private static OssManager instance;

    /**
     * Public and also set by setOnClickBottomListener; each callback copies it to a local first,
     * so a change in between can't null it after the check.
     */
    public IOssCallBack onUploadListener;

    private String host;
    private OSSAsyncTask task;
    private final List<PicUpLoadBean> uploads = new CopyOnWriteArrayList<>();

    public static OssManager getInstance() {
        if (instance == null) {
            synchronized (OssManager.class) {
                if (instance == null) {
                    instance = new OssManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only host is stored; upload() takes the other values on each call.
     */
    public void setData(String endpoint, String bucketName, String signature, String host, String dir) {
        this.host = host;
    }

    public void setOnClickBottomListener(IOssCallBack onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public void upload(String endpoint, final String signature, PicUpLoadBean bean, String bucketName, String dir) {
        // signContent returns the precomputed signature whatever content the SDK asks to sign.
        OSSClient client = new OSSClient(MyApplication.getInstance(), endpoint, new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return signature;
            }
        });
        // No separator is added: dir "img/" and name "a.jpg" give key "img/a.jpg" and url host +
        // "/img/a.jpg".
        final String objectKey = dir + bean.getPicName();
        final String url = host + "/" + objectKey;
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, bean.getPicPath());
        // Added before the request starts, so the bean shows in getUploads until onSuccess or
        // onFailure removes it, a cancelled upload included.
        uploads.add(bean);
        request.setProgressCallback((req, currentSize, totalSize) -> {
            bean.setCurrentSize(currentSize);
            bean.setTotalSize(totalSize);
            // Math.max keeps a zero total from dividing by zero; 512 of 2048 bytes gives 512 * 100
            // / 2048 = 25, computed in long so large files don't overflow.
            bean.setPicProgress((int) (currentSize * 100 / Math.max(totalSize, 1)));
            IOssCallBack listener = onUploadListener;
            if (listener != null) {
                // The index is always 0 in every callback here, one file per call.
                listener.onProgress(0, currentSize, totalSize);
            }
        });
        // Overwrites task, so onCancel can only reach the latest upload started.
        task = client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                uploads.remove(bean);
                IOssCallBack listener = onUploadListener;
                if (listener != null) {
                    listener.onSuccess(0, objectKey, url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest req, ClientException clientException, ServiceException serviceException) {
                uploads.remove(bean);
                if (clientException != null) {
                    // A cancelled upload returns after removal without onFailure; onCancel has
                    // already told the listener.
                    if (clientException.isCanceledException()) {
                        return;
                    }
                    L.e("oss upload failed: " + clientException.getMessage());
                }
                // Either exception may be set; each one present is logged, then the listener gets
                // a single onFailure.
                if (serviceException != null) {
                    L.e("oss upload failed: " + serviceException.getErrorCode() + " " + serviceException.getRawMessage());
                }
                IOssCallBack listener = onUploadListener;
                if (listener != null) {
                    listener.onFailure(0);
                }
            }
        });
    }

    /** The uploads in progress, oldest first. */
    public List<PicUpLoadBean> getUploads() {
        // A snapshot copy, so callers can iterate while uploads finish on other threads.
        return new ArrayList<>(uploads);
    }

    public void onCancel() {
        // Does nothing when no upload was started or the last one has completed; otherwise cancels
        // it and hands the task to the listener.
        if (task != null && !task.isCompleted()) {
            task.cancel();
            IOssCallBack listener = onUploadListener;
            if (listener != null) {
                listener.onCancel(task);
            }
        }
    }
}
