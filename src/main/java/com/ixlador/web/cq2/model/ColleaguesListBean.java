/*
 * Represents one entry of a colleague list that can hold child entries of the same type. It can be
 * shown by a multi-type list adapter through getItemType and passed between Android components as
 * a Parcelable. UI flags for expansion, deletion and selection sit beside the data fields. Only
 * part of the state crosses a Parcel: writeToParcel and the Parcel constructor handle the same
 * thirteen fields in the same order, so a field added to one must be added to the other at the
 * same position.
 */
package com.ixlador.web.cq2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ColleaguesListBean implements Parcelable,MultiItemEntity {
    /**
     * Constants 1 and 2 that callers can pass as itemType; this class never assigns them itself,
     * and every constructor except the int one leaves itemType at 0.
     */
    public static final int CLASS = 1;
    public static final int USER = 2;

    /**
     * 是否展开
     */
    private boolean isExpand;
    /**
     * Explicitly false by default. Like isExpand, isSub and itemType it is not written to the
     * Parcel, so a copy rebuilt from a Parcel always starts with these at false or 0.
     */
    private boolean isNotDelete = false;
    private int itemType;



    private int id;
    private int pid;
    private String name;
    private int sub_num;
    private int user_num;
    private String department_id;
    private String role_id;
    private String username;
    private int public_id;
    /**
     * Child entries; null until setList is called and never parceled, so an unparcelled copy has
     * no children and no role_info.
     */
    private List<ColleaguesListBean> list;
    private boolean isSub;
    private RoleInfoBean role_info;
    private String type;
    private boolean choose_type;
    private String headimg;
    private String initial;

    public ColleaguesListBean() {
    }

    public ColleaguesListBean(int itemType) {
        this.itemType = itemType;
    }

    public ColleaguesListBean(int id, int pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public ColleaguesListBean(int id, String name,String type,int pid) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.pid = pid;
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Reading out of order shifts
     * every later value; for example, swapping the first two readInt calls would put pid into id.
     */
    protected ColleaguesListBean(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        name = in.readString();
        sub_num = in.readInt();
        user_num = in.readInt();
        department_id = in.readString();
        role_id = in.readString();
        username = in.readString();
        public_id = in.readInt();
        type = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte restores
        // true.
        choose_type = in.readByte() != 0;
        headimg = in.readString();
        initial = in.readString();

    }

    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean sub) {
        isSub = sub;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isNotDelete() {
        return isNotDelete;
    }

    public void setNotDelete(boolean notDelete) {
        isNotDelete = notDelete;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isChoose_type() {
        return choose_type;
    }

    public void setChoose_type(boolean choose_type) {
        this.choose_type = choose_type;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;

    }

    /**
     * Rebuilds entries through the Parcel constructor; newArray only allocates an array whose
     * slots are all null.
     */
    public static final Creator<ColleaguesListBean> CREATOR = new Creator<ColleaguesListBean>() {
        @Override
        public ColleaguesListBean createFromParcel(Parcel in) {
            return new ColleaguesListBean(in);
        }

        @Override
        public ColleaguesListBean[] newArray(int size) {
            return new ColleaguesListBean[size];
        }
    };

    public RoleInfoBean getRole_info() {
        return role_info;
    }

    public void setRole_info(RoleInfoBean role_info) {
        this.role_info = role_info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSub_num() {
        return sub_num;
    }

    public void setSub_num(int sub_num) {
        this.sub_num = sub_num;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getPublic_id() {
        return public_id;
    }

    public void setPublic_id(int public_id) {
        this.public_id = public_id;
    }

    public List<ColleaguesListBean> getList() {
        return list;
    }

    public void setList(List<ColleaguesListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here needs special handling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeString(name);
        dest.writeInt(sub_num);
        dest.writeInt(user_num);
        dest.writeString(department_id);
        dest.writeString(role_id);
        dest.writeString(username);
        dest.writeInt(public_id);
        dest.writeString(type);
        dest.writeByte((byte) (choose_type ? 1 : 0));
        dest.writeString(headimg);
        dest.writeString(initial);
    }

    /**
     * Wraps a role name and parcels it on its own. Its only constructor takes a Parcel, so
     * instances come from CREATOR or from code in this package or a subclass.
     */
    public static class RoleInfoBean implements Parcelable {
        private String name;

        protected RoleInfoBean(Parcel in) {
            name = in.readString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RoleInfoBean> CREATOR = new Creator<RoleInfoBean>() {
            @Override
            public RoleInfoBean createFromParcel(Parcel in) {
                return new RoleInfoBean(in);
            }

            @Override
            public RoleInfoBean[] newArray(int size) {
                return new RoleInfoBean[size];
            }
        };
    }



    /**
     * Required by MultiItemEntity. It returns itemType unchanged, which is 0 unless the int
     * constructor or setItemType set it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }


}
