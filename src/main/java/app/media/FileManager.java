/*
 * Watches the external MediaStore files and audio tables and reacts to new or changed media.
 * startListenDatabase registers a ContentObserver and starts a full music scan. Each change
 * notification is debounced for two seconds on the main thread, then handled on a single
 * background thread. That handler compares the highest file _ID with minId, the highest one seen
 * so far. New rows are read and classified by file category to refresh local music or to
 * reinitialise the offer install and download managers; when there are no new rows, all of them
 * are refreshed. stopListenDatabase unregisters and discards the listener.
 */
package app.media;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.activate.OfferDownloadManager;
import app.activate.OfferInstallManager;
import app.file.util.FileCategory;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FileManager {

    // 单一线程处理
    public ExecutorService executor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "file-manager-thread");
                }
            });
    public DatabaseListener databaseListener;
    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    public static FileManager instance = new FileManager();

    private FileManager() {
    }

    public static FileManager getInstance() {
        return instance;
    }

    public void startListenDatabase() {
        // Any failure while registering, for example constructing the observer's Handler on a
        // thread without a Looper, is swallowed, and the initial scan below still runs.
        try {
            if (databaseListener == null) {
                databaseListener = new DatabaseListener();
            }
            databaseListener.registerObserver();
        } catch (Throwable throwable) {
        }
        // 首次查询所有数据
        firstScan();
    }

    private void firstScan() {
        // The scan is posted to the disk executor, and startWork then posts updateLocalMusic again
        // to the local-scan executor, so this method returns at once.
        AppExecutors.getInstance().diskIo()
                .execute(() -> {
                    LocalMusicScanner.getInstance().startWork();
                });
    }

    public void stopListenDatabase() {
        // Setting the listener to null makes the next startListenDatabase build a fresh one, whose
        // observer reads the max _ID again.
        if (databaseListener != null) {
            databaseListener.unregisterObserver();
            databaseListener = null;
        }
    }

    // 监听文件数据库的变化
    public class DatabaseListener {
        /**
         * Created lazily by registerObserver and cleared by unregisterObserver.
         */
        public MediaStoreObserver observer;
        /**
         * Highest MediaStore file _ID already handled; rows above it count as new. It is written
         * by initMinId and mediaChanged on the executor thread and reset to 0 by
         * unregisterObserver.
         */
        public long minId = 0;
        public final int messageWhat = 3008;
        /**
         * Runs on the main looper and ignores msg.what, so any message it receives triggers
         * mediaChanged; the observer only sends messageWhat.
         */
        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mediaChanged();
            }
        };

        private DatabaseListener() {
        }

        /**
         * 获取到变化的数据
         */
        private void getTask(long minId) {
            Cursor cursor = null;
            try {
                // Selects only the rows added since the last pass: for example, minId 500 selects
                // rows whose _ID column is greater than 500. Only the DATA path column is
                // requested, and it is read back as column 0.
                String selection = MediaStore.Files.FileColumns._ID
                        + ">" + minId;
                cursor = AppContext
                        .getInstance()
                        .getContentResolver()
                        .query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns.DATA},
                                selection, null, null);
                // A null cursor is handled inside; query errors are swallowed and the cursor is
                // closed in finally.
                addNewFilesToCorrespondingList(cursor);
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * 新添加的文件归类
         *
         * @param cursor 获取到的数据
         */
        private void addNewFilesToCorrespondingList(Cursor cursor) {
            if (cursor == null) {
                return;
            }
            // A set, so each category is recorded once however many files fall into it.
            Set<String> types = new HashSet<>();
            if (Logger.debugEnabled) {
                Logger.debug("FileManager", "database changed,new files count:" + cursor.getCount());
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (Logger.debugEnabled) {
                    Logger.debug("FileManager", "database changed,new files path:" + path);
                }
                // Rows without a path are skipped and count toward no category.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String category = FileCategory.getCategory(path);
                if (Logger.debugEnabled) {
                    Logger.debug("FileManager", "database changed,new files cate:" + category);
                }
                if (TextUtils.equals("audio", category)) {
                    types.add("audio");
                } else if (TextUtils.equals("video", category)) {
                    types.add("video");
                } else if (TextUtils.equals("apk", category)) {
                    types.add("apk");
                } else if (TextUtils.equals("image", category)) {
                    types.add("image");
                } else {
                    types.add("other");
                }
            }
            // Audio or video takes precedence: when a batch has either, only the music refresh
            // runs. The apk branch is reached only for batches with no audio or video, and the
            // image and other categories trigger nothing.
            if (types.contains("audio") || types.contains("video")) {
                LocalMusicScanner.getInstance().updateLocalMusic();
            } else if (types.contains("apk")) {
                OfferInstallManager.getInstance().init();
                OfferDownloadManager.getInstance().init();
            } else if (types.contains("other")) {
            }
        }

        private void initMinId() {
            // Done on the executor so the query stays off the calling thread and completes before
            // any later mediaChanged task reads minId.
            executor.execute(() -> {
                minId = getMaxIdFromDatabase();
            });
        }

        private long getMaxIdFromDatabase() {
            // Stays 0 when the query fails or returns no row, so with an empty table every later
            // row counts as new.
            long maxid = 0;
            Cursor cursor = null;
            try {
                // Projects the aggregate max(_id), so the provider returns one row holding the
                // largest file id.
                cursor = AppContext.getInstance().getContentResolver()
                        .query(MediaStore.Files.getContentUri("external"), new String[]{"max(_id)"},
                                null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    maxid = cursor.getLong(0);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return maxid;
        }

        /**
         * 文件数据库发生变化
         */
        private void mediaChanged() {
            executor.execute(() -> {
                try {
                    long maxid = getMaxIdFromDatabase();
                    if (Logger.debugEnabled) {
                        Logger.debug("FileManager", "files database changed ,maxid:" + maxid + ",minid:" + minId);
                    }
                    // Example: with minId 500 and a max of 503, rows 501 to 503 are read and minId
                    // becomes 503. When the max did not grow, as after a deletion or an edit,
                    // every consumer is refreshed instead.
                    if (maxid > minId) {
                        getTask(minId);
                        // Advanced after getTask so the same rows are not read twice; getTask
                        // swallows its own errors, so minId advances even if that read failed.
                        minId = maxid;
                    } else {
                        // 直接更新
                        LocalMusicScanner.getInstance().updateLocalMusic();
                        OfferInstallManager.getInstance().init();
                        OfferDownloadManager.getInstance().init();
                    }
                } catch (Exception e) {

                }
            });
        }

        public void registerObserver() {
            // The same observer is registered on both URIs with descendant notifications on, so
            // one unregister call removes both.
            if (observer == null) {
                observer = new MediaStoreObserver();
            }
            AppContext.getInstance().getContentResolver()
                    .registerContentObserver(MediaStore.Files.getContentUri("external"), true, observer);
            // 监听音频数据库
            AppContext.getInstance().getContentResolver()
                    .registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }

        public void unregisterObserver() {
            if (observer != null) {
                AppContext.getInstance().getContentResolver().unregisterContentObserver(observer);
                // Drops any pending debounced message, so no mediaChanged runs after stopping.
                handler.removeMessages(messageWhat);
                observer = null;
                // Reset so that a later observer starts from a fresh max _ID read by initMinId.
                minId = 0;
            }
        }

        /**
         * 数据库变化监听
         */
        public class MediaStoreObserver extends ContentObserver {

            public MediaStoreObserver() {
                // new Handler() binds to the Looper of the constructing thread, so onChange is
                // delivered there; initMinId follows so that minId is queued before any change is
                // compared.
                super(new Handler());
                initMinId();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if(Logger.debugEnabled) {
                    Logger.debug("FileManager", "MediaStoreChangeObserver on change");
                }

                // 2s 内只能加载一次
                if (handler.hasMessages(messageWhat)) {
                    // Removing the pending message restarts the two-second wait, so a burst of
                    // changes yields one mediaChanged after the last notification.
                    handler.removeMessages(messageWhat);
                }
                handler.sendEmptyMessageDelayed(messageWhat, 2000);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The framework ContentObserver forwards this call to onChange(boolean), so the
                // debounce above still runs for notifications that carry a URI.
                super.onChange(selfChange, uri);
                if(Logger.debugEnabled) {
                    Logger.debug("FileManager", " on change,uri:" + uri + ",selfChange=" + selfChange);
                }
            }
        }
    }

}
