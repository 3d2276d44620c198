/*
 * Unchecked exception carrying an optional numeric code; the message-only constructor leaves the
 * code at zero.
 */
package com.ixlador.web.cq2.net;

public class ApiException extends RuntimeException {

    private int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
    public ApiException(String string) {
        super(string);

    }

}
