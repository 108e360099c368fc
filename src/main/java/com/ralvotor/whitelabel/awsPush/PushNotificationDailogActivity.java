package com.ralvotor.whitelabel.awsPush;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shell: shows a push received while the app is in the foreground (extras "type", "alert", "NOTIFICATION_Bundle").
 */
public class PushNotificationDailogActivity extends BaseActivity {
}
