/*
 * Wraps a reply whose list object carries a url and a filename, both read-only here.
 */
package com.ixlador.web.cq2.model;

public class FileUploadServerBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private String url;
        private String filename;

        public String getFilename() {
            return filename;
        }

        public String getUrl() {
            return url;
        }
    }
}
