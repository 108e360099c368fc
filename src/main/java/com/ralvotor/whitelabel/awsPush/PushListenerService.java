/*
 * Turns incoming GCM messages into alerts for the user. onMessageReceived checks the app's push
 * switch, records an analytics event, skips bundles carrying Parse data, extracts the text, and
 * applies the stored night and sound settings. When the app is in the foreground it opens a dialog
 * activity; otherwise routeByType picks a notification target from the bundle's type. Each show
 * method builds an Intent and PendingIntent and passes it to postNotification, which builds and
 * posts the tray notification. The per-message fields are set in onMessageReceived before any show
 * method runs, and postNotification reads them, so that order must hold.
 */
package com.ralvotor.whitelabel.awsPush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jansattaepaper.android.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ralvotor.whitelabel.EPaper.GoToTitleActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

import java.util.Calendar;
import java.util.List;

public class PushListenerService extends com.google.android.gms.gcm.GcmListenerService {

    /**
     * Set from the current time for each message and used both as the notification id and as the
     * PendingIntent request code, so successive notifications keep separate entries and intents.
     */
    private int notificationId;
    private static final String TAG = PushListenerService.class.getSimpleName();
    private String appName ;
    /**
     * Text of the current message; postNotification shows this field, not any alert passed to a
     * show method.
     */
    private String alertMessage ;
    private boolean soundEnabled ;
    private boolean vibrationEnabled  ;


    /**
     * The "default" key wins over "message": a bundle with both returns the "default" value. A
     * missing "message" yields the empty string, but a "default" key mapped to null yields null,
     * which is why the caller checks for both.
     */
    public static String getMessageText(Bundle inData) {
        if (inData.containsKey("default")) {
            return inData.getString("default");
        } else
            return inData.getString("message", "");
    }

    @Override
    public void onMessageReceived(String message, Bundle bundle)
    {
        try{
            // Nothing is tracked or shown while push is turned off in AppConfig. The receive event
            // is recorded before the Parse and empty-text checks, so it also counts messages that
            // are later dropped.
            if(AppConfig.getInstance(this).isPushEnabled()){
                trackReceive();
                if (!bundle.containsKey("com.parse.Data")) {
                    String alert = getMessageText(bundle);
                    if(alert!=null&& !TextUtils.isEmpty(alert)){
                        // Casting the millisecond clock to int keeps its low 32 bits, so messages
                        // that arrive at different milliseconds get different ids.
                        notificationId = (int) System.currentTimeMillis();
                        alertMessage = alert;

                        SharedPreferences notificationPrefs = this.getSharedPreferences("notification_enable_database", MODE_PRIVATE);

                        // Both preferences default to true, so with nothing stored every message
                        // is shown at any hour. When night notifications are off, a message at
                        // 11:30 pm is dropped because isQuietHours returns true.
                        Boolean notifyAtNight = notificationPrefs.getBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", true);
                        if(notifyAtNight || !isQuietHours(Calendar.getInstance())){
                            soundEnabled = notificationPrefs.getBoolean("IsPushNotoficationSoundEnabled", true);
                            vibrationEnabled = notificationPrefs.getBoolean("IsPushNotoficationVibrationEnabled", true);

                            String type = getBundleString(bundle, "type");
                            // The dialog receives the type, the text and the full bundle; no tray
                            // notification is posted in this branch.
                            if(!isAppInBackground(this)){
                                //app is in the foreground: show the message in a dialog
                                startActivity(new Intent(this, PushNotificationDailogActivity.class)
                                        .putExtra("type", type)
                                        .putExtra("alert", alert)
                                        .putExtra("NOTIFICATION_Bundle", bundle)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }else{
                                // Any exception while routing falls back to the plain app-opening
                                // notification, so a malformed bundle still produces an alert.
                                try{
                                    if(type!=null&&!TextUtils.isEmpty(type)){
                                        routeByType(this,bundle, type);
                                    }else{
                                        showMainNotification(this,"");
                                    }
                                }catch (Exception e){
                                    showMainNotification(this,"");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void trackReceive() {
        try {
            Analytics.trackEvent("Notification SNS", "Receive", "PushListenerService", 0l, PushListenerService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the empty string for a null bundle or a missing key, so callers see null only when
     * the key is present with a null value.
     */
    private String getBundleString(Bundle bundle,String key){
        if(bundle!=null){
            if(bundle.containsKey(key))
                return bundle.getString(key);
            else
                return "";
        }else{
            return "";
        }
    }
    /**
     * Type names are matched ignoring case. Each promotion type needs its own key (web_url,
     * content or post_id); when that value is empty or absent, the message falls back to the main
     * notification, as does any unknown type. For example, type "Post_Promotion" with post_id "42"
     * opens the story screen, while the same type without a post_id opens the main screen.
     */
    private void routeByType(PushListenerService context, Bundle bundle, String type){
        if (type != null && !TextUtils.isEmpty(type)) {
            //web promotion
            Logger.log(TAG, "notification type>>>" + type);
            if (type.equalsIgnoreCase("WEB_PROMOTION")) {
                Logger.log(TAG, "WEB_PROMOTION type notification>>");
                String url = getBundleString(bundle,"web_url");
                if (url != null && !TextUtils.isEmpty(url)) {
                    showWebNotification(this, url);
                } else {
                    showMainNotification(this, "");
                }
            }
            //if the type of the promotion is title
            else if (type.equalsIgnoreCase("TITLE_PROMOTION")) {
                Logger.log(TAG, "title promotion type notification>>");
                String titleId = getBundleString(bundle,"content");
                if (titleId!=null && !TextUtils.isEmpty(titleId)) {
                    showTitleNotification(this, titleId);
                } else {
                    showMainNotification(this, "");
                }
            }
            // to open app only
            else if (type.equalsIgnoreCase("OPEN_APP")) {
                Logger.log(TAG, "open app only>>");
                showMainNotification(this, "");
            }
            //if the type of the promotion is story
            else if (type.equalsIgnoreCase("post_promotion")) {
                // This alert reaches the story intent only as an extra; the tray text itself
                // always comes from alertMessage.
                String alert = getBundleString(bundle,"alert");
                if (alert == null)
                    alert = "";
                String postId = getBundleString(bundle,"post_id");
                if (postId != null && !TextUtils.isEmpty(postId)) {
                    Logger.log(TAG, "post id in notif object>>" + postId);
                    showStoryNotification(this, postId, alert);
                } else {
                    showMainNotification(this, alert);
                }
            }
            // if you want to post just simple tray notifications
            else if (type.equalsIgnoreCase("general")) {
                String alert = getBundleString(bundle,"alert");
                if (alert == null)
                    alert = "";
                showMainNotification(this, alert);
            }
            //else will show the app on home screen
            else {
                showMainNotification(this, "");
            }
        } else
            showMainNotification(this, "");
    }



    /**
     * Feed mode takes precedence over e-paper mode when both flags are set in AppConfig.
     */
    private void showMainNotification(Context context, String alert){
        Intent mainIntent = null;
        // if our app is in feed or epaper mode
        if (AppConfig.getInstance(context).feedEnabled) {
            mainIntent = new Intent(context, MainActivityNewDesign.class);
        } else if (AppConfig.getInstance(context).epaperEnabled) {
            // Turns logging on only for debuggable builds before opening the e-paper home screen.
            Logger.enabled = Helper.isDebuggable(context);
            mainIntent = new Intent(context, HomeActivity.class);
        }

        if (null != alertMessage && !TextUtils.isEmpty(alertMessage))
            mainIntent.putExtra("alert_message", alertMessage);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target to the
        // front and removes the activities above it, instead of stacking a new copy.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using notificationId as the request code keeps this PendingIntent distinct from those of
        // earlier notifications, so their extras are not overwritten.
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, mainIntent,
                PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(context, intent);
    }

    /**
     * Flags the intent as coming from a notification and carries the post id and alert text to the
     * story screen.
     */
    private void showStoryNotification(Context context, String postId,String alertMessage){
        Intent detailIntent = new Intent(context, StoryDetailActivity.class);
        detailIntent.putExtra("notification", true);
        detailIntent.putExtra("postId", postId);
        detailIntent.putExtra("alertMessage",alertMessage);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(context, intent);
    }

    private void showTitleNotification(Context context, String titleId){
        Logger.log(TAG, "loading title detail>>>");
        Intent detailIntent = new Intent(context, GoToTitleActivity.class);
        detailIntent.putExtra("title_id", titleId);
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(context, intent);
    }

    private void showWebNotification(Context context, String webUrl){
        Intent detailIntent = new Intent(context, WebViewActivity.class);
        detailIntent.putExtra("url", webUrl);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(context, intent);
    }

    private void postNotification(Context context, PendingIntent intent){
        Logger.log(TAG, " push  >>> ");
        appName = context.getResources().getString(R.string.app_name);

        // The large icon is decoded from the same launcher drawable that is used as the small
        // icon.
        Bitmap requiredIcon=  BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.launcher);
        // The collapsed view shows alertMessage as its content text, and the expanded BigTextStyle
        // shows it in full; auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(appName)
                .setTicker(appName)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.launcher)
                .setLargeIcon(requiredIcon)
                .setContentText(alertMessage)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(alertMessage));
        builder.setAutoCancel(true);
        builder.setContentIntent(intent);
        /* For sound and vibration*/
        try {
            // Sound on and vibration on gives DEFAULT_ALL; sound only gives DEFAULT_SOUND;
            // vibration only gives DEFAULT_VIBRATE with the sound cleared.
            if (soundEnabled && vibrationEnabled) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            } else if (soundEnabled && !vibrationEnabled) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            } else if (!soundEnabled && vibrationEnabled) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                try {
                    builder.setSound(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (!soundEnabled && !vibrationEnabled) {
                // A one-element pattern holds only the initial delay, so the device does not
                // vibrate, and the sound is cleared as well.
                long[] defaultVibrationPattern = {1};
                builder.setVibrate(defaultVibrationPattern);
                try {
                    builder.setSound(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // If setting sound or vibration throws, the notification falls back to all defaults
            // rather than being dropped.
            builder.setDefaults(Notification.DEFAULT_ALL);
            e.printStackTrace();
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
    }

    /**
     * Quiet from 10 pm to 6:59 am. Calendar.HOUR runs from 0 to 11, so midnight reads as 0 am.
     */
    static Boolean isQuietHours(Calendar c) {
        // Calendar.HOUR together with AM_PM splits the day into halves. For example, 9:59 pm gives
        // 9 and pm, which is not quiet, while 6:45 am gives 6 and am, which is quiet.
        int hours = c.get(Calendar.HOUR);
        int minutes = c.get(Calendar.MINUTE);
        String ampm = c.get(Calendar.AM_PM) == 0 ? "am" : "pm";
        if ((hours >= 10 && ampm.matches("pm"))
                ||  (hours < 7 && ampm.matches("am")) || (hours == 12 && ampm.matches("am"))) {
            return true;
        } else {
            return false;
        }
    }


    // true unless the app's package is in the foreground
    private static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        boolean isInBackground = true;

        // From API 21 on, the method scans running processes for one with foreground importance
        // whose package list contains this app. Older releases compare the package of the top
        // activity in the most recent task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {

            for(ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }


}
