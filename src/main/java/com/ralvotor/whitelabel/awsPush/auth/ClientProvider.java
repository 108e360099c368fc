/*
 * Builds one Cognito caching credentials provider from the identity pool id and region in
 * PushSettings plus the caller's client configuration, and returns that same provider on every
 * call.
 */
package com.ralvotor.whitelabel.awsPush.auth;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.ralvotor.whitelabel.awsPush.PushSettings;

/**
 * Supplies the AWS credentials for push: the Cognito identity pool of PushSettings.
 */
public class ClientProvider {

    private CognitoCachingCredentialsProvider credentialsProvider;

    public ClientProvider(Context context, ClientConfiguration clientConfiguration) {
        // Reading PushSettings here triggers its static setup if it has not run yet.
        credentialsProvider = new CognitoCachingCredentialsProvider(context, PushSettings.POOL_ID, PushSettings.REGION, clientConfiguration);
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}
