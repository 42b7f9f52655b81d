// Stand-in for the Umeng analytics SDK's configuration (no analytics service here).
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setAppkey(String appkey) {
	}

	public static void setChannel(String channel) {
	}
}
