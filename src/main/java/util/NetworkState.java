package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Snapshot of the device's connections, read at construction and again on each refresh().
 */
public final class NetworkState {
    private final Context context;
    private boolean connected;
    private boolean wifiConnected;
    private boolean dataConnected;
    private boolean tethering;

    public NetworkState(Context context) {
        this.context = context;
        refresh();
    }

    public void refresh() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        connected = active != null && active.isConnected();
        wifiConnected = connected && active.getType() == ConnectivityManager.TYPE_WIFI;
        dataConnected = connected && active.getType() == ConnectivityManager.TYPE_MOBILE;
        tethering = false;
        try {
            // The hotspot state has no public getter; isWifiApEnabled is the platform's own one.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Method apEnabled = wifi.getClass().getMethod("isWifiApEnabled");
            tethering = (Boolean) apEnabled.invoke(wifi);
        } catch (Exception e) {
            // no hotspot information: counted as not tethering
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public boolean isDataConnected() {
        return dataConnected;
    }

    public boolean isTethering() {
        return tethering;
    }
}
