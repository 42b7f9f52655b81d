package com.app.model.protocol.bean;

/**
 * A notice of the server (roll tip, question, failed payment); expire_at in seconds.
 */
public class NotifiesItemB {
	/** the notice's number, shown once */
	private String no;
	private String title;
	private String desc;
	private String ok;
	private String cancel;
	private String url;
	private String payment_type;
	private String question;
	private long expire_at;

	public String getNo() {
		return no;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getOk() {
		return ok;
	}

	public String getCancel() {
		return cancel;
	}

	public String getUrl() {
		return url;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public String getQuestion() {
		return question;
	}

	public long getExpire_at() {
		return expire_at;
	}

	public void setExpire_at(long expire_at) {
		this.expire_at = expire_at;
	}
}
