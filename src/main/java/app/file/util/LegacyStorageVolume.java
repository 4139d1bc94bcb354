package app.file.util;

import android.os.storage.StorageManager;

import java.lang.reflect.Method;

/**
 * A volume below API 24, where StorageVolume's getters and StorageManager.getVolumeState are
 * hidden and reached by reflection. A getter that fails gives null or false.
 */
public class LegacyStorageVolume implements StorageVolumeInfo {

    public Object volume;
    public StorageManager storageManager;

    public LegacyStorageVolume(Object volume, StorageManager storageManager) {
        this.volume = volume;
        this.storageManager = storageManager;
    }

    @Override
    public String getPath() {
        try {
            Method getPath = volume.getClass().getMethod("getPath");
            return (String) getPath.invoke(volume);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public boolean isRemovable() {
        try {
            Method isRemovable = volume.getClass().getMethod("isRemovable");
            return (Boolean) isRemovable.invoke(volume);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public String getState() {
        try {
            Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
            return (String) getVolumeState.invoke(storageManager, getPath());
        } catch (Throwable e) {
            return null;
        }
    }
}
