/*
 * Stores and reads system notifications in the im_system SQLite table through one shared instance.
 * Its database handle comes from setDb, which must run first, since the queries and writes all go
 * through mDB. Each reader maps a row to an ImSystem whose TextBean carries the row's columns. The
 * content column, a JSON string, is parsed by Gson into a ContentBean, and the receiver is always
 * set to Account.publicId rather than read from the table. Inserts and deletes by id run inside
 * transactions and report failure as false. The iterators walk one message type from the highest
 * id down, building each ImSystem on next().
 */
package com.ixlador.web.cq2.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.activitys.inter.SystemMessageIterator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImSystemDb {


    /**
     * Created eagerly with mDB null; the instance is shared, so a later setDb changes the handle
     * for every caller.
     */
    private static ImSystemDb instance = new ImSystemDb();
    public static ImSystemDb getInstance() {
        return instance;
    }

    private static final String TAG = "goubuli";

    public void setDb(SQLiteDatabase db) {
        mDB = db;
    }

    public SQLiteDatabase getDb() {
        return mDB;
    }

    private SQLiteDatabase mDB;

    private static final String TABLE_NAME = "im_system";


    /**
     * Deletes rows whose send_time is strictly greater than time, so with time 100 a row at 101
     * goes and a row at 100 stays. There is no try block, so a database error reaches the caller,
     * and true is returned whatever the number of rows removed.
     */
    public boolean removeAllMessageAfterTime(long time) {
        mDB.delete(TABLE_NAME, "send_time > ?", new String[]{time + ""});
        return true;
    }

    /**
     * Holds the Type of one ContentBean object, shared by every Gson parse in this class.
     */
    private Type listtype = new TypeToken<ImSystem.TextBean.ContentBean>() {
    }.getType();


    /**
     * Returns every row with no ORDER BY, so the order is whatever SQLite yields. An exception,
     * for example from malformed JSON in content, ends the loop and is only logged, so the caller
     * gets the rows mapped before it.
     */
    public List<ImSystem> getConversations() {
        List<ImSystem> imsystem = new ArrayList<ImSystem>();
        Gson gson = new Gson();
        Cursor cursor = null;

        try {
            // Every column read below must be in this projection, since getColumnIndex returns -1
            // for a column that is not in it.
            cursor = mDB.query(
                    TABLE_NAME, new String[]{"id", "uid", "company_id", "name", "headimg", "content", "send_time","type"},
                    null, null,
                    null, null, null);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                int company_id= cursor.getInt(cursor.getColumnIndex("company_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String headimg = cursor.getString(cursor.getColumnIndex("headimg"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String type= cursor.getString(cursor.getColumnIndex("type"));
                int send_time = cursor.getInt(cursor.getColumnIndex("send_time"));
                ImSystem system = new ImSystem();
                system.setReceiver(Account.publicId);
                system.setRowid(id);
                ImSystem.TextBean bean = new ImSystem.TextBean();
                bean.setCompany_id(company_id);
                bean.setUid(uid);
                bean.setName(name);
                bean.setHeadimg(headimg);
                bean.setSend_time(send_time);
                bean.setSub_type(type);
                // A null content column gives a null ContentBean, as Gson returns null for null
                // input.
                ImSystem.TextBean.ContentBean contentBean = gson.fromJson(content,listtype);
                bean.setContent(contentBean);
                system.setText(bean);
                imsystem.add(system);
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imsystem;
    }

    /**
     * 查询 type 的消息
     */
    public List<ImSystem> getApprovalConversations(String type) {
        List<ImSystem> imsystem = new ArrayList<ImSystem>();
        Gson gson = new Gson();
        Cursor cursor = null;

        try {
            // Matches type exactly; String.valueOf turns a null type into the text null, so it
            // does not select rows whose type is SQL NULL. The result is unordered and a partial
            // list on error, as in getConversations.
            cursor = mDB.query(
                    TABLE_NAME, new String[]{"id", "uid","company_id","name","headimg","content","send_time","type"},
                    "type=?", new String []{String.valueOf(type)}/*查询type 消息*/,
                    null, null, null);

            while (cursor.moveToNext()) {

                long id = cursor.getLong(cursor.getColumnIndex("id"));
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                int company_id= cursor.getInt(cursor.getColumnIndex("company_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String headimg = cursor.getString(cursor.getColumnIndex("headimg"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String sub_type= cursor.getString(cursor.getColumnIndex("type"));
                int send_time = cursor.getInt(cursor.getColumnIndex("send_time"));
                ImSystem system = new ImSystem();
                system.setReceiver(Account.publicId);
                system.setRowid(id);
                ImSystem.TextBean bean = new ImSystem.TextBean();
                bean.setCompany_id(company_id);
                bean.setUid(uid);
                bean.setName(name);
                bean.setHeadimg(headimg);
                bean.setSend_time(send_time);
                bean.setSub_type(sub_type);
                ImSystem.TextBean.ContentBean contentBean = gson.fromJson(content,listtype);
                bean.setContent(contentBean);
                system.setText(bean);
                imsystem.add(system);
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imsystem;
    }

    /**
     * Deletes by primary key; returns true even when no row had that id, and false only when an
     * exception was thrown.
     */
    public boolean removeData(long id) {
        try {
            mDB.beginTransaction();
            mDB.delete(TABLE_NAME, "id=? ", new String[]{String.valueOf(id)});
            mDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mDB.inTransaction()) {
                mDB.endTransaction();
            }
        }

        return true;
    }


    /**
     * Columns come from messageData.getText(), but content is stored from the separate string
     * argument, which must be the JSON that the readers later parse into a ContentBean. The new
     * row id is written back into messageData. Insert reports its own failures as -1 instead of
     * throwing, and that -1 is what setRowid then receives. A null getText() throws inside the try
     * and gives false.
     */
    public boolean addConversation(ImSystem messageData, String content) {
        try {
            mDB.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("uid", messageData.getText().getUid());
            cv.put("company_id", messageData.getText().getCompany_id());
            cv.put("name", messageData.getText().getName());
            cv.put("headimg", messageData.getText().getHeadimg());
            cv.put("content", content);
            cv.put("send_time", messageData.getText().getSend_time());
            cv.put("type", messageData.getText().getSub_type());
            long rowid = mDB.insert(TABLE_NAME, null, cv);
            cv.clear();
            messageData.setRowid(rowid);
            mDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mDB.endTransaction();
        }

        return true;
    }

    public SystemMessageIterator newMessageIterator(String sms_type) {
        return new ForwarySystemMessageInterator(mDB, sms_type);
    }

    /**
     * Continues downward from msgid, excluding it: with msgid 50, the first row returned is the
     * highest id below 50 of that type.
     */
    public SystemMessageIterator newMessageIterator(String sms_type,long msgid) {
        return new ForwarySystemMessageInterator(mDB, sms_type,msgid);
    }

    /**
     * Same row-to-ImSystem mapping as the list readers, but without a catch, so a parse error
     * reaches the caller of next().
     */
    private ImSystem getSystemMessage(Cursor cursor) {
        Gson gson = new Gson();
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        int uid = cursor.getInt(cursor.getColumnIndex("uid"));
        int company_id= cursor.getInt(cursor.getColumnIndex("company_id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String headimg = cursor.getString(cursor.getColumnIndex("headimg"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        String sub_type= cursor.getString(cursor.getColumnIndex("type"));
        int send_time = cursor.getInt(cursor.getColumnIndex("send_time"));
        ImSystem system = new ImSystem();
        system.setReceiver(Account.publicId);
        system.setRowid(id);
        ImSystem.TextBean bean = new ImSystem.TextBean();
        bean.setCompany_id(company_id);
        bean.setUid(uid);
        bean.setName(name);
        bean.setHeadimg(headimg);
        bean.setSend_time(send_time);
        bean.setSub_type(sub_type);
        ImSystem.TextBean.ContentBean contentBean = gson.fromJson(content,listtype);
        bean.setContent(contentBean);
        system.setText(bean);
        return system;

    }

    /**
     * next() advances the cursor one row per call. When the rows run out, it closes the cursor and
     * clears it, so every later call returns null at once; a cursor that is not read to the end
     * stays open.
     */
    private class MessageIterator implements SystemMessageIterator {
        protected Cursor cursor;

        @Override
        public ImSystem next() {
            if (cursor == null) {
                return null;
            }

            if (!cursor.moveToNext()) {
                cursor.close();
                cursor = null;
                return null;
            }

            return getSystemMessage(cursor);

        }


    }


    /**
     * Both constructors run their query at once, so the cursor reflects the table at creation and
     * is sorted by id descending.
     */
    private class ForwarySystemMessageInterator extends MessageIterator {

        public ForwarySystemMessageInterator(SQLiteDatabase db, String sms_type) {
            this.cursor = db.query(TABLE_NAME, new String[]{"id", "uid","company_id","name","headimg","content","send_time","type"}
                    , "type =? ", new String[]{"" + sms_type}, null, null,
                    "id DESC");
        }

        public ForwarySystemMessageInterator(SQLiteDatabase db, String sms_type, long msgId) {
            this.cursor = db.query(TABLE_NAME, new String[]{"id", "uid","company_id","name","headimg","content","send_time","type"}
                    , "type =? AND id < ?", new String[]{"" + sms_type,""+msgId}, null, null,
                    "id DESC");
        }



    }
}
