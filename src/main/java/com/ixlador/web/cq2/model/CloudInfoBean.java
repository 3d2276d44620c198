/*
 * Wraps one DocumentListBean.ListBean in a field called list.
 */
package com.ixlador.web.cq2.model;

public class CloudInfoBean {
    private DocumentListBean.ListBean list;

    public DocumentListBean.ListBean getList() {
        return list;
    }
}
