/*
 * Read-only list of product categories, each a numeric id and a name. It has getters only.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class ProductCateBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
