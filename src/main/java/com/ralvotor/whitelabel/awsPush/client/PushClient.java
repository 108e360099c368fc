/*
 * Connects the device to SNS. The constructor restores any endpoint ARN from this class's private
 * preferences, creates the SNS client for the given region, indexes the topics by ARN and
 * registers itself with the DataStore. When the DataStore later delivers a GCM token,
 * onTokenUpdate creates the platform endpoint and stores its ARN, which isRegistered and
 * setPushEnabled rely on.
 */
package com.ralvotor.whitelabel.awsPush.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.ralvotor.whitelabel.awsPush.push.DataStore;

import java.util.HashMap;
import java.util.Map;

/**
 * SNS push client built by AwsMobileClient: registers the device's GCM token as an endpoint of the
 * platform application, and keeps the endpoint and the on/off switch in preferences.
 */
public class PushClient implements DataStore.TokenListener {

    private Map<String, PushItem> itemMap = new HashMap<String, PushItem>();
    private SharedPreferences preferences;
    private AmazonSNSClient sns;
    private String platformApplicationArn;
    private String endpointArn;

    public PushClient(Context context, DataStore dataStore, AWSCredentialsProvider credentialsProvider,
                      String platformApplicationArn, ClientConfiguration clientConfiguration,
                      String defaultTopicArn, String[] topicArns, Regions region) {
        this.preferences = context.getSharedPreferences(PushClient.class.getName(), Context.MODE_PRIVATE);
        this.platformApplicationArn = platformApplicationArn;
        // A missing stored ARN reads as empty, so isRegistered stays false until onTokenUpdate
        // runs.
        this.endpointArn = preferences.getString("endpointArn", "");
        sns = new AmazonSNSClient(credentialsProvider, clientConfiguration);
        sns.setRegion(Region.getRegion(region));
        // A topic ARN listed twice keeps only one entry.
        for (String topicArn : topicArns) {
            itemMap.put(topicArn, new PushItem(topicArn));
        }
        dataStore.setListener(this);
    }

    @Override
    public void onTokenUpdate(String token) {
        // This is a blocking SNS call. The stored ARN is replaced on every token, and commit
        // writes it before returning.
        endpointArn = sns.createPlatformEndpoint(new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn(platformApplicationArn).withToken(token)).getEndpointArn();
        preferences.edit().putString("endpointArn", endpointArn).commit();
    }

    public Map<String, PushItem> getItemMap() {
        return itemMap;
    }

    public boolean isPushAvailable() {
        return isRegistered();
    }

    public boolean isPushEnabled() {
        return preferences.getBoolean("pushEnabled", false);
    }

    public void setPushEnabled(boolean enabled) {
        // The endpoint is switched on SNS first, so if that call throws, the pushEnabled
        // preference is left unchanged. The preference defaults to off.
        sns.setEndpointAttributes(new SetEndpointAttributesRequest().withEndpointArn(endpointArn)
                .addAttributesEntry("Enabled", String.valueOf(enabled)));
        preferences.edit().putBoolean("pushEnabled", enabled).commit();
    }

    public boolean isRegistered() {
        return !TextUtils.isEmpty(endpointArn);
    }
}
