/*
 * Builds one row of a mixed search list. It inherits the file fields of MainSearchFileBean and
 * adds itemType so a multi-type adapter can pick a layout. Extra fields cover chat, app and group
 * data (content, user, reply, path, title, mid and more), so one class can stand for several kinds
 * of result. Rows are filled either with the no-argument constructor and setters, or with the
 * two-argument constructor that sets itemType and a name.
 */
package com.ixlador.web.cq2.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixlador.web.cq2.model.db.ImList;
import com.ixlador.web.cq2.model.db.ImRecord;
import com.ixlador.web.cq2.model.db.User;

public class MainSearchQuickMultipleEntity extends MainSearchFileBean implements MultiItemEntity {
    /**
     * Defaults to 0 when neither the constructor nor setItemType sets it, so such a row reports
     * view type 0.
     */
    private int itemType;
    private String headimg;
    /**
     * time is a long, unlike the String delete_time inherited from MainSearchFileBean.
     */
    private long time;
    private String c_type;
    private String content;
    private String chatObjectType;
    /**
     * user, reply and imList keep the references passed to their setters, not copies. Changing
     * those objects later also changes them as seen through this row.
     */
    private User user;
    private int from_id;
    private String file_name;
    private int is_deleted;
    private int is_read;
    private ImRecord reply;
    private ImList imList;
    /**
     * button, desc, path, title, introduce, session_id, mid and user_num mirror the fields of the
     * app and group search beans. This lets those hits be copied into this single row type.
     */
    private String button;
    private String desc;
    private String path;
    private String title;
    private String introduce;
    private String session_id;
    private String mid;
    private String user_num;

    public MainSearchQuickMultipleEntity() {
    }

    /**
     * Stores the name through the inherited setName, so it lands in the superclass field rather
     * than in any field declared here.
     */
    public MainSearchQuickMultipleEntity(int itemType, String name) {
        this.itemType = itemType;
        setName(name);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getC_type() {
        return c_type;
    }

    public String getChatObjectType() {
        return chatObjectType;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public void setChatObjectType(String chatObjectType) {
        this.chatObjectType = chatObjectType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public void setImList(ImList imList) {
        this.imList = imList;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setReply(ImRecord reply) {
        this.reply = reply;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
