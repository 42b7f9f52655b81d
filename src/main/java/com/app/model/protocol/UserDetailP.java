/*
 * Holds one profile; most fields are public and written directly, while gifts, likes, visitors and
 * the fee and share fields are private with getters only. Because BaseProtocol is Serializable,
 * the whole object, the last* times included, can be saved as the login user.
 */
package com.app.model.protocol;

import android.text.TextUtils;

import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.VisitorB;

import java.util.List;

/**
 * A user's profile as the server sends it, and the saved login user. The last* times are kept only
 * on the device (ms, 0 = never).
 */
public class UserDetailP extends BaseProtocol {
	public String id;
	public String login_name;
	public String nickname;
	public String avatar_url;
	/** avatar review: 0 waiting, 1 passed, 2 rejected */
	public int avatar_auth;
	public int sex;
	public int age;
	public int height;
	public int weight;
	public String country;
	public String region;
	public String often_regions;
	public String speaking;
	public String monologue;
	public String marriage;
	public String purpose;
	public String sexual_orientation;
	public String industry;
	public String constellation;
	/**
	 * Each tag group has a plain field and a custom_* field; the two are separate strings and
	 * nothing here joins them.
	 */
	public String characters;
	public String opposites;
	public String sports;
	public String musics;
	public String foods;
	public String books;
	public String movies;
	public String footprints;
	public String custom_characters;
	public String custom_opposites;
	public String custom_sports;
	public String custom_musics;
	public String custom_foods;
	public String custom_books;
	public String custom_movies;
	public String custom_footprints;
	/**
	 * Counts and flags are 0 and false when the reply leaves them out.
	 */
	public int money_num;
	public int follow_num;
	public int fans_num;
	public int last_visitor_num;
	public boolean vip;
	public boolean paid;
	public boolean followed;
	public boolean ringed;
	public boolean can_chat;
	public boolean can_give_vip;
	public boolean is_display_cost;
	public boolean can_view_profile_icon;
	public boolean can_view_fans;
	public boolean can_view_visitor;
	public List<AlbumPhotoB> albums;
	private List<GiftB> gifts;
	private List<VisitorB> bylikes;
	private List<VisitorB> visitors;
	private String fee_chat_url;
	private String share_content;
	private String share_url;

	public long lastBatchGreetTime;
	public long lastUploadAvatarTime;
	public long lastEditNickNameTime;

	/**
	 * Returns the id field; there is no separate uid field.
	 */
	public String getUid() {
		return id;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * Uses TextUtils.isEmpty, so null and "" give false, while " " gives true because the text is
	 * not trimmed.
	 */
	public boolean isHasAvatar() {
		return !TextUtils.isEmpty(avatar_url);
	}

	public List<GiftB> getGifts() {
		return gifts;
	}

	public List<VisitorB> getBylikes() {
		return bylikes;
	}

	public List<VisitorB> getVisitors() {
		return visitors;
	}

	public String getFee_chat_url() {
		return fee_chat_url;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_url() {
		return share_url;
	}
}
