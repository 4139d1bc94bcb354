/*
 * Keeps a device id in preferences and mirrors it, encrypted, in the file .x_did under the
 * external cache directory. If that file exists, reading it restores the id and its hour stamp
 * into preferences. Otherwise, or if reading fails, generateXid builds an id when preferences have
 * none and writes it to the file. getUserDeviceId does this on the disk I/O executor.
 * getUserDeviceIdSync does it on the calling thread and returns the preference value.
 */
package app.util;

import android.text.TextUtils;

import app.media.FileStorage;
import app.prefs.AppPreferences;

import java.io.File;
import java.io.FileInputStream;

public class DeviceIdManager {

    public static String tag = "GetXid";

    /**
     * Set while one thread generates an id; checked and changed under the class lock. A caller
     * that finds it set returns at once instead of waiting.
     */
    public static boolean generatingId = false;

    /**
     * A usable stored id is kept and only rewritten to the file; a new one is built only when the
     * stored id is empty or holds U+FFFD, the replacement character left by bytes that failed to
     * decode.
     */
    private static void generateXid(File xidFile) {
        // A directory at the id path would block writing the file, so it is deleted first.
        if (xidFile.isDirectory()) {
            FileStorage.getInstance().delete(xidFile.getAbsolutePath());
        }
        // This first read only feeds the log line; the id is read again inside the guarded
        // section.
        String device_id = AppPreferences.getDevice_Id();
        Logger.error(tag, "getDevice_Id device_id=" + device_id + ",isGeneratingID=" + generatingId);
        synchronized (DeviceIdManager.class) {
            if (generatingId) {
                return;
            }
            generatingId = true;
        }

        try {
            device_id = AppPreferences.getDevice_Id();
            if (TextUtils.isEmpty(device_id) || device_id.contains("\uFFFD")) {
                // The new id is characters 16 to 31 of the MD5 string over the hardware and
                // advertising identifiers, then the task id from its 17th character on, then ':'
                // and an hour stamp in yyyyMMddHH form.
                String uuid = TaskIdUtils.generateTaskId();
                String uuid16 = uuid.substring(16);
                String md5 = Md5Utils.string2MD5(AppPreferences.getMac() + AppPreferences.getSystemImei() + AppPreferences.getAndroidId() + AppPreferences.getAdvertisingId());
                String md5Half = md5.substring(16, 32);

                // A stored hour stamp is reused, so a regenerated id keeps the stamp of the first
                // generation; it is saved back in case it was just created.
                String newDidTime = AppPreferences.getStringV2("new_p_did_time", "");
                Logger.debug(tag, "newDidTime=" + newDidTime);
                if (TextUtils.isEmpty(newDidTime)) {
                    newDidTime = DateUtils.getDate(System.currentTimeMillis(), "yyyyMMddHH");
                }
                device_id = md5Half + uuid16 + ":" + newDidTime;
                AppPreferences.putStringV2("new_p_did_time", newDidTime);

                AppPreferences.setDevice_Id(device_id);
                Logger.debug(tag, "md5_16=" + md5Half + "---uuid16=" + uuid16 + "---device_id=" + device_id);
            }
            saveXidToFile(xidFile, device_id);
        } finally {
            // Cleared in finally so a failed save cannot leave generation blocked for later calls.
            synchronized (DeviceIdManager.class) {
                generatingId = false;
            }
        }
    }

    public static void getUserDeviceId() {
        AppExecutors.getInstance().diskIo().execute(() -> {
            // Returns at once; the outcome is visible only through preferences and the file.
            File xidFile = new File(AppContext.getInstance().getExternalCacheDir() + "/.x_did");
            if (xidFile.exists() && !xidFile.isDirectory()) {
                readXidFromFile(xidFile);
            } else {
                generateXid(xidFile);
            }
        });
    }

    public static String getUserDeviceIdSync() {
        try {
            File xidFile = new File(AppContext.getInstance().getExternalCacheDir() + "/.x_did");
            if (xidFile.exists() && !xidFile.isDirectory()) {
                readXidFromFile(xidFile);
            } else {
                generateXid(xidFile);
            }
        } catch (Throwable ignored) {
        }
        // Returns whatever preferences hold, even if another thread is mid-generation or every
        // step failed, so the value may still be empty.
        return AppPreferences.getDevice_Id();
    }

    private static void readXidFromFile(File xidFile) {
        try {
            FileInputStream fileInputStream = new FileInputStream(xidFile);
            byte[] xidBytes = new byte[(int) xidFile.length()];
            try {
                fileInputStream.read(xidBytes);
            } finally {
                fileInputStream.close();
            }

            // The decrypted id, and its hour stamp (the text after the first ':'), are copied into
            // preferences, so preferences follow the file.
            byte[] decrypt = AesCipher.decrypt(xidBytes, "1.0.0");
            String id = new String(decrypt).trim();
            AppPreferences.setDevice_Id(id);
            if (id.contains(":")) {
                AppPreferences.putStringV2("new_p_did_time", id.substring(id.indexOf(":") + 1));
            }
            Logger.debug(tag, "read id=" + AppPreferences.getDevice_Id() + ",new_p_did_time=" + AppPreferences.getStringV2("new_p_did_time", ""));
        } catch (Throwable e) {
            e.printStackTrace();
            generateXid(xidFile);
        }
    }

    public static void saveXidToFile(File xidFile, String deviceId) {
        if (xidFile.isDirectory()) {
            FileStorage.getInstance().delete(xidFile.getAbsolutePath());
        }
        Logger.error(tag, "saveXidToFile device_id=" + deviceId);
        try {
            // Encrypted with the same second argument that readXidFromFile decrypts with. Errors
            // are swallowed, so preferences can hold an id the file lacks.
            byte[] encrypt = AesCipher.encrypt(deviceId.getBytes("UTF-8"), "1.0.0");
            FileStorage.getInstance().saveBytesToDisk(xidFile.getAbsolutePath(), encrypt);
        } catch (Throwable e) {
        }
    }

}
