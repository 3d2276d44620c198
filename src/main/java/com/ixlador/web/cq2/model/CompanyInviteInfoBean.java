/*
 * Holds one invitation record under list: company name, company code, logo, a QR code string,
 * over_time and qr_over.
 */
package com.ixlador.web.cq2.model;

public class CompanyInviteInfoBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * All six values are strings with getters and no setters, so a record is not changed after it
     * is filled.
     */
    public static class ListBean {
        private String company_name;
        private String company_code;
        private String qr_code;
        private String over_time;
        private String qr_over;
        private String logo;

        public String getCompany_code() {
            return company_code;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getOver_time() {
            return over_time;
        }

        public String getQr_code() {
            return qr_code;
        }

        public String getQr_over() {
            return qr_over;
        }
    }
}
