/*
 * Wraps one DataBean, a subtype of DocumentListBean.ListBean that adds no members.
 */
package com.ixlador.web.cq2.model;

public class UploadDirBean {
    private DataBean list;

    public DataBean getList() {
        return list;
    }

    public static class DataBean extends DocumentListBean.ListBean {
    }
}
