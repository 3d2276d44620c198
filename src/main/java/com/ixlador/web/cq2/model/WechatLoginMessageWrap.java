/*
 * Holds a fixed message string and a mutable string code, built only through getInstance.
 */
package com.ixlador.web.cq2.model;

public class WechatLoginMessageWrap {
	public String code;
	public final String message;

	public static WechatLoginMessageWrap getInstance(String message) {
		return new WechatLoginMessageWrap(message);
	}

	private WechatLoginMessageWrap(String message) {
		this.message = message;
	}
}
