/*
 * Lists companies by id, name and is_current. is_current is the only field with a setter, so which
 * company is marked current can change after the list is filled.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class CompanyInfoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private int is_current;

        public int getId() {
            return id;
        }

        public int getIs_current() {
            return is_current;
        }

        public String getName() {
            return name;
        }

        public void setIs_current(int is_current) {
            this.is_current = is_current;
        }
    }
}
