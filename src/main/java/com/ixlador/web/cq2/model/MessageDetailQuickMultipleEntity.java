/*
 * Turns a chat record into an adapter row. The constructor copies every record value into the
 * inherited ImRecord through its setters. It then keeps itemType, a showTime flag and a time
 * string in fields of its own.
 */
package com.ixlador.web.cq2.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixlador.web.cq2.model.db.ImRecord;
import com.ixlador.web.cq2.model.db.User;

public class MessageDetailQuickMultipleEntity extends ImRecord implements MultiItemEntity {
    private int itemType;
    private boolean showTime;
    private String time;

    public MessageDetailQuickMultipleEntity(int itemType, long id, int uid, User user, int from_id, String type, String c_type,
                                            String file_name, String content, int is_deleted, int is_read, int status,
                                            String create_time, ImRecord reply, boolean showTime, String time) {
        this.itemType = itemType;
        setId(id);
        setUid(uid);
        setUser(user);
        setFrom_id(from_id);
        setType(type);
        setC_type(c_type);
        setFile_name(file_name);
        setContent(content);
        setIs_deleted(is_deleted);
        setIs_read(is_read);
        setStatus(status);
        setCreate_time(create_time);
        setReply(reply);
        // showTime and time have no setters, so they stay fixed for the life of the row; only
        // itemType can change later.
        this.showTime = showTime;
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public String getTime() {
        return time;
    }
}
