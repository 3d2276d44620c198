/*
 * Holds one year string, set at construction with no setter.
 */
package com.ixlador.web.cq2.model;

public class CollPictureYearBean {
    private String year;

    public CollPictureYearBean(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }
}
