/*
 * Pairs a name with an integer id, both fixed at construction since no setters exist.
 */
package com.ixlador.web.cq2.model;

public class GroupBean {
    private String name;
    private int id;

    public GroupBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
