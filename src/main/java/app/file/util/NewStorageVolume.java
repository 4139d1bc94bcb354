package app.file.util;

import android.os.Build;
import android.os.storage.StorageVolume;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.lang.reflect.Method;

/**
 * A volume from API 24 on. Removable and state are public there; the path is public only from
 * API 30 (getDirectory) and read through the hidden getPath before that.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class NewStorageVolume implements StorageVolumeInfo {

    public StorageVolume volume;

    public NewStorageVolume(StorageVolume volume) {
        this.volume = volume;
    }

    @Override
    public String getPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File directory = volume.getDirectory();
            return directory == null ? null : directory.getAbsolutePath();
        }
        try {
            Method getPath = StorageVolume.class.getMethod("getPath");
            return (String) getPath.invoke(volume);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public boolean isRemovable() {
        return volume.isRemovable();
    }

    @Override
    public String getState() {
        return volume.getState();
    }
}
