/*
 * Carries a message plus a notice's content, id and uuid. All four values are set once through
 * getInstance and have no setters, so the object stays unchanged after creation.
 */
package com.ixlador.web.cq2.model;

public class NoticeMessageWrap {
	public final String message;
	private String noticeContent;
	private int noticeId;
	private String uuid;

	public String getNoticeContent() {
		return noticeContent;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public String getUuid() {
		return uuid;
	}

	/**
	 * Arguments go in field order, with the message first and the uuid last.
	 */
	public static NoticeMessageWrap getInstance(String message,String noticeContent,int noticeId,String uuid) {
		return new NoticeMessageWrap(message,noticeContent,noticeId,uuid);
	}

	private NoticeMessageWrap(String message, String noticeContent, int noticeId, String uuid) {
		this.message = message;
		this.noticeContent = noticeContent;
		this.noticeId = noticeId;
		this.uuid = uuid;
	}

}
