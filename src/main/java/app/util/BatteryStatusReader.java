/*
 * Reads the last sticky battery broadcast and returns a comma-separated string of charging flag,
 * level and plug type. For example, "1,85,2" means charging on AC at level 85.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryStatusReader {
    public static String getBatteryStatus(Context mContext) {
        StringBuilder sb = new StringBuilder();
        try {

            // Registering a null receiver only returns the current sticky intent. If it is null or
            // anything throws, the error is swallowed and the string is empty or partial.
            Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // 是否在充电
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            // 电池电量
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            sb.append(isCharging ? "1" : "0").append(",");
            sb.append(String.valueOf(level)).append(",");

            // 充电方式
            int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;

            // Plug code is 1 for USB, 2 for AC, and 0 for anything else, including unplugged.
            if (usbCharge) {
                sb.append("1");
            } else if (acCharge) {
                sb.append("2");
            } else {
                sb.append("0");
            }

        } catch (Throwable throwable) {
        }

        return sb.toString();
    }
}
