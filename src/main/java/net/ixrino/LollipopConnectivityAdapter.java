/*
 * Looks up network info by legacy type constant directly on ConnectivityManager. It reports a VPN
 * as up when the TYPE_VPN entry exists and is connected.
 */
package net.ixrino;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LollipopConnectivityAdapter extends ConnectivityAdapter {

    public LollipopConnectivityAdapter(@NonNull Context context) {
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
        // A null entry, meaning no network of that type is known, gives false.
        NetworkInfo ni = getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return ni != null && ni.isConnected();
    }
}
