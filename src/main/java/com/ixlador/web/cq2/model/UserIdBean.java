/*
 * Holds one long uid, readable but not settable.
 */
package com.ixlador.web.cq2.model;

public class UserIdBean {
    private long uid;

    public long getUid() {
        return uid;
    }
}
