/*
 * Mirrors three boolean preferences onto switches. After the usual theme and toolbar setup, it
 * opens the preferences file and binds each switch to its key, and every toggle is written back at
 * once.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Push notification switches, kept in the "notification_enable_database" preferences that
 * PushListenerService reads: notifications at night, sound and vibration (all on by default).
 */
public class NotificationControlActivity extends BaseActivity {

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.initialize(this).designConfig.headerConfig.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_notification_control);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Push Notification");
        Analytics.trackScreen("Push Notification", this);

        // The file name and the three keys, spelled exactly as they are here, must match what the
        // reader of these settings uses, or the switches change nothing it sees.
        prefs = getSharedPreferences("notification_enable_database", MODE_PRIVATE);
        bind(R.id.nightSwitch, "ISPUSHNOTIFICATIONNotificationsAtNight");
        bind(R.id.soundSwitch, "IsPushNotoficationSoundEnabled");
        bind(R.id.vibrationSwitch, "IsPushNotoficationVibrationEnabled");
    }

    /** Shows the preference on the switch and writes it back when the switch changes. */
    private void bind(int switchId, final String key) {
        SwitchCompat toggle = (SwitchCompat) findViewById(switchId);
        // An absent key reads as true, so a fresh install shows every switch on. The value is set
        // before the listener is attached, so showing it writes nothing.
        toggle.setChecked(prefs.getBoolean(key, true));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the value is stored by the time the switch has
                // moved.
                prefs.edit().putBoolean(key, isChecked).commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
