/*
 * Carries order data: a url plus appid, partnerid, prepayid, package_str, noncestr, timestamp and
 * sign, each with a getter and no setter.
 */
package com.ixlador.web.cq2.model;

public class CreateRamOrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String package_str;
        private String noncestr;
        /**
         * timestamp is kept as a string, not a number, so it is passed on as received.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackage_str() {
            return package_str;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }
    }
}
