// Stand-in for the Baidu location SDK (no Baidu location service here): the client starts and stops but
// never delivers a fix; the app's own LocationEngine (android.location) supplies the position.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private boolean started = false;

	public LocationClient(Context context) {
	}

	public boolean isStarted() {
		return started;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}
}
