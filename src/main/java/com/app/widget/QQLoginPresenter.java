package com.app.widget;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yiyuans.app.yyygweex.R;

/**
 * QQ sign-in through QQ Connect: starts the login, hands the activity result back to the SDK,
 * keeps the session's openid and token, and logs out.
 */
public class QQLoginPresenter {
	private static QQLoginPresenter instance = null;
	private Tencent mTencent;

	public static QQLoginPresenter getInstance() {
		if (instance == null)
			instance = new QQLoginPresenter();
		return instance;
	}

	private Tencent getTencent() {
		if (mTencent == null) {
			Context ctx = RuntimeData.getInstance().getContext();
			mTencent = Tencent.createInstance(ctx.getString(R.string.qq_app_id), ctx);
		}
		return mTencent;
	}

	/** Opens the QQ login from the current activity; the answer goes to listener. */
	public void QQlogin(IUiListener listener) {
		Activity activity = RuntimeData.getInstance().getCurrentActivity();
		getTencent().login(activity, "all", listener);
	}

	public void ResultChanged(int requestCode, int resultCode, Intent data, IUiListener listener) {
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}

	/** Keeps the openid and access token of the login reply in the session. */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			getTencent().setAccessToken(token, expires);
			getTencent().setOpenId(openId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Asks QQ for the signed-in user's profile. */
	public void updateUserInfo() {
		if (!getTencent().isSessionValid())
			return;
		new UserInfo(RuntimeData.getInstance().getContext(), mTencent.getQQToken()).getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object values) {
				MLog.i("QQLogin", "user info " + values);
			}

			@Override
			public void onError(UiError error) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public void QQlogOut() {
		getTencent().logout(RuntimeData.getInstance().getContext());
	}
}
