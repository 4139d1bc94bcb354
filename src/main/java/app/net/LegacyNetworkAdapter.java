/*
 * Pre-Lollipop network adapter: network info comes straight from ConnectivityManager by type, and
 * VPN state is read from the network interface named tun0.
 */
package app.net;

import android.content.Context;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.net.NetworkInterface;

public class LegacyNetworkAdapter extends NetworkAdapter {
    public LegacyNetworkAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public NetworkInfo getNetworkInfo(int type) {
        return getConnectivityManager().getNetworkInfo(type);
    }

    @Override
    public boolean isVpnConnected() {
        // Any error while looking up the interface or reading its state counts as no VPN.
        try {
            NetworkInterface vpnInterface = NetworkInterface.getByName("tun0");
            return vpnInterface != null && vpnInterface.isUp();
        } catch (Exception e) {
            return false;
        }
    }
}
