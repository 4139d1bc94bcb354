/*
 * Decides whether the device's current connection satisfies a network constraint given as an int
 * code. NetworkMonitor wraps one code in a list, and isConnected asks NetworkUtils about each code
 * in it. NetworkUtils reads the active network from ConnectivityManager. For the network-class
 * codes it also reads the phone network type from TelephonyManager.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class NetworkMonitor {
    public ArrayList<Integer> connectionTypes;

    public NetworkMonitor(int networkConstraints) {
        connectionTypes = new ArrayList<>();
        // The list starts with exactly the one code passed in; code 1 accepts any connection.
        connectionTypes.add(networkConstraints);
    }

    public boolean isConnected(Context context) {
        // Code 1 short-circuits to a plain connectivity check.
        if (connectionTypes.contains(1) && NetworkUtils.isInternetConnected(context)) {
            return true;
        }
        // Returns true as soon as any listed code is satisfied; no match gives false.
        for (int connectionType : connectionTypes) {
            if (NetworkUtils.isInternetConnected(context, connectionType)) {
                return true;
            }
        }
        return false;
    }

    public static class NetworkUtils {
        // Groups the telephony network type: 4 for 3G-class types, 3 for LTE, 5 for anything else
        @SuppressLint("MissingPermission")
        public static int getNetworkClass(Context context) {
            // Reads the telephony network type, not the type of the active network, so while on
            // Wi-Fi the result still reflects the cellular network.
            switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15: {
                    return 4;
                }
                case TelephonyManager.NETWORK_TYPE_LTE: {
                    return 3;
                }
                default: {
                    return 5;
                }
            }
        }

        public static boolean isInternetConnected(Context context) {
            return isInternetConnected(context, 1);
        }

        // type: 1 any connection, 2 mobile, 3-5 network class, 6 Wi-Fi, 7 WiMAX
        public static boolean isInternetConnected(Context context, int type) {
            // A null context counts as not connected rather than failing.
            if (context == null) {
                return false;
            }
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            // With no active or connecting network, every type code yields false.
            if (!isConnected) {
                return false;
            }

            switch (type) {
                case 1:
                    return true;
                case 6:
                    return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
                case 2:
                    return activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_DUN;
                case 7:
                    return activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX;
                // Codes 3 to 5 compare against getNetworkClass. For example, an LTE network gives
                // class 3, so code 3 matches and codes 4 and 5 do not.
                case 3:
                    return getNetworkClass(context) == 3;
                case 4:
                    return getNetworkClass(context) == 4;
                case 5:
                    return getNetworkClass(context) == 5;
            }
            // Codes outside 1 to 7 match nothing.
            return false;
        }
    }
}
