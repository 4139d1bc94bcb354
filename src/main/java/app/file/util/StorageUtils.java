package app.file.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import app.file.util2.SdcardSizeUtil;
import app.media.StorageVolumeList;
import app.util.AppContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage questions the app asks before saving: which volumes are mounted, whether a folder can
 * be written (directly or through a granted document tree) and how much space is left.
 */
public class StorageUtils {

    /**
     * Space of the primary external storage in whole MB: {available, total}.
     */
    public static String[] getSpaceWithMB() {
        return SdcardSizeUtil.getSpaceWithMB(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * True when the volume holding path has more than size bytes free.
     */
    public static boolean isAvailableSpace(String path, long size) {
        return SdcardSizeUtil.isAvaiableSpace(path, size);
    }

    public static boolean isFileCanWrite(String path) {
        return FileUtils.isFileCanWrite(path);
    }

    /**
     * The folder path is writable through the document tree the user granted for its volume.
     */
    public static boolean isDocFileCanWrite(String path) {
        DocumentFile documentFile = DocumentFileUtil.getDocumentFile(new File(path), true, false);
        return documentFile != null && documentFile.canWrite();
    }

    /**
     * The app's own files folder on the volume mounted at path; it is not created.
     */
    public static File getExternalFileDir(Context context, String path) {
        return FileUtils.getExternalFileDir(context, path);
    }

    /**
     * Mounted volumes: mount path to whether the volume is removable (an SD card).
     */
    public static Map<String, Boolean> getDeviceStorageInfo() {
        Map<String, Boolean> map = new HashMap<>();
        StorageManager storageManager = (StorageManager) AppContext.getInstance().getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return map;
        }
        for (StorageVolumeInfo volume : new StorageVolumeList(storageManager).getVolumeList()) {
            String path = volume.getPath();
            if (!TextUtils.isEmpty(path) && Environment.MEDIA_MOUNTED.equalsIgnoreCase(volume.getState())) {
                map.put(path, volume.isRemovable());
            }
        }
        return map;
    }
}
