/*
 * Event posted on EventBus to describe a file change. It carries a fixed message, a source flag,
 * an operation code and an optional list item.
 */
package com.ixlador.web.cq2.model;

public class FileMessageBean {
    private int type;   //0是网络获取，1是本地操作
    private int operteType; //操作类型：0重命名,1移动,2复制,3删除,4增加 【type为1有效】
    private DocumentListBean.ListBean listBean;

    /**
     * Set once through getInstance, which builds a new object on every call instead of sharing
     * one.
     */
    public final String message;

    public static FileMessageBean getInstance(String message){
        return new FileMessageBean(message);
    }

    private FileMessageBean(String message) {
        this.message = message;
    }

    public DocumentListBean.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(DocumentListBean.ListBean listBean) {
        this.listBean = listBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOperteType() {
        return operteType;
    }

    public void setOperteType(int operteType) {
        this.operteType = operteType;
    }
}
