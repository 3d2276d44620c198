/*
 * Holds a group's member listing: an int leader, an admin list and a paged list, with both lists
 * using the same DataBean type. Each DataBean can serve as a multi-type adapter item through
 * itemType. It can also be passed between Android components as a Parcelable. Writing to and
 * reading from a parcel both go through Gson, which turns the whole bean into one JSON string and
 * back.
 */
package com.ixlador.web.cq2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.util.List;

public class GroupUserBean {
    private int leader;
    private List<ListBean.DataBean> admin;
    private ListBean list;

    public List<ListBean.DataBean> getAdmin() {
        return admin;
    }

    public int getLeader() {
        return leader;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private int total;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public static class DataBean implements MultiItemEntity, Parcelable {
            private int uid;
            private int public_id;
            private String username;
            private String headimg;
            private String nickname;
            private int role_type;
            private String type;
            private int admin;
            /**
             * Set through setItemType and returned by getItemType for the adapter to pick a view
             * type. It is also written into the parcel JSON, so it survives a round trip.
             */
            private int itemType;

            @Override
            public int getItemType() {
                return itemType;
            }

            /**
             * Reads exactly one string, matching the single writeString in writeToParcel. Both
             * sides must stay in step or unparceling reads the wrong data.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    return new Gson().fromJson(in.readString(), DataBean.class);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returning 0 declares that the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Gson serializes every non-static, non-transient field, including itemType and
                // admin, and skips the static CREATOR. A newly added field is carried
                // automatically unless it is marked transient.
                dest.writeString(new Gson().toJson(this));
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getNickname() {
                return nickname;
            }

            public int getPublic_id() {
                return public_id;
            }

            public int getRole_type() {
                return role_type;
            }

            public String getType() {
                return type;
            }

            public int getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            /**
             * Returns the int admin value despite the is- prefix.
             */
            public int isAdmin() {
                return admin;
            }

            public void setAdmin(int admin) {
                this.admin = admin;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
