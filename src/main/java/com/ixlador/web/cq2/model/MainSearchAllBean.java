/*
 * Wraps a search reply with an int code, info text and a data object. The data object splits the
 * results into apply, group and file lists.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class MainSearchAllBean {
    private int code;
    private String info;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public static class DataBean {
        /**
         * A list that is absent from the JSON stays null when Gson fills this bean, so check for
         * null before iterating.
         */
        private List<MainSearchAppBean> apply;
        private List<MainSearchGroupBean> group;
        private List<MainSearchFileBean> file;

        public List<MainSearchAppBean> getApply() {
            return apply;
        }

        public List<MainSearchFileBean> getFile() {
            return file;
        }

        public List<MainSearchGroupBean> getGroup() {
            return group;
        }
    }
}
