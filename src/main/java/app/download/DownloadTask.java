/*
 * Runs one download end to end on a pool thread. run() handles data: URLs by decoding them
 * directly; otherwise it merges chunk state saved by DownloadTaskDao, reports start, checks
 * connectivity and runs a ProbeTask synchronously. ProbeCallback then trims stored chunks to the
 * probed size, checks free space and launches one ChunkDownloader per chunk on DownloadManager.
 * ChunkProgressCallback throttles speed, save and progress work and may split the largest chunk.
 * When every chunk is done it either rebuilds separate chunk files with ChunkRebuilder or renames
 * the single temp file. The model task object is the lock shared by all these callbacks, which
 * arrive from several threads.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import app.database.DownloadTaskDao;
import app.database.FastDownloaderDatabaseHelper;
import app.download.model.DownloadChunk;
import com.xx.downloader.fast.model.exceptions.InsufficientStorageException;
import com.xx.downloader.fast.model.exceptions.NoInternetException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 作用 ： 下载任务哦
 * 功能 ： 探针开始，执行分配下载任务，移动下载文件，任务完成等。
 */
public final class DownloadTask implements Runnable {
    /**
     * Shared model of this download; every synchronized block in this class locks on it, so chunk
     * threads, the probe callback and cancelDownload serialize their reads and writes of chunk
     * state through this one monitor.
     */
    final public app.download.model.DownloadTask task;

    /**
     * Kept so cancelDownload can stop the rebuild if it is running.
     */
    public ChunkRebuilder rebuildTask;
    /**
     * Kept so cancelDownload can stop a probe still in flight.
     */
    public ProbeTask probeTask;
    /**
     * Set only by cancelDownload; volatile so pool threads see it. downloadChunks,
     * saveTaskDownloadTask and deleteChunks return early once it is set.
     */
    public volatile boolean cancelFlag;

    // 此任务需要的文件空间的大小倍数.
    public float sizeFactor = 1.0f;
    /**
     * Added to the current millisecond when building chunk ids and names, so two values generated
     * within the same millisecond still differ.
     */
    public int chunkCounter = 0;

    public Context context;
    public DownloadListener listener;
    /**
     * Handed to every ChunkDownloader and used in run() for the connectivity check.
     */
    public final NetworkMonitor limiter;
    /**
     * Guards that stop chunk completion and chunk failure from being handled twice; each is
     * double-checked under the task lock.
     */
    public boolean completed = false, failed = false;

    public DownloadTaskDao store;

    /**
     * Throttle timestamps for the progress callbacks; -1 marks "not sampled yet", so the first
     * call always passes its time check.
     */
    public long lastSpeedCheck = -1L;
    public long lastChunkCheck = -1L;
    public long lastProgressTime = -1L;
    public long lastNanoTime = -1L;
    /**
     * Starts at 0 rather than -1, but the first save still passes because the current time is far
     * past it.
     */
    public long lastSaveTime = 0L;
    public long lastDownloadedSize = -1L;
    public long lastSpeedNanos = -1L;


    // 列表
    public ArrayList<ChunkDownloader> chunks;

    // rebuild的回调
    public ChunkRebuilder.RebuildListener rebuildCallback = new RebuildProgressCallback();
    // Chunk分块下载器
    public ChunkDownloader.DownloadCallback chunkCallback = new ChunkProgressCallback();

    // 头信息探针回调
    public ProbeTask.ProbeListener probeCallback = new ProbeCallback();


    /**
     * Private; callers go through start(), which also queues the task on DownloadManager.
     */
    private DownloadTask(app.download.model.DownloadTask task, float sizeFactor,@Nullable NetworkMonitor limiter,Context context, DownloadListener listener) {
        //初始化操作
        this.task = task;
        this.sizeFactor = sizeFactor;
        // A null limiter is replaced by NetworkMonitor(1).
        this.limiter = limiter == null ? new NetworkMonitor(1 ) : limiter;
        this.context = context;
        this.listener = listener;
        // Each download task gets its own DAO instance.
        this.store = new DownloadTaskDao();
        this.chunks = new ArrayList<>();
    }

    /**
     * 计算下载速度
     */
    private void calDownloadSpeed() {
        //效验时间.
        if (System.currentTimeMillis() - lastSpeedCheck <= 1000)
            return;
        // Wall-clock gate: at most one speed update per second across all chunk threads calling
        // onProgress.
        lastSpeedCheck = System.currentTimeMillis();
        synchronized (task) {
            // 通过chunk的加起来并赋值给当前任务已下载的大小.
            task.CalCurrentSize();
            // The first call only records a baseline. Later calls add the elapsed nanoseconds,
            // converted to milliseconds, to the task's running up time.
            if (lastNanoTime == -1) {
                lastNanoTime = System.nanoTime();
            } else {
                long nowNano = System.nanoTime();
                task.setUpTimeMillis(task.getUpTimeMillis() + (long) ((nowNano - lastNanoTime) / 1000000.0F));
                lastNanoTime = nowNano;
            }

            if (lastSpeedNanos == -1) {
                lastSpeedNanos = System.nanoTime();
                lastDownloadedSize = task.getCurrentSize();
            } else {
                long nowNano = System.nanoTime();
                // A second, monotonic one-second gate. If less than a full second has passed since
                // the last sample, the speed is left as it was.
                if (nowNano - lastSpeedNanos < 1000000000L)
                    return;
                // Bytes per second from the byte delta over the nanosecond delta. Example:
                // 2,000,000 new bytes over 1.6e9 ns gives 1,250,000 B/s.
                task.setCurrentDownloadSpeed((long) ((double) (task.getCurrentSize() - lastDownloadedSize) / (double)(nowNano - lastSpeedNanos) * 1.0E9D));
                lastDownloadedSize = task.getCurrentSize();
                lastSpeedNanos = nowNano;
            }
        }
    }

    /**
     * 计算添加新任务
     */
    private void calcAddNewChunk(){
        //效验时间.
        if (System.currentTimeMillis() - lastChunkCheck <= 1000)
            return;
        // Runs at most once per second. It splits the unfinished chunk with the most bytes left so
        // a new parallel connection can take half of it.
        lastChunkCheck = System.currentTimeMillis();
        synchronized(task) {
            // Splitting needs byte ranges, so it happens only for resumable tasks where
            // isNotEmpty() holds.
            if (task.isNotEmpty() && task.getResumable()) {
                ArrayList<DownloadChunk> chunks = task.getChunks();
                if (chunks != null && chunks.size() != 0) {
                    int activeCount = 0;
                    Iterator iterator = chunks.iterator();

                    while(iterator.hasNext()) {
                        DownloadChunk chunk = (DownloadChunk)iterator.next();
                        if (!chunk.isCompleteCaught()) {
                            ++activeCount;
                        }
                    }

                    // No split while the number of unfinished chunks already reaches the task's
                    // maximum.
                    if (activeCount >= task.getMaxChunksCount()) {
                        return;
                    }

                    long remainingByt = 0L;
                    int maxChunkIndex = -1;

                    int i;
                    // Finds the unfinished chunk with the largest remaining byte count, measured
                    // as end index minus current index.
                    for(i = 0; i < chunks.size(); ++i) {
                        DownloadChunk chunkInfo = chunks.get(i);
                        if (!chunkInfo.isCompleteCaught()) {
                            long remaining = chunkInfo.getEndByteIndex() - chunkInfo.getCurrentByteIndex();
                            if (remaining > remainingByt) {
                                remainingByt = remaining;
                                maxChunkIndex = i;
                            }
                        }
                    }

                    // Chunks with less than 409600 bytes left are not split. This also covers the
                    // case where no unfinished chunk was found and maxChunkIndex is still -1.
                    if (remainingByt < 409600L) {
                        return;
                    }

                    DownloadChunk maxChunk = chunks.get(maxChunkIndex);
                    // The new chunk takes the upper half. Example: current 0, end 999999 gives
                    // (999999 / 2.0F) cast to 499999, plus 1, so the new chunk starts at 500000
                    // and runs to 999999.
                    long newChunkStartByte = maxChunk.getCurrentByteIndex() + (long)((maxChunk.getEndByteIndex() - maxChunk.getCurrentByteIndex()) / 2.0F) + 1L;
                    long newChunkEndByte = maxChunk.getEndByteIndex();
                    String downloadLocation = getTaskDownloadLocation();
                    String fileName = getChunkFileName();
                    String id;
                    // Random-access tasks write every chunk into one file, so the id must be
                    // unique. Otherwise the fresh per-chunk file name serves as the id.
                    if (task.isRandomAccessBased()) {
                        ++chunkCounter;
                        id = String.valueOf((long)chunkCounter + System.currentTimeMillis());
                    } else {
                        id = fileName;
                    }

                    DownloadChunk newChunk = new DownloadChunk(task.getUniqueFileIdentifier(), downloadLocation, id, fileName, newChunkStartByte, newChunkEndByte);
                    // The old chunk is shortened to end just before the new start, so the two
                    // ranges meet without overlapping (499999 / 500000 in the example).
                    maxChunk.setEndByteIndex(newChunkStartByte - 1L);
                    chunks.add(newChunk);
                    // The enlarged list is written back and persisted before the new downloader is
                    // queued, so saved state already includes the split.
                    task.addAllChunks(chunks);
                    store.saveFastDownloadTask(task);
                    ChunkDownloader chunkDownloader = new ChunkDownloader(task, newChunk.getId(), limiter, context, chunkCallback);
                    this.chunks.add(chunkDownloader);
                    DownloadManager.with().execute(chunkDownloader);
                }
            }
        }
    }

    /**
     * 检查所有块下载完毕
     */
    private boolean checkAllChunkDownloadComplete(){
        // An empty or missing chunk list counts as not complete, so a task with no chunks never
        // triggers completion here.
        synchronized (task){
            ArrayList<DownloadChunk> chunks = task.getChunks();
            if (chunks == null || chunks.size() == 0)
                return false;
            for (DownloadChunk chunk : chunks){
                if (!chunk.isCompleteCaught())
                    return false;
            }

            return true;
        }
    }

    /**
     * 检查块全部完成
     */
    private boolean checkChunkAllComplete() {
        // Same test as checkAllChunkDownloadComplete but without taking the lock; it is used from
        // the probe callback's completion check.
        List<DownloadChunk> chunks = task.getChunks();
        if (chunks != null && chunks.size() > 0) {
            Iterator iterator = chunks.iterator();

            while(iterator.hasNext()) {
                DownloadChunk chunk = (DownloadChunk)iterator.next();
                if (!chunk.isCompleteCaught()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查块改变
     */
    private void checkChunksChanged(){
        synchronized (task){
            ArrayList<DownloadChunk> chunks = task.getChunks();
            if (chunks != null && chunks.size() > 0) {
                boolean ischanged = false;
                Iterator it = chunks.iterator();
                while (it.hasNext()) {
                    DownloadChunk chunk = (DownloadChunk)it.next();
                    // Reconciles stored chunks with the probed size. Example with size 1000: chunk
                    // 0–1499 is trimmed to end at 999, chunk 1000–1499 is removed, and chunk 0–499
                    // is left alone.
                    if (chunk.getStartByteIndex() >= task.getSize() || chunk.getEndByteIndex() < task.getSize()) {
                        if (chunk.getStartByteIndex() >= task.getSize() && chunk.getEndByteIndex() >= task.getSize()) {
                            it.remove();
                            ischanged = true;
                        }
                    } else {
                        chunk.setEndByteIndex(task.getSize() - 1);
                        ischanged = true;
                    }
                }

                if (ischanged) {
                    task.addAllChunks(chunks);
                    // The stored record is deleted before saving, so rows for removed chunks do
                    // not remain.
                    store.deleteFastDownloadTask(task.getUniqueFileIdentifier());
                    store.saveFastDownloadTask(task);
                }
            }
        }
    }

    /**
     * 检查剩余空间
     */
    private boolean checkFreeSpace() {
        synchronized(task) {
            try {
                if (!task.isNotEmpty()) {
                    return true;
                }

                // Required bytes = (size when not random-access, else 0) + sizeFactor × size −
                // bytes already downloaded. Example: non-random-access, size 100 MB, factor 1, 30
                // MB done gives 170 MB.
                long requiredSpace = task.isRandomAccessBased() ? 0L : task.getSize();
                long requiredSpacexFactor = (long)(sizeFactor * (float)task.getSize());
                requiredSpace += requiredSpacexFactor - task.getCurrentSize();
                File sd = new File(context.getExternalFilesDir(null).toString());
                // When the reported free space is zero or less, the check passes and returns true.
                if (0L >= sd.getFreeSpace()) {
                    return true;
                }

                if (sd.getFreeSpace() > requiredSpace) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return true;
            }

            return false;
        }
    }

    /**
     * 解析Base64的图片
     */
    private void decodeBase64Img() {
        try {
            String dataUrl = task.getDownloadUrl();
            // Takes everything after the first comma of the data URL. With no comma, indexOf gives
            // -1 and the whole string is decoded.
            String base64Data = dataUrl.substring(dataUrl.indexOf(",") + 1);
            // Flag 0 is Base64.DEFAULT.
            byte[] bytes = Base64.decode(base64Data, 0);
            File file = task.getFile();
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            long t = 0L;

            // Polls every 300 ms, for up to about 8 seconds of measured sleep, until the written
            // file reports a positive length.
            while(file.length() <= 0L && t < 8000L) {
                try {
                    long start = System.currentTimeMillis();
                    Thread.sleep(300L);
                    t += System.currentTimeMillis() - start;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            // Size and current size are both set to the file length, so the listener sees the task
            // as fully downloaded.
            task.setCurrentSize(file.length());
            task.setSize(file.length());
            this.downloadComplete();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any failure while decoding or writing goes to onError; no chunks or stored records
            // are involved on this path.
            this.downloadError(throwable);
        }

    }

    /**
     * 下载块
     */
    private void downloadChunks(){
        synchronized(task) {
            if (this.cancelFlag)
                return;
            // Resumable task of known size with no stored chunks: a single chunk covering bytes 0
            // to size−1 is created. Further chunks come later from calcAddNewChunk splits.
            if (task.getResumable() && task.isNotEmpty()) {
                ArrayList<DownloadChunk> chunks = task.getChunks();
                if (chunks == null || chunks.size() == 0) {
                    this.startChunkDownload(0L, task.getSize() - 1L);
                    return;
                }

                List<DownloadChunk> chunksRaw = task.getChunks();
                Iterator rawIterator = chunksRaw.iterator();

                while(rawIterator.hasNext()) {
                    DownloadChunk chunk = (DownloadChunk)rawIterator.next();
                    // A chunk whose file has vanished is reset to start−1, which marks it as
                    // empty. Example: range 0–999 gets current index −1, so 1000 bytes remain.
                    if (!chunk.getFile().exists()) {
                        chunk.setCurrentByteIndex(chunk.getStartByteIndex() - 1L);
                    }
                }

                task.addAllChunks(chunksRaw);
                store.saveFastDownloadTask(task);
                // One downloader is queued for each stored chunk, and each is tracked in
                // this.chunks so cancelDownload can reach it.
                Iterator iterator = task.getChunks().iterator();

                while(iterator.hasNext()) {
                    DownloadChunk chunk = (DownloadChunk)iterator.next();
                    ChunkDownloader chunkDownloader = new ChunkDownloader(task, chunk.getId(), limiter, context, chunkCallback);
                    this.chunks.add(chunkDownloader);
                    DownloadManager.with().execute(chunkDownloader);
                }
            } else {
                // Non-resumable or unknown-size task: old chunks are cleared and one chunk with
                // range −1/−1 is created, so the whole body is fetched in a single stream.
                this.deleteChunks();
                DownloadChunk chunk = new DownloadChunk(task.getUniqueFileIdentifier(),  task.getDownloadLocation(), String.valueOf(System.currentTimeMillis()), getChunkFileName(), -1L, -1L);
                task.addChunk(chunk);
                store.saveFastDownloadTask(task);
                ChunkDownloader chunkDownloader = new ChunkDownloader(task, chunk.getId(), limiter, context, chunkCallback);
                this.chunks.add(chunkDownloader);
                DownloadManager.with().execute(chunkDownloader);
            }
        }
    }

    /**
     * 下载完成
     */
    private void downloadComplete(){
        // The listener receives a copy, so later changes to the live task do not affect what it
        // holds.
        this.listener.onCompleted(new app.download.model.DownloadTask(task));
    }

    /**
     * 下载失败
     */
    private void downloadError(Throwable throwable){
        this.listener.onError(task, throwable);
    }

    /**
     * 下载中
     */
    private void downloadProgress(){
        // Throttled to one report per 800 ms. The copy is made under the lock, but the listener is
        // called outside it so a slow listener does not block chunk threads.
        if (System.currentTimeMillis() - lastProgressTime <= 800L)
            return;
        lastProgressTime = System.currentTimeMillis();
        app.download.model.DownloadTask clone;
        synchronized (task) {
            clone = new app.download.model.DownloadTask(task);
        }

        listener.onDownloading(clone);
    }

    /**
     * 下载开始
     */
    private void downloadStart(){
        this.listener.onStart(new app.download.model.DownloadTask(task));
    }

    /**
     * 查看文件已经下载完毕了
     */
    private boolean fileIsDownloadCompletd(){
        synchronized(task) {
            if (task.isNotEmpty()) {
                File file = task.getFile();
                // The download counts as done only if the final file exists, is a regular file,
                // and its length exactly equals the probed size.
                if (file.exists() && file.isFile() && file.length() == task.getSize()) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 获取块文件名字
     */
    private String getChunkFileName(){
        synchronized(task) {
            String fileName;
            // Random-access tasks use one shared temp file named after the target plus the temp
            // suffix. Otherwise each call makes a new name and advances chunkCounter.
            if (task.isRandomAccessBased()) {
                fileName = task.getFileName() + getTmpSuffixName();
            } else {
                ++chunkCounter;
                fileName = String.valueOf((long)chunkCounter + System.currentTimeMillis());
            }

            return fileName;
        }
    }

    /**
     * 获取任务下载的位置
     */
    private String getTaskDownloadLocation(){
        synchronized(task) {
            String downloadLocation;
            if (task.isRandomAccessBased()) {
                downloadLocation = task.getDownloadLocation();
            } else {
                // Separate chunk files live in a hidden ".data/<unique id>" directory under the
                // download location.
                downloadLocation = task.getDownloadLocation() + File.separator + ".data" + File.separator + task.getUniqueFileIdentifier();
            }

            return downloadLocation;
        }
    }

    /**
     * 获取TmpSuffixName文件的后缀名字
     */
    private String getTmpSuffixName(){
        // API levels 19 and 20 get no suffix, so the temp name equals the final name; all other
        // levels use ".temp".
        return Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 20 ? "" : ".temp";
    }

    /**
     * 初始化操作
     */
    @SuppressWarnings("all")
    public static void init(Context context) {
        // 创建和初始化核心.
        HttpClientManager.init(context);
        //初始化数据库.
        FastDownloaderDatabaseHelper.init(context);
    }

    /**
     * 保存当前任务信息
     */
    private void saveCurrentTaskInfo(){
        // Saves at most once per 1200 ms. The timestamp is updated after the save, outside the
        // lock.
        if (System.currentTimeMillis() - lastSaveTime <= 1200L)
            return;
        synchronized (task){
            store.saveFastDownloadTask(task);
        }
        lastSaveTime = System.currentTimeMillis();
    }

    /**
     * 保存下载的任务
     */
    private void saveTaskDownloadTask(){
        synchronized (task){
            if (cancelFlag)
                return;
            // Stored chunks are dropped when the task is not resumable or isNotEmpty() is false.
            // Otherwise stored chunks and the random-access mode are restored from the database,
            // or store.getUpdateChunks fills them in when no record exists.
            if (!task.isNotEmpty() || !task.getResumable()) {
                deleteChunks();
            }else{
                app.download.model.DownloadTask taskr = store.getFastDownloadTask(task.getUniqueFileIdentifier());
                if (taskr != null){
                    task.addAllChunks(taskr.getChunks());
                    task.setRandomAccessBased(taskr.isRandomAccessBased());
                    task.CalCurrentSize();
                }else{
                    store.getUpdateChunks(task);
                }
            }
            // The resulting state is always persisted, unless cancelDownload ran first.
            store.saveFastDownloadTask(task);
        }
    }

    /**
     * 开始一个DownloadTask
     */
    @SuppressWarnings("all")
    public static DownloadTask start( app.download.model.DownloadTask task, float sizeFactor, @Nullable NetworkMonitor limiter, Context context,  DownloadListener listener){
        // The returned object is the handle callers use for cancelDownload and
        // getFastDownloadTask.
        DownloadTask dloadTask = new DownloadTask(task, sizeFactor, limiter, context, listener);
        DownloadManager.with().execute(dloadTask);
        return dloadTask;
    }

    private void startChunkDownload(long startByteIndex, long endByteIndex){
        synchronized(task) {
            String downloadLocation = getTaskDownloadLocation();
            String fileName = getChunkFileName();
            String id;
            if (task.isRandomAccessBased()) {
                ++chunkCounter;
                id = String.valueOf(System.currentTimeMillis() + (long)chunkCounter);
            } else {
                id = fileName;
            }

            DownloadChunk info = new DownloadChunk(task.getUniqueFileIdentifier(), downloadLocation, id, fileName, startByteIndex, endByteIndex);
            // The chunk is added to the model and persisted before its downloader is queued, which
            // mirrors the order used in calcAddNewChunk.
            task.addChunk(info);
            store.saveFastDownloadTask(task);
            ChunkDownloader chunkDownloader = new ChunkDownloader(task, info.getId(), limiter, context, chunkCallback);
            chunks.add(chunkDownloader);
            DownloadManager.with().execute(chunkDownloader);
        }
    }

    /**
     * 开始构建文件
     */
    private void startRebuildFile() {
        // Runs on the DownloadManager pool; progress, completion and failure arrive through
        // RebuildProgressCallback.
        this.rebuildTask = new ChunkRebuilder(task, rebuildCallback);
        DownloadManager.with().execute(rebuildTask);
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        synchronized (task){
            // The flag is set under the task lock, so callbacks holding the lock see it before or
            // after a whole cancellation, never halfway through.
            this.cancelFlag = true;
            if (probeTask != null)
                probeTask.cancel();
            if (rebuildTask != null)
                rebuildTask.cancel();
            if (chunks != null){
                for (ChunkDownloader chunk : chunks)
                    chunk.cancel();
            }
        }
    }

    /**
     * 删除块
     */
    public void deleteChunks() {
        // After cancellation, chunk files and stored records are left untouched.
        if (cancelFlag == true)
            return;
        //删除块.
        deleteChunksFocus();
    }

    /**
     * 聚焦删除Chunks
     */
    public void deleteChunksFocus(){
        try {
            // Random-access tasks delete each chunk's file. Otherwise only the first chunk's
            // download location is deleted as a File.
            if (task.isRandomAccessBased()) {
                ArrayList<DownloadChunk> chunks = task.getChunks();
                if (chunks != null) {
                    for (DownloadChunk chunk : chunks) {
                        chunk.getFile().delete();
                    }
                }
            } else {
                List<DownloadChunk> chunks = task.getChunks();
                if (chunks != null && chunks.size() > 0) {
                    DownloadChunk chunk = chunks.get(0);
                    File file = new File(chunk.getDownloadLocation());
                    file.delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs even when file deletion threw: the chunk list is cleared, the stored record is
        // removed, and the chunk-less task is saved again.
        task.addAllChunks(null);
        store.deleteFastDownloadTask(task.getUniqueFileIdentifier());
        store.saveFastDownloadTask(task);
    }

    public app.download.model.DownloadTask getFastDownloadTask() {
        return task;
    }

    /**
     * 是否取消
     */
    public boolean isCancelFlag() {
        return cancelFlag;
    }

    /**
     * 执行操作
     */
    @Override
    public void run() {
        // Data URLs skip probing and networking entirely.
        String downloadUrl = task.getDownloadUrl();
        //解析base64的图片.
        if (downloadUrl != null && downloadUrl.startsWith("data:")) {
            this.decodeBase64Img();
            return;
        }

        //查看是否已经创建过了.
        app.download.model.DownloadTask taskr = store.getFastDownloadTask(task.getUniqueFileIdentifier());
        // State saved earlier (chunks, size, resumability) is merged in before the probe.
        // ProbeTask later overwrites size and resumability with fresh values.
        if (taskr != null) {
            task.addAllChunks(taskr.getChunks());
            task.CalCurrentSize();
            task.setSize(taskr.getSize());
            task.setResumble(taskr.getResumable());
        }

        //下载开始.
        downloadStart();

        //检查网络.
        if (!limiter.isConnected(context)) {
            // Reported after onStart has already fired, so listeners see a start followed by an
            // error.
            downloadError(new NoInternetException());
            return;
        }

        try {
            // 块的列表
            chunks = new ArrayList<>();
            // 开始探针
            probeTask = new ProbeTask(task, probeCallback);
            // The probe runs on this same thread. Everything after it is driven by ProbeCallback.
            probeTask.run();
        } catch (Exception e) {
            //回调下载错误.
            downloadError(e);
        }
    }

    /**
     * 下载监听器.
     */
    public  interface DownloadListener {
        /**
         * onStart, onDownloading and onCompleted receive copies of the task; onError receives the
         * live task. All may be called from pool threads.
         */
        void onStart(app.download.model.DownloadTask task);
        void onDownloading(app.download.model.DownloadTask task);
        void onError(app.download.model.DownloadTask task, Throwable throwable);
        void onCompleted(app.download.model.DownloadTask task);
    }

    /**
     * 重建任务进度回调
     */
    public class RebuildProgressCallback implements ChunkRebuilder.RebuildListener{

        @Override
        public void onProgress() {
            // Rebuild progress reuses the 800 ms-throttled downloadProgress.
            downloadProgress();
        }

        @Override
        public void onCompleted() {
            // Chunk files are deleted only after the rebuild has merged them, then completion is
            // reported.
            deleteChunks();
            downloadComplete();
        }

        @Override
        public void onFailed(Throwable throwable) {
            // Cancels any remaining work before reporting, so no further callbacks follow the
            // error.
            cancelDownload();
            downloadError(throwable);
        }
    }

    /**
     * 块进度回调.
     */
    public class ChunkProgressCallback implements ChunkDownloader.DownloadCallback{
        /**
         * Called by every chunk downloader. Each step below has its own time gate, so frequent
         * calls stay cheap.
         */
        @Override
        public void onProgress() {
            //计算任务的网速
            calDownloadSpeed();
            //保存当前的任务信息
            saveCurrentTaskInfo();
            //检测试新添加的Chunks
            calcAddNewChunk();
            //任务进度.
            downloadProgress();
        }

        /**
         * Each chunk's completion checks whether all chunks are done. The completed flag,
         * double-checked under the lock, lets only the first caller finish the task.
         */
        @Override
        public void onCompleted() {
            //如果块都下载完成. 同时没有标记完成.
            if (checkAllChunkDownloadComplete() && !completed) {
                //同步任务.
                synchronized(task){
                    //二次检查.
                    if (!completed){
                        //标记会完成
                        completed = true;
                        //块下载完ble了
                        store.saveFastDownloadTask(task);
                    }else {
                        return;
                    }
                }

                //判断是否需要重buil任务
                if (task.isNotEmpty() && task.getResumable() && !task.isRandomAccessBased()){
                    //开始重重建
                    startRebuildFile();
                }else {
                    //直接重命名操作
                    if (task.isRandomAccessBased() && task.isNotEmpty()) {
                        // Random-access chunks all wrote into the temp file in the download
                        // location. It is renamed to the target unless the paths already match, as
                        // on API 19–20 where the suffix is empty.
                        try {
                            File dir = new File(task.getDownloadLocation());
                            File f = new File(dir, getChunkFileName());
                            File toFile = task.getFile();
                            if (!f.exists()) {
                                // A missing temp file also removes the stored record, so the next
                                // attempt starts from a fresh probe.
                                store.deleteFastDownloadTask(task.getUniqueFileIdentifier());
                                throw new FileNotFoundException();
                            }

                            if (!TextUtils.equals(f.getAbsolutePath(), toFile.getAbsolutePath())) {
                                if (!f.renameTo(toFile)) {
                                    throw new FileNotFoundException();
                                }
                            }

                            downloadComplete();
                        } catch (Exception e) {
                            // Any rename failure is reported as an IOException.
                            downloadError(new IOException("Unable to rename file from .xtmp extension"));
                        }
                    } else {
                        try {
                            // Non-resumable or unknown-size tasks have a single chunk. Its file
                            // becomes the target, and the task size is taken from that chunk.
                            app.download.model.DownloadChunk chunkInfo = task.getChunks().get(0);
                            File file = chunkInfo.getFile();
                            if (!file.renameTo(task.getFile())) {
                                throw new FileNotFoundException();
                            }
                            task.setSize(chunkInfo.getSize());
                            task.CalCurrentSize();
                            store.saveFastDownloadTask(task);
                            downloadComplete();
                        } catch (Exception e) {
                            downloadError(new IOException("Unable to rename file from .xtmp extension"));
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(Throwable throwable) {
            // An unlocked fast check, then a re-check under the lock. The first failure cancels
            // every other chunk and probe and reports once.
            if (failed)
                return;

            synchronized(task) {
                if (failed) {
                    return;
                }

                failed = true;
                cancelDownload();
                downloadError(throwable);
            }
        }
    }

    /**
     * 头信息回调
     */
    public class ProbeCallback implements ProbeTask.ProbeListener{
        /**
         * Order matters: stored chunks are trimmed to the new size first, so the completeness and
         * space checks use the current size.
         */
        @Override
        public void onComplete() {
            //检查块
            checkChunksChanged();
            //文件是否已经下载了
            if (fileIsDownloadCompletd()){
                //如果文件已经下载完毕了, 删除块并回调完成.
                if (cancelFlag)
                    return;
                // An existing complete file ends the task without downloading, unless it was
                // cancelled.
                deleteChunks();
                downloadComplete();
            }else{
                //检查空间.
                if (checkFreeSpace()){
                    //保存下载任务
                    saveTaskDownloadTask();
                    // If the restored chunks are all finished, the task goes straight to the
                    // completion path and no downloaders are started.
                    if (checkChunkAllComplete()){
                        chunkCallback.onCompleted();
                    }else {
                        //下载块
                        downloadChunks();
                    }
                }else{
                    //文件空间不够,,,,,,
                    downloadError(new InsufficientStorageException());
                }
            }
        }

        @Override
        public void onFailed(Throwable throwable) {
            // Probe failures arrive only after its retries are exhausted, and go straight to the
            // listener.
            downloadError(throwable);
        }
    }
}
