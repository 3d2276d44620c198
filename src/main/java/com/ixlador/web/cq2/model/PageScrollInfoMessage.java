/*
 * Bundles a message with a list of ImSystem items, a position and a type, all final and set once
 * through getInstance.
 */
package com.ixlador.web.cq2.model;

import java.util.ArrayList;

public class PageScrollInfoMessage {
	public final String message;
	public final ArrayList<ImSystem> data;
	public final int position;
	public final int type;

	public static PageScrollInfoMessage getInstance(int position,int type,
													ArrayList<ImSystem> data, String message) {
		return new PageScrollInfoMessage(position,type,data,message);
	}

	/**
	 * The data list is stored by reference, so later edits by the caller show through here.
	 */
	private PageScrollInfoMessage(int position,int type,ArrayList<ImSystem> data, String message) {
		this.message = message;
		this.data = data;
		this.position = position;
		this.type = type;
	}

}
