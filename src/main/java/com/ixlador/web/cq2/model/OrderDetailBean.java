/*
 * Wraps one order under list. It carries ids, a status code and name, money and balance, a trade
 * number, the purchase time, company, mode and product title, counts and mode flags. All fields
 * are read-only, and the rows of OrderListBean reuse this shape.
 */
package com.ixlador.web.cq2.model;

public class OrderDetailBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private int product_id;
        /**
         * status and status_name arrive as separate values, and nothing here keeps them
         * consistent.
         */
        private int status;
        private String status_name;
        /**
         * order_money and company_balance are Strings, so arithmetic or comparison needs parsing
         * first. As text, "10.5".compareTo("9") is negative because '1' sorts before '9'.
         */
        private String order_money;
        private String out_trade_no;
        private String buy_time;
        private String company_name;
        private String mode_name;
        private String title;
        private String company_balance;
        private int date;
        private String order_type;
        private String ram_num;
        private int user_num;
        /**
         * total_num and ram_num are text while user_num is an int.
         */
        private String total_num;
        private int peripheral_mode;
        private int product_pay_mode;

        public String getBuy_time() {
            return buy_time;
        }

        public String getCompany_balance() {
            return company_balance;
        }

        public String getCompany_name() {
            return company_name;
        }

        public int getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public String getMode_name() {
            return mode_name;
        }

        public String getOrder_money() {
            return order_money;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public int getPeripheral_mode() {
            return peripheral_mode;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getProduct_pay_mode() {
            return product_pay_mode;
        }

        public String getRam_num() {
            return ram_num;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_num() {
            return total_num;
        }

        public int getUser_num() {
            return user_num;
        }
    }
}
