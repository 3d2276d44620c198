/*
 * Holds a group summary of a long id, a name, a head image and an int user_num, all read-only
 * here.
 */
package com.ixlador.web.cq2.model;

public class IMGroupListBean {
    private long id;
    private String name;
    private String headimg;
    private int user_num;

    public String getHeadimg() {
        return headimg;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUser_num() {
        return user_num;
    }
}
