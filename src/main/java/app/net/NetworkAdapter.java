/*
 * Base for version-specific network checks; newCompatAdapter picks the subclass for the running
 * SDK level. Subclasses supply getNetworkInfo and VPN detection. The mobile and Wi-Fi checks here
 * read the info for the matching type and require it to be connected.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

public abstract class NetworkAdapter {
    public Context context;

    public NetworkAdapter(@NonNull Context context) {
        this.context = context;
    }

    public static NetworkAdapter newCompatAdapter(Context context) {
        // Checks run from the newest level down. A Pie device also passes the M test, so the P
        // check must come first for it to get the Pie adapter.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
            return new PieNetworkAdapter(context);
        }else if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            return new MarshmallowNetworkAdapter(context);
        }else if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            return new LollipopNetworkAdapter(context);
        }else {
            return new LegacyNetworkAdapter(context);
        }
    }

    public ConnectivityManager getConnectivityManager(){
        return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isMobileConnected() {
        NetworkInfo mobileInfo = getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null && mobileInfo.isConnected();
    }

    public abstract boolean isVpnConnected();

    public boolean isWifiConnected() {
        NetworkInfo wifiInfo = getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    public abstract NetworkInfo getNetworkInfo(int type);
}
