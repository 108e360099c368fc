package com.ralvotor.whitelabel.awsPush.auth;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;

/**
 * Supplies the AWS credentials for push (shell): no identity pool is configured, so there is no
 * provider.
 */
public class ClientProvider {

    private Context context;
    private ClientConfiguration clientConfiguration;

    public ClientProvider(Context context, ClientConfiguration clientConfiguration) {
        this.context = context;
        this.clientConfiguration = clientConfiguration;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return null;
    }
}
