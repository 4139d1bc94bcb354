/*
 * Picks the root folder that downloads are saved to and routes file operations to either direct
 * java.io access or DocumentFile access. init runs only when AppContext reports that the
 * scoped-storage condition does not apply. It chooses or re-checks the root path stored in
 * AppPreferences, adds root + "/MusiX" to the colon-separated MusiX path list and fills the
 * category map. Saved files resolve to root + "/MusiX/" + category folder + "/" + name. Each
 * operation builds a DocumentFileOperator when the current-storage preference flag is on and the
 * target path starts with the root, and a LocalFileOperator otherwise.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.Logger;
import app.file.util.FileUtils;
import app.file.util.DocumentFileUtil;
import app.file.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class FileStorage {
    /**
     * Maps category keys to folder names under MusiX, and "cache" maps to the hidden ".cache". The
     * map stays empty until init runs, so lookups made before that return null.
     */
    public Map<String, String> categoryPathMap = new HashMap<>();

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static FileStorage instance = new FileStorage();
    private FileStorage() {}
    public static FileStorage getInstance() { return instance; }

    /**
     * If no root is stored yet, or the stored root fails the writability check, a default is found
     * and saved. Otherwise the stored value is kept.
     */
    public void init() {
        if (!AppContext.isAndroidQAndTargetQAndNoStorageLegacy()) {
            String rootPath = AppPreferences.getSavePosition();
            if(TextUtils.isEmpty(rootPath)) {
                rootPath = findDefaultRootPath();
                AppPreferences.setSavePosition(rootPath);
            } else {
                // 检查是否可写
                if(!isRootPathWritable()) {
                    rootPath = findDefaultRootPath();
                    AppPreferences.setSavePosition(rootPath);
                }
            }
            // The chosen root must be in preferences before appendCurrentPaths runs, because that
            // method reads the root back from AppPreferences rather than taking a parameter.
            AppPreferences.setSavePosition(rootPath);
            appendCurrentPaths();
            initPathMap();
        }

    }

    /**
     * An empty stored path counts as not writable. When the storage flag is on, writability is
     * tested through the DocumentFile check instead of the plain file check.
     */
    public boolean isRootPathWritable() {
        String savePath = AppPreferences.getSavePosition();
        if(TextUtils.isEmpty(savePath)) {
            return false;
        }

        if(AppPreferences.getCurrentStorageFlag() ) {
            return StorageUtils.isDocFileCanWrite(savePath);
        }

        return StorageUtils.isFileCanWrite(savePath);
    }

    /**
     * Adds root + "/MusiX" to the list only if that exact entry is missing. For example, a stored
     * "/a/MusiX" with root "/b" becomes "/a/MusiX:/b/MusiX", while a stored empty string becomes
     * just "/b/MusiX".
     */
    private void appendCurrentPaths() {
        String musicxPath = AppPreferences.getMusicxPath();
        String[] exsitPaths = musicxPath.split(":");

        String mxPath_root = AppPreferences.getSavePosition();
        String mxPath = (mxPath_root + "/" + "MusiX");
        List<String> strings = Arrays.asList(exsitPaths);
        if (!strings.contains(mxPath)) {
            if (!TextUtils.isEmpty(musicxPath)) {
                musicxPath += (":" + mxPath);
            } else {
                musicxPath = mxPath;
            }
            AppPreferences.setMusicxPath(musicxPath);
        }
    }

    /**
     * Example: with root "/storage/emulated/0", the category "audio" gives
     * "/storage/emulated/0/MusiX/audio".
     */
    public String getSavePathByCategory(String category) {
        return getRootPath() + "/" + getRelativePathByCategory(category);
    }

    /**
     * Unknown keys fall back to the "other" folder, so "apk" gives "MusiX/other" and "cache" gives
     * "MusiX/.cache". The result is relative and has no leading slash.
     */
    public String getRelativePathByCategory(String category) {
        String path = categoryPathMap.get(category);
        if(path != null) {
            return "MusiX/" + path;
        } else {
            return "MusiX/" + categoryPathMap.get("other");
        }
    }

    private void initPathMap() {
        categoryPathMap.put("app",   "app");
        categoryPathMap.put("image", "image");
        categoryPathMap.put("audio", "audio");
        categoryPathMap.put("video", "video");
        categoryPathMap.put("folder","folder");
        categoryPathMap.put("other", "other");
        categoryPathMap.put("cache", ".cache");
        categoryPathMap.put("download", "download");
    }

    /**
     * Delegates to StorageUtils rather than to the reflection-based overload below;
     * getSystemSdRootDir uses this version.
     */
    public Map<String, Boolean> getDeviceStorageInfo() {
        return StorageUtils.getDeviceStorageInfo();
    }

    // 返回已挂载存储卷的路径及其是否可移除
    public Map<String, Boolean> getDeviceStorageInfo(Context context) {
        // Reads StorageManager.getVolumeList, StorageVolume.getPath, isRemovable and
        // getVolumeState by reflection and keeps only volumes whose state is mounted. A volume
        // that throws is skipped, and an error outside the loop returns whatever was collected so
        // far. The map is empty when the service or the volume list is null.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        try {
            StorageManager mStorageManager;
            mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (mStorageManager == null) {
                return map;
            }
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", String.class);
            Method getVolumeList = mStorageManager.getClass().getDeclaredMethod("getVolumeList");
            Method isRemovable = storageVolumeClazz.getDeclaredMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            if (result == null) {
                return map;
            }
            final Method getPath = storageVolumeClazz.getDeclaredMethod("getPath");
            // The volume list comes back as an Object whose element type is reached only by
            // reflection, so java.lang.reflect.Array reads its length and elements.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                try {
                    final String path = (String) getPath.invoke(storageVolumeElement);
                    final boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                    String state = (String) getVolumeState.invoke(mStorageManager, path);
                    if (!TextUtils.isEmpty(state)) {
                        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
                            map.put(path, removable);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    //如果内部存储不支持写入，则返回外部存储路径，没有就都返回
    public String findDefaultRootPath(){
        // Decision order: with no volumes, use the external storage directory. With only internal
        // or only removable storage, use that one. With both, use internal if it is writable,
        // otherwise the removable root if writable, otherwise the app-specific directory on that
        // removable volume if writable, and otherwise null.
        Map<String, Boolean> deviceStorageInfo = getDeviceStorageInfo(AppContext.getInstance());
        String sdCardPath = findSdCardPath(deviceStorageInfo);
        String internalPath = findInternalPath(deviceStorageInfo);
        if(sdCardPath == null && internalPath == null) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        if(internalPath != null && sdCardPath == null) {
            return internalPath;
        }

        // sdCardPath is non-null at this point, because the case where both are null already
        // returned above.
        if(internalPath == null) {
            return sdCardPath;
        }
        if(StorageUtils.isFileCanWrite(internalPath)) {
            return internalPath;
        }

        if(StorageUtils.isFileCanWrite(sdCardPath)) {
            return sdCardPath;
        }

        // Falls back to the app's own files directory on the removable volume, which
        // StorageUtils.getExternalFileDir resolves from the volume root.
        sdCardPath = StorageUtils.getExternalFileDir(AppContext.getInstance(), sdCardPath).getAbsolutePath();
        if(StorageUtils.isFileCanWrite(sdCardPath)) {
            return sdCardPath;
        }

        return null;
    }


    /**
     * Paths under the root go through the configured operator; anything outside the root is always
     * created with direct file access.
     */
    public String createDirIfNotExistsAbsolutePath(String path) {
        if(path.startsWith(getRootPath())) {
            return getFileOperator().createDirIfNotExists(path);
        } else {
            return new LocalFileOperator().createDirIfNotExists(path);
        }
    }

    /**
     * Unlike the path-based operations below, this and createFileIfNotExist always use the
     * preference-selected operator, whatever the path is.
     */
    public String createParentDirIfNotExist(String path) {
        return getFileOperator().createParentDirIfNotExist(path);
    }

    public String createFileIfNotExist(String path) throws IOException {
        return getFileOperator().createFileIfNotExist(path);
    }


    /**
     * The operator is chosen by the destination path. Any exception is swallowed and reported as
     * false, the same as in copyFile, saveBytesToDisk and delete.
     */
    public boolean renameFile(File file, File newFile) {
        try {
            return getFileOperator(newFile.getAbsolutePath()).renameFile(file, newFile);
        } catch (Exception e) {
        }
        return false;
    }

    public boolean copyFile(String oldPath, String newPath) {
        try {
            return getFileOperator(newPath).copyFile(oldPath, newPath);
        } catch (Exception e) {
        }
        return false;
    }

    public boolean saveBytesToDisk(String fileOutputPath, byte[] data) {
        try {
            return getFileOperator(fileOutputPath).saveBytesToDisk(fileOutputPath, data);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * type is a category key. The returned OpenedFile.path may differ from the requested name
     * after renaming, and the caller must close its stream.
     */
    public OpenedFile createAndOpenFile(String type, String fileName) throws FileNotFoundException {
        String fullPath = getFileSavePath(type, fileName);
        return getFileOperator().createAndOpenFile(fullPath);
    }



    public OpenedFile createAndOpenFileAbsolutePathIfNotExist(String fullPath, boolean append) throws FileNotFoundException {
        return getFileOperator().createAndOpenFileIfNotExist(fullPath, append);
    }

    public OpenedFile createAndOpenFileAbsolutePathIfNotExist(String fullPath) throws FileNotFoundException {
        return createAndOpenFileAbsolutePathIfNotExist(fullPath, false);
    }

    /**
     * dirPath is looked up as a category key, so "audio" and "a.mp3" resolve to
     * root/MusiX/audio/a.mp3.
     */
    public OpenedFile createAndOpenFileIfNotExist(String dirPath, String fileName) throws FileNotFoundException {
        String fullPath = getFileSavePath(dirPath, fileName);
        return getFileOperator().createAndOpenFileIfNotExist(fullPath, false);
    }

    /**
     * Same behaviour as the two-argument createAndOpenFileAbsolutePathIfNotExist.
     */
    public OpenedFile createOrOpenFile(String fullPath, boolean append) throws FileNotFoundException {
        return getFileOperator().createAndOpenFileIfNotExist(fullPath, append);
    }

    /**
     * The only wrapper here that logs the exception before it returns false.
     */
    public boolean moveFile(String oldPath, String newPath) {
        try {
            return getFileOperator(newPath).moveFile(oldPath, newPath);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("TAG", "moveFile e=" + e);
        }
        return false;
    }

    public boolean delete(String path) {
        try {
            return getFileOperator(path).delete(path);
        } catch (Exception e) {
        }
        return false;
    }

    public String getRootPath() {
        return AppPreferences.getSavePosition();
    }

    /**
     * Returns the first removable volume in HashMap iteration order. Values put by the reflection
     * overload are never null, so unboxing them does not throw.
     */
    private String findSdCardPath(Map<String, Boolean> deviceStorageInfo) {
        for(String path : deviceStorageInfo.keySet()) {
            if(deviceStorageInfo.get(path)) {
                return path;
            }
        }
        return null;
    }

    /**
     * Returns the first non-removable volume in HashMap iteration order, or null if there is none.
     */
    private String findInternalPath(Map<String, Boolean> deviceStorageInfo) {
        for(String path : deviceStorageInfo.keySet()) {
            if(!deviceStorageInfo.get(path)) {
                return path;
            }
        }
        return null;
    }

    public String getSystemSdRootDir() {
        return findSDCardPath(getDeviceStorageInfo());
    }

    /**
     * Same search as findSdCardPath, but it also tolerates null values in the map.
     */
    public String findSDCardPath(Map<String, Boolean> deviceStorageInfo) {
        for (String path : deviceStorageInfo.keySet()) {
            Boolean isSdcard = deviceStorageInfo.get(path);
            if (isSdcard != null && isSdcard) {
                return path;
            }
        }
        return null;
    }

    // 当前存储标记开启时通过 DocumentFile 操作，否则直接操作文件
    private FileOperator getFileOperator() {
        // A new stateless operator is built on each call, so a change to the preference affects
        // the next operation straight away.
        if (AppPreferences.getCurrentStorageFlag()) {
            return new DocumentFileOperator();
        } else {
            return new LocalFileOperator();
        }
    }

    private FileOperator getFileOperator(String fullPath) {
        // A plain string-prefix test against the current root decides whether the preference flag
        // applies at all.
        if (fullPath.startsWith(getRootPath())) {
            return getFileOperator();
        } else {
            return new LocalFileOperator();
        }
    }



    /**
     * Example: "video" and "clip.mp4" with root "/r" give "/r/MusiX/video/clip.mp4".
     */
    public String getFileSavePath(String fileType, String fileName) {
        return getSavePathByCategory(fileType) + "/" + fileName;
    }

    /**
     * Pairs the path actually opened with its stream; callers should read the path from here
     * rather than reuse the name they requested.
     */
    public static class OpenedFile {
        public String path;
        public OutputStream outputStream;

        public OpenedFile(String path, OutputStream outputStream) {
            this.path = path;
            this.outputStream = outputStream;
        }

        public OutputStream getOutputStream() {
            return outputStream;
        }

        public String getPath() {
            return path;
        }
    }


    /**
     * Has two implementations, and methods that return a String return the path actually used,
     * which can be a renamed one.
     */
    public interface FileOperator {
        boolean copyFile(String oldPath, String newPath);
        boolean copyFileToFolder(String sourceFilePath, String targetDirPath);
        OpenedFile createAndOpenFile(String filePath) throws FileNotFoundException;

        OpenedFile createAndOpenFileIfNotExist(String filePath, boolean append) throws FileNotFoundException;

        String createDirIfNotExists(String path);

        String createDirRenameIfExists(String path);

        String createFileIfNotExist(String path) throws IOException;

        boolean createNewFolder(String parent, String name);

        String createParentDirIfNotExist(String path);

        boolean delete(String path);

        boolean moveFile(String oldPath, String newPath);

        boolean moveFileToFolder(String sourceFilePath, String targetDirPath);

        boolean renameFile(File file, File newFile);

        boolean renameFile(String dirPath, String oldName, String newName);

        boolean saveBitmapToDisk(String fileOutputPath, Bitmap bitmap);

        boolean saveBytesToDisk(String fileOutputPath, byte[] data);
    }

    /**
     * Works on java.io.File and FileUtils directly. Its private constructor means only FileStorage
     * creates instances.
     */
    public static class LocalFileOperator implements FileOperator {

        private LocalFileOperator() {}

        @Override
        public boolean copyFile(String oldPath, String newPath) {
            return FileUtils.copyFile(oldPath, newPath);
        }

        @Override
        public boolean copyFileToFolder(String sourceFilePath, String targetDirPath) {
            return FileUtils.copyFileToFolder(sourceFilePath, targetDirPath);
        }

        @Override
        public OpenedFile createAndOpenFile(String filePath) throws FileNotFoundException {
            // FileUtils.fileRename supplies the path that is really created and returned, which
            // can differ from filePath.
            String rename = FileUtils.fileRename(filePath);
            File file = new File(rename);
            try {
                // getParentFile is null when the path has no parent, and the rethrown
                // NullPointerException adds the path. The return value of mkdirs is not checked,
                // so a directory that is still missing surfaces as FileNotFoundException from the
                // stream.
                file.getParentFile().mkdirs();
            } catch (NullPointerException e) {
                throw new NullPointerException(String.format("%s(path:%s)", e.getMessage(), rename));
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            return new OpenedFile(rename, fileOutputStream);
        }

        @Override
        public OpenedFile createAndOpenFileIfNotExist(String filePath, boolean append) throws FileNotFoundException {
            File file = new File(filePath);
            if (file.exists()) {
                // An existing file is opened in place, appending when append is true and
                // truncating when it is false. A missing file goes through createAndOpenFile,
                // where append has no effect.
                FileOutputStream fileOutputStream = new FileOutputStream(filePath, append);
                return new OpenedFile(filePath, fileOutputStream);
            } else {
                return createAndOpenFile(filePath);
            }
        }

        @Override
        public String createDirIfNotExists(String path) {
            // Returns the input path whether or not mkdirs succeeded.
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (NullPointerException e) {
                    throw new NullPointerException(String.format("%s(path:%s)", e.getMessage(), path));
                }
            }
            return path;
        }

        @Override
        public String createDirRenameIfExists(String dirPath) {
            // The directory created is the one chosen by FileUtils.dirRename, and that possibly
            // renamed path is what comes back.
            String rename = FileUtils.dirRename(dirPath);
            File file = new File(rename);
            try {
                file.mkdirs();
            } catch (NullPointerException e) {
                throw new NullPointerException(String.format("%s(path:%s)", e.getMessage(), rename));
            }
            return rename;
        }

        @Override
        public String createFileIfNotExist(String path) throws IOException {
            // Creates the missing parents and then an empty file. An IOException from
            // createNewFile reaches the caller, and an existing file is left untouched.
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.getParentFile().mkdirs();
                } catch (NullPointerException e) {
                    throw new NullPointerException(String.format("%s(path:%s)", e.getMessage(), path));
                }
                file.createNewFile();
            }
            return path;
        }

        @Override
        public boolean createNewFolder(String folderPath, String folderName) {
            return FileUtils.createNewFolder(folderPath, folderName);
        }

        @Override
        public String createParentDirIfNotExist(String filePath) {
            // Only the parent directory is created, not the file itself. The returned path is the
            // renamed one, which callers must then write to.
            String rename = FileUtils.fileRename(filePath);
            File file = new File(rename);
            try {
                file.getParentFile().mkdirs();
            } catch (NullPointerException e) {
                throw new NullPointerException(String.format("%s(path:%s)", e.getMessage(), rename));
            }
            return rename;
        }

        @Override
        public boolean delete(String path) {
            return FileUtils.deleteFile(path);
        }

        @Override
        public boolean moveFile(String oldPath, String newPath) {
            return FileUtils.moveFile(oldPath, newPath);
        }

        @Override
        public boolean moveFileToFolder(String sourceFilePath, String targetDirPath) {
            return FileUtils.moveFileToFolder(sourceFilePath, targetDirPath);
        }

        @Override
        public boolean renameFile(String dirPath, String oldName, String newName) {
            return FileUtils.renameFile(dirPath, oldName, newName);
        }

        @Override
        public boolean renameFile(File file, File newFile) {
            return FileUtils.renameFile(file, newFile);
        }

        @Override
        public boolean saveBitmapToDisk(String fileOutputPath, Bitmap bitmap) {
            return FileUtils.saveBitmapToDisk(fileOutputPath, bitmap);
        }

        @Override
        public boolean saveBytesToDisk(String fileOutputPath, byte[] data) {
            return FileUtils.saveBytesToDisk(fileOutputPath, data);
        }


    }

    /**
     * Performs the same operations through DocumentFileUtil and the ContentResolver. It is
     * selected only when the storage flag is on and the path lies under the root.
     */
    public static class DocumentFileOperator implements FileOperator {

        private DocumentFileOperator() {}

        @Override
        public boolean copyFile(String oldPath, String newPath) {
            return DocumentFileUtil.copyFile(oldPath, newPath);
        }

        @Override
        public boolean copyFileToFolder(String sourceFilePath, String targetDirPath) {
            return DocumentFileUtil.copyFileToFolder(sourceFilePath, targetDirPath);
        }

        @Override
        public OpenedFile createAndOpenFile(String filePath) throws FileNotFoundException {
            String rename = FileUtils.fileRename(filePath);
            // In this class, getDocumentFile receives a first flag of true from the
            // directory-creating methods and false from the file ones.
            DocumentFile docFile = DocumentFileUtil.getDocumentFile(new File(rename), false,true);

            // openOutputStream without a mode opens the URI for writing, and it throws
            // FileNotFoundException if the provider cannot open it.
            OutputStream outputStream = AppContext.getInstance().getContentResolver().openOutputStream(docFile.getUri());
            return new OpenedFile(rename, outputStream);
        }

        /**
         * Existence is checked with java.io.File even here. Mode "wa" appends and "wt" truncates
         * and writes from the start.
         */
        @Override
        public OpenedFile createAndOpenFileIfNotExist(String filePath, boolean append) throws FileNotFoundException {
            File file = new File(filePath);
            if (file.exists()) {
                DocumentFile docFile = DocumentFileUtil.getDocumentFile(new File(filePath), false,true);

                String mode = append ? "wa" : "wt";
                OutputStream outputStream = AppContext.getInstance().getContentResolver().openOutputStream(docFile.getUri(), mode);
                return new OpenedFile(filePath, outputStream);
            } else {
                return createAndOpenFile(filePath);
            }
        }

        @Override
        public String createDirIfNotExists(String path) {
            // A directory that already exists is skipped, and the input path comes back either
            // way.
            if (!new File(path).exists()) {
                DocumentFileUtil.getDocumentFile(new File(path), true,true);

            }
            return path;
        }

        @Override
        public String createDirRenameIfExists(String dirPath) {
            String rename = FileUtils.dirRename(dirPath);
            DocumentFileUtil.getDocumentFile(new File(rename), true,true);

            return rename;
        }

        @Override
        public String createFileIfNotExist(String path) {
            // Unlike the local version, this declares no IOException, and an existing file is left
            // unchanged.
            if (!new File(path).exists()) {
                DocumentFileUtil.getDocumentFile(new File(path), false,true);
            }
            return path;
        }

        @Override
        public boolean createNewFolder(String folderPath, String folderName) {
            return DocumentFileUtil.createNewFolder(folderPath, folderName);
        }

        @Override
        public String createParentDirIfNotExist(String filePath) {
            String rename = FileUtils.fileRename(filePath);
            // Passes the renamed file path itself with the file flag false and returns that
            // renamed path.
            DocumentFileUtil.getDocumentFile(new File(rename), false,true);

            return rename;
        }

        @Override
        public boolean delete(String path) {
            return DocumentFileUtil.deleteFile(path);
        }

        @Override
        public boolean moveFile(String oldPath, String newPath) {
            return DocumentFileUtil.moveFile(oldPath, newPath);
        }

        @Override
        public boolean moveFileToFolder(String sourceFilePath, String targetDirPath) {
            return DocumentFileUtil.moveFileToFolder(sourceFilePath, targetDirPath);
        }

        @Override
        public boolean renameFile(String dirPath, String oldName, String newName) {
            return DocumentFileUtil.renameFile(dirPath, oldName, newName);
        }

        @Override
        public boolean renameFile(File file, File newFile) {
            return DocumentFileUtil.renameFile(file, newFile);
        }

        @Override
        public boolean saveBitmapToDisk(String fileOutputPath, Bitmap bitmap) {
            return DocumentFileUtil.saveBitmapToDisk(fileOutputPath, bitmap);
        }

        @Override
        public boolean saveBytesToDisk(String fileOutputPath, byte[] data) {
            return DocumentFileUtil.saveBytesToDisk(fileOutputPath, data);
        }

    }


}
