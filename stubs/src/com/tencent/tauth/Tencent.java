// Stand-in for the QQ Connect SDK (no QQ service here): a login completes only with the account a test
// handed to setNextAccount; otherwise it reports cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private static String nextOpenId = null;
	private static String nextAccessToken = null;

	private String openId = null;
	private String accessToken = null;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Test hook: the account the next login signs in with (used once). */
	public static void setNextAccount(String openId, String accessToken) {
		nextOpenId = openId;
		nextAccessToken = accessToken;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String id = nextOpenId, token = nextAccessToken;
		nextOpenId = null;
		nextAccessToken = null;
		if (id == null) {
			listener.onCancel();
			return 0;
		}
		try {
			JSONObject response = new JSONObject();
			response.put("ret", 0);
			response.put("openid", id);
			response.put("access_token", token);
			response.put("expires_in", "7776000");
			listener.onComplete(response);
		} catch (JSONException e) {
			listener.onCancel();
		}
		return 0;
	}

	/** The stand-in answers in login itself, so no activity result is its. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public QQToken getQQToken() {
		return new QQToken();
	}

	public boolean isSessionValid() {
		return openId != null && accessToken != null;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}
}
