/*
 * Adapts MessageActivity to a one-to-one chat. initWidget reads the peer id into cid, opens the
 * conversation and registers with IMService as a peer observer, and onDestroy unregisters it
 * before the base teardown. The overrides supply peer history, peer sending and the peer settings
 * screen. Incoming messages are filtered by peer, while ack and failure events are passed on
 * without that check.
 */
package com.ixlador.web.cq2.im;

import com.ixlador.web.cq2.activitys.message.ChatSettingActivity;
import com.ixlador.web.cq2.model.Conversation;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.MessageIterator;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.im.IMService;
import com.torvinor.im.PeerMessageObserver;

/**
 * One-to-one chat. Extras: peer_uid (long), peer_name, current_uid (int), receiverName,
 * receiverPhoto, and optionally message_id (int) to show and mark.
 */
public class PeerMessageActivity extends MessageActivity implements PeerMessageObserver {

    @Override
    protected int conversationType() {
        return Conversation.CONVERSATION_PEER;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // cid is 0 when the peer_uid extra is missing.
        cid = getIntent().getLongExtra("peer_uid", 0);
        openConversation(getIntent().getStringExtra("peer_name"));
        IMService.getInstance().addPeerObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops callbacks from reaching a half-destroyed
        // activity.
        IMService.getInstance().removePeerObserver(this);
        super.onDestroy();
    }

    @Override
    protected MessageIterator history(long beforeId) {
        // A beforeId of 0 loads by cid with an empty search string; any other value loads messages
        // before that id.
        return beforeId == 0 ? PeerMessageDB.getInstance().searchMessageIteratorCid(cid, "")
                : PeerMessageDB.getInstance().searchMessageIteratorCidAndBefor(cid, beforeId);
    }

    @Override
    protected void send(IMessage msg) {
        IMService.getInstance().sendPeerMessage(msg);
    }

    @Override
    protected String groupName() {
        // A peer chat has no group, so the name is empty.
        return "";
    }

    @Override
    protected void openSetting() {
        ChatSettingActivity.show(this, "peer", "", cid, conversation.rowid, receiverPhoto, "", REQUEST_SETTING);
    }

    @Override
    public void onPeerMessage(IMessage msg) {
        // Messages for other peers are dropped here, so only this chat's messages reach onMessage.
        if (msg.peer == cid) {
            onMessage(msg);
        }
    }

    @Override
    public void onPeerMessageACK(IMessage msg) {
        // Not filtered by peer: every ack is forwarded.
        onMessageState(msg);
    }

    @Override
    public void onPeerMessageFailure(IMessage msg) {
        onMessageState(msg);
    }
}
