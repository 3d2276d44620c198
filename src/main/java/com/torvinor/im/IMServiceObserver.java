/*
 * Receives each change of IMService's connection state, once per actual transition.
 */
package com.torvinor.im;

public interface IMServiceObserver {
    void onConnectState(IMService.ConnectState state);
}
