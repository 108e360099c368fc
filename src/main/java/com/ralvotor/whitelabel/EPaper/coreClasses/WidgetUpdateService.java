/*
 * Started service that refreshes the last-read widgets. onStartCommand posts updateTask to a
 * main-thread Handler, which calls LastReadWidgetProvider.refreshWidgets and then stops the
 * service.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class WidgetUpdateService extends Service {
    private Handler handler;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

       handler.post(updateTask);

        // If the process is killed before the task runs, the system restarts the service with the
        // same intent, and the refresh happens again.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSelf();
    }

    Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            LastReadWidgetProvider.refreshWidgets(WidgetUpdateService.this.getApplicationContext());
            stopSelf();
        }
    };
}
