/*
 * Read-only nested list: each outer ListBean holds its own list of DayBean entries, and each
 * DayBean carries a month String.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class ScheduleListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * This inner field has the same name as the outer list but holds DayBean entries, not
         * ListBean entries.
         */
        private List<DayBean> list;

        public List<DayBean> getList() {
            return list;
        }

        public static class DayBean {
            private String month;

            public String getMonth() {
                return month;
            }
        }
    }
}
