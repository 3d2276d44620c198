/*
 * Receives IMService's group-message callbacks: stored incoming messages, acks and send failures.
 */
package com.torvinor.im;

import com.torvinor.bauhinia.db.IMessage;

public interface GroupMessageObserver {
    void onGroupMessage(IMessage msg);

    void onGroupMessageACK(IMessage msg);

    void onGroupMessageFailure(IMessage msg);
}
