/*
 * Holds one notice with its id, its content, the author's user_name, an update time as text, an
 * int is_read value, and lists of read and unread users.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class GroupNoticeListBean {
    private String id;
    private String content;
    private String user_name;
    private String update_time;
    private int is_read;
    /**
     * The element type is Object, so if Gson fills these lists it uses its generic values, such as
     * maps for JSON objects and Double for numbers (3 becomes 3.0).
     */
    private List<Object> read_user;
    private List<Object> un_read_user;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public List<Object> getRead_user() {
        return read_user;
    }

    public List<Object> getUn_read_user() {
        return un_read_user;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Named like a boolean getter, but it returns the raw int.
     */
    public int isIs_read() {
        return is_read;
    }
}
