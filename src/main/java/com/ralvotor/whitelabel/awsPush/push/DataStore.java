package com.ralvotor.whitelabel.awsPush.push;

import android.content.Context;

/**
 * Stores the push registration data for one sender id (shell).
 */
public class DataStore {

    private Context context;
    private String senderId;

    public DataStore(Context context, String senderId) {
        this.context = context;
        this.senderId = senderId;
    }

    public void init() {
    }
}
