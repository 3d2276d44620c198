/*
 * Read-only price summary for one product. list is a single ListBean object, not a collection. It
 * holds balance, image, title, charge model and one-off price, a ProductPlugsBean with end time
 * and seat count, and a list of ladder price tiers.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class ProductAllPriceBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private String company_balance;
        private String img_url;
        private String title;
        /**
         * charge_model is an int code while every price and balance field is a String, so any sum
         * or comparison must parse those strings first.
         */
        private int charge_model;
        private String disposable_price;
        private ProductPlugsBean product_plugs;
        /**
         * Each LadderPriceBean is one tier with a people_number and an original and a discounted
         * price. Tiers are kept in list order, and nothing here sorts or validates them.
         */
        private List<LadderPriceBean> ladder_price;

        public int getCharge_model() {
            return charge_model;
        }

        public String getCompany_balance() {
            return company_balance;
        }

        public String getDisposable_price() {
            return disposable_price;
        }

        public String getImg_url() {
            return img_url;
        }

        public List<LadderPriceBean> getLadder_price() {
            return ladder_price;
        }

        public ProductPlugsBean getProduct_plugs() {
            return product_plugs;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Holds an end time as a String and the number of users as an int.
         */
        public static class ProductPlugsBean {
            private String use_end_time;
            private int use_people;

            public String getUse_end_time() {
                return use_end_time;
            }

            public int getUse_people() {
                return use_people;
            }
        }

        /**
         * All three tier values are Strings, including people_number.
         */
        public static class LadderPriceBean {
            private String people_number;
            private String original_price;
            private String discount_price;

            public String getDiscount_price() {
                return discount_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getPeople_number() {
                return people_number;
            }
        }
    }
}
