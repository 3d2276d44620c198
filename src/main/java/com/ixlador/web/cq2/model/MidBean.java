/*
 * Holds a single mid string, readable only through getMid.
 */
package com.ixlador.web.cq2.model;

public class MidBean {
    private String mid;

    public String getMid() {
        return mid;
    }
}
