/*
 * Reads and writes one-to-one chat messages in one table shared with the secret store. Each row is
 * tagged with this store's secret value when it is inserted, and every search adds "secret =
 * <value>". The two stores therefore see separate rows of the same table. Flags and searches go
 * through the IMessageDB helpers, and setDb must be called first.
 */
package com.torvinor.bauhinia.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvinor.bauhinia.db.message.MessageContent;

/**
 * peer_message rows with secret = 0.
 */
public class PeerMessageDB extends IMessageDB {
    private static final String TABLE_NAME = "peer_message";
    private static PeerMessageDB instance = new PeerMessageDB();

    public static PeerMessageDB getInstance() {
        return instance;
    }

    /**
     * 0 here and 1 in EPeerMessageDB; it is both written on insert and filtered on in searches.
     */
    protected int secret = 0;

    /**
     * Returns false when the uuid is already stored.
     */
    public boolean insertMessage(IMessage msg, long peer) {
        ContentValues values = new ContentValues();
        // peer is the other party of the conversation, kept apart from sender and receiver so one
        // peer id finds both directions.
        values.put("peer", peer);
        values.put("secret", secret);
        values.put("sender", msg.sender);
        values.put("receiver", msg.receiver);
        values.put("timestamp", msg.timestamp);
        values.put("flags", msg.flags);
        values.put("content", msg.content.raw);
        values.put("uuid", msg.content.uuid);
        values.put("text", searchText(msg.content));
        // insert returns -1 when the row is rejected, such as on a constraint conflict.
        long id = db.insert(TABLE_NAME, null, values);
        if (id == -1) {
            return false;
        }
        msg.msgLocalID = id;
        // Only the local id and peer are copied back; receiver is left as the caller set it.
        msg.peer = peer;
        return true;
    }

    public void acknowledgeMessage(long msgLocalID) {
        // Updates by id alone, without the secret filter.
        setFlag(TABLE_NAME, msgLocalID, IMessage.MESSAGE_FLAG_ACK);
    }

    public void markMessageFailure(long msgLocalID) {
        setFlag(TABLE_NAME, msgLocalID, IMessage.MESSAGE_FLAG_FAILURE);
    }

    @Override
    protected IMessage getMessage(Cursor cursor) {
        IMessage msg = new IMessage();
        msg.msgLocalID = cursor.getLong(cursor.getColumnIndex("id"));
        msg.peer = cursor.getLong(cursor.getColumnIndex("peer"));
        msg.sender = cursor.getLong(cursor.getColumnIndex("sender"));
        msg.receiver = cursor.getLong(cursor.getColumnIndex("receiver"));
        msg.timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        msg.flags = cursor.getInt(cursor.getColumnIndex("flags"));
        // Rows carry no reader count, so readerCount stays 0.
        msg.content = MessageContent.fromRaw(cursor.getString(cursor.getColumnIndex("content")));
        return msg;
    }

    private MessageIterator search(long peer, long sender, String kw, long start, long end, long before) {
        // The int is joined into the clause, giving "secret = 0" or "secret = 1".
        return search(TABLE_NAME, "peer", "secret = " + secret, peer, sender, kw, start, end, before);
    }

    public MessageIterator searchMessageIterator(long peer, String kw) {
        return search(peer, 0, kw, 0, 0, 0);
    }

    public MessageIterator searchMessageIteratorCid(long cid, String kw) {
        // Same query as searchMessageIterator; cid is matched against the peer column.
        return search(cid, 0, kw, 0, 0, 0);
    }

    public MessageIterator searchMessageIteratorCidAndBefor(long cid, long beforeMsgLocalID) {
        // An empty keyword turns off text matching; only rows with id below the given one come
        // back, newest first.
        return search(cid, 0, "", 0, 0, beforeMsgLocalID);
    }

    public MessageIterator searchMessageIteratorSendid(long sender, String kw) {
        // Zero peer means a search across all conversations of this secret value.
        return search(0, sender, kw, 0, 0, 0);
    }

    public MessageIterator searchMessageIteratorCidAndSendid(long cid, long sender, String kw) {
        return search(cid, sender, kw, 0, 0, 0);
    }

    public MessageIterator searchMessageIteratorCidAndSendidAll(long cid, long sender, String kw, long start, long end) {
        // start and end are inclusive, in seconds; 0 leaves that bound open.
        return search(cid, sender, kw, start, end, 0);
    }
}
