package com.app.model.dao.bean;

import com.app.model.protocol.bean.GiftB;

import java.io.Serializable;

/**
 * A chat message, as the server sends it and as the user database keeps it. type is its mime
 * type ("text/plain", "image/jpeg", "audio/mp3", "goods/gift", ...); created_at in seconds.
 * user_id is the peer the message is filed under; cid is its local record id.
 */
public class MChatB implements Serializable {
	public String id;
	public String cid;
	public String user_id;
	public String sender_id;
	public String receiver_id;
	public String type;
	public String content;
	public String filePath = "";
	public int duration;
	public int created_at;
	public String created_at_txt;
	/** kind of the content, from type: 1 text, 2 image, 3 audio, 4 html, 5 emoji, 6 gift */
	public int msgType;
	/** 0 a message of a batch (pushes, history), 1 the last one sent */
	public int sendType;
	/** language (index of R.array.tranceform_code) of the last translation shown */
	public int lang_code = -1;
	public int gift_number;
	public boolean isOpenGift;
	public boolean accepted;
	private boolean is_native;
	private boolean msg_read;
	public String bigUrl;
	public String smallUrl;
	/** parsed again from content on each load, so not stored */
	private transient GiftB giftB;

	public String getType() {
		return type;
	}

	public int getMsgType() {
		return msgType;
	}

	/**
	 * Sets the batch/last flag and derives msgType from type.
	 */
	public void setMsgType(int sendType) {
		this.sendType = sendType;
		String t = type == null ? "" : type;
		if (t.equals("text/plain")) {
			msgType = 1;
		} else if (t.startsWith("image/")) {
			msgType = 2;
		} else if (t.startsWith("audio/")) {
			msgType = 3;
		} else if (t.equals("text/html")) {
			msgType = 4;
		} else if (t.equals("text/emoji")) {
			msgType = 5;
		} else if (t.equals("goods/gift")) {
			msgType = 6;
		} else {
			msgType = 0;
		}
	}

	public boolean isIs_native() {
		return is_native;
	}

	public void setIs_native(boolean is_native) {
		this.is_native = is_native;
	}

	public boolean isMsg_read() {
		return msg_read;
	}

	public void setMsg_read(boolean msg_read) {
		this.msg_read = msg_read;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public GiftB getGiftB() {
		return giftB;
	}

	public void setGiftB(GiftB giftB) {
		this.giftB = giftB;
	}

	public void setOpenGift(boolean isOpenGift) {
		this.isOpenGift = isOpenGift;
	}
}
