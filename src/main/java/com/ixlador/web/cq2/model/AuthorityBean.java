/*
 * Holds groups of entries: each ListBean has a field label and a data list of entries with id,
 * name and head image. Groups offer only getters; entries also have setters, so they can be edited
 * after they are filled.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class AuthorityBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String field;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public String getField() {
            return field;
        }

        /**
         * The only level here with setters, so an entry's id, name and head image can be rewritten
         * in place.
         */
        public static class DataBean {
            private int id;
            private String name;
            private String headimg;

            public String getHeadimg() {
                return headimg;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
