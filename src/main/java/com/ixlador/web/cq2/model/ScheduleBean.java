/*
 * Read-only list of schedule entries. Each entry has a title, an address, an all_day flag, a time
 * text, two long timestamps, an attendee count and a list of UserDataBean attendees.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class ScheduleBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String address;
        /**
         * all_day is an int flag, not a boolean.
         */
        private int all_day;
        private String time;
        /**
         * end_time and start_time_temp are longs, while time is a separate String that is not
         * derived from them.
         */
        private long end_time;
        private long start_time_temp;
        /**
         * user_num is stored separately from user_data, so it is not guaranteed to equal
         * user_data.size().
         */
        private int user_num;
        private List<UserDataBean> user_data;

        public String getAddress() {
            return address;
        }

        public int getAll_day() {
            return all_day;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getId() {
            return id;
        }

        public long getStart_time_temp() {
            return start_time_temp;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public List<UserDataBean> getUser_data() {
            return user_data;
        }

        public int getUser_num() {
            return user_num;
        }

        /**
         * One attendee, with avatar, name and sex all stored as Strings and fixed at construction.
         */
        public static class UserDataBean {
            private String headimg;
            private String username;
            private String sex;

            /**
             * Sets all three fields. Only sex and username have getters.
             */
            public UserDataBean(String headimg, String username, String sex) {
                this.headimg = headimg;
                this.username = username;
                this.sex = sex;
            }

            public String getSex() {
                return sex;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
