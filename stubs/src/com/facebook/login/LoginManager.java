// Stand-in for the Facebook SDK's login manager (no Facebook service here): a login completes only with the
// account a test handed to setNextAccount; otherwise it reports cancel.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

	private static LoginManager instance = null;
	private static AccessToken nextAccount = null;

	private FacebookCallback<LoginResult> callback = null;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** Test hook: the account the next login signs in with (used once). */
	public static void setNextAccount(AccessToken account) {
		nextAccount = account;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		AccessToken account = nextAccount;
		nextAccount = null;
		AccessToken.setCurrentAccessToken(account);
		if (callback == null) {
			return;
		}
		if (account != null) {
			callback.onSuccess(new LoginResult(account));
		} else {
			callback.onCancel();
		}
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
