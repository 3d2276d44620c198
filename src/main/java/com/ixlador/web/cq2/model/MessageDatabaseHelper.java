/*
 * Opens the app's SQLite message store under a name given at run time and builds its schema. The
 * schema holds peer, group and customer message tables with full-text tables, read receipts,
 * conversations, a file list, and the im_user and im_system tables used by ImUserDB and
 * ImSystemDb. One lazily made instance holds the current SQLiteOpenHelper. open must be called
 * before getDatabase, and calling open again closes the previous helper first. The schema is at
 * version 2, and a version 1 file gets the draft column on upgrade.
 */
package com.ixlador.web.cq2.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MessageDatabaseHelper {
    private static final String TAG = "goubuli";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade acts
     * only when oldVersion is 1. A new version therefore needs its own upgrade step and the same
     * change in createDatabase, since fresh databases run onCreate only.
     */
    private static final int DATABASE_VERSION = 2;

    private static MessageDatabaseHelper instance;
    private static final Object lock = new Object();

    public static MessageDatabaseHelper getInstance() {
        // The lock guards only the lazy creation; open, close and getDatabase are not
        // synchronized.
        synchronized (lock) {
            if (instance == null) {
                instance = new MessageDatabaseHelper();
            }
            return instance;
        }
    }

    private MessageDatabaseHelper() {

    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper already runs onCreate inside its own transaction, so this one is
            // nested within it.
            db.beginTransaction();
            createDatabase(db);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "upgrade database, old version:" + oldVersion + " new version:" + newVersion);
            // Only a file at version 1 is changed: going from 1 to 2 adds the draft column. New
            // files are created at version 2 with draft already in place, so onUpgrade never runs
            // for them.
            if (oldVersion == 1) {
                upgradeToVersionTwo(db);
            }
        }

        /**
         * Each index is created after its table, and the virtual tables need the fts4 module in
         * the device's SQLite build.
         */
        private void createDatabase(SQLiteDatabase sqLiteDatabase) {
            String sql = "CREATE TABLE \"peer_message\" ( " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`peer` INTEGER NOT NULL, " +
                    "`secret` INTEGER DEFAULT 0, " +
                    "`sender` INTEGER NOT NULL, " +
                    "`receiver` INTEGER NOT NULL, " +
                    "`timestamp` INTEGER NOT NULL, " +
                    "`flags` INTEGER NOT NULL, " +
                    "`content` TEXT, " +
                    "`uuid` TEXT ," +
                    "`text` TEXT);";

            sqLiteDatabase.execSQL(sql);

            sql = "CREATE TABLE \"group_message\" ( " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`sender` INTEGER NOT NULL, " +
                    "`group_id` INTEGER NOT NULL, " +
                    "`timestamp` INTEGER NOT NULL, " +
                    "`flags` INTEGER NOT NULL, " +
                    "`reader_count` INTEGER DEFAULT 0, " +
                    "`content` TEXT, " +
                    "`uuid` TEXT, " +
                    "`reference_count` INTEGER DEFAULT 0, " +
                    "`reference` TEXT, " +
                    " `tags` TEXT ," +
                    "`text` TEXT );";
            sqLiteDatabase.execSQL(sql);

            sql = "CREATE TABLE \"customer_message\" ( " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`peer_appid` INTEGER NOT NULL, " +
                    "`peer` INTEGER NOT NULL, " +
                    "`store_id` INTEGER NOT NULL, " +
                    "`sender_appid` INTEGER NOT NULL, " +
                    "`sender` INTEGER NOT NULL, " +
                    "`receiver_appid` INTEGER NOT NULL, " +
                    " `receiver` INTEGER NOT NULL, " +
                    "`timestamp` INTEGER NOT NULL, " +
                    "`flags` INTEGER NOT NULL, " +
                    "`content` TEXT, " +
                    "`uuid` TEXT );";
            sqLiteDatabase.execSQL(sql);
            // Full-text tables holding only a content column; nothing in this class fills them.
            sql = "CREATE VIRTUAL TABLE peer_message_fts USING fts4(content TEXT);";
            sqLiteDatabase.execSQL(sql);
            sql = "CREATE VIRTUAL TABLE group_message_fts USING fts4(content TEXT);";
            sqLiteDatabase.execSQL(sql);
            sql = "CREATE VIRTUAL TABLE customer_message_fts USING fts4(content TEXT);";
            sqLiteDatabase.execSQL(sql);


            // The composite key allows one row per message and reader, so a second receipt for the
            // same pair fails.
            sql = "CREATE TABLE \"group_message_readed\" ( " +
                    "`msg_id` INTEGER NOT NULL, " +
                    "`uid` INTEGER NOT NULL, " +
                    "'timestamp' INTEGER, " +
                    "PRIMARY KEY(`msg_id`,`uid`) )";
            sqLiteDatabase.execSQL(sql);

            // peer_index serves lookups by peer and secret ordered by id. The unique uuid indexes
            // reject a second row with the same uuid, though SQLite lets several rows with a NULL
            // uuid through.
            sql = "CREATE INDEX `peer_index` ON `peer_message` (`peer`, `secret`, `id`);";
            sqLiteDatabase.execSQL(sql);
            sql = "CREATE UNIQUE INDEX `peer_uuid_index` ON `peer_message` (`uuid`)";
            sqLiteDatabase.execSQL(sql);

            sql = "CREATE INDEX `group_index` ON `group_message` (`group_id`);";
            sqLiteDatabase.execSQL(sql);
            sql = "CREATE UNIQUE INDEX `group_uuid_index` ON `group_message` (`uuid`)";
            sqLiteDatabase.execSQL(sql);

            sql = "CREATE INDEX `customer_index` ON `customer_message` (`store_id`);";
            sqLiteDatabase.execSQL(sql);
            sql = "CREATE INDEX `customer_peer_index` ON `customer_message` (`peer_appid`, `peer`);";
            sqLiteDatabase.execSQL(sql);
            sql = "CREATE UNIQUE INDEX `customer_uuid_index` ON `customer_message` (`uuid`)";
            sqLiteDatabase.execSQL(sql);

            //peer，group and customer message

            sql = "CREATE TABLE IF NOT EXISTS \"conversation\" (\"id\" INTEGER PRIMARY KEY NOT NULL , " +
                    "\"cid\" INTEGER DEFAULT 0, " +
                    "\"appid\" INTEGER DEFAULT 0, " +
                    "\"target\" INTEGER DEFAULT 0, " +
                    "\"type\" INTEGER NOT NULL, " +
                    "\"name\" VARCHAR(255), " +
                    "\"photo\" TEXT, " +
                    "\"attrs\" TEXT, " +
                    "\"flags\" INTEGER DEFAULT 0, " +
                    "\"detail\" TEXT, " +
                    "\"state\" INTEGER DEFAULT 0, " +
                    "\"timestamp\" INTEGER DEFAULT 0, " +
                    "\"unread\" INTEGER DEFAULT 0, " +
                    "\"istop\" INTEGER DEFAULT 0, " +
                    "\"draft\" TEXT, " +
                    "\"isremind\" INTEGER DEFAULT 0)";
            sqLiteDatabase.execSQL(sql);

            // Allows one conversation per combination of appid, cid and type; for example, the
            // same cid may appear once for each type.
            sql = "CREATE UNIQUE INDEX [conversation_idx] On [conversation] ( [appid], [cid], [type] );";
            sqLiteDatabase.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS \"file_late\" (\"id\" INTEGER PRIMARY KEY NOT NULL , " +
                    "\"web_url\" VARCHAR(255), " +
                    "\"path_url\" VARCHAR(255), " +
                    "\"name\" VARCHAR(255), " +
                    "\"file_size\" VARCHAR(255), " +
                    "\"create_time\" VARCHAR(255), " +
                    "\"file_type\" VARCHAR(255), " +
                    "\"icon\" VARCHAR(255), " +
                    "\"uid\" VARCHAR(255), " +
                    "\"user_name\" VARCHAR(255), " +
                    "\"eb1\" VARCHAR(255), " +
                    "\"eb2\" VARCHAR(255), " +
                    "\"is_collect\" INTEGER DEFAULT 0, " +
                    "\"bytes\" INTEGER DEFAULT 0, " +
                    "\"is_cloud\" INTEGER DEFAULT 0)";
            sqLiteDatabase.execSQL(sql);

            // A file entry is unique by web_url and name together.
            sql = "CREATE UNIQUE INDEX [file_late_idx] On [file_late] ([web_url] ,[name]);";
            sqLiteDatabase.execSQL(sql);

            // public_id gets a unique index just below; ImUserDB looks up, updates and renames
            // users by that column.
            sql = "CREATE TABLE \"im_user\" ( " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`public_id` INTEGER NOT NULL, " +
                    "`uid` INTEGER NOT NULL," +
                    "`name` TEXT, " +
                    "`headimg` TEXT ," +
                    "`company_id` TEXT);";

            sqLiteDatabase.execSQL(sql);
            sql = "CREATE UNIQUE INDEX [im_user_idx] On [im_user] ( [public_id] );";
            sqLiteDatabase.execSQL(sql);

            // type is TEXT, and ImSystemDb compares it with string arguments. content holds the
            // JSON text that ImSystemDb parses into a ContentBean, and send_time must always be
            // given, being NOT NULL.
            sql = "CREATE TABLE \"im_system\" ( " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`uid` INTEGER NOT NULL, " +
                    "`company_id` INTEGER NOT NULL," +
                    "`name` TEXT, " +
                    "`headimg` TEXT , " +
                    "`content` TEXT ," +
                    "`send_time` INTEGER NOT NULL, " +
                    "`type` TEXT);";

            sqLiteDatabase.execSQL(sql);

        }

        public void upgradeToVersionTwo(SQLiteDatabase db) {
            // The new column is NULL in existing rows. The statement fails if draft already
            // exists, so it suits only version 1 files.
            String sql = "alter table conversation add column draft text default null";
            db.execSQL(sql);
                Log.e(TAG, "upgradeToVersionTwo: ");
        }


    }

    private DatabaseHelper databaseHelper;

    /**
     * Closing the previous helper also closes the SQLiteDatabase it gave out, so handles passed to
     * ImUserDB and ImSystemDb must be fetched again and reset. The new helper opens nothing until
     * getDatabase is called.
     */
    public void open(Context context, String dbName) {
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        databaseHelper = new DatabaseHelper(context, dbName, null, DATABASE_VERSION);
    }

    public SQLiteDatabase getDatabase() {
        // The first call creates or upgrades the file, and later calls return the same open
        // handle. Before open or after close, databaseHelper is null and this throws
        // NullPointerException.
        return databaseHelper.getWritableDatabase();
    }

    /**
     * A second call does nothing; afterwards getDatabase needs a new open.
     */
    public void close() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }
}
