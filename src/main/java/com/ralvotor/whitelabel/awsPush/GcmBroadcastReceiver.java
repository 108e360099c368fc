/*
 * Receives incoming GCM broadcasts and redirects each one, under a wake lock, to
 * PushListenerService inside this app's package.
 */
package com.ralvotor.whitelabel.awsPush;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GcmBroadcastReceiver extends com.google.android.gms.gcm.GcmReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        intent.getExtras();
        Log.d(GcmBroadcastReceiver.class.getSimpleName(), "in receiver");
        // hand the message over to PushListenerService
        startWakefulService(
                context,
                intent.setComponent(new ComponentName(context.getPackageName(),
                        PushListenerService.class.getName())));

        // Reports the broadcast as handled once the service has been started.
        setResultCode(Activity.RESULT_OK);
    }

}
