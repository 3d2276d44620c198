/*
 * Adds a delete_time string to DocumentListBean.ListBean, with both a getter and a setter.
 */
package com.ixlador.web.cq2.model;

public class MainSearchFileBean extends DocumentListBean.ListBean {
    private String delete_time;

    public String getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }
}
