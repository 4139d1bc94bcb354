/*
 * Lollipop adapter that queries ConnectivityManager by legacy network type and treats a connected
 * TYPE_VPN network as an active VPN.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LollipopNetworkAdapter extends NetworkAdapter {
    public LollipopNetworkAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public NetworkInfo getNetworkInfo(int type) {
        ConnectivityManager connectivityManager = getConnectivityManager();
        return connectivityManager.getNetworkInfo(type);
    }

    @Override
    public boolean isVpnConnected(){
        // Null info, meaning no VPN network of that type is known, gives false; otherwise the
        // result is its connected state.
        NetworkInfo vpnInfo = getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return  vpnInfo != null && vpnInfo.isConnected();
    }
}
