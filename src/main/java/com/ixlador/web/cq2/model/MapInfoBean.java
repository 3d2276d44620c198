/*
 * Builds a location payload from the inside out. A PointBean of latitude and longitude goes into a
 * TipBean together with address, city, name, phone and other text. The TipBean goes into a
 * DataBean, and the DataBean into MapInfoBean. Every level is set only through its constructor and
 * exposes no getters or setters.
 */
package com.ixlador.web.cq2.model;

public class MapInfoBean {
    private DataBean data;

    public MapInfoBean(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private TipBean tip;

        public DataBean(TipBean tip) {
            this.tip = tip;
        }

        public static class TipBean {
            private String address;
            private String city;
            private String direction;
            private String distance;
            private String name;
            private String phone;
            private PointBean point;
            private String tag;
            private String type;
            private String uid;

            /**
             * Takes ten positional arguments, nine of them Strings, so swapping two neighbours
             * such as city and direction still compiles. Keep call sites in this exact order.
             */
            public TipBean(String address, String city, String direction, String distance, String name, String phone,
                           PointBean point, String tag, String type, String uid) {
                this.address = address;
                this.city = city;
                this.direction = direction;
                this.distance = distance;
                this.name = name;
                this.phone = phone;
                this.point = point;
                this.tag = tag;
                this.type = type;
                this.uid = uid;
            }

            public static class PointBean {
                private double latitude;
                private double longitude;

                /**
                 * Latitude comes first, then longitude; passing them reversed is not caught.
                 */
                public PointBean(double latitude, double longitude) {
                    this.latitude = latitude;
                    this.longitude = longitude;
                }
            }
        }
    }
}
