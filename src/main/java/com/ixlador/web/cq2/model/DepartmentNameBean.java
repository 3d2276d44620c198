/*
 * Models a response with a code, an info string and data entries, each holding a parent_data whose
 * parents_ids lists entries of id, name and hasMore. ParentsIdsBean crosses a Parcel as one Gson
 * JSON string: writeToParcel serializes the whole object and CREATOR parses it back, so every
 * field Gson handles, hasMore included, survives the trip.
 */
package com.ixlador.web.cq2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class DepartmentNameBean {
    private int code;
    private String info;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public static class DataBean {
        private ParentDataBean parent_data;

        public ParentDataBean getParent_data() {
            return parent_data;
        }

        public static class ParentDataBean {
            private List<ParentsIdsBean> parents_ids;

            public List<ParentsIdsBean> getParents_ids() {
                return parents_ids;
            }

            public static class ParentsIdsBean implements Parcelable {
                private int id;
                private String name;
                private boolean hasMore;

                public static final Creator<ParentsIdsBean> CREATOR = new Creator<ParentsIdsBean>() {
                    @Override
                    public ParentsIdsBean createFromParcel(Parcel in) {
                        // Reads exactly the one string that writeToParcel writes; if either side
                        // starts writing or reading more values, the two must change together or
                        // unparcelling breaks.
                        return new Gson().fromJson(in.readString(), ParentsIdsBean.class);
                    }

                    @Override
                    public ParentsIdsBean[] newArray(int size) {
                        return new ParentsIdsBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    // 0 because the parcel holds only a string and no file descriptors.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Gson serializes fields by reflection, so a new field travels without changes
                    // here, while a transient one would be left out.
                    dest.writeString(new Gson().toJson(this));
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isHasMore() {
                    return hasMore;
                }

                /**
                 * hasMore is the only field with a setter, so it can be set after the entry is
                 * parsed.
                 */
                public void setHasMore(boolean hasMore) {
                    this.hasMore = hasMore;
                }
            }
        }
    }
}
