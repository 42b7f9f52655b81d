package com.app.model.bean;

/**
 * A message to send to user uid; content_type is its mime type (text/plain, goods/gift, ...).
 */
public class SendMessageB {
	private String uid;
	private String content;
	private String content_type;
	private String filePath;
	/** seconds of a voice message */
	private int duration;
	private int gift_id;
	private int gift_num;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getDuration() {
		return duration;
	}

	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}

	public void setGift_num(int gift_num) {
		this.gift_num = gift_num;
	}
}
