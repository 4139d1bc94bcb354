/*
 * Holds everything known about one download: its source, its target file, its chunks, its size and
 * progress counters, and the rebuild state that ChunkRebuilder writes. The constructor normalizes
 * its inputs and, when no identifier is supplied, derives one by hashing. The copy constructor
 * produces an independent snapshot, including copied chunks. addChunk and addAllChunks keep the
 * chunk list sorted by start byte, and CalCurrentSize derives the downloaded total from the
 * chunks' progress. resumable, chunks and size are volatile, so a write on one thread is seen by
 * readers on others.
 */
package app.download.model;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadTask {
    public final String downloadUrl;
    public final String downloadLocation;
    public final String extension;
    /**
     * Always at least 1, enforced in the constructor.
     */
    public final int maxChunksCount;
    public final String uniqueFileIdentifier;
    public final String fileName;
    public long upTimeMillis;
    public volatile boolean resumable;
    /**
     * Null until a chunk is added or a list is supplied. ChunkRebuilder refuses to rebuild when
     * this is null or empty.
     */
    public volatile ArrayList<DownloadChunk> chunks;
    /**
     * Derived from the chunks by CalCurrentSize, or set directly when there are no chunks.
     */
    public long currentSize;
    public long currentDownloadSpeed;
    public volatile long size;
    public List<Pair<String, String>> headers;
    public boolean randomAccessBased;
    public boolean rebuilding;
    /**
     * Runs from 0 to 100 during a rebuild and is written by ChunkRebuilder.
     */
    public int rebuildingPercentage;

    public DownloadTask(@NonNull String downloadUrl, List<Pair<String, String>> headers,
                        @NonNull String downloadLocation, @NonNull String fileName,
                        @Nullable String extension, @Nullable String uniqueFileIdentifier,
                        boolean randomAccessBased, @IntRange int maxChunksCount) {
        this.downloadUrl = downloadUrl;
        this.downloadLocation = downloadLocation;
        this.headers = headers;
        this.fileName = fileName;
        // A null or empty extension is stored as "", so getFile and ChunkRebuilder then append
        // nothing.
        this.extension = TextUtils.isEmpty(extension) ? "" : extension;
        // A count of 0 or below becomes 1.
        this.maxChunksCount = Math.max(1, maxChunksCount);
        this.randomAccessBased = randomAccessBased;
        // Without a supplied identifier, the SHA-256 hex of URL, location, file name and extension
        // is used. The same download to the same target therefore gets the same identifier every
        // time.
        if (TextUtils.isEmpty(uniqueFileIdentifier)) {
            this.uniqueFileIdentifier = getSHA256Hash(downloadUrl + downloadLocation + fileName + nullToEmpty(extension));
        } else {
            this.uniqueFileIdentifier = uniqueFileIdentifier;
        }
    }

    /**
     * Builds a snapshot that can change without touching the source. Headers get new Pair objects
     * holding the same strings, and chunks are copied with DownloadChunk's copy constructor. A
     * null header or chunk list stays null.
     */
    public DownloadTask(DownloadTask task) {
        this.uniqueFileIdentifier = task.uniqueFileIdentifier;
        this.downloadUrl = task.getDownloadUrl();
        this.fileName = task.fileName;
        this.extension = task.extension;
        this.downloadLocation = task.downloadLocation;
        this.size = task.size;
        this.currentSize = task.currentSize;
        this.resumable = task.resumable;
        if (task.getHeaders() != null) {
            this.headers = new ArrayList<>();
            for (int i = 0; i < task.getHeaders().size(); i++) {
                this.headers.add(new Pair<String, String>(task.getHeaders().get(i).first, task.getHeaders().get(i).second));
            }
        }
        this.maxChunksCount = task.maxChunksCount;
        if (task.chunks != null) {
            this.chunks = new ArrayList<>();
            for (int i = 0; i < task.chunks.size(); i++) {
                this.chunks.add(new DownloadChunk(task.chunks.get(i)));
            }
        }
        this.currentDownloadSpeed = task.currentDownloadSpeed;
        this.upTimeMillis = task.upTimeMillis;
        this.randomAccessBased = task.randomAccessBased;
        this.rebuilding = task.isRebuilding();
        this.rebuildingPercentage = task.getRebuildingPercentage();
    }

    // Returns the input unchanged when SHA-256 is unavailable
    public static String getSHA256Hash(String data) {
        String result = data;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes() encodes with the platform default charset.
            digest.update(data.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two. So
                // byte 0x0a gives 266, then "10a", then "0a", and the 32 digest bytes give 64
                // characters.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public ArrayList<DownloadChunk> getChunks() {
        return chunks;
    }

    /**
     * Linear search by id; returns null when nothing matches and expects chunks to be non-null.
     */
    public DownloadChunk getChunk(String id) {
        for (DownloadChunk downloadChunk : this.chunks) {
            if (downloadChunk.getId().equals(id)) {
                return downloadChunk;
            }
        }
        return null;
    }

    /**
     * Creates the list on first use and re-sorts after every add, so chunks stay in ascending
     * start order. Chunks with equal starts keep their insertion order because Collections.sort is
     * stable.
     */
    public void addChunk(DownloadChunk chunk) {
        if (chunks == null)
            chunks = new ArrayList<>();
        chunks.add(chunk);
        Collections.sort(chunks, new Comparator<DownloadChunk>() {
            @Override
            public int compare(DownloadChunk a, DownloadChunk b) {
                if (a.getStartByteIndex() > b.getStartByteIndex()) {
                    return 1;
                } else if (a.getStartByteIndex() < b.getStartByteIndex()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Replaces the list with a new sorted copy, so later changes to the caller's list do not
     * affect the task. A null argument leaves the current chunks as they are.
     */
    public void addAllChunks(List<DownloadChunk> chunks) {
        if (chunks != null) {
            this.chunks = new ArrayList<>();
            this.chunks.addAll(chunks);
            Collections.sort(this.chunks, new Comparator<DownloadChunk>() {
                @Override
                public int compare(DownloadChunk a, DownloadChunk b) {
                    if (a.getStartByteIndex() > b.getStartByteIndex()) {
                        return 1;
                    } else if (a.getStartByteIndex() < b.getStartByteIndex()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * Empties the existing list in place, so any holder of that list sees it empty; a null list
     * stays null.
     */
    public void clearChunks() {
        if (chunks != null) {
            chunks.clear();
        }
    }

    /**
     * Sums the bytes written in each chunk. Chunks 0-99 at current 49 and 100-199 at current 99
     * give 50 + 0 = 50. With no chunks, currentSize keeps whatever value setCurrentSize gave it.
     */
    public void CalCurrentSize() {
        long downloaded = 0;
        if (chunks != null && chunks.size() > 0) {
            for (DownloadChunk chunk : chunks) {
                downloaded += (chunk.getCurrentByteIndex() + 1 - chunk.getStartByteIndex());
            }
        } else {
            downloaded = currentSize;
        }
        currentSize = downloaded;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExtension() {
        return extension;
    }

    public File getFile() {
        return new File(downloadLocation, fileName + (TextUtils.isEmpty(extension) ? "" : extension));
    }

    public String getFileName() {
        return fileName;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public int getMaxChunksCount() {
        return maxChunksCount;
    }

    public boolean getResumable() {
        return resumable;
    }

    public void setResumble(boolean isResumable) {
        this.resumable = isResumable;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUniqueFileIdentifier() {
        return uniqueFileIdentifier;
    }

    public long getUpTimeMillis() {
        return upTimeMillis;
    }

    public void setUpTimeMillis(long upTimeMillis) {
        this.upTimeMillis = upTimeMillis;
    }

    /**
     * False while size is 0, for example before a size has been set.
     */
    public boolean isNotEmpty() {
        return size > 0;
    }

    public boolean isRandomAccessBased() {
        return randomAccessBased;
    }

    public void setRandomAccessBased(boolean randomAccessBased) {
        this.randomAccessBased = randomAccessBased;
    }

    public boolean isRebuilding() {
        return rebuilding;
    }

    public void setRebuilding(boolean rebuilding) {
        this.rebuilding = rebuilding;
    }

    public int getRebuildingPercentage() {
        return rebuildingPercentage;
    }

    public void setRebuildingPercentage(int rebuildingPercentage) {
        this.rebuildingPercentage = rebuildingPercentage;
    }

    public long getCurrentDownloadSpeed() {
        return currentDownloadSpeed;
    }

    public void setCurrentDownloadSpeed(long currentDownloadSpeed) {
        this.currentDownloadSpeed = currentDownloadSpeed;
    }
}
