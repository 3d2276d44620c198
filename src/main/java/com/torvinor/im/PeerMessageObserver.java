/*
 * Receives IMService's peer-message callbacks: stored incoming messages, acks and send failures.
 */
package com.torvinor.im;

import com.torvinor.bauhinia.db.IMessage;

public interface PeerMessageObserver {
    void onPeerMessage(IMessage msg);

    void onPeerMessageACK(IMessage msg);

    void onPeerMessageFailure(IMessage msg);
}
