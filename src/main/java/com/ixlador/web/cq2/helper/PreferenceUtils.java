package com.ixlador.web.cq2.helper;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Token refresh coordination: one reentrant lock shared by the interceptor and the web page
 * bridge, and the time of the last refresh.
 */
public class PreferenceUtils {
    private static final long TOKEN_REFRESH_WINDOW = 5000;
    private static final ReentrantLock tokenLock = new ReentrantLock();
    private static volatile long tokenLastRefreshTime;

    public static ReentrantLock getTokenLock() {
        return tokenLock;
    }

    public static boolean isTokenRefreshBusy() {
        return System.currentTimeMillis() - tokenLastRefreshTime < TOKEN_REFRESH_WINDOW;
    }

    public static void setTokenLastRefreshTime() {
        tokenLastRefreshTime = System.currentTimeMillis();
    }
}
