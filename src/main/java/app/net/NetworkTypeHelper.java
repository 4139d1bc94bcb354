/*
 * Tracks the current network kind as a shared string, refreshed on a background executor whenever
 * handleNetworkChangeEventAndSendEvent is called and read through the getters. On Marshmallow and
 * later it is derived from the active network's capabilities; on older versions it comes from the
 * active NetworkInfo. Either way a cellular network becomes an upper-case generation label from
 * getNetTypeString, and Wi-Fi becomes WIFI. An empty value means no usable network, which
 * getNetWorkType reports as no and isNetWorkNotAvailable reports as true.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.util.Logger;
import app.util.AppExecutors;

public class NetworkTypeHelper {
    /**
     * Volatile because it is written on the executor thread and read from any caller's thread. It
     * holds labels such as 4G or WIFI, or is empty when disconnected.
     */
    public static volatile String mobileType = "";

    public static String getMobileType() {
        return mobileType;
    }

    /**
     * Maps the empty state to the string no; every other value passes through unchanged.
     */
    public static String getNetWorkType() {
        if (TextUtils.isEmpty(getMobileType())) {
            return "no";
        }
        return getMobileType();
    }

    /**
     * Returns at once and the value updates later on the localScanIo executor, so a read straight
     * after this call may still see the previous type.
     */
    public static void handleNetworkChangeEventAndSendEvent(Context mContext) {
        AppExecutors.getInstance().localScanIo().execute(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setNetWorkTypeOverM(mContext);
            } else {
                setNetWorkType(mContext);
            }
            if (Logger.debugEnabled) {
                Logger.error("MobileDataType", "NetWorkChangeReceiver info mobileType=" + mobileType);
            }
        });

    }

    public static boolean isNetWorkNotAvailable() {
        return TextUtils.isEmpty(getMobileType());
    }

    /**
     * 网络类型
     */
    private static void setMobileType(String mt) {
        mobileType = mt;
    }

    /**
     * Pre-Marshmallow path, based on the active NetworkInfo obtained through MacAddressUtils.
     */
    private static void setNetWorkType(Context mContext) {
        NetworkInfo networkInfo = MacAddressUtils.getActiveNetworkInfo(mContext);
        if (Logger.debugEnabled) {
            Logger.error("MobileDataType", "NetWorkChangeReceiver info =" + networkInfo);
        }
        if ((networkInfo != null) && (networkInfo.isConnected())) {
            int mtp = networkInfo.getType();
            // A connected network of any other type matches no case, so mobileType keeps its
            // previous value.
            switch (mtp) {
                case ConnectivityManager.TYPE_MOBILE:
                    // For example, an LTE subtype maps to 4g and is stored as 4G; an unlisted
                    // subtype becomes UNKNOWN.
                    setMobileType(getNetTypeString(ConnectivityManager.TYPE_MOBILE, networkInfo.getSubtype()).toUpperCase());
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    setMobileType("WIFI");
                    break;

            }
        } else {
            // No active network, or one that is not connected, clears the value, which the getters
            // treat as no network.
            setMobileType("");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setNetWorkTypeOverM(Context mContext) {
        NetworkCapabilities networkCapabilities = MacAddressUtils.getActiveNetworkCapabilities(mContext);
        if (Logger.debugEnabled) {
            Logger.error("MobileDataType", "networkCapabilities=" + networkCapabilities);
        }
        if (networkCapabilities != null) {

            if (Logger.debugEnabled) {
                Logger.error("MobileDataType", "NET_CAPABILITY_INTERNET=" + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
            }
            if (Logger.debugEnabled) {
                Logger.error("MobileDataType", "NET_CAPABILITY_VALIDATED=" + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) +
                        "\nTRANSPORT_WIFI=" + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) +
                        "\nTRANSPORT_VPN=" + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) +
                        "\nTRANSPORT_BLUETOOTH=" + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) +
                        "\nTRANSPORT_ETHERNET=" + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) +
                        "\nTRANSPORT_CELLULAR=" + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
            }

        }


        // Only an Internet-capable network sets a type. Cellular takes precedence over Wi-Fi when
        // both transports are present, and any other transport, such as Ethernet, leaves the
        // previous value in place.
        if ((networkCapabilities != null) && (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))) {

            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // The cellular generation is taken from MacAddressUtils' network type rather than
                // from the capabilities, then labelled as TYPE_MOBILE.
                int networkType = MacAddressUtils.getNetWorkType(mContext);
                int mtp = ConnectivityManager.TYPE_MOBILE;
                setMobileType(getNetTypeString(mtp, networkType).toUpperCase());
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                setMobileType("WIFI");
            }

        } else {
            setMobileType("");
        }

    }

    /**
     * Maps a legacy connection type and telephony subtype to a lower-case label. Mobile subtypes
     * group into 2g, 3g, 4g (LTE and IWLAN) or 5g (NR), with unknown for any other subtype. Wi-Fi
     * gives wifi regardless of subtype, and any other type gives no.
     */
    public static String getNetTypeString(int netTp, int subNetTp) {
        String result;
        switch (netTp) {
            case ConnectivityManager.TYPE_MOBILE:
                switch (subNetTp) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        result = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        result = "3g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        result = "4g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        result = "5g";
                        break;
                    default:
                        result = "unknown";
                        break;
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                result = "wifi";
                break;
            default:
                result = "no";
                break;
        }
        return result;
    }
}
