/*
 * Immutable carrier of a logout message; getInstance builds a new object on every call.
 */
package com.ixlador.web.cq2.model;

public class LoginOutBusBean {
    public final String message;
    public static LoginOutBusBean getInstance(String message){
        return new LoginOutBusBean(message);
    }

    private LoginOutBusBean(String message) {
        this.message = message;
    }
}
