/*
 * Wraps a list of ListBean entries that each hold an id, title, icon, path, count and plug_id. The
 * outer list has a getter only.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class PlugBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String icon;
        private String path;
        private int count;
        private int plug_id;

        /**
         * Java supplies no default constructor once another constructor is declared. This one
         * keeps new ListBean() possible, and PlugsListBean.ListBean needs it as its implicit super
         * constructor.
         */
        public ListBean() {
        }

        /**
         * Sets id, icon, path and title, leaving count and plug_id at 0.
         */
        public ListBean(int id, String icon, String path, String title) {
            this.id = id;
            this.icon = icon;
            this.path = path;
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public int getPlug_id() {
            return plug_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
