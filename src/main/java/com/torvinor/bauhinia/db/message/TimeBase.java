package com.torvinor.bauhinia.db.message;

/**
 * Time separator shown between chat rows; it is never stored.
 */
public class TimeBase extends MessageContent {
    public int timestamp;

    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_TIME_BASE;
    }

    public static TimeBase newTimeBase(int timestamp) {
        TimeBase timeBase = new TimeBase();
        timeBase.timestamp = timestamp;
        return timeBase;
    }
}
