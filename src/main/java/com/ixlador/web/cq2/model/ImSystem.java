/*
 * Models a system message as a Parcelable holding rowid, receiver and a nested TextBean. The
 * TextBean holds sender data, a send time, sub_type and a ContentBean. Parceling turns the whole
 * object graph into one Gson JSON string and rebuilds it on read, so the nested beans need no
 * Parcelable code of their own. TextBean also carries two display values, a showTime flag and its
 * text, set through two overloads of the same method name.
 */
package com.ixlador.web.cq2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class ImSystem implements Parcelable {
    private long rowid;
    private int receiver;
    private TextBean text;

    /**
     * An explicit no-argument constructor, which Gson uses when it rebuilds the object from the
     * parcel JSON.
     */
    public ImSystem() {
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    /**
     * createFromParcel must read the single string that writeToParcel writes. Reading anything
     * else first would misalign the parcel.
     */
    public static final Creator<ImSystem> CREATOR = new Creator<ImSystem>() {
        @Override
        public ImSystem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ImSystem.class);
        }

        @Override
        public ImSystem[] newArray(int size) {
            return new ImSystem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The JSON includes receiver, rowid and every nested field, such as showTime and
        // showTimeText. Gson leaves out the static CREATOR.
        dest.writeString(new Gson().toJson(this));
    }

    public long getRowid() {
        return rowid;
    }

    public TextBean getText() {
        return text;
    }

    public void setRowid(long rowid) {
        this.rowid = rowid;
    }

    public void setText(TextBean text) {
        this.text = text;
    }

    public static class TextBean {
        private int company_id;
        private int uid;
        private String name;
        private String headimg;
        /**
         * send_time is an int, so it holds values only up to Integer.MAX_VALUE (2147483647).
         */
        private int send_time;
        private String sub_type;
        private ContentBean content;
        /**
         * showTime and showTimeText are separate fields. The boolean overload of setShowTime
         * writes showTime, and the String overload writes showTimeText.
         */
        private boolean showTime;
        private String showTimeText;

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }

        public boolean isShowTime() {
            return showTime;
        }

        /**
         * The overload is chosen by parameter type: setShowTime(true) changes only the flag, while
         * setShowTime("x") changes only the text, which getShowTime then returns.
         */
        public void setShowTime(String showTime) {
            this.showTimeText = showTime;
        }

        /**
         * Returns the text, not the flag; use isShowTime for the boolean.
         */
        public String getShowTime() {
            return showTimeText;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSend_time(int send_time) {
            this.send_time = send_time;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getCompany_id() {
            return company_id;
        }

        public ContentBean getContent() {
            return content;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getName() {
            return name;
        }

        public int getSend_time() {
            return send_time;
        }

        public String getSub_type() {
            return sub_type;
        }

        public int getUid() {
            return uid;
        }

        public static class ContentBean {
            private String message_no;
            private String name;
            private String image;
            private String icon;
            private String describe;
            private String link;
            private String button_text;
            private int status;
            /**
             * parameter carries a type and id pair. content is a list of label and value rows,
             * separate from this bean's own name and describe fields.
             */
            private ParameterBean parameter;
            private List<ContentListBean> content;

            public String getButton_text() {
                return button_text;
            }

            public List<ContentListBean> getContent() {
                return content;
            }

            public String getDescribe() {
                return describe;
            }

            public String getIcon() {
                return icon;
            }

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public String getMessage_no() {
                return message_no;
            }

            public String getName() {
                return name;
            }

            public ParameterBean getParameter() {
                return parameter;
            }

            public int getStatus() {
                return status;
            }

            public static class ParameterBean {
                private String type;
                private String id;

                public String getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }
            }

            public static class ContentListBean {
                private String label;
                private String value;

                public String getLabel() {
                    return label;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
