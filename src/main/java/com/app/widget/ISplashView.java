/*
 * Splash callbacks: an advertisement loaded, no advertisement, and continuing startup.
 */
package com.app.widget;

import com.app.model.protocol.bean.AdvertisingsB;

public interface ISplashView extends ISplashWidgetView {
	void dateSucess(AdvertisingsB ad);
	void noAd();
	void startProcess();
	
}
