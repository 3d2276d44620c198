/*
 * Holds one app search hit: an int id plus title, description, icon, path and button text, all
 * read-only here.
 */
package com.ixlador.web.cq2.model;

public class MainSearchAppBean {
    private int id;
    private String title;
    private String desc;
    private String icon;
    private String path;
    private String button;

    public String getButton() {
        return button;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
