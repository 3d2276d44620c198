/*
 * DBFlow model (BaseModel) for one chat record. The sender is a User object, the conversation an
 * ImList and a quoted message another ImRecord. JWebSocketClientService builds these from pushed
 * frames through toRecord, sets user, from_id and the conversation id, and then calls save().
 * Every field has a plain getter and setter with no validation.
 */
package com.ixlador.web.cq2.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One chat record of the websocket chat, stored through ImRecord_Table.
 */
public class ImRecord extends BaseModel {
    private long id;
    private int uid;
    /**
     * The sender is kept as a User object; the websocket service sets it before saving.
     */
    private User user;
    private int from_id;
    private String type;
    private String c_type;
    private String file_name;
    private String content;
    private int is_deleted;
    private int is_read;
    private int status;
    private String create_time;
    /**
     * A quoted message is a nested ImRecord, filled recursively by the websocket service when the
     * pushed message carries a reply.
     */
    private ImRecord reply;
    private ImList imList;

    /**
     * Links the record to the conversation with this id; only the id is kept.
     */
    public void setImListId(long id) {
        // A new ImList is made on every call, so an ImList set earlier through setImList is
        // replaced, not updated. For example, setImListId(42) leaves imList.id equal to 42 with
        // every other ImList field at its default.
        imList = new ImList();
        imList.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ImRecord getReply() {
        return reply;
    }

    public void setReply(ImRecord reply) {
        this.reply = reply;
    }

    public ImList getImList() {
        return imList;
    }

    public void setImList(ImList imList) {
        this.imList = imList;
    }
}
