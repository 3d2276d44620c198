/*
 * Holds a paged order list: a total plus data rows. Each row extends the order detail fields with
 * an image URL, an introduction and a plug count.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class OrderListBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        /**
         * total is read as given and is not computed from data, so it can differ from data.size().
         */
        private int total;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public static class DataBean extends OrderDetailBean.ListBean {
            private String img_url;
            private String introduce;
            private int plug_number;

            public String getImg_url() {
                return img_url;
            }

            public String getIntroduce() {
                return introduce;
            }

            public int getPlug_number() {
                return plug_number;
            }
        }
    }
}
