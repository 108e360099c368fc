/*
 * Deletes cached volume folders from external storage in a started service. onCreate makes a
 * Handler on the main thread. onStartCommand reads the "volumeids" list from the intent and posts
 * deleteVolumesTask, which removes one folder per id under the app's package-named directory and
 * then stops the service. deleteAllTask walks that same directory, removes each entry and also
 * ends with stopSelf.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.util.ArrayList;

public class CacheCleanService extends Service {


    /**
     * Ids of volume folders to delete. Each start command replaces it, and it is null when the
     * intent has no "volumeids" extra.
     */
    private ArrayList<Integer> volumeIds;
    private String flag;


    private Handler handler;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A Handler built with no looper argument binds to the thread running onCreate, the main
        // thread, so the posted deletions run there.
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        flag = intent.getStringExtra("flag");
        volumeIds = intent.getIntegerArrayListExtra("volumeids");
        handler.post(deleteVolumesTask);

        // If the process is killed before stopSelf, the system restarts the service and redelivers
        // the same intent, so the deletions are tried again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSelf();
    }


    Runnable deleteVolumesTask = new Runnable() {
        @Override
        public void run() {
            // With ids [12, 15] this removes <external storage>/<package>/12 and <external
            // storage>/<package>/15 recursively. A null list deletes nothing but still stops the
            // service.
            if (volumeIds != null)
                for (int i = 0; i < volumeIds.size(); i++) {
                    Helper.deleteRecursive(Environment
                            .getExternalStorageDirectory().toString()
                            + "/"
                            + getApplicationContext()
                            .getPackageName()
                            + "/"
                            + volumeIds.get(i));
                }
            stopSelf();
        }
    };

    Runnable deleteAllTask = new Runnable() {
        @Override
        public void run() {
            // The target is the package-named directory on external storage. Only the names listed
            // inside it are passed to deleteRecursive, not the directory itself.
            File dir = new File(Environment
                    .getExternalStorageDirectory().toString()
                    + "/"
                    + getApplicationContext()
                    .getPackageName() + "/");
            if(dir.exists()){
                String[] children = dir.list();
                for(int i=0; i<children.length; i++){
                    Helper.deleteRecursive(Environment
                            .getExternalStorageDirectory().toString()
                            + getApplicationContext().getPackageName() + "/" + children[i]);
                }
            }
            stopSelf();
        }
    };
}
