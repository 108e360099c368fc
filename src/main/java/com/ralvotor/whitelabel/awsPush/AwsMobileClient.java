/*
 * Builds one shared client object that sets up push notification support. initialize creates a
 * ClientConfiguration tagged with the user agent from PushSettings and wraps it in a
 * ClientProvider. It passes both through the Builder into the private constructor, which creates a
 * DataStore, hands it to a PushClient along with the provider's credentials and the PushSettings
 * ARNs and region, and then initializes the store. Callers run initialize first and then reach the
 * PushClient through getInstance().getServiceClient(); getInstance returns null until initialize
 * or setInstance has run.
 */
package com.ralvotor.whitelabel.awsPush;

import android.content.Context;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;
import com.ralvotor.whitelabel.awsPush.push.DataStore;
import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.awsPush.auth.ClientProvider;

public class AwsMobileClient {
	
	private static final String TAG = AwsMobileClient.class.getSimpleName();
    /**
     * Shared by every caller; stays null until initialize or setInstance stores a client.
     */
    private static AwsMobileClient instance;

    private final Context appContext;

    private ClientProvider credentialsProvider;
    private ClientConfiguration clientConfiguration;

    private PushClient serviceClient;
    private DataStore dataStore;
    
    private AwsMobileClient(Context context, String poolId, Regions region, ClientProvider credentialsProvider, ClientConfiguration clientConfiguration) {
        this.appContext = context;
        this.credentialsProvider = credentialsProvider;
        this.clientConfiguration = clientConfiguration;
        // The DataStore is created first because the PushClient takes it as an argument; its init
        // call runs only after both objects exist.
        dataStore = new DataStore(appContext, PushSettings.senderId);
        serviceClient = new PushClient(appContext, dataStore, credentialsProvider.getCredentialsProvider(), PushSettings.PLATFORM_APPLICATION_ARN, clientConfiguration, PushSettings.DEFAULT_TOPIC_ARN, PushSettings.TOPIC_ARNS, PushSettings.SNS_REGION);
        dataStore.init();
    }

    /**
     * Replaces any stored client without checks, so a later call overrides what initialize built.
     */
    public static void setInstance(AwsMobileClient mobileClient){
        instance = mobileClient;
    }

    public static AwsMobileClient getInstance(){
        return instance;
    }

    public PushClient getServiceClient(){
        return serviceClient;
    }

    public static class Builder {

        private Context appContext;
        private String poolId;
        private Regions region;
        private ClientProvider credentialsProvider;
        private ClientConfiguration clientConfiguration;

        public Builder(Context context){
            // Keeps the application context so the long-lived shared client holds no reference to
            // an Activity.
            this.appContext = context.getApplicationContext();
        }

        public Builder setPoolId(String poolId) {
            this.poolId = poolId;
            return this;
        }

        public Builder setRegion(Regions region) {
            this.region = region;
            return this;
        }

        public Builder setCredentialsProvider(ClientProvider credentialsProvider) {
            this.credentialsProvider = credentialsProvider;
            return this;
        }

        public Builder setClientConfiguration(ClientConfiguration clientConfiguration) {
            this.clientConfiguration = clientConfiguration;
            return this;
        }

        public AwsMobileClient build(){
            return new AwsMobileClient(appContext, poolId, region, credentialsProvider, clientConfiguration);
        }
    }
    
    public static void initialize(Context context)
    {
        // A second call finds the stored client and builds nothing, so the settings from the first
        // call stay in effect.
        if (getInstance() == null) {
            Log.d(TAG, "Initializing AWS Mobile Client...");
            ClientConfiguration clientConfig = new ClientConfiguration();
            clientConfig.setUserAgent(PushSettings.USER_AGENT);
            ClientProvider credentialsProvider = new ClientProvider(context, clientConfig);
            AwsMobileClient mobileClient = new AwsMobileClient.Builder(context)
                    .setPoolId(PushSettings.POOL_ID)
                    .setRegion(PushSettings.REGION)
                    .setCredentialsProvider(credentialsProvider)
                    .setClientConfiguration(clientConfig)
                    .build();
            setInstance(mobileClient);
        }
        Log.d(TAG, "AWS Mobile Client is OK");
    }
}
