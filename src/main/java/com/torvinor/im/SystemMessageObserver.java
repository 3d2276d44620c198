package com.torvinor.im;

public interface SystemMessageObserver {
    /**
     * msg is the ImSystem JSON.
     */
    void onSystemMessage(String msg);
}
