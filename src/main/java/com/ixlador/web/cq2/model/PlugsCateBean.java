/*
 * Wraps a list of category entries, each with a fixed id and name and a boolean type flag.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class PlugsCateBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private boolean type;

        /**
         * id and name are set only here, because neither has a setter.
         */
        public ListBean(String id, String name, boolean type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isType() {
            return type;
        }

        /**
         * type is the only field with a setter, so it is the only value that can change after
         * construction.
         */
        public void setType(boolean type) {
            this.type = type;
        }
    }
}
