/*
 * Holds a conversation entry under data: a long id, a from_id, user data and the last message.
 * GetLastMessageBean carries type, c_type, file name, content, int flags, status, create_time as
 * text, and a reply. ReplyBean extends GetLastMessageBean, so a reply has the same shape and can
 * itself hold a reply.
 */
package com.ixlador.web.cq2.model;

import com.ixlador.web.cq2.model.db.User;

public class MessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private int from_id;
        private UserDataBean user_data;
        private GetLastMessageBean get_last_message;

        public int getFrom_id() {
            return from_id;
        }

        public GetLastMessageBean getGet_last_message() {
            return get_last_message;
        }

        public UserDataBean getUser_data() {
            return user_data;
        }

        public long getId() {
            return id;
        }

        /**
         * Adds nothing to User; it only gives the user_data field its own nested type.
         */
        public static class UserDataBean extends User {
        }

        public static class GetLastMessageBean {
            /**
             * id is a long while uid is an int, so the two cannot be swapped without conversion.
             */
            private long id;
            private int uid;
            private String type;
            private String c_type;
            private String file_name;
            private String content;
            private int is_deleted;
            private int is_read;
            private int status;
            private String create_time;
            /**
             * Nesting goes as deep as the data does: reply.getReply() returns another ReplyBean,
             * or null when the JSON has no deeper reply.
             */
            private ReplyBean reply;

            public ReplyBean getReply() {
                return reply;
            }

            public String getC_type() {
                return c_type;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getFile_name() {
                return file_name;
            }

            public long getId() {
                return id;
            }

            public int getIs_deleted() {
                return is_deleted;
            }

            public int getIs_read() {
                return is_read;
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

            public static class ReplyBean extends GetLastMessageBean {
            }
        }
    }
}
