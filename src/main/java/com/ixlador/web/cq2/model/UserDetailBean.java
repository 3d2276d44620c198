/*
 * Read-only user profile with two parts: one UserDataBean holding the person's ids, contact
 * details, flags, department and role/company names, and a list of menu entries with an icon and a
 * title.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class UserDetailBean {
    private UserDataBean user_data;
    private List<MenuDataBean> menu_data;

    public List<MenuDataBean> getMenu_data() {
        return menu_data;
    }

    public UserDataBean getUser_data() {
        return user_data;
    }

    public static class UserDataBean {
        private int id;
        private int public_id;
        private String username;
        private String headimg;
        private String phone;
        private String email;
        /**
         * is_often and is_balck are int flags, not booleans.
         */
        private int is_often;
        private int is_balck;
        private DepartmentInfoBean department_info;
        /**
         * role_info and company_info share the NameBean type, so each is just a name String.
         */
        private NameBean role_info;
        private NameBean company_info;

        public String getHeadimg() {
            return headimg;
        }

        public int getId() {
            return id;
        }

        public int getIs_balck() {
            return is_balck;
        }

        public int getIs_often() {
            return is_often;
        }

        public NameBean getCompany_info() {
            return company_info;
        }

        public DepartmentInfoBean getDepartment_info() {
            return department_info;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getPublic_id() {
            return public_id;
        }

        public NameBean getRole_info() {
            return role_info;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Department data reduced to a single join String.
         */
        public static class DepartmentInfoBean {
            private String join;

            public String getJoin() {
                return join;
            }
        }

        /**
         * Holds a single name String and is reused for both role and company.
         */
        public static class NameBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * One menu entry with an icon and a title, both Strings.
     */
    public static class MenuDataBean {
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
