package com.galbeto.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.service.ServiceMain;

/**
 * The app's background service; all work is done by ServiceMain, by the intent's "type" extra.
 */
public class DatingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceMain.Instance().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceMain.Instance().onStartCommand(intent);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ServiceMain.Instance().onDestroy();
        super.onDestroy();
    }
}
