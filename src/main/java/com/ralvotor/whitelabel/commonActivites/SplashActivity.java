package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestHelper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

/**
 * Launcher: loads the app config, keeps it for AppConfig, starts the services on a first start
 * (without a kept config) and opens the home screen. Without a new config it goes on with the one
 * kept from last time.
 */
public class SplashActivity extends Activity {

    /**
     * A config kept before this launch means this process has started the services: the application
     * (WhitelabelApplication.onCreate) or an earlier launch. They start once a process.
     */
    private boolean servicesStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read before the request, so it reflects the config kept from earlier and not the
        // one about to be saved.
        servicesStarted = AppConfig.initialize(this).appName != null;
        RequestHelper.getInstance().addJsonRequest(Helper.getConfigUrl(this), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject config) {
                // save drops the parsed instance, so openHome parses the new JSON.
                AppConfig.save(SplashActivity.this, config.toString());
                openHome();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the app goes on with the kept config, if there is one.
                openHome();
            }
        });
    }

    private void openHome() {
        // No config has ever been kept: the app stays on the splash screen and only shows the
        // message.
        if (AppConfig.initialize(this).appName == null) {
            Toast.makeText(this, AppConfig.networkErrorMessage, Toast.LENGTH_LONG).show();
            return;
        }
        // Services are started here only on a first start.
        if (!servicesStarted) {
            ((WhitelabelApplication) getApplication()).initServices();
        }
        Helper.openHomeScreen(this);
    }
}
