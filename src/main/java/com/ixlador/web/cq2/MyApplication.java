/*
 * Holds the process-wide application object and sets up storage once privacy consent is known.
 * onCreate stores the singleton and loads the account, then calls setupSDK only when Account.first
 * is set. setupSDK starts the download engine, creates the folders and calls openStores, which
 * opens one per-user SQLite file and hands that single connection to all eight message,
 * conversation and user tables. The emoticon list is built on first request and then reused. The
 * toast helpers post to the main looper, so they can be called from any thread.
 */
package com.ixlador.web.cq2;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.ixlador.web.cq2.db.MyDBFlowUtil;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.EmojiEntity;
import com.ixlador.web.cq2.model.FileLateDB;
import com.ixlador.web.cq2.model.ImSystemDb;
import com.ixlador.web.cq2.model.ImUserDB;
import com.ixlador.web.cq2.model.MessageDatabaseHelper;
import com.torvinor.bauhinia.db.CustomerMessageDB;
import com.torvinor.bauhinia.db.EPeerMessageDB;
import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.toolbar.emoticon.EmoticonManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate and null before it runs; getInstance and the toast helpers depend on
     * onCreate having run first.
     */
    private static MyApplication instance;
    /**
     * Bound to the main looper, so toast requests made on background threads are shown on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Parallel to FACE_IDS: position i in both arrays describes the same emoticon. getFaceMap
     * indexes FACE_IDS by FACE_NAMES positions, so both arrays must keep the same length and
     * order.
     */
    private static final String[] FACE_NAMES = {"smile", "laugh", "wink", "cry", "angry", "love", "cool", "shock",
            "sleep", "think", "ok", "thumbsup", "clap", "heart", "rose", "gift"};
    private static final int[] FACE_IDS = {R.drawable.emoji_smile, R.drawable.emoji_laugh, R.drawable.emoji_wink,
            R.drawable.emoji_cry, R.drawable.emoji_angry, R.drawable.emoji_love, R.drawable.emoji_cool,
            R.drawable.emoji_shock, R.drawable.emoji_sleep, R.drawable.emoji_think, R.drawable.emoji_ok,
            R.drawable.emoji_thumbsup, R.drawable.emoji_clap, R.drawable.emoji_heart, R.drawable.emoji_rose,
            R.drawable.emoji_gift};
    private List<EmojiEntity> faceMap;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Account.load(this);
        // Consent was given on an earlier launch (the process may start on any page).
        if (Account.first) {
            setupSDK();
        }
    }

    /**
     * Runs after privacy consent, on every launch: the download engine, folders and the signed-in
     * user's local stores.
     */
    public void setupSDK() {
        Aria.init(this);
        // mkdirs also creates missing parent folders and just returns false when the folder
        // already exists, so repeating this on every launch does no harm.
        new File(Constants.file_path).mkdirs();
        new File(Constants.SAVE_IMG_PATH).mkdirs();
        MyDBFlowUtil.initDBFlow(this);
        // Runs after initDBFlow, because openStores takes the database file name from
        // MyDBFlowUtil.getDbName.
        openStores();
    }

    /**
     * Opens the message store of the user named by Account.userId and hands it to every table.
     */
    public void openStores() {
        // The file is named "im_" plus the per-user name: a name of 1234 gives im_1234.db, so each
        // user gets a separate store.
        MessageDatabaseHelper.getInstance().open(this, "im_" + MyDBFlowUtil.getDbName() + ".db");
        SQLiteDatabase db = MessageDatabaseHelper.getInstance().getDatabase();
        // All eight tables share this one connection, and calling openStores again points every
        // one of them at the newly opened file.
        PeerMessageDB.getInstance().setDb(db);
        EPeerMessageDB.getInstance().setDb(db);
        GroupMessageDB.getInstance().setDb(db);
        CustomerMessageDB.getInstance().setDb(db);
        ConversationDB.getInstance().setDb(db);
        FileLateDB.getInstance().setDb(db);
        ImUserDB.getInstance().setDb(db);
        ImSystemDb.getInstance().setDb(db);
    }

    /**
     * The chat emoticons; in message text each is written as its name, e.g. ":smile:".
     */
    public List<EmojiEntity> getFaceMap() {
        if (faceMap == null) {
            faceMap = new ArrayList<>();
            for (int i = 0; i < FACE_NAMES.length; i++) {
                // For example, "smile" with R.drawable.emoji_smile becomes the key ":smile:" with
                // the asset name "emoji_smile.png".
                faceMap.add(new EmojiEntity(":" + FACE_NAMES[i] + ":", FACE_IDS[i], "emoji_" + FACE_NAMES[i] + ".png"));
            }
        }
        return faceMap;
    }

    /**
     * The text with its emoticon names shown as images.
     */
    public CharSequence getBq(String text) {
        return EmoticonManager.getInstance().getSmallEmoticonStr(text);
    }

    private static void toast(String msg, int duration) {
        // Posting defers the toast to the main thread even when the caller is already on it, and
        // it uses the application object as the context instead of an activity.
        mainHandler.post(() -> Toast.makeText(instance, msg, duration).show());
    }

    public static void showToastNew(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Shows the same short toast as showToastNew.
     */
    public static void showToastWeb(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }
}
