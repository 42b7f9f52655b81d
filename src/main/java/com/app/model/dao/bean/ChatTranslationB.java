package com.app.model.dao.bean;

/**
 * The translation (context) of the chat message msg_id into language lang_code (an index of
 * R.array.tranceform_code).
 */
public class ChatTranslationB {
	public String user_id;
	public String msg_id;
	public String context;
	public int lang_code;
}
