/*
 * Base class for the message stores. It holds the SQLite handle, ORs flag bits into rows by id,
 * and runs one shared search. The search builds a WHERE clause from the filters given, reads every
 * matching row through the subclass's getMessage, and hands the caller an iterator over that list.
 * searchText fills the text column that keyword searches match against.
 */
package com.torvinor.bauhinia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torvinor.bauhinia.db.message.File;
import com.torvinor.bauhinia.db.message.MessageContent;
import com.torvinor.bauhinia.db.message.Text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Common base of the message stores over the database MessageDatabaseHelper opens.
 */
public abstract class IMessageDB {
    /**
     * Set through setDb; each singleton store keeps its own reference, so each one needs setDb
     * before use.
     */
    protected SQLiteDatabase db;

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The value of the text column the searches match against.
     */
    protected static String searchText(MessageContent content) {
        if (content instanceof Text) {
            return ((Text) content).text;
        } else if (content instanceof File) {
            return ((File) content).filename;
        }
        // Every other content type is stored with "", which no keyword can match.
        return "";
    }

    protected IMessage getMessage(Cursor cursor) {
        // Stores that read rows override this; the base returns null for each row.
        return null;
    }

    protected void setFlag(String table, long msgLocalID, int flag) {
        // Bitwise OR keeps the bits already set: flags 2 with flag 8 becomes 10.
        db.execSQL("UPDATE " + table + " SET flags = flags | ? WHERE id = ?", new Object[]{flag, msgLocalID});
    }

    /**
     * Messages of the table matching the filters, newest first; 0 and "" mean "any".
     */
    protected MessageIterator search(String table, String cidColumn, String fixedWhere, long cid, long sender,
                                     String kw, long start, long end, long before) {
        // Rows with the delete bit are always left out, whatever the other filters say.
        StringBuilder where = new StringBuilder("(flags & " + IMessage.MESSAGE_FLAG_DELETE + ") = 0");
        List<String> args = new ArrayList<>();
        // fixedWhere goes into the SQL as written, unlike the bound values below.
        if (fixedWhere != null) {
            where.append(" AND ").append(fixedWhere);
        }
        // A filter value of 0 means "not filtered", so an id of 0 can't be searched for.
        if (cid != 0) {
            where.append(" AND ").append(cidColumn).append(" = ?");
            args.add(String.valueOf(cid));
        }
        if (sender != 0) {
            where.append(" AND sender = ?");
            args.add(String.valueOf(sender));
        }
        if (!TextUtils.isEmpty(kw)) {
            where.append(" AND text LIKE ? ESCAPE '\\'");
            // Escapes \, % and _ so the keyword matches literally anywhere in the text: "100%"
            // becomes "%100\%%".
            args.add("%" + kw.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
        }
        if (start != 0) {
            where.append(" AND timestamp >= ?");
            args.add(String.valueOf(start));
        }
        if (end != 0) {
            where.append(" AND timestamp <= ?");
            args.add(String.valueOf(end));
        }
        if (before != 0) {
            where.append(" AND id < ?");
            args.add(String.valueOf(before));
        }
        final List<IMessage> messages = new ArrayList<>();
        // Newest rows come first because ids grow with each insert.
        Cursor cursor = db.query(table, null, where.toString(), args.toArray(new String[0]), null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                messages.add(getMessage(cursor));
            }
        } finally {
            cursor.close();
        }
        // All matches are already in memory and the cursor is closed, so the iterator needs no
        // cleanup.
        final Iterator<IMessage> iterator = messages.iterator();
        return new MessageIterator() {
            @Override
            public IMessage next() {
                return iterator.hasNext() ? iterator.next() : null;
            }
        };
    }
}
