/*
 * Groups plug entries under a name. PlugsListBean adds nothing to PlugBean.ListBean, and the outer
 * class has no fields.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class NewPlugsBean {
    public static class ListBean {
        private String name;
        private List<PlugsListBean> plugs_list;

        public String getName() {
            return name;
        }

        public List<PlugsListBean> getPlugs_list() {
            return plugs_list;
        }

        public static class PlugsListBean extends PlugBean.ListBean {
        }
    }
}
