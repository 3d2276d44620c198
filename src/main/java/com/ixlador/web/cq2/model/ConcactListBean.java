/*
 * Holds two lists of people, often and blacklist.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class ConcactListBean {
    private List<OftenBean> often;
    private List<BlacklistBean> blacklist;

    public List<OftenBean> getOften() {
        return often;
    }

    public List<BlacklistBean> getBlacklist() {
        return blacklist;
    }

    /**
     * Extends BlacklistBean, so an often entry has the same head image, user name and role name
     * plus a uid; blacklist entries have no uid.
     */
    public static class OftenBean extends BlacklistBean {
        private int uid;

        public int getUid() {
            return uid;
        }
    }

    public static class BlacklistBean {
        private String headimg;
        private String username;
        private String role_name;

        public String getHeadimg() {
            return headimg;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getUsername() {
            return username;
        }
    }
}
