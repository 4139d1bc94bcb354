/*
 * Lists the device's storage volumes as StorageVolumeInfo wrappers. On API 24 and later it uses
 * the public StorageManager.getStorageVolumes; on older releases it makes a reflective call to
 * getVolumeList. Errors are swallowed in both paths, so callers get an empty or partly filled list
 * rather than an exception.
 */
package app.media;

import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.file.util.LegacyStorageVolume;
import app.file.util.NewStorageVolume;
import app.file.util.StorageVolumeInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageVolumeList {

    public StorageManager storageManager;

    public StorageVolumeList(StorageManager storageManager){
        this.storageManager = storageManager;
    }

    private List<StorageVolumeInfo> getVolumeListBelow24(){
        List<StorageVolumeInfo> list = new ArrayList<>();
        try {
            // getVolumeList is called by reflection, and its result is an array of unknown element
            // type walked with java.lang.reflect.Array.
            Method getVolumeListM=  StorageManager.class.getDeclaredMethod("getVolumeList");
            Object result = getVolumeListM.invoke(storageManager);
            int length=  Array.getLength(result);
            for(int i=0;i<length;i++){
                Object obj=Array.get(result,i);
                // Each raw element is wrapped together with the StorageManager in a
                // LegacyStorageVolume.
                StorageVolumeInfo storageVolume= new LegacyStorageVolume(obj,storageManager);
                list.add(storageVolume);
            }
        }catch (Throwable e){
        }

        return list;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private List<StorageVolumeInfo> getVolumeListOver24() {
        List<StorageVolumeInfo> list = new ArrayList<>();
        try {
            List<StorageVolume> stlist = storageManager.getStorageVolumes();
            for(int i = 0; i < stlist.size(); i++){
                StorageVolume volume =  stlist.get(i);
                StorageVolumeInfo storageVolumeInfo = new NewStorageVolume(volume);
                list.add(storageVolumeInfo);
            }
        }catch (Throwable e){
        }

        return list;
    }

    @NonNull
    public List<StorageVolumeInfo> getVolumeList() {
        // Build.VERSION_CODES.N is API 24, the level that added getStorageVolumes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return getVolumeListOver24();
        }else {
            return getVolumeListBelow24();
        }
    }
}
