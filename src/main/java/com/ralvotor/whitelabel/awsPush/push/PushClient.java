package com.ralvotor.whitelabel.awsPush.push;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

/**
 * SNS push client built by AwsMobileClient (shell): keeps its settings and registers nothing.
 */
public class PushClient extends com.ralvotor.whitelabel.awsPush.client.PushClient {

    private Context context;
    private DataStore dataStore;

    public PushClient(Context context, DataStore dataStore, AWSCredentialsProvider credentialsProvider,
                      String platformApplicationArn, ClientConfiguration clientConfiguration,
                      String defaultTopicArn, String[] topicArns, Regions region) {
        this.context = context;
        this.dataStore = dataStore;
    }
}
