/*
 * Refreshes the script of a TabEntity. The file named by its js URL is downloaded into the cache
 * directory, passed through XorInputStream with the entity's key into a second file, and
 * gunzipped. The UTF-8 text then replaces the entity's js field and the row is updated through the
 * tab DAO. Each stage deletes the file it consumed; any failure is logged and swallowed, leaving
 * the database row unchanged.
 */
package app.task;

import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.utils.download.DownloadUtil;

import app.download.worker.IoUtils;
import app.download.worker.XorInputStream;
import app.util.AppContext;
import app.util.Logger;
import app.util.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class JsUpdater {

    public static void updateJS(TabEntity newItem){
        if (Logger.debugEnabled) {
            Logger.myLongLog("UpdateJsUtil", "updateJs newItem=" + newItem.getTitle() + ",getKey=" + newItem.getKey() + ",getVer=" + newItem.getVer() + ",getJs=" + newItem.getJs());
        }

        // The name joins the title with the URL's last path segment, so title "Home" and URL
        // ".../x/y.bin" give "Homey.bin". A leftover file is deleted so the range download below
        // starts at offset 0.
        File f = new File(AppContext.getInstance().getCacheDir() + "/" + newItem.getTitle() + newItem.getJs().substring(newItem.getJs().lastIndexOf("/") + 1));
        if (f.exists()) {
            f.delete();
        }
        try {
            try {
                new DownloadUtil().rangeDownload(newItem.getJs(), new FileOutputStream(f, true), f.length());
            } catch (DownloadUtil.RangeRequestNotSupportedException e) {
                if (Logger.debugEnabled) {
                    Logger.errorWithTrace("UpdateJsUtil", "not support range", e);
                }
                f.delete();
                new DownloadUtil().downloadWhole(newItem.getJs(), new FileOutputStream(f));
            }
            if (Logger.debugEnabled) {
                Logger.error("UpdateJsUtil", "DownloadUtil complete---------");
            }

            File decodedFile = new File(AppContext.getInstance().getCacheDir() + "/" + newItem.getTitle() + ".decode");
            FileOutputStream decodedOut = new FileOutputStream(decodedFile);
            try {
                decodeFile(f, decodedOut, newItem.getKey());
            } finally {
                IoUtils.closeQuietly(decodedOut);
            }
            byte[] gzipped = readByteFromFile(decodedFile);
            // A null read skips the update, but the decoded file is still removed.
            if (gzipped != null) {
                byte[] unzipped = ZipUtils.unGzip(gzipped);
                // From here on the entity's js field holds the script text, no longer the URL it
                // was fetched from.
                newItem.setJs(new String(unzipped, "utf-8"));
                NetApiDatabase.getInstance(AppContext.getInstance()).tabDao().update(newItem);
            }
            decodedFile.delete();
            if (Logger.debugEnabled) {
                Logger.myLongLog("UpdateJsUtil", "DownloadUtil =" + decodedFile.getPath() + ",json=" + newItem.getJs());
            }
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.error("UpdateJsUtil", "DownloadUtil e=" + e);
            }
        }
    }

    /**
     * Copies the decoded stream in 1 KB chunks. The source file is deleted whether or not decoding
     * succeeds, and errors are logged and rethrown. The output stream is flushed but left for the
     * caller to close.
     */
    public static void decodeFile(File srcFile, OutputStream os, String key) throws IOException {
        XorInputStream xin = null;
        try {
            xin = new XorInputStream(key, new FileInputStream(srcFile));
            byte[] buffer = new byte[1024];
            int length;
            while (-1 != (length = xin.read(buffer))) {
                os.write(buffer, 0, length);
            }
            os.flush();
        }catch (Exception e){
            if (Logger.debugEnabled) {
                Logger.error("UpdateJsUtil", "decodeFile e="+e);
            }
            throw e;
        }finally {
            srcFile.delete();
            IoUtils.closeQuietly(xin);
        }
    }


    // read the content from a file
    public static byte[] readByteFromFile(File file) {
        // Reads the whole file into memory and returns null instead of throwing on any read error,
        // so callers must check the result.
        ByteArrayOutputStream bos = null;
        FileInputStream fis = null;
        try {
            bos = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(fis);
        }
        return null;
    }
}
