/*
 * Maps a request failure to one Chinese message by checking its type: HTTP error with its status
 * code, connection failure or unknown host, timeout, JSON parse error, and a generic text for
 * everything else.
 */
package com.ixlador.web.cq2.net;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Short text for a failed request, shown in the error dialog.
 */
public class ExceptionHandle {
    /**
     * Only the throwable itself is checked, never its cause, so a wrapped ConnectException gets
     * the generic text. For example, an HttpException with code 500 returns the server error text
     * with "(500)" appended.
     */
    public static String handleException(Throwable e) {
        if (e instanceof HttpException) {
            return "服务器错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return "数据解析错误";
        }
        return "请求失败";
    }
}
