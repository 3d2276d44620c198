/*
 * Holds one person's record under list: id, head image, user name, phone, type and level with
 * their name strings, company, department, role, email, address and remark. DataBean has getters
 * only and parcels itself as one Gson JSON string that CREATOR parses back, so a parcelled copy
 * carries every field.
 */
package com.ixlador.web.cq2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ExternalDetailBean {
    private DataBean list;

    public DataBean getList() {
        return list;
    }

    public static class DataBean implements Parcelable {
        private int id;
        private String headimg;
        private String user_name;
        private String phone;
        /**
         * type and level are ints kept beside the type_name and level_name strings; nothing in
         * this bean keeps each pair consistent.
         */
        private int type;
        private String type_name;
        private int level;
        private String level_name;
        private String company_name;
        private String department_name;
        private String role_name;
        private String email;
        private String address;
        private String remark;

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Parses back the single string written by writeToParcel; changing one side
                // without the other breaks unparcelling.
                return new Gson().fromJson(in.readString(), DataBean.class);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because the parcel carries only a string.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Uses Gson reflection instead of writing field by field, so a new field needs no
            // change here.
            dest.writeString(new Gson().toJson(this));
        }

        public String getAddress() {
            return address;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getEmail() {
            return email;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getRole_name() {
            return role_name;
        }

        public int getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
