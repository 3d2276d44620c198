/*
 * Holds a paged list reply: list carries a total and the data items. The items reuse every field
 * of ExternalDetailBean.DataBean without adding any.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class ExternalListBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private int total;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public static class DataBean extends ExternalDetailBean.DataBean {
        }
    }
}
