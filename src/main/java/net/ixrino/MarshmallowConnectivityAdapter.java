/*
 * Finds network info by scanning every network ConnectivityManager lists and matching the legacy
 * type, then reuses that lookup for the VPN check. The Pie adapter extends this class.
 */
package net.ixrino;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public class MarshmallowConnectivityAdapter extends ConnectivityAdapter {

    public MarshmallowConnectivityAdapter(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("MissingPermission")
    @Override
    public NetworkInfo getNetworkInfo(int type) {
        ConnectivityManager connectivityManager = getConnectivityManager();
        Network[] networks = connectivityManager.getAllNetworks();
        // No networks, or none whose NetworkInfo has the wanted type, gives null, which callers
        // read as not connected.
        if (networks == null || networks.length <= 0) {
            return null;
        }
        for (Network network : networks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            // The first matching network wins, so with two Wi-Fi entries only the first listed one
            // is checked for isConnected.
            if (networkInfo != null && networkInfo.getType() == type) {
                return networkInfo;
            }
        }
        return null;
    }

    @Override
    public boolean isVpnConnected() {
        NetworkInfo ni = getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return ni != null && ni.isConnected();
    }

}
