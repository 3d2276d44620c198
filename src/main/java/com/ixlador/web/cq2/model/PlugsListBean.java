/*
 * Contains only ListBean, a subtype of PlugBean.ListBean that adds no members.
 */
package com.ixlador.web.cq2.model;

public class PlugsListBean {
    public static class ListBean extends PlugBean.ListBean {
    }
}
