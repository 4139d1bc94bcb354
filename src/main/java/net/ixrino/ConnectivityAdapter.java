/*
 * Chooses a connectivity checker for the running Android release and exposes Wi-Fi, mobile and VPN
 * checks. The base class answers Wi-Fi and mobile by asking the subclass's getNetworkInfo for a
 * network type and testing isConnected. Subclasses supply that lookup and the VPN check, and the
 * Pie variant overrides all three checks.
 */
package net.ixrino;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

public abstract class ConnectivityAdapter {
    public Context context;

    public ConnectivityAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * P and above get the capabilities-based adapter, releases from M below P the network-scanning
     * one, and L up to M the direct type lookup. Anything older gets the tun0 interface check.
     */
    public static ConnectivityAdapter newCompatAdapter(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new PieConnectivityAdapter(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new MarshmallowConnectivityAdapter(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new LollipopConnectivityAdapter(context);
        } else {
            return new LegacyConnectivityAdapter(context);
        }
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isMobileConnected() {
        NetworkInfo ni = getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return ni != null && ni.isConnected();
    }

    public abstract NetworkInfo getNetworkInfo(int type);

    public boolean isWifiConnected() {
        NetworkInfo ni = getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni != null && ni.isConnected();
    }

    public abstract boolean isVpnConnected();

}
