/*
 * Carries one String set by the constructor, with no accessor.
 */
package com.ixlador.web.cq2.model;

public class RxActivityBean {
    private String data;

    public RxActivityBean(String data) {
        this.data = data;
    }
}
