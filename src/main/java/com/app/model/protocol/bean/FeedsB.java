package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.ArrayList;

/**
 * One feed; also the reply to posting a feed. An ad put into the list is a FeedsB of type Adv.
 */
public class FeedsB extends BaseProtocol {

	public enum FeedsInfoType {
		Feed, Adv
	}

	public FeedsInfoType infotype = FeedsInfoType.Feed;
	public String id;
	public String user_id;
	public String user_avatar_url;
	public String user_nickname;
	/** "0" woman, "1" man */
	public String user_sex;
	public boolean user_vip;
	public int created_at;
	public String content;
	public String location;
	public boolean is_like;
	/** counts come as text */
	public String like_users_num;
	public String feed_comments_num;
	public ArrayList<LikeUsersB> like_users;
	public ArrayList<AlbumPhotoB> feed_images;
	public ArrayList<FeedCommentsB> feed_comments;
	/** ad fields */
	public String image;
	public String url;
	public String show_url;
	public int action_type;

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShow_url(String show_url) {
		this.show_url = show_url;
	}

	public int getAction_type() {
		return action_type;
	}

	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}
}
