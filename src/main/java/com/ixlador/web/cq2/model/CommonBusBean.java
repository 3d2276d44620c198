/*
 * Carries a message string fixed at creation through getInstance, plus a public content field that
 * callers may fill afterwards.
 */
package com.ixlador.web.cq2.model;

public class CommonBusBean {
    public static String NOTIFICATION_CHANGE_ICON = "NOTIFICATION_CHANGE_ICON";

    public String content;

    public final String message;

    public static CommonBusBean getInstance(String message) {
        return new CommonBusBean(message);
    }

    private CommonBusBean(String message) {
        this.message = message;
    }

}
