/*
 * Read-only storage summary. list is one ListBean with total and used capacity, company balance,
 * unit price, logo and percentage.
 */
package com.ixlador.web.cq2.model;

public class RamBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private String capacity_total;
        private String used_capacity;
        private String company_balance;
        /**
         * unit_price is the only numeric field. Capacities, balance and percentage are Strings,
         * and percentage is stored as given rather than computed from used_capacity over
         * capacity_total.
         */
        private double unit_price;
        private String logo;
        private String percentage;

        public String getCapacity_total() {
            return capacity_total;
        }

        public String getCompany_balance() {
            return company_balance;
        }

        public String getLogo() {
            return logo;
        }

        public String getPercentage() {
            return percentage;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public String getUsed_capacity() {
            return used_capacity;
        }
    }
}
