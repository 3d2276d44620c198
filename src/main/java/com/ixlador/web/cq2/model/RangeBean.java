/*
 * Write-only range description made of a field name, an int mode and a list of DataBean id/type
 * pairs. It has setters and no getters.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class RangeBean {
    private String field;
    private int mode;
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * One range entry with an int id and a String type, both set through setters.
     */
    public static class DataBean {
        private int id;
        private String type;

        public void setType(String type) {
            this.type = type;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
