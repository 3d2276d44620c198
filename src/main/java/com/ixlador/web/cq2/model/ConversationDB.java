/*
 * Stores conversation rows in one SQLite table and maps them to Conversation objects. A single
 * shared instance holds the database handle given to setDb, and every method uses mDB directly, so
 * a call before setDb throws a NullPointerException. All reads go through query(), which selects
 * every column in COLUMNS, orders pinned rows first and newest next, and turns each row into a
 * Conversation. Inserts write the new row id back into the object, and updates return true only
 * when at least one row changed.
 */
package com.ixlador.web.cq2.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access layer for the conversation table. setDb must be called before use.
 */
public class ConversationDB {
    private static final String TABLE_NAME = "conversation";
    /**
     * getConversation reads each of these columns by name, so the order does not matter, but a
     * column dropped from this list would make its lookup fail there.
     */
    private static final String[] COLUMNS = {"id", "cid", "type", "target", "name", "photo", "detail", "state",
            "timestamp", "unread", "istop", "draft", "isremind"};

    /**
     * Created when the class loads, so getInstance never returns null; what it needs is setDb.
     */
    private static ConversationDB instance = new ConversationDB();

    public static ConversationDB getInstance() {
        return instance;
    }

    private SQLiteDatabase mDB;

    public void setDb(SQLiteDatabase db) {
        mDB = db;
    }

    private Conversation getConversation(Cursor cursor) {
        Conversation conversation = new Conversation();
        conversation.rowid = cursor.getLong(cursor.getColumnIndex("id"));
        conversation.cid = cursor.getLong(cursor.getColumnIndex("cid"));
        conversation.type = cursor.getInt(cursor.getColumnIndex("type"));
        conversation.target = cursor.getLong(cursor.getColumnIndex("target"));
        conversation.state = cursor.getInt(cursor.getColumnIndex("state"));
        conversation.last_update_time = cursor.getLong(cursor.getColumnIndex("timestamp"));
        conversation.is_top = cursor.getInt(cursor.getColumnIndex("istop"));
        conversation.is_remind = cursor.getInt(cursor.getColumnIndex("isremind"));
        // draft is read here, but addConversation does not write it.
        conversation.draft = cursor.getString(cursor.getColumnIndex("draft"));
        // One photo column fills headimg, photo and the avatar, so all three start out equal.
        String photo = cursor.getString(cursor.getColumnIndex("photo"));
        conversation.headimg = photo;
        conversation.photo = photo;
        conversation.setAvatar(photo);
        conversation.setName(cursor.getString(cursor.getColumnIndex("name")));
        conversation.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
        conversation.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unread")));
        return conversation;
    }

    private List<Conversation> query(String selection, String[] args) {
        List<Conversation> conversations = new ArrayList<>();
        // Rows with higher istop come first, and within the same istop the newer timestamp comes
        // first; for example rows (istop 1, ts 5), (0, 9), (1, 2) come back as (1, 5), (1, 2), (0,
        // 9).
        Cursor cursor = mDB.query(TABLE_NAME, COLUMNS, selection, args, null, null, "istop DESC, timestamp DESC");
        try {
            while (cursor.moveToNext()) {
                conversations.add(getConversation(cursor));
            }
        } finally {
            // Closing in finally releases the cursor even when mapping a row throws.
            cursor.close();
        }
        return conversations;
    }

    /**
     * Returns null when there is no such conversation.
     */
    public Conversation getConversation(long cid, int type) {
        List<Conversation> conversations = query("cid = ? AND type = ?", new String[]{String.valueOf(cid), String.valueOf(type)});
        // If several rows share cid and type, the one returned is the first in pin-then-recency
        // order.
        return conversations.isEmpty() ? null : conversations.get(0);
    }

    /**
     * Pinned first, then the most recent.
     */
    public List<Conversation> getConversations() {
        return query(null, null);
    }

    /**
     * Peer and group conversations other than (type, cid); (0, 0) gives all of them.
     */
    public List<Conversation> getConversationsOrthe(int type, long cid) {
        // Limits rows to peer and group types, then excludes the one pair given; for example type
        // CONVERSATION_PEER with cid 42 returns every peer and group row except peer 42.
        return query("type IN (?, ?) AND NOT (type = ? AND cid = ?)", new String[]{String.valueOf(Conversation.CONVERSATION_PEER),
                String.valueOf(Conversation.CONVERSATION_GROUP), String.valueOf(type), String.valueOf(cid)});
    }

    public List<Conversation> getConversationsName(String name) {
        // name is wrapped in % for a substring match, so an empty name matches every peer and
        // group row, and % or _ typed inside name also act as wildcards.
        return query("type IN (?, ?) AND name LIKE ?", new String[]{String.valueOf(Conversation.CONVERSATION_PEER),
                String.valueOf(Conversation.CONVERSATION_GROUP), "%" + name + "%"});
    }

    /**
     * The new row id is written back into conversation.rowid.
     */
    public boolean addConversation(Conversation conversation) {
        ContentValues cv = new ContentValues();
        cv.put("cid", conversation.cid);
        cv.put("type", conversation.type);
        cv.put("target", conversation.target);
        cv.put("name", conversation.getName());
        // The photo column takes headimg, the same field getConversation fills from it, so a row
        // read back gives the same value.
        cv.put("photo", conversation.headimg);
        cv.put("detail", conversation.getDetail());
        cv.put("state", conversation.state);
        cv.put("timestamp", conversation.last_update_time);
        cv.put("unread", conversation.getUnreadCount());
        cv.put("istop", conversation.is_top);
        cv.put("isremind", conversation.is_remind);
        // insert returns -1 on failure, and that -1 is kept in rowid as well as giving the false
        // result.
        conversation.rowid = mDB.insert(TABLE_NAME, null, cv);
        return conversation.rowid != -1;
    }

    public boolean removeConversation(long rowid) {
        // Deletes by row id, not by cid; returns false when no row has that id.
        return mDB.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(rowid)}) > 0;
    }

    private boolean update(ContentValues cv, String where, String... args) {
        // Returns false, without any error, when the where clause matches no row.
        return mDB.update(TABLE_NAME, cv, where, args) > 0;
    }

    public boolean updateConversationAvtar(long cid, String photo, int type) {
        ContentValues cv = new ContentValues();
        cv.put("photo", photo);
        // Matches both cid and type, so a peer and a group sharing a cid are updated separately.
        return update(cv, "cid = ? AND type = ?", String.valueOf(cid), String.valueOf(type));
    }

    public boolean updateConversationName(long cid, String name, int type) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        return update(cv, "cid = ? AND type = ?", String.valueOf(cid), String.valueOf(type));
    }

    public boolean updateConversationTop(long cid, int istop) {
        ContentValues cv = new ContentValues();
        cv.put("istop", istop);
        // Unlike the photo and name updates, this matches on cid alone, so every conversation with
        // that cid is changed whatever its type; the remind update below works the same way.
        return update(cv, "cid = ?", String.valueOf(cid));
    }

    public boolean updateConversationRemind(long cid, int isremind) {
        ContentValues cv = new ContentValues();
        cv.put("isremind", isremind);
        return update(cv, "cid = ?", String.valueOf(cid));
    }

    /**
     * Sets the last message's text and time (seconds) and the unread count.
     */
    public boolean updateConversationMessage(long rowid, String detail, long timestamp, int unread) {
        ContentValues cv = new ContentValues();
        cv.put("detail", detail);
        cv.put("timestamp", timestamp);
        cv.put("unread", unread);
        // Matched by row id; detail, time and unread count are all replaced in one update.
        return update(cv, "id = ?", String.valueOf(rowid));
    }

    public boolean setNewCount(long rowid, int count) {
        ContentValues cv = new ContentValues();
        cv.put("unread", count);
        // Replaces only the unread count, leaving detail and timestamp as they were.
        return update(cv, "id = ?", String.valueOf(rowid));
    }
}
