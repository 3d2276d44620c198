/*
 * Models a collected-items response: list wraps a ListBean whose data holds the entries. Entry
 * fields have getters but no setters.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class CollectListBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One collected entry. Ids, uid, record_id and status are ints; type, content, file name,
         * source, images, size and the three times are strings, so no number or date parsing
         * happens here.
         */
        public static class DataBean {
            /**
             * These fields are package-private, not private, which lets
             * CollectionQuickMultipleEntity in this package assign them directly from its
             * constructor; code in other packages can only read them through the getters.
             */
            int id;
            int uid;
            int record_id;
            int status;
            String type;
            String content;
            String file_name;
            String source;
            String headimg;
            String icon;
            String size;
            String create_time;
            String update_time;
            String delete_time;

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getIcon() {
                return icon;
            }

            public String getSize() {
                return size;
            }

            public String getSource() {
                return source;
            }

            public String getDelete_time() {
                return delete_time;
            }

            public int getId() {
                return id;
            }

            public int getRecord_id() {
                return record_id;
            }

            public int getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public int getUid() {
                return uid;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }
    }
}
