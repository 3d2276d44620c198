/*
 * Callback with a single method that receives a Result object.
 */
package com.ixlador.web.cq2.helper;

import com.ixlador.web.cq2.model.Result;

public interface DownloadInterface {
    void sendMsg(Result result);
}
