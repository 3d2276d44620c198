/*
 * Holds a list of member entries, each with a long public_id, a head image, a username and a long
 * timestamp.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class GroupMemberDetailListBean {
    private List<GroupMemberDetailBean> list;

    public List<GroupMemberDetailBean> getList() {
        return list;
    }

    public static class GroupMemberDetailBean {
        private long public_id;
        private String headimg;
        private String username;
        private long timestamp;

        public String getHeadimg() {
            return headimg;
        }

        public long getPublic_id() {
            return public_id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUsername() {
            return username;
        }

        /**
         * timestamp is the only field with a setter, so it is the one value callers can overwrite
         * after the entry is filled.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
