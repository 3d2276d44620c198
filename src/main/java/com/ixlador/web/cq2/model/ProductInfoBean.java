/*
 * Holds a record of ids, title, image path, prices, flags and nested ownership and plug data, and
 * lets it travel between Android components as a Parcelable. The outer ProductInfoBean holds one
 * ListBean through its list accessors. ListBean flattens its primitive and string fields into a
 * Parcel in writeToParcel and reads them back in the same order in its Parcel constructor, which
 * its static CREATOR calls when the framework unpacks it. IsOwnedBean and PlugDataBean are plain
 * getter-and-setter holders reached through ListBean's is_owned and plug_data fields.
 */
package com.ixlador.web.cq2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Wraps a single ListBean; if fields are ever parceled here, the Parcel constructor and
 * writeToParcel must stay mirror images.
 */
public class ProductInfoBean implements Parcelable {

    private ListBean list;

    /**
     * Called by CREATOR.createFromParcel; it consumes nothing from the parcel, matching
     * writeToParcel, which writes nothing.
     */
    protected ProductInfoBean(Parcel in) {
    }

    /**
     * Android looks up this public static final CREATOR field to rebuild instances from a Parcel,
     * so renaming or removing it breaks unparceling of this type.
     */
    public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
        @Override
        public ProductInfoBean createFromParcel(Parcel in) {
            return new ProductInfoBean(in);
        }

        @Override
        public ProductInfoBean[] newArray(int size) {
            // Returns an array of null slots of the requested size; for example, newArray(3) gives
            // three nulls for the framework to fill.
            return new ProductInfoBean[size];
        }
    };

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Zero means the parceled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Static nested class, so it can be created and parceled without an enclosing ProductInfoBean
     * instance.
     */
    public static class ListBean implements Parcelable{

        private int id;
        private int pid;
        private String title;
        private String img_url;
        private String introduce;
        private int plug_number;
        private int is_free;
        private int charge_model;
        private float disposable_price;
        private int is_probation;
        private int probation_time;
        private int status;
        private float price;
        private int is_admin;

        /**
         * These nested objects are filled only through their setters; the Parcel constructor never
         * assigns them, so they stay null after unparceling.
         */
        private IsOwnedBean is_owned;
        private List<PlugDataBean> plug_data;
        private String phone;

        private String pay_detail;

        /**
         * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no
         * field names: id is the first readInt and pid the second. Swapping those two lines would
         * silently swap id and pid, and a readString where an int was written would misalign every
         * later field.
         */
        protected ListBean(Parcel in) {
            id = in.readInt();
            pid = in.readInt();
            title = in.readString();
            img_url = in.readString();
            introduce = in.readString();
            plug_number = in.readInt();
            is_free = in.readInt();
            charge_model = in.readInt();
            // disposable_price and price are floats, so each needs readFloat here to match
            // writeFloat.
            disposable_price = in.readFloat();
            is_probation = in.readInt();
            probation_time = in.readInt();
            status = in.readInt();
            price = in.readFloat();
            is_admin = in.readInt();
            // phone and pay_detail come last, after is_admin, matching the tail of writeToParcel;
            // a null string written there reads back as null.
            phone = in.readString();
            pay_detail = in.readString();
        }

        /**
         * Framework entry point for ListBean; createFromParcel hands the parcel to the protected
         * constructor above.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getPlug_number() {
            return plug_number;
        }

        public void setPlug_number(int plug_number) {
            this.plug_number = plug_number;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public int getCharge_model() {
            return charge_model;
        }

        public void setCharge_model(int charge_model) {
            this.charge_model = charge_model;
        }

        public float getDisposable_price() {
            return disposable_price;
        }

        public void setDisposable_price(float disposable_price) {
            this.disposable_price = disposable_price;
        }

        public int getIs_probation() {
            return is_probation;
        }

        public void setIs_probation(int is_probation) {
            this.is_probation = is_probation;
        }

        public int getProbation_time() {
            return probation_time;
        }

        public void setProbation_time(int probation_time) {
            this.probation_time = probation_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public IsOwnedBean getIs_owned() {
            return is_owned;
        }

        public void setIs_owned(IsOwnedBean is_owned) {
            this.is_owned = is_owned;
        }

        public List<PlugDataBean> getPlug_data() {
            return plug_data;
        }

        public void setPlug_data(List<PlugDataBean> plug_data) {
            this.plug_data = plug_data;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPay_detail() {
            return pay_detail;
        }

        public void setPay_detail(String pay_detail) {
            this.pay_detail = pay_detail;
        }

        /**
         * Returns 0 because none of the parceled fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any field that must survive parceling needs a write here and a read at the same position
         * in the Parcel constructor. The order is id, pid, title, img_url, introduce, then the int
         * and float block ending at is_admin, then phone and pay_detail.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(pid);
            dest.writeString(title);
            dest.writeString(img_url);
            dest.writeString(introduce);
            dest.writeInt(plug_number);
            dest.writeInt(is_free);
            dest.writeInt(charge_model);
            dest.writeFloat(disposable_price);
            dest.writeInt(is_probation);
            dest.writeInt(probation_time);
            dest.writeInt(status);
            dest.writeFloat(price);
            dest.writeInt(is_admin);
            dest.writeString(phone);
            dest.writeString(pay_detail);
        }

        /**
         * Plain holder with no parceling of its own.
         */
        public static class IsOwnedBean {
            private int probation_state;
            /**
             * Boxed Integer, unlike ListBean's int is_free, so getIs_free can return null, and
             * unboxing a null into an int throws NullPointerException.
             */
            private Integer is_free;
            private int purchase_status;
            private int use_state;
            private String use_end_time;

            public Integer getIs_free() {
                return is_free;
            }

            public void setIs_free(Integer is_free) {
                this.is_free = is_free;
            }

            public String getUse_end_time() {
                return use_end_time;
            }

            public void setUse_end_time(String use_end_time) {
                this.use_end_time = use_end_time;
            }

            public int getUse_state() {
                return use_state;
            }

            public void setUse_state(int use_state) {
                this.use_state = use_state;
            }

            public int getPurchase_status() {
                return purchase_status;
            }

            public void setPurchase_status(int purchase_status) {
                this.purchase_status = purchase_status;
            }

            public int getProbation_state() {
                return probation_state;
            }

            public void setProbation_state(int probation_state) {
                this.probation_state = probation_state;
            }
        }

        /**
         * Plain holder for one entry's id, icon, title, desc and content, with no parceling of its
         * own.
         */
        public static class PlugDataBean {

            private int id;
            private String icon;
            private String title;
            private String desc;
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }


        }
    }
}
