package app.splash.net;

import ad.splash.landing.LandingManager;

import com.bralaro.ad.splash.config.Const;
import com.bralaro.ad.splash.utils.SLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads one creative to its cache file. The bytes go to a ".tmp" file that is renamed when
 * complete, so the cache file exists only whole.
 */
public class DownloadTask implements Runnable {
    public final String url;
    public final File file;
    public final DownloadQueue.DownloadFailureListener listener;
    public final String userAgent;

    public DownloadTask(String url, File file, DownloadQueue.DownloadFailureListener listener, String userAgent) {
        this.url = url;
        this.file = file;
        this.listener = listener;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        boolean success = false;
        HttpURLConnection connection = null;
        File temp = new File(file.getPath() + ".tmp");
        try {
            connection = LandingManager.openConnectionFollowingRedirects(url, userAgent);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            success = temp.renameTo(file);
        } catch (Throwable t) {
            SLog.e("DownloadTask failed url=" + url + " error=" + t);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            temp.delete();
            DownloadQueue.downloadingUrls.remove(url);
        }
        final boolean result = success;
        if (listener != null) {
            Const.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (result) {
                        listener.onSuccess(url);
                    } else {
                        listener.onFailure(url);
                    }
                }
            });
        }
    }
}
