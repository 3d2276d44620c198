/*
 * Pairs a month string with a list of content strings, both set in the constructor with no
 * setters.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class CollPictureMonthBean {
    private String month;
    private List<String> contant;

    public CollPictureMonthBean(String month, List<String> contant) {
        this.month = month;
        this.contant = contant;
    }

    public List<String> getContant() {
        return contant;
    }

    public String getMonth() {
        return month;
    }
}
