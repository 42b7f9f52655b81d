// Stand-in for the Facebook SDK's token tracker: nothing here changes tokens behind the app's back, so it never calls back.
package com.facebook;

public abstract class AccessTokenTracker {

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking() {
	}
}
