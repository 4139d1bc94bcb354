/*
 * Parses APK archives and renders their icons inside a bound service, guarded against archives
 * that crash the process. Before each parse, the path is written and synced to a "last words"
 * file, and it is cleared afterwards, so a crash mid-parse leaves that path on disk. On the next
 * onCreate, the paths in the blacklist file and the last-words file are merged into an in-memory
 * set, the blacklist file is rewritten, and the last words are appended to a backup file.
 * Blacklisted paths return null without being parsed. The static loadApkIcon is the client side:
 * it binds once and then calls the binder.
 */
package com.ralriren.utils.apk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.Log;

import app.media.ApkParser;
import app.util.BitmapUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApkParseService extends Service {
    /**
     * Created once under the class lock and counted down on the first connection; it is never
     * reset. If the service process dies, onServiceDisconnected clears remoteParser, so callers
     * get null until a later onServiceConnected sets it again.
     */
    public static CountDownLatch connected;
    public static volatile ApkParser remoteParser;

    /**
     * An APK's icon drawn by this service in its own process, so an archive that crashes the parser
     * takes down only that process. The service is bound on the first call and stays bound; the
     * caller, off the main thread, waits up to 3 s for it. Null when it can't be had.
     */
    public static Bitmap loadApkIcon(Context context, String path, int width, int height) {
        // The class lock makes sure only one thread creates the latch and issues bindService,
        // however many callers arrive at once.
        synchronized (ApkParseService.class) {
            if (connected == null) {
                connected = new CountDownLatch(1);
                context.getApplicationContext().bindService(new Intent(context, ApkParseService.class), new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        remoteParser = ApkParser.Stub.asInterface(service);
                        connected.countDown();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        remoteParser = null;
                    }
                }, Context.BIND_AUTO_CREATE);
            }
        }
        try {
            // The result of await is ignored: after a timeout remoteParser is still read and is
            // null if no connection came. ServiceConnection callbacks arrive on the main thread,
            // so a caller blocking there would always wait the full 3 s and get null.
            connected.await(3, TimeUnit.SECONDS);
            ApkParser parser = remoteParser;
            // A RemoteException from a dead or crashing service process is caught below, so the
            // caller gets null.
            return parser == null ? null : parser.loadApkIcon(path, width, height);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_NAME, "ApkParseService onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_NAME, "ApkParseService created");
        initBlackListFromFile(BLACKLIST_FILE);
        initBlackListFromFile(LAST_WORDS_FILE);
        writeBlacklistFile();
        backupLastWords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_NAME, "ApkParseService destroy");
        // Ending the process means the next bind starts a fresh one and runs onCreate again, and
        // that is when the last words get folded into the blacklist.
        System.exit(0);
    }

    /**
     * Appends each line of the last-words file, plus a newline, to the backup file and syncs it to
     * disk. If the last-words file does not exist, the FileReader throws and only a log entry
     * results.
     */
    private void backupLastWords() {
        FileWriter fileWriter = null;
        BufferedReader br = null;
        try {
            File file = new File(getFilesDir(), LAST_WORDS_FILE_BACKUP);
            Log.d(LOG_NAME, "write  filepath: " + file.getCanonicalPath());
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            fileWriter = new FileWriter(fileOutputStream.getFD());
            br = new BufferedReader(new FileReader(new File(getFilesDir(), LAST_WORDS_FILE)));
            String word;
            while ((word = br.readLine()) != null) {
                Log.d(LOG_NAME, word);
                fileWriter.write(word);
                fileWriter.write('\n');
            }
            fileWriter.flush();
            fileOutputStream.getFD().sync();
        } catch (Throwable e) {
            Log.e(LOG_NAME, "failed to write last words backup file: ", e);
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Adds each non-empty line as a path to the set, where duplicates collapse. A missing file
     * changes nothing, and a read error keeps the lines added so far.
     */
    private void initBlackListFromFile(String blackListFile) {
        File file = new File(getFilesDir(), blackListFile);
        Log.d(LOG_NAME, file.getAbsolutePath() + " does not exits. do nothing");
        if (!file.exists()) {
            return;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.isEmpty()) {
                    blacklist.add(line);
                }
            }
        } catch (Throwable e) {
            Log.e(LOG_NAME, "init blacklist failed", e);
        } finally {
            try {
                if (null != br) {
                    br.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Truncates the blacklist file and writes the whole set, one path per line. The set already
     * holds both files' entries, so the file only ever grows.
     */
    private void writeBlacklistFile() {
        File file = new File(getFilesDir(), BLACKLIST_FILE);
        try {
            Log.d(LOG_NAME, "write  filepath: " + file.getCanonicalPath());
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            FileWriter fileWriter = new FileWriter(fileOutputStream.getFD());
            Log.d(LOG_NAME, "writing blacklist file :");
            for (String s : blacklist) {
                Log.d(LOG_NAME, s);
                fileWriter.write(s);
                fileWriter.write('\n');
            }
            fileWriter.flush();
            fileWriter.close();
            fileOutputStream.getFD().sync();
        } catch (Throwable e) {
            Log.e(LOG_NAME, "failed to write black list file: ", e);
        }
    }

    private static final String LAST_WORDS_FILE = "ApkParseServiceLastWords";
    private static final String LAST_WORDS_FILE_BACKUP = "ApkParseServiceLastWordsBackup";
    private static final String BLACKLIST_FILE = "ApkParseServiceBlackList";
    private static final String LOG_NAME = "ApkParseService";
    /**
     * Binder calls arrive on several binder threads. This set is read by contains without holding
     * the binder lock, so it must stay a concurrent collection.
     */
    public Set<String> blacklist = new CopyOnWriteArraySet<String>();
    public ApkParser.Stub binder = new ApkParser.Stub() {
        // Builds an AssetManager pointed at the archive through reflection, then a Resources that
        // uses this service's display metrics and configuration, so the APK's own resource ids
        // resolve with the current density. Any failure returns null.
        private Resources getApkResources(String path) {
            Resources ret = null;
            try {
                Class ASSET = Class.forName("android.content.res.AssetManager");
                Object assetManager = ASSET.newInstance();
                Method method = ASSET.getDeclaredMethod("addAssetPath", String.class);
                method.invoke(assetManager, path);
                Resources masterRes = getResources();
                Constructor constructor = Resources.class.getConstructor(
                        assetManager.getClass(), masterRes.getDisplayMetrics().getClass(),
                        masterRes.getConfiguration().getClass());

                ret = (Resources) constructor.newInstance(assetManager,
                        masterRes.getDisplayMetrics(), masterRes.getConfiguration());

            } catch (Throwable e) {
            }
            return ret;
        }

        // An icon id of 0 means the manifest declares no icon, so only positive ids are looked up.
        // Any exception from resolving the drawable gives null.
        private Drawable loadIconFromApkResources(PackageInfo packageInfo, String apkPath) {
            Drawable ret = null;
            try {
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    int iconId = packageInfo.applicationInfo.icon;
                    if (iconId > 0) {
                        Resources r = getApkResources(apkPath);
                        if (r != null) {
                            ret = r.getDrawable(packageInfo.applicationInfo.icon);
                        }
                    }
                }
            } catch (Throwable e) {
            }
            return ret;
        }


        // Fallback when the archive's own resources fail. If applicationInfo is null, the
        // resulting NullPointerException is caught and null is returned.
        private Drawable loadIconFromPackageManager(PackageInfo packageInfo) {
            Drawable ret = null;
            try {
                if (packageInfo != null) {
                    PackageManager pm = getPackageManager();
                    ret = packageInfo.applicationInfo.loadIcon(pm);
                }
            } catch (Throwable e) {
            }
            return ret;
        }

        // Returns null both when the archive cannot be parsed and when getPackageArchiveInfo
        // throws.
        private PackageInfo parserApkFileInternal(String filePath, int flag) {
            PackageInfo packageInfo = null;
            PackageManager pm = getPackageManager();
            try {
                packageInfo = pm.getPackageArchiveInfo(filePath, flag);
            } catch (Throwable e) {
            }
            return packageInfo;
        }

        @Override
        public Bitmap loadApkIcon(String path, int width, int height) {
            if (blacklist.contains(path)) {
                Log.d(LOG_NAME, path + " is in blacklist, loadApkIcon return null");
                return null;
            }
            synchronized (binder) {
                writeLastWords(path);
                PackageInfo pkg = parserApkFileInternal(path, 0);
                Drawable drawable = loadIconFromApkResources(pkg, path);
                if (drawable == null) {
                    drawable = loadIconFromPackageManager(pkg);
                }
                Bitmap bitmap = drawable != null ? BitmapUtils.drawableToBitmap(drawable, width, height) : null;
                cleanLastWords();
                return bitmap;
            }
        }

        @Override
        public PackageInfo parserApkFile(String path, int flag) {
            Log.d(LOG_NAME, "Parsing:" + path);
            if (blacklist.contains(path)) {
                Log.d(LOG_NAME, path + " is in blacklist, parserApkFile return null");
                return null;
            }
            synchronized (binder) {
                writeLastWords(path);
                PackageInfo pkg = parserApkFileInternal(path, flag);
                cleanLastWords();
                return pkg;
            }
        }

        // Opening in non-append mode truncates the file to zero length, so an empty file means no
        // parse was in progress.
        private synchronized void cleanLastWords() {
            try {
                File file = new File(getFilesDir(), LAST_WORDS_FILE);
                FileOutputStream fos = new FileOutputStream(file, false);
                fos.close();
                Log.d(LOG_NAME, "survived, clean lastwords in " + file.getCanonicalPath());
            } catch (Throwable e) {
                Log.d(LOG_NAME, "failed to write lastwords", e);
            }
        }

        // The path is flushed, forced through the channel and synced before parsing starts, so a
        // native crash during the parse cannot lose it in a buffer.
        private synchronized void writeLastWords(String filePath) {
            try {
                File file = new File(getFilesDir(), LAST_WORDS_FILE);
                Log.d(LOG_NAME, "write last word to " + file.getCanonicalPath());
                FileOutputStream fos = new FileOutputStream(file, false);
                FileChannel fc = fos.getChannel();
                FileWriter fwriter = new FileWriter(fos.getFD());
                Log.d(LOG_NAME, "lastword is " + filePath);
                fwriter.write(filePath);
                fwriter.flush();
                fc.force(true);
                fos.getFD().sync();
                fwriter.close();
            } catch (Throwable e) {
                Log.d(LOG_NAME, "failed to write lastwords", e);
            }
        }

        // A binder method that does nothing here.
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean,
                               float aFloat, double aDouble, String aString) {
        }
    };
}
