/*
 * LoginBean subtype that adds three read-only Strings: unionid, openid and verifyKey.
 */
package com.ixlador.web.cq2.model;

public class WechatLoginBean extends LoginBean {
    private String unionid;
    private String openid;
    private String verifyKey;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getVerifyKey() {
        return verifyKey;
    }
}
