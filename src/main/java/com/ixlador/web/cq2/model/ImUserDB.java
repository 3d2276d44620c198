/*
 * Keeps user profiles in the im_user table, one row per public_id, through a shared instance whose
 * handle setDb must supply first. Readers map rows into ImUser objects and log any exception
 * rather than throwing. Writers wrap each insert, update or delete in a transaction and return
 * false only when an exception is thrown, whether or not a row was affected. Lookups and updates
 * go by public_id, while removal goes by the row id that addImUser or a read placed in ImUser.
 */
package com.ixlador.web.cq2.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ImUserDB {
    /**
     * Name of the autoincrement primary key, which addImUser writes back through setId and
     * removeImUser deletes by.
     */
    public static final String COLUMN_ROWID = "id";

    private static ImUserDB instance = new ImUserDB();
    public static ImUserDB getInstance() {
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

    private static final String TABLE_NAME = "im_user";


    /**
     * Returns all users unordered; an exception ends the loop, and the users mapped so far are
     * returned.
     */
    public List<ImUser> getConversations() {
        List<ImUser> imUsers = new ArrayList<ImUser>();

        Cursor cursor = null;

        try {
            cursor = mDB.query(
                    TABLE_NAME, new String[]{COLUMN_ROWID, "name", "headimg","public_id","company_id","uid"},
                    null, null,
                    null, null, null);

            while (cursor.moveToNext()) {

                long id = cursor.getLong(cursor.getColumnIndex(COLUMN_ROWID));
                long uid = cursor.getLong(cursor.getColumnIndex("uid"));
                // public_id is read as an int here, while getImUser takes a long.
                int publicId = cursor.getInt(cursor.getColumnIndex("public_id"));


                String name = cursor.getString(cursor.getColumnIndex("name"));
                String headimg = cursor.getString(cursor.getColumnIndex("headimg"));
                // company_id is a TEXT column, so it is read and set as a string.
                String companyId = cursor.getString(cursor.getColumnIndex("company_id"));
                ImUser imUser = new ImUser();
                imUser.setId(id);
                imUser.setUid(uid);

                imUser.setPublic_id(publicId);
                imUser.setHeadimg(headimg);
                imUser.setName(name);
                imUser.setCompany_id(companyId);

                imUsers.add(imUser);
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imUsers;
    }

    /**
     *  根据公共 id 查询 ImUser
     */
    public ImUser getImUser(long publicid) {
        Cursor cursor = null;

        try {
            // Returns the first matching row, and the unique index on public_id allows at most
            // one; returns null when none matches or on any exception. The finally block still
            // closes the cursor on the early return inside the loop.
            cursor = mDB.query(
                    TABLE_NAME, new String[]{COLUMN_ROWID, "name", "headimg","public_id","company_id","uid"},
                    "public_id=?",
                    new String[]{String.valueOf(publicid)}
                    , null, null, null);


            while (cursor.moveToNext()) {

                long id = cursor.getLong(cursor.getColumnIndex(COLUMN_ROWID));
                long uid = cursor.getLong(cursor.getColumnIndex("uid"));
                int public_id = cursor.getInt(cursor.getColumnIndex("public_id"));

                String name = cursor.getString(cursor.getColumnIndex("name"));
                String headimg = cursor.getString(cursor.getColumnIndex("headimg"));
                String companyId = cursor.getString(cursor.getColumnIndex("company_id"));
                ImUser imUser = new ImUser();
                imUser.setId(id);
                imUser.setUid(uid);
                imUser.setPublic_id(public_id);
                imUser.setHeadimg(headimg);
                imUser.setName(name);
                imUser.setCompany_id(companyId);

                return imUser;
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * An insert whose public_id already exists breaks the unique index. Insert reports that as -1
     * rather than throwing, so the method returns true and the user's id becomes -1.
     */
    public boolean addImUser(ImUser imUser) {
        try {
            mDB.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("uid",imUser.getUid());
            cv.put("public_id", (long) imUser.getPublic_id());
            cv.put("name", imUser.getName());
            cv.put("headimg", imUser.getHeadimg());
            cv.put("company_id", imUser.getCompany_id());
            long rowid = mDB.insert(TABLE_NAME, null, cv);
            cv.clear();
            imUser.setId(rowid);
            mDB.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mDB.endTransaction();
        }
        return true;
    }

    /**
     * Changes only headimg for the row with the user's public_id; name and the other columns are
     * left as they are.
     */
    public boolean updateImUser(ImUser imUser) {
        try {
            mDB.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("headimg", imUser.getHeadimg());
            mDB.update(
                    TABLE_NAME, cv, "public_id=?",
                    new String[]{imUser.getPublic_id() + ""});
            cv.clear();
            mDB.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mDB.endTransaction();
        }
        return true;
    }

    /**
     * Renames the user whose public_id is cid, the id a peer conversation keeps for its user.
     */
    public boolean updateConversationName(long cid, String name) {
        try {
            // Only the name column changes; true is returned even when no row has that public_id.
            mDB.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("name", name);
            mDB.update(TABLE_NAME, cv, "public_id=?",
                    new String[]{cid + ""});
            cv.clear();

            mDB.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mDB.endTransaction();
        }
        return true;
    }

    /**
     * Deletes by row id, so imUser must carry the id set by addImUser or by a read; public_id is
     * not consulted.
     */
    public boolean removeImUser(ImUser imUser) {
        try {
            mDB.beginTransaction();

            mDB.delete(TABLE_NAME, "id=?", new String[]{imUser.getId() + ""});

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
}
