/*
 * Holds a fixed message string and a mutable integer code, built only through getInstance.
 */
package com.ixlador.web.cq2.model;

public class MessageWrap {
	public int code;
	public final String message;

	public static MessageWrap getInstance(String message) {
		return new MessageWrap(message);
	}

	private MessageWrap(String message) {
		this.message = message;
	}
}
