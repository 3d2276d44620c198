/*
 * Generic response envelope with an Integer code, an info text, a payload of type T and a
 * user_type int, all read-only.
 */
package com.ixlador.web.cq2.model;

public class Result<T> {
    private Integer code;
    private String info;
    private T data;
    private int user_type;

    /**
     * Only a code of exactly 1 counts as success. The null check comes first so that a missing
     * code gives false instead of a NullPointerException when the Integer is unboxed.
     */
    public boolean isSuccssed() {
        return code != null && code == 1;
    }

    public Integer getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public int getUser_type() {
        return user_type;
    }
}
