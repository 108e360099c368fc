package com.ralvotor.whitelabel.awsPush.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets this device's GCM registration token for one sender id and hands it to the listener (the
 * push client) that registers it.
 */
public class DataStore {

    public interface TokenListener {
        void onTokenUpdate(String token);
    }

    private Context context;
    private String senderId;
    private TokenListener listener;

    public DataStore(Context context, String senderId) {
        this.context = context;
        this.senderId = senderId;
    }

    public void setListener(TokenListener listener) {
        this.listener = listener;
    }

    /**
     * A failure (no sender id, no GCM) is logged and leaves push unregistered.
     */
    public void init() {
        try {
            // getToken blocks on the network, so init must not run on the main thread.
            String token = InstanceID.getInstance(context).getToken(senderId, "GCM");
            // A token fetched before setListener is dropped, not kept for later.
            if (listener != null) {
                listener.onTokenUpdate(token);
            }
        } catch (Exception e) {
            Log.e(DataStore.class.getSimpleName(), "GCM registration failed", e);
        }
    }
}
