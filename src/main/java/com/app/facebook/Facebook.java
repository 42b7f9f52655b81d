/*
 * Plugs the Facebook SDK into the app's IThirdSDK hooks. It creates an AppEventsLogger on the
 * application context obtained from ControllerFactory at construction, and appStart logs
 * "fb_mobile_activate_app" through it. The resume, pause and destroy hooks do nothing.
 */
package com.app.facebook;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.IThirdSDK;
import com.facebook.appevents.AppEventsLogger;

public class Facebook implements IThirdSDK {

    private IAppController appController = null;
    private AppEventsLogger logger = null;

    public Facebook() {
        appController = ControllerFactory.getAppController();
        if (logger == null)
            logger = AppEventsLogger.newLogger(appController.getAppContext());

    }


    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void appStart() {
        // Logs only when the constructor has created a logger.
        if (logger != null)
            logger.logEvent("fb_mobile_activate_app");
    }

}
