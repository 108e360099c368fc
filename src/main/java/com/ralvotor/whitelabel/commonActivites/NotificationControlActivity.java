package com.ralvotor.whitelabel.commonActivites;

/**
 * Shell: push notification switches, kept in the "notification_enable_database" preferences.
 */
public class NotificationControlActivity extends BaseActivity {
}
