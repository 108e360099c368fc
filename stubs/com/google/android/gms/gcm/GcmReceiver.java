// Stand-in for Google Play services GCM (not served): hands a received message intent to the app's listener service.
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.List;

/**
 * Forwards any intent, whatever its action, to the first package service resolving the receive
 * action, or only logs when none does.
 */
public class GcmReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = "GcmReceiver";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent query = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            Log.w(TAG, "No service handles " + ACTION_RECEIVE);
            return;
        }
        Intent message = new Intent(intent);
        message.setComponent(new ComponentName(services.get(0).serviceInfo.packageName,
                services.get(0).serviceInfo.name));
        startWakefulService(context, message);
    }
}
