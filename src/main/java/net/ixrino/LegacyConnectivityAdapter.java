/*
 * Serves releases before Lollipop. Network info comes straight from ConnectivityManager by type,
 * and VPN state comes from whether an interface named tun0 exists and is up.
 */
package net.ixrino;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.net.NetworkInterface;

public class LegacyConnectivityAdapter extends ConnectivityAdapter {
    public LegacyConnectivityAdapter(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("MissingPermission")
    @Override
    public NetworkInfo getNetworkInfo(int type) {
        ConnectivityManager connMgr = getConnectivityManager();
        return connMgr.getNetworkInfo(type);
    }

    @Override
    public boolean isVpnConnected() {
        boolean result = false;
        try {
            // A missing interface returns null, and an exception such as a socket error leaves the
            // result false.
            NetworkInterface vpnInterface = NetworkInterface.getByName("tun0");
            if (vpnInterface != null && vpnInterface.isUp()) {
                result = true;
            }
        } catch (Exception ignore) {
        }
        return result;
    }

}
