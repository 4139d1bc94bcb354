package app.file.util;

/**
 * One storage volume of the device: where it is mounted, whether it can be removed (an SD card)
 * and its state, one of the Environment.MEDIA_* values.
 */
public interface StorageVolumeInfo {

    String getPath();

    boolean isRemovable();

    String getState();
}
