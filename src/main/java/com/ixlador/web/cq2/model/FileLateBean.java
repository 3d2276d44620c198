/*
 * Extends the stored file record with display data: an icon, a user name and uid, and an
 * is_collect value kept as an int.
 */
package com.ixlador.web.cq2.model;

import com.ixlador.web.cq2.model.db.FileDbBean;

public class FileLateBean extends FileDbBean {
    private String icon;
    private String user_name;
    private String uid;
    /**
     * This is an integer rather than a boolean, so callers compare it to numbers. The setter
     * accepts any int.
     */
    private int is_collect;

    public String getIcon() {
        return icon;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
