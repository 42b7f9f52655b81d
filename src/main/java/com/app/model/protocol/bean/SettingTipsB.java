/*
 * Holds seven on/off switches for notices: sound, vibration, and new visits, chats, followers,
 * feed likes and comments.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Notification settings (/api/users/notifies_setting): 1 on, 0 off.
 */
public class SettingTipsB extends BaseProtocol {
	public int sound;
	public int vibrate;
	public int new_visit;
	public int new_chat;
	public int new_follower;
	public int new_feed_like;
	public int new_feed_comment;
}
