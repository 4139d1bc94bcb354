/*
 * Pie adapter that answers mobile, Wi-Fi and VPN checks from network capabilities, reporting a
 * link whenever any network ConnectivityManager lists carries the matching transport. It overrides
 * getNetworkInfo to return null for every type, so the inherited info-based checks are all
 * replaced here rather than relied on.
 */
package app.net;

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
public class PieNetworkAdapter extends MarshmallowNetworkAdapter{
    public PieNetworkAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Scans all networks and returns the capabilities of the first one that has the given
     * transport, logging each network's capabilities along the way. No match or no networks gives
     * null.
     */
    private NetworkCapabilities getNetworkCapabilities(int transport){
        ConnectivityManager connectivityManager = getConnectivityManager();
        Network[] networkInfos = connectivityManager.getAllNetworks();
        if(networkInfos!=null && networkInfos.length>0){
            for (Network n : networkInfos) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(n);

                Logger.debug("ConnectivityAdapter", "capabilities:" + capabilities);

                if(capabilities != null && capabilities.hasTransport(transport)){
                    return capabilities;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isMobileConnected() {
        NetworkCapabilities capabilities = getNetworkCapabilities(NetworkCapabilities.TRANSPORT_CELLULAR);
        // A non-null result already carries the transport, so this is true exactly when some
        // listed network is cellular; the Wi-Fi and VPN checks below follow the same pattern.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    @Override
    public boolean isVpnConnected() {
        NetworkCapabilities vpnCapabilities = getNetworkCapabilities(NetworkCapabilities.TRANSPORT_VPN);
        return vpnCapabilities != null && vpnCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    @Override
    public boolean isWifiConnected() {
        NetworkCapabilities capabilities = getNetworkCapabilities(NetworkCapabilities.TRANSPORT_WIFI);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @Override
    public NetworkInfo getNetworkInfo(int type) {
        // Every type yields null here, so the base-class mobile and Wi-Fi checks would always be
        // false without the overrides above.
        return null;
    }
}
