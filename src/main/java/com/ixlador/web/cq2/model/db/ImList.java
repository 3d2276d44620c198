/*
 * Holds one conversation list row and fetches its ImRecord rows by imList_id on demand. getRecode
 * caches what it loads. The two unread getters query afresh on each call and split records with
 * is_read 0 by whether their uid equals Account.publicId.
 */
package com.ixlador.web.cq2.model.db;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.ixlador.web.cq2.Account;

import java.util.List;

public class ImList extends BaseModel {
    public long id;
    public int uid;
    public String headimg;
    public User user;
    public String message_name;
    public String type;
    public int is_remind;
    public int is_top;
    public int is_deleted;
    public String session_id;
    public int status;
    public int from_id;
    public String create_time;

    public int is_del;

    public long last_update_time;

    public List<ImRecord> mRecodeDatas;

    public boolean choose_type;

    public List<ImRecord> mRecodeReadDatas;

    public List<ImRecord> mRecodeSelfReadDatas;

    // Loads the records of this list once and reuses them while non-empty.
    public List<ImRecord> getRecode() {
        // An empty cached list also triggers a new query, so a list with no records is queried
        // again on every call.
        if (mRecodeDatas == null || mRecodeDatas.isEmpty()) {
            mRecodeDatas = SQLite.select()
                    .from(ImRecord.class)
                    .where(
                            ImRecord_Table.imList_id.eq(id)
                    ).queryList();
        }
        return mRecodeDatas;
    }

    public ImRecord get_last_message;

    // Unread records sent by others.
    public List<ImRecord> getRecodeRead() {
        // Runs a fresh query each call and replaces the stored list, picking records whose uid
        // differs from the current account's.
        mRecodeReadDatas = SQLite.select()
                .from(ImRecord.class)
                .where(
                        ImRecord_Table.imList_id.eq(id),
                        ImRecord_Table.is_read.is(0),
                        ImRecord_Table.uid.isNot(Account.publicId)
                ).queryList();
        return mRecodeReadDatas;
    }

    // Unread records sent by the current account.
    public List<ImRecord> getRecodeSelfRead() {
        // Same query as getRecodeRead except the uid must equal Account.publicId; the stored list
        // is replaced each call.
        mRecodeSelfReadDatas = SQLite.select()
                .from(ImRecord.class)
                .where(
                        ImRecord_Table.imList_id.eq(id),
                        ImRecord_Table.is_read.is(0),
                        ImRecord_Table.uid.is(Account.publicId)
                ).queryList();
        return mRecodeSelfReadDatas;
    }
}
