/*
 * Holds a list of banner entries, each with one img string read through getImg.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class DocumentBannerBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
