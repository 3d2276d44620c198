/*
 * Stores records of recently opened files in the SQLite table file_late and maps each row to and
 * from a FileLateBean. One shared instance holds the database handle, and setDb must supply that
 * handle before any read or write runs. The three readers use the same thirteen-column projection
 * and copy every column into a new bean. The four writers each wrap one insert, update or delete
 * in a transaction. Adding a record also posts a FileMessageBean on the default EventBus so that
 * subscribers learn of the new entry.
 */
package com.ixlador.web.cq2.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileLateDB {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, though the handle
     * inside it starts out null.
     */
    private static FileLateDB instance = new FileLateDB();
    /**
     * Every method here uses this handle without a null check, so it stays unusable until setDb
     * runs.
     */
    private SQLiteDatabase mDB;
    private static final String TABLE_NAME = "file_late";
    /**
     * Only the readers log caught exceptions under this tag; the writers print stack traces
     * instead.
     */
    private static final String TAG = "goubuli";

    public static FileLateDB getInstance(){
        return instance;
    }

    /**
     * Replaces the handle for every caller of the shared instance. Nothing in this class opens or
     * closes the database, so the caller owns its lifecycle.
     */
    public void setDb(SQLiteDatabase mDB) {
        this.mDB = mDB;
    }

    public SQLiteDatabase getDb(){
        return mDB;
    }

    //获取最近打开文件记录
    public List<FileLateBean> getConversations() {
        // Reads every row with no selection or order clause, so the list follows whatever order
        // SQLite returns. Any exception, including one from a null handle, is logged. The rows
        // read so far are still returned, so callers get an empty or partial list instead of an
        // error.
        List<FileLateBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The loop reads back each of these thirteen names through getColumnIndex, so a new
            // bean field must be added both here and in the loop.
            cursor = mDB.query(TABLE_NAME, new String[]{"id", "web_url", "path_url", "bytes", "is_cloud",
                            "file_size", "create_time", "file_type", "name", "icon", "user_name", "uid", "is_collect"}
                    , null, null, null, null, null);
            // Each row becomes a fresh bean: id is read as a long, bytes, is_cloud and is_collect
            // as ints, and the rest as strings.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                int bytes=cursor.getInt(cursor.getColumnIndex("bytes"));
                int is_cloud=cursor.getInt(cursor.getColumnIndex("is_cloud"));
                String web_url=cursor.getString(cursor.getColumnIndex("web_url"));
                String path_url=cursor.getString(cursor.getColumnIndex("path_url"));
                String file_size=cursor.getString(cursor.getColumnIndex("file_size"));
                String create_time=cursor.getString(cursor.getColumnIndex("create_time"));
                String name=cursor.getString(cursor.getColumnIndex("name"));
                String file_type=cursor.getString(cursor.getColumnIndex("file_type"));
                String icon=cursor.getString(cursor.getColumnIndex("icon"));
                String user_name=cursor.getString(cursor.getColumnIndex("user_name"));
                String uid=cursor.getString(cursor.getColumnIndex("uid"));
                int is_collect=cursor.getInt(cursor.getColumnIndex("is_collect"));

                FileLateBean bean = new FileLateBean();
                bean.setId(id);
                bean.setBytes(bytes);
                bean.setIs_cloud(is_cloud);
                bean.setWeb_url(web_url);
                bean.setPath_url(path_url);
                bean.setFile_size(file_size);
                bean.setCreate_time(create_time);
                bean.setName(name);
                bean.setFile_type(file_type);
                bean.setIcon(icon);
                bean.setIs_collect(is_collect);
                bean.setUid(uid);
                bean.setUser_name(user_name);
                list.add(bean);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    //获取最近打开文件记录：根据文件类型来自动获取
    public List<FileLateBean> getConversationsType(String file_type) {
        // Uses the same mapping as getConversations but keeps only rows whose file_type equals the
        // argument exactly. String.valueOf turns a null argument into the text "null", so a null
        // type never matches rows where file_type is SQL NULL.
        List<FileLateBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDB.query(TABLE_NAME, new String[]{"id", "web_url", "path_url", "bytes", "is_cloud",
                            "file_size", "create_time", "file_type", "name", "icon", "user_name", "uid", "is_collect"}
                    , "file_type=?", new String[]{String.valueOf(file_type)}, null, null, null);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                int bytes=cursor.getInt(cursor.getColumnIndex("bytes"));
                int is_cloud=cursor.getInt(cursor.getColumnIndex("is_cloud"));
                String web_url=cursor.getString(cursor.getColumnIndex("web_url"));
                String path_url=cursor.getString(cursor.getColumnIndex("path_url"));
                String file_size=cursor.getString(cursor.getColumnIndex("file_size"));
                String create_time=cursor.getString(cursor.getColumnIndex("create_time"));
                String name=cursor.getString(cursor.getColumnIndex("name"));
                String file_type1=cursor.getString(cursor.getColumnIndex("file_type"));
                String icon=cursor.getString(cursor.getColumnIndex("icon"));
                String user_name=cursor.getString(cursor.getColumnIndex("user_name"));
                String uid=cursor.getString(cursor.getColumnIndex("uid"));
                int is_collect=cursor.getInt(cursor.getColumnIndex("is_collect"));

                FileLateBean bean = new FileLateBean();
                bean.setId(id);
                bean.setBytes(bytes);
                bean.setIs_cloud(is_cloud);
                bean.setWeb_url(web_url);
                bean.setPath_url(path_url);
                bean.setFile_size(file_size);
                bean.setCreate_time(create_time);
                bean.setName(name);
                bean.setFile_type(file_type1);
                bean.setIcon(icon);
                bean.setIs_collect(is_collect);
                bean.setUid(uid);
                bean.setUser_name(user_name);
                list.add(bean);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    //查重
    public FileLateBean getConversation(String web_url) {
        // Looks up records by exact web_url and returns only the first matching row. It returns
        // null when nothing matches or when the query throws.
        FileLateBean bean;
        Cursor cursor = null;
        try {
            cursor = mDB.query(TABLE_NAME, new String[]{"id", "web_url", "path_url", "bytes", "is_cloud",
                            "file_size", "create_time", "file_type", "name", "icon", "user_name", "uid", "is_collect"}
                    , "web_url=?", new String[]{String.valueOf(web_url)}, null, null, null);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                int bytes=cursor.getInt(cursor.getColumnIndex("bytes"));
                int is_cloud=cursor.getInt(cursor.getColumnIndex("is_cloud"));
                String web_url1=cursor.getString(cursor.getColumnIndex("web_url"));
                String path_url=cursor.getString(cursor.getColumnIndex("path_url"));
                String file_size=cursor.getString(cursor.getColumnIndex("file_size"));
                String create_time=cursor.getString(cursor.getColumnIndex("create_time"));
                String name=cursor.getString(cursor.getColumnIndex("name"));
                String file_type=cursor.getString(cursor.getColumnIndex("file_type"));
                String icon=cursor.getString(cursor.getColumnIndex("icon"));
                String user_name=cursor.getString(cursor.getColumnIndex("user_name"));
                String uid=cursor.getString(cursor.getColumnIndex("uid"));
                int is_collect=cursor.getInt(cursor.getColumnIndex("is_collect"));

                bean = new FileLateBean();
                bean.setId(id);
                bean.setBytes(bytes);
                bean.setIs_cloud(is_cloud);
                bean.setWeb_url(web_url1);
                bean.setPath_url(path_url);
                bean.setFile_size(file_size);
                bean.setCreate_time(create_time);
                bean.setName(name);
                bean.setFile_type(file_type);
                bean.setIcon(icon);
                bean.setIs_collect(is_collect);
                bean.setUid(uid);
                bean.setUser_name(user_name);
                // Returning here ends the loop after one row, so later rows with the same web_url
                // are ignored; finally still closes the cursor.
                return bean;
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

    //增加记录
    public boolean addConversation(FileLateBean bean){
        // Inserts all thirteen bean fields as one row, sending the bean's current id as given.
        // Returns false only when an exception is thrown.
        boolean flag = true;
        try {
            mDB.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("id", bean.getId());
            values.put("web_url", bean.getWeb_url());
            values.put("path_url", bean.getPath_url());
            values.put("bytes", bean.getBytes());
            values.put("is_cloud", bean.getIs_cloud());
            values.put("file_size", bean.getFile_size());
            values.put("create_time", bean.getCreate_time());
            values.put("file_type", bean.getFile_type());
            values.put("name", bean.getName());
            values.put("icon", bean.getIcon());
            values.put("uid", bean.getUid());
            values.put("user_name", bean.getUser_name());
            values.put("is_collect", bean.getIs_collect());
            // The row id that insert reports is copied back onto the bean. updateFileLast and
            // updateFileCollectStatus key their updates on this id.
            long id = mDB.insert(TABLE_NAME, null, values);
            bean.setId(id);
            values.clear();
            // This only marks the transaction for commit. The commit itself happens in
            // endTransaction in finally, after the event below has been posted.
            mDB.setTransactionSuccessful();

            // Type 1 and operteType 4 mean a local operation and an add, according to
            // FileMessageBean's field notes. getInstance builds a new event for every post.
            FileMessageBean fileMessageBean = FileMessageBean.getInstance("file");
            fileMessageBean.setType(1);
            fileMessageBean.setOperteType(4);
            EventBus.getDefault().post(fileMessageBean);

        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike. If setTransactionSuccessful was not reached, the
            // insert is rolled back.
            mDB.endTransaction();
        }
        return flag;
    }

    //更新文件打开记录
    public boolean updateFileLast(FileLateBean bean){
        // Rewrites only path_url in the row whose id equals the bean's id. If no row has that id,
        // nothing changes and the method still returns true.
        boolean flag = true;
        try {
            mDB.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("path_url", bean.getPath_url());
            // Selection arguments must be strings, so the numeric id is concatenated into text.
            mDB.update(TABLE_NAME, values, "id=?",new String[]{""+bean.getId()});
            values.clear();
            mDB.setTransactionSuccessful();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            mDB.endTransaction();
        }
        return flag;
    }

    //移除记录本地删除文件
    public boolean removeLocalFileRecord(String uid) {
        // Deletes rows whose id column equals the given string. beginTransaction sits before the
        // try so that endTransaction only runs once a transaction exists. There is no catch, so an
        // exception from delete propagates after the rollback. Any normal return is true, even
        // when no row matched.
        mDB.beginTransaction();
        try {
            mDB.delete(TABLE_NAME, "id=?", new String[]{uid});
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
        return true;
    }

    //更新文件收藏状态
    public boolean updateFileCollectStatus(FileLateBean bean) {
        // Writes only is_collect in the row keyed by the bean's id. Transaction handling and the
        // true/false result work as in updateFileLast.
        boolean flag = true;
        try {
            mDB.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("is_collect",bean.getIs_collect());
            mDB.update(TABLE_NAME, values, "id=?",new String[]{""+bean.getId()});
            values.clear();
            mDB.setTransactionSuccessful();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            mDB.endTransaction();
        }
        return flag;
    }

}
