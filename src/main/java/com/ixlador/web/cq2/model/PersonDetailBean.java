/*
 * Read-only holder for one person's ids, name, avatar path, company, admin and special flags,
 * phone, project and im_appid. It has getters only and no method here assigns the fields, so an
 * unset int reads 0 and an unset String reads null.
 */
package com.ixlador.web.cq2.model;

public class PersonDetailBean {
    private int public_id;
    private int user_id;
    private String username;
    private String headimg;
    private int company_id;
    private String company_name;
    /**
     * is_admin and is_special are plain ints rather than booleans, so callers compare them against
     * numbers.
     */
    private int is_admin;
    private int is_special;
    private String phone;
    private int project_id;
    private int im_appid;

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getIm_appid() {
        return im_appid;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_special() {
        return is_special;
    }

    public String getPhone() {
        return phone;
    }

    public int getProject_id() {
        return project_id;
    }

    public int getPublic_id() {
        return public_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }
}
