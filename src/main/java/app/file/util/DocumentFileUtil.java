package app.file.util;

import android.content.Context;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import app.download.worker.IoUtils;
import app.util.AppContext;
import app.util.Logger;
import app.util.MediaScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * The file work of FileUtils done through the Storage Access Framework, for volumes the app may
 * only write through a document tree the user granted (an SD card). A path is mapped to a
 * document by finding the persisted tree grant that covers it and walking its folders by name.
 */
public class DocumentFileUtil {

    private static final String TAG = "DocumentFileUtil";
    /**
     * With this type the provider keeps the display name exactly as given, extension included.
     */
    private static final String MIME_TYPE_DEFAULT = "application/octet-stream";

    /**
     * Returns the document for file, or null when no granted tree covers it or it is missing and
     * createIfNotExist is false. With createIfNotExist, missing parent folders are created, and
     * the last element as a folder when isDirectory is true, otherwise as a file.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, boolean createIfNotExist) {
        Context context = AppContext.getInstance();
        String path = file.getAbsolutePath();
        Map<String, Boolean> volumes = StorageUtils.getDeviceStorageInfo();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri treeUri = permission.getUri();
            if (!permission.isWritePermission() || !DocumentsContract.isTreeUri(treeUri)) {
                continue;
            }
            // A tree id is "<volume>:<folder inside it>", e.g. "1234-5678:Music" or "primary:".
            String treeId = DocumentsContract.getTreeDocumentId(treeUri);
            int colon = treeId.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String volumeId = treeId.substring(0, colon);
            String treeFolder = treeId.substring(colon + 1);
            for (Map.Entry<String, Boolean> volume : volumes.entrySet()) {
                boolean sameVolume = "primary".equals(volumeId)
                        ? !volume.getValue()
                        : volume.getKey().endsWith("/" + volumeId);
                if (!sameVolume) {
                    continue;
                }
                String treePath = TextUtils.isEmpty(treeFolder) ? volume.getKey() : volume.getKey() + "/" + treeFolder;
                if (path.equals(treePath) || path.startsWith(treePath + "/")) {
                    DocumentFile root = DocumentFile.fromTreeUri(context, treeUri);
                    return findDocument(root, path.substring(treePath.length()), isDirectory, createIfNotExist);
                }
            }
        }
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "no granted tree for " + path);
        }
        return null;
    }

    private static DocumentFile findDocument(DocumentFile document, String relativePath, boolean isDirectory, boolean createIfNotExist) {
        String[] names = relativePath.split("/");
        for (int i = 0; i < names.length && document != null; i++) {
            if (names[i].isEmpty()) {
                continue;
            }
            DocumentFile next = document.findFile(names[i]);
            if (next == null && createIfNotExist) {
                boolean last = i == names.length - 1;
                next = (last && !isDirectory) ? document.createFile(MIME_TYPE_DEFAULT, names[i]) : document.createDirectory(names[i]);
            }
            document = next;
        }
        return document;
    }

    public static boolean copyFile(String oldPath, String newPath) {
        boolean result = false;
        try {
            DocumentFile target = getDocumentFile(new File(newPath), false, true);
            if (target != null) {
                InputStream in = new FileInputStream(oldPath);
                OutputStream out;
                try {
                    out = AppContext.getInstance().getContentResolver().openOutputStream(target.getUri(), "wt");
                } catch (Exception e) {
                    IoUtils.closeQuietly(in);
                    throw e;
                }
                // copyStream closes both streams.
                result = IoUtils.copyStream(in, out);
            }
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.error(TAG, "copy " + oldPath + " to " + newPath + " failed: " + e);
            }
        }
        MediaScanner.MediaFileScanner.scanning(newPath);
        return result;
    }

    /**
     * Like FileUtils.copyFileToFolder: the folder must exist, an existing target is never
     * overwritten, and a folder is copied with everything in it.
     */
    public static boolean copyFileToFolder(String sourceFilePath, String targetDirPath) {
        if (TextUtils.isEmpty(targetDirPath) || !new File(targetDirPath).exists()) {
            return false;
        }
        File source = new File(sourceFilePath);
        File target = new File(targetDirPath, source.getName());
        if (target.exists()) {
            return false;
        }
        if (!source.isDirectory()) {
            return copyFile(source.getAbsolutePath(), target.getAbsolutePath());
        }
        if (getDocumentFile(target, true, true) == null) {
            return false;
        }
        File[] children = source.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!copyFileToFolder(child.getAbsolutePath(), target.getAbsolutePath())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * False when the folder already exists or cannot be made, as in FileUtils.createNewFolder.
     */
    public static boolean createNewFolder(String folderPath, String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }
        File folder = new File(folderPath, folderName);
        if (folder.exists()) {
            return false;
        }
        return getDocumentFile(folder, true, true) != null;
    }

    public static boolean deleteFile(String path) {
        DocumentFile document = getDocumentFile(new File(path), false, false);
        return document != null && document.delete();
    }

    /**
     * Copies, then deletes the source once the copy succeeded.
     */
    public static boolean moveFile(String oldPath, String newPath) {
        File source = new File(oldPath);
        boolean result;
        if (source.isDirectory()) {
            File target = new File(newPath);
            result = getDocumentFile(target, true, true) != null;
            File[] children = source.listFiles();
            if (result && children != null) {
                for (File child : children) {
                    result = moveFile(child.getAbsolutePath(), new File(target, child.getName()).getAbsolutePath()) && result;
                }
            }
        } else {
            result = copyFile(oldPath, newPath);
        }
        if (result) {
            deleteSource(oldPath);
        }
        return result;
    }

    /**
     * The source of a move may lie outside every granted tree (the app's own folders), where
     * java.io deletes it.
     */
    private static void deleteSource(String path) {
        if (!deleteFile(path)) {
            FileUtils.deleteFile(path);
        }
    }

    public static boolean moveFileToFolder(String sourceFilePath, String targetDirPath) {
        boolean result = copyFileToFolder(sourceFilePath, targetDirPath);
        if (result) {
            deleteSource(sourceFilePath);
        }
        return result;
    }

    /**
     * Renames dirPath/oldName to newName in place; an existing newName is never overwritten.
     */
    public static boolean renameFile(String dirPath, String oldName, String newName) {
        if (TextUtils.isEmpty(oldName) || TextUtils.isEmpty(newName) || new File(dirPath, newName).exists()) {
            return false;
        }
        DocumentFile document = getDocumentFile(new File(dirPath, oldName), false, false);
        boolean result = document != null && document.renameTo(newName);
        if (result) {
            MediaScanner.MediaFileScanner.scanning(new File(dirPath, newName).getAbsolutePath());
        }
        return result;
    }

    /**
     * A rename inside one folder stays a rename; to another folder the file is moved.
     */
    public static boolean renameFile(File file, File newFile) {
        if (TextUtils.equals(file.getParent(), newFile.getParent())) {
            return renameFile(file.getParent(), file.getName(), newFile.getName());
        }
        return moveFile(file.getAbsolutePath(), newFile.getAbsolutePath());
    }

    public static boolean saveBitmapToDisk(String fileOutputPath, Bitmap bitmap) {
        OutputStream out = null;
        try {
            DocumentFile document = getDocumentFile(new File(fileOutputPath), false, true);
            if (document == null) {
                return false;
            }
            out = AppContext.getInstance().getContentResolver().openOutputStream(document.getUri());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Like FileUtils.saveBytesToDisk, an existing file is never overwritten.
     */
    public static boolean saveBytesToDisk(String fileOutputPath, byte[] data) {
        if (new File(fileOutputPath).exists()) {
            return false;
        }
        OutputStream out = null;
        try {
            DocumentFile document = getDocumentFile(new File(fileOutputPath), false, true);
            if (document == null) {
                return false;
            }
            out = AppContext.getInstance().getContentResolver().openOutputStream(document.getUri());
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
