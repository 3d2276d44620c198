/*
 * Carries one fixed message string; getInstance builds a new object on every call because the
 * constructor is private.
 */
package com.ixlador.web.cq2.model;

public class ContactBusBean {

    public static ContactBusBean getInstance(String message) {
        return new ContactBusBean(message);
    }

    public final String message;

    private ContactBusBean(String message) {
        this.message = message;
    }

}
