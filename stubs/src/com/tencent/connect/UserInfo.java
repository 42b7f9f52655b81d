// Stand-in for the QQ Connect SDK's profile request: there is no QQ service to ask, so it reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		UiError error = new UiError();
		error.errorCode = -1;
		error.errorMessage = "no QQ service";
		listener.onError(error);
	}
}
