/*
 * Holds one response model made of an int flag and two lists, whose elements are PlugBean.ListBean
 * and PlugsListBean.ListBean entries. The getters hand back the stored list references without
 * copying them.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class AllOtherCategoryPlugBean {
    /**
     * As a primitive int this reads 0 until setIs_approve_show is called.
     */
    private int is_approve_show;
    /**
     * Both lists stay null until their setter runs, so callers must check for null before
     * iterating.
     */
    private List<PlugBean.ListBean> my_list;
    private List<PlugsListBean.ListBean> list;

    public List<PlugBean.ListBean> getMy_list() {
        return my_list;
    }

    public void setMy_list(List<PlugBean.ListBean> my_list) {
        this.my_list = my_list;
    }

    public List<PlugsListBean.ListBean> getList() {
        return list;
    }

    public void setList(List<PlugsListBean.ListBean> list) {
        this.list = list;
    }

    public int getIs_approve_show() {
        return is_approve_show;
    }

    public void setIs_approve_show(int is_approve_show) {
        this.is_approve_show = is_approve_show;
    }
}
