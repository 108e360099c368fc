/*
 * Tracks device connectivity as an Observable. The inner receiver handles connectivity-change
 * broadcasts and records WIFI, MOBILE or NO_CONNECTION in the shared connectionState. For a
 * connected network it notifies observers, with no argument. When there is no connection it calls
 * the subclass hook onNoConnection instead.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvotor.whitelabel.other.log.Logger;

import java.util.Observable;

public abstract class NetworkManager extends Observable {
    private Context context;
    private NetworkChangeReceiver receiver;
    /**
     * Starts as NO_CONNECTION until a matching broadcast arrives, and only the receiver writes it
     * afterwards.
     */
    private NetworkManager.ConnectionType connectionState;
    /**
     * Prefix for every log line the receiver writes.
     */
    public String tag;

    public NetworkManager(Context context) {
        this.connectionState = NetworkManager.ConnectionType.NO_CONNECTION;
        this.tag = "NetworkManager";
        this.context = context;
        this.receiver = new NetworkManager.NetworkChangeReceiver();
    }

    /**
     * Runs instead of the observer notification, so observers are only told about connected
     * states.
     */
    public abstract void onNoConnection();

    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log(NetworkManager.this.tag + " :NetworkSwitcher :  onReceive action" + action);
            // Any other action is logged and ignored, and the stored state stays as it was.
            if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                Logger.log(NetworkManager.this.tag + " :NetworkSwitcher :  if return");
            } else {
                // The broadcast carries its network details under the extra key "networkInfo".
                NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                if (networkInfo.isConnected()) {
                    // Every connected type other than Wi-Fi is treated as MOBILE.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Logger.log(NetworkManager.this.tag + " :NetworkSwitcher : TYPE_WIFI");
                        NetworkManager.this.connectionState = NetworkManager.ConnectionType.WIFI;
                        // Observable only notifies after setChanged, so without this call
                        // notifyObservers would reach nobody.
                        NetworkManager.this.setChanged();
                        NetworkManager.this.notifyObservers();
                    } else {
                        Logger.log(NetworkManager.this.tag + " :NetworkSwitcher : MOBILE");
                        NetworkManager.this.connectionState = NetworkManager.ConnectionType.MOBILE;
                        NetworkManager.this.setChanged();
                        NetworkManager.this.notifyObservers();

                    }
                } else {
                    Logger.log(NetworkManager.this.tag + " :NetworkSwitcher : NO_CONNECTION");
                    NetworkManager.this.connectionState = NetworkManager.ConnectionType.NO_CONNECTION;
                    NetworkManager.this.onNoConnection();

                }
            }

        }
    }

    public enum ConnectionType {
        WIFI,
        MOBILE,
        NO_CONNECTION
    }
}
