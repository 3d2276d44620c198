/*
 * Read-only page of products. list is one ListBean object holding a total and the DataBean entries
 * of the current page.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class ProductListBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        /**
         * total is stored separately and is never computed from data.size(), so it can exceed the
         * number of entries actually held.
         */
        private int total;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        /**
         * One product entry: id, title, text, image, plug count, charge model, two String prices,
         * free and trial flags, trial length, an IsOwnedBean and useType.
         */
        public static class DataBean {
            private int id;
            private String title;
            private String introduce;
            private String img_url;
            private int plug_number;
            private int charge_model;
            private String price;
            private String disposable_price;
            /**
             * This is_free belongs to the product entry. IsOwnedBean has its own is_free, and
             * nothing in the code keeps the two equal.
             */
            private int is_free;
            private int is_probation;
            private int probation_time;
            private IsOwnedBean is_owned;
            /**
             * useType is the only DataBean field with a setter, so it can be changed after the
             * object is built while every other field stays read-only.
             */
            private int useType;

            public int getCharge_model() {
                return charge_model;
            }

            public String getDisposable_price() {
                return disposable_price;
            }

            public int getId() {
                return id;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getIntroduce() {
                return introduce;
            }

            public int getIs_free() {
                return is_free;
            }

            public IsOwnedBean getIs_owned() {
                return is_owned;
            }

            public int getIs_probation() {
                return is_probation;
            }

            public int getPlug_number() {
                return plug_number;
            }

            public String getPrice() {
                return price;
            }

            public int getProbation_time() {
                return probation_time;
            }

            public String getTitle() {
                return title;
            }

            public int getUseType() {
                return useType;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }

            /**
             * Ownership state for one product: purchase status, end time as a String, user count,
             * trial state and a free flag, all of them int codes except the end time.
             */
            public static class IsOwnedBean {
                private int purchase_status;
                private String use_end_time;
                private int use_people;
                private int probation_state;
                private int is_free;

                public int getIs_free() {
                    return is_free;
                }

                public int getProbation_state() {
                    return probation_state;
                }

                public int getPurchase_status() {
                    return purchase_status;
                }

                public String getUse_end_time() {
                    return use_end_time;
                }

                public int getUse_people() {
                    return use_people;
                }
            }
        }
    }
}
