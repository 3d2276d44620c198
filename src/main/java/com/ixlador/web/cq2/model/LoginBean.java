/*
 * Holds a login reply of token, passcode, base_image and uid, all strings readable only through
 * getters.
 */
package com.ixlador.web.cq2.model;

public class LoginBean {
    private String token;
    private String passcode;
    private String base_image;
    private String uid;

    public String getBase_image() {
        return base_image;
    }

    public String getPasscode() {
        return passcode;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
