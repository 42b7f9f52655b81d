package com.app.model.protocol.bean;

/**
 * A sign-in through another service (facebook, qq), sent to /api/users/third_auth.
 */
public class ThirdAuthB {
	public String third_name;
	public String access_token;
	public String app_id;
	public String id;
	public String name;
	public String email;
	public String oauth_consumer_key;
	public String openid;
}
