package app.device2;

/**
 * Reads system properties (android.os.SystemProperties is hidden from apps, so by reflection).
 */
public class SystemPropUtils {

    /**
     * Empty when the property is unset or cannot be read.
     */
    public static String getProp(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }
}
