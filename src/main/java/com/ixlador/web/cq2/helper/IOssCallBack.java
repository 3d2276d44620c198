package com.ixlador.web.cq2.helper;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

/**
 * Upload events; they may arrive on the SDK's worker threads.
 */
public interface IOssCallBack {
    void onSuccess(int index, String objectKey, String url);

    void onFailure(int index);

    void onProgress(int index, long currentSize, long totalSize);

    void onCancel(OSSAsyncTask task);
}
