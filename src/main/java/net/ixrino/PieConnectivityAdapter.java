/*
 * Answers Wi-Fi, mobile and VPN checks from NetworkCapabilities transports instead of NetworkInfo.
 * A private scan walks every network ConnectivityManager lists and returns the capabilities of the
 * first one carrying the requested transport, and each check is true when such a network exists.
 * getNetworkInfo is overridden to return null, so only these overrides give positive answers.
 */
package net.ixrino;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.P)
public class PieConnectivityAdapter extends MarshmallowConnectivityAdapter {
    public PieConnectivityAdapter(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("MissingPermission")
    private NetworkCapabilities getNetworkCapabilities(int transport) {
        ConnectivityManager connectivityManager = getConnectivityManager();
        Network[] networks = connectivityManager.getAllNetworks();
        if (networks == null || networks.length <= 0) {
            return null;
        }
        for (Network network : networks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (Logger.debugEnabled) {
                Logger.debug("ConnectivityAdapter", "capabilities:" + capabilities);
            }
            if (capabilities != null && capabilities.hasTransport(transport)) {
                return capabilities;
            }
        }
        return null;
    }

    @Override
    public boolean isMobileConnected() {
        NetworkCapabilities capabilities = getNetworkCapabilities(NetworkCapabilities.TRANSPORT_CELLULAR);
        // The scan already matched the transport, so any non-null result means true. For example,
        // a device listing a cellular network reports mobile as connected whatever its Wi-Fi
        // state.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    @Override
    public boolean isVpnConnected() {
        NetworkCapabilities capabilities = getNetworkCapabilities(NetworkCapabilities.TRANSPORT_VPN);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    @Override
    public boolean isWifiConnected() {
        NetworkCapabilities capabilities = getNetworkCapabilities(NetworkCapabilities.TRANSPORT_WIFI);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @Override
    public NetworkInfo getNetworkInfo(int type) {
        // Always null, so inherited code calling getNetworkInfo sees no network; the three checks
        // in this class do not use it.
        return null;
    }
}
