package com.torvinor.bauhinia.db;

import com.torvinor.bauhinia.db.message.MessageContent;

public class IMessage {
    public static final int MESSAGE_FLAG_DELETE = 1;
    public static final int MESSAGE_FLAG_ACK = 2;
    public static final int MESSAGE_FLAG_FAILURE = 8;

    public long msgLocalID;
    public long sender;
    public long receiver;
    /**
     * The other party of a peer message.
     */
    public long peer;
    /**
     * Seconds.
     */
    public int timestamp;
    public int flags;
    public int readerCount;
    public MessageContent content;
    /**
     * "peer" or "group", set by the callers; not stored.
     */
    public String type;

    public boolean isAck() {
        return (flags & MESSAGE_FLAG_ACK) != 0;
    }

    public boolean isFailure() {
        return (flags & MESSAGE_FLAG_FAILURE) != 0;
    }
}
