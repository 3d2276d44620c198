/*
 * Holds an integer type and a data record with version, content and download_url strings. Every
 * field has a getter and none has a setter.
 */
package com.ixlador.web.cq2.model;

public class CheckUpdateBean {
    private int type;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public static class DataBean {
        private String version;
        private String content;
        private String download_url;

        public String getContent() {
            return content;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getVersion() {
            return version;
        }
    }
}
