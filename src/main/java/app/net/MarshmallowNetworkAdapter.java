/*
 * Marshmallow adapter that finds network info by scanning every network ConnectivityManager
 * reports instead of asking by type. VPN state reuses that lookup, and Pie's adapter extends this
 * one.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public class MarshmallowNetworkAdapter extends NetworkAdapter {
    public MarshmallowNetworkAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public NetworkInfo getNetworkInfo(int type) {
        ConnectivityManager connectivityManager = getConnectivityManager();
        Network[] networkInfos = connectivityManager.getAllNetworks();
        if(networkInfos!=null && networkInfos.length>0){
            // Returns the first network whose info matches the requested type, so with several
            // networks of one type only the first listed is seen. No match or an empty list gives
            // null.
            for (Network n : networkInfos) {
                NetworkInfo info = connectivityManager.getNetworkInfo(n);
                if(info != null && info.getType() == type){
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isVpnConnected() {
        NetworkInfo vpnInfo = getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return vpnInfo != null && vpnInfo.isConnected();
    }
}
