// Stand-in for the Facebook Android SDK (no Facebook service here): initialising does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
