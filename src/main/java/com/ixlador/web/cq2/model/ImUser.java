/*
 * Holds a chat user record: a long id and uid, an int public_id, and name, head image and
 * company_id as text. Every field has a matching getter and setter.
 */
package com.ixlador.web.cq2.model;

public class ImUser {
    private long id;
    private long uid;
    private int public_id;
    private String name;
    private String headimg;
    /**
     * company_id is a String here, so compare it as text rather than as a number.
     */
    private String company_id;

    public String getCompany_id() {
        return company_id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPublic_id() {
        return public_id;
    }

    public long getUid() {
        return uid;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublic_id(int public_id) {
        this.public_id = public_id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
