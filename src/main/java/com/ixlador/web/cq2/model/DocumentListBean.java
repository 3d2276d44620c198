/*
 * Models a document listing in which each ListBean describes one listed item: ids, owner, type and
 * size strings, timestamps, int flags named is_*, and a local chooseType flag. An item can be
 * built empty, from fourteen values, or from eighteen values that add is_download, is_edit, is_del
 * and icon. To pass between components, an item is written to a Parcel as a single Gson JSON
 * string and rebuilt from it, so all of its non-transient fields travel together.
 */
package com.ixlador.web.cq2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class DocumentListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Most fields have setters, but is_download, is_edit and is_del can only be set through the
     * eighteen-value constructor, and is_collect only through its setter.
     */
    public static class ListBean implements Parcelable {
        private int id;
        private int pid;
        private String name;
        private String link;
        private String type;
        private int uid;
        private String file_type;
        private String file_size;
        private int is_public;
        private int status;
        private String create_time;
        private String update_time;
        private String username;
        private String icon;
        private int is_collect;
        private int is_edit;
        private int is_del;
        private int is_download;
        /**
         * chooseType is an ordinary field, so it is included in the parcel JSON along with the
         * server values.
         */
        private boolean chooseType;

        /**
         * Leaves every field at its default: ints 0, strings null, chooseType false; Gson can use
         * this constructor when rebuilding an item.
         */
        public ListBean() {
        }

        /**
         * Leaves is_download, is_edit, is_del and is_collect at 0 and icon null.
         */
        public ListBean(int id, int pid, String name, String link, String type, int uid, String file_type, String file_size,
                        int is_public, int status, String create_time, String update_time, boolean chooseType, String username) {
            this.id = id;
            this.pid = pid;
            this.name = name;
            this.link = link;
            this.type = type;
            this.uid = uid;
            this.file_type = file_type;
            this.file_size = file_size;
            this.is_public = is_public;
            this.status = status;
            this.create_time = create_time;
            this.update_time = update_time;
            this.chooseType = chooseType;
            this.username = username;
        }

        public ListBean(int id, int pid, String name, String link, String type, int uid, String file_type, String file_size,
                        int is_public, int status, String create_time, String update_time, boolean chooseType,
                        int is_download, int is_edit, int is_del, String username, String icon) {
            // Passes the shared fourteen values on and then sets the four extras; in this overload
            // username comes after is_del, so the parameter order differs from the shorter one.
            this(id, pid, name, link, type, uid, file_type, file_size, is_public, status, create_time, update_time, chooseType, username);
            this.is_download = is_download;
            this.is_edit = is_edit;
            this.is_del = is_del;
            this.icon = icon;
        }

        public int getPid() {
            return pid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setIs_public(int is_public) {
            this.is_public = is_public;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                // Reads the one JSON string written by writeToParcel; the two methods must stay
                // matched one-for-one.
                return new Gson().fromJson(in.readString(), ListBean.class);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because only a string is written, with no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A new Gson is made on each call, and the whole item becomes one string, so the
            // parcel grows with every text field the item holds.
            dest.writeString(new Gson().toJson(this));
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getFile_type() {
            return file_type;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public int getIs_del() {
            return is_del;
        }

        public int getIs_download() {
            return is_download;
        }

        public int getIs_edit() {
            return is_edit;
        }

        public int getIs_public() {
            return is_public;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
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

        public String getUsername() {
            return username;
        }

        public boolean isChooseType() {
            return chooseType;
        }

        public void setChooseType(boolean chooseType) {
            this.chooseType = chooseType;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public void setFile_type(String file_type) {
            this.file_type = file_type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
