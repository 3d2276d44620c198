/*
 * Holds one group search hit: an int id, name, head image, introduction, session_id, mid and
 * user_num.
 */
package com.ixlador.web.cq2.model;

public class MainSearchGroupBean {
    private int id;
    private String name;
    private String headimg;
    private String introduce;
    private String session_id;
    private String mid;
    /**
     * user_num is text here, unlike the int user_num in IMGroupListBean.
     */
    private String user_num;

    public String getHeadimg() {
        return headimg;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getUser_num() {
        return user_num;
    }
}
