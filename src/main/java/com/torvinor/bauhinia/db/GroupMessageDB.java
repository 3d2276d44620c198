/*
 * Reads and writes group chat messages in one table through the database handed to the shared
 * IMessageDB base. Inserts keep the searchable text beside the raw content, and the flag updates
 * and searches go through the base-class helpers. Read receipts are stored in a separate table and
 * counted in the message row's reader_count column. setDb must have been called before any method
 * is used.
 */
package com.torvinor.bauhinia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvinor.bauhinia.db.message.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * group_message rows; group_id is the message's receiver. Readers are kept in
 * group_message_readed.
 */
public class GroupMessageDB extends IMessageDB {
    private static final String TABLE_NAME = "group_message";
    /**
     * A single shared instance; every caller works through the same db reference.
     */
    private static GroupMessageDB instance = new GroupMessageDB();

    public static GroupMessageDB getInstance() {
        return instance;
    }

    /**
     * Returns false when the uuid is already stored.
     */
    public boolean insertMessage(IMessage msg, long gid) {
        ContentValues values = new ContentValues();
        values.put("sender", msg.sender);
        values.put("group_id", gid);
        values.put("timestamp", msg.timestamp);
        values.put("flags", msg.flags);
        values.put("content", msg.content.raw);
        values.put("uuid", msg.content.uuid);
        // Only text and file content give searchable text; every other type stores "", so keyword
        // searches skip it.
        values.put("text", searchText(msg.content));
        // SQLiteDatabase.insert returns -1 and does not throw when the insert fails, such as on a
        // constraint conflict.
        long id = db.insert(TABLE_NAME, null, values);
        if (id == -1) {
            return false;
        }
        // The message object gets its local id and group id only after a successful insert.
        msg.msgLocalID = id;
        msg.receiver = gid;
        return true;
    }

    public void acknowledgeMessage(long msgLocalID) {
        // setFlag ORs the bit in, so acknowledging keeps any failure or delete bit already set.
        setFlag(TABLE_NAME, msgLocalID, IMessage.MESSAGE_FLAG_ACK);
    }

    public void markMessageFailure(long msgLocalID) {
        setFlag(TABLE_NAME, msgLocalID, IMessage.MESSAGE_FLAG_FAILURE);
    }

    /**
     * Records that uid read the message with this uuid; a repeated receipt changes nothing.
     */
    public void addMessageReader(String uuid, long uid, long timestamp) {
        Cursor cursor = db.query(TABLE_NAME, new String[]{"id"}, "uuid = ?", new String[]{uuid}, null, null, null);
        // 0 stands for "no message with this uuid", so a receipt for an unknown message is
        // dropped.
        long msgId = cursor.moveToNext() ? cursor.getLong(0) : 0;
        cursor.close();
        if (msgId == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("msg_id", msgId);
        values.put("uid", uid);
        values.put("timestamp", timestamp);
        // CONFLICT_IGNORE makes a repeated insert return -1, so reader_count goes up only when a
        // reader row is really added.
        if (db.insertWithOnConflict("group_message_readed", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
            db.execSQL("UPDATE " + TABLE_NAME + " SET reader_count = reader_count + 1 WHERE id = ?", new Object[]{msgId});
        }
    }

    /**
     * Each map holds "uid" and "timestamp" (seconds), both Long.
     */
    public List<Map> getMessageReaders(long msgId) {
        List<Map> readers = new ArrayList<>();
        // Readers come back oldest receipt first, ordered by timestamp.
        Cursor cursor = db.query("group_message_readed", new String[]{"uid", "timestamp"}, "msg_id = ?",
                new String[]{String.valueOf(msgId)}, null, null, "timestamp");
        try {
            while (cursor.moveToNext()) {
                Map<String, Long> reader = new HashMap<>();
                reader.put("uid", cursor.getLong(0));
                reader.put("timestamp", cursor.getLong(1));
                readers.add(reader);
            }
        } finally {
            cursor.close();
        }
        return readers;
    }

    @Override
    protected IMessage getMessage(Cursor cursor) {
        IMessage msg = new IMessage();
        msg.msgLocalID = cursor.getLong(cursor.getColumnIndex("id"));
        msg.sender = cursor.getLong(cursor.getColumnIndex("sender"));
        msg.receiver = cursor.getLong(cursor.getColumnIndex("group_id"));
        msg.timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        msg.flags = cursor.getInt(cursor.getColumnIndex("flags"));
        // reader_count is read only for group messages; the peer store leaves it at 0.
        msg.readerCount = cursor.getInt(cursor.getColumnIndex("reader_count"));
        msg.content = MessageContent.fromRaw(cursor.getString(cursor.getColumnIndex("content")));
        return msg;
    }

    private MessageIterator search(long gid, long sender, String kw, long start, long end, long before) {
        // Filters on group_id; group rows need no extra fixed condition.
        return search(TABLE_NAME, "group_id", null, gid, sender, kw, start, end, before);
    }

    public MessageIterator searchGroupMessageIterator(String kw) {
        // Zero group and zero sender mean a keyword search across every group.
        return search(0, 0, kw, 0, 0, 0);
    }

    public MessageIterator searchGroupMessageIteratorCid(long gid, String kw) {
        return search(gid, 0, kw, 0, 0, 0);
    }

    public MessageIterator searchGroupMessageIteratorCidAndBefor(long gid, long beforeId) {
        // Paging: an empty keyword means no text filter, and beforeId 100 yields ids 99, 98 and so
        // on.
        return search(gid, 0, "", 0, 0, beforeId);
    }

    public MessageIterator searchGroupMessageIteratorSendid(long sender, String kw) {
        return search(0, sender, kw, 0, 0, 0);
    }

    public MessageIterator searchGroupMessageIteratorCidAndSendid(long gid, long sender, String kw) {
        return search(gid, sender, kw, 0, 0, 0);
    }

    public MessageIterator searchGroupMessageIteratorCidAndSendidAll(long gid, long sender, String kw, long start, long end) {
        // start and end are inclusive bounds in seconds; 0 leaves that side open.
        return search(gid, sender, kw, start, end, 0);
    }
}
