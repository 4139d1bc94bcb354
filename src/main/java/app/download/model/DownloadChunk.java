/*
 * Describes one byte range of a download, stored in its own file, and tracks how far that range
 * has been written. The range is inclusive at both ends, and currentByteIndex is the last byte
 * written. So start 100 and end 199 give size 100; the constructor sets current to 99, which makes
 * getCurrentSize 0; and completion means current equals end. The mutable indices are read and
 * written under the chunk's own monitor, so progress can be updated on one thread and read on
 * another.
 */
package app.download.model;

import androidx.annotation.NonNull;

import java.io.File;

public class DownloadChunk {
    public final String parentTaskId;
    public final String downloadLocation;
    public final String id;
    public final String fileName;
    public long startByteIndex;
    public long currentByteIndex;
    public long endByteIndex;

    public DownloadChunk(@NonNull String parentTaskId, @NonNull String downloadLocation, @NonNull String id, @NonNull String fileName, long startByteIndex, long endByteIndex) {
        this.parentTaskId = parentTaskId;
        this.downloadLocation = downloadLocation;
        this.id = id;
        this.fileName = fileName;
        this.startByteIndex = startByteIndex;
        this.endByteIndex = endByteIndex;
        // Start minus one means no byte has been written yet.
        currentByteIndex = startByteIndex - 1;
    }

    /**
     * Copies every field so the new chunk's indices change independently; both chunks still name
     * the same file on disk.
     */
    public DownloadChunk(DownloadChunk chunk) {
        this.parentTaskId = chunk.parentTaskId;
        this.downloadLocation = chunk.downloadLocation;
        this.id = chunk.id;
        this.fileName = chunk.fileName;
        this.startByteIndex = chunk.startByteIndex;
        this.endByteIndex = chunk.endByteIndex;
        this.currentByteIndex = chunk.currentByteIndex;
    }

    public synchronized long getCurrentByteIndex() {
        return currentByteIndex;
    }

    public void setCurrentByteIndex(long currentByteIndex) {
        synchronized (this) {
            this.currentByteIndex = currentByteIndex;
        }
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public synchronized long getEndByteIndex() {
        return endByteIndex;
    }

    public void setEndByteIndex(long endByteIndex) {
        synchronized (this) {
            this.endByteIndex = endByteIndex;
        }
    }

    /**
     * Builds a new File from location and name on each call; nothing is created on disk.
     */
    public File getFile() {
        return new File(downloadLocation, fileName);
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public synchronized long getSize() {
        // Inclusive range: start 0 and end 0 is one byte.
        return (this.endByteIndex - this.startByteIndex) + 1;
    }

    public synchronized long getCurrentSize() {
        // Becomes 50 once bytes 100 to 149 of a chunk starting at 100 have been written.
        return (this.currentByteIndex - this.startByteIndex) + 1;
    }

    public synchronized long getStartByteIndex() {
        return startByteIndex;
    }

    public void setStartByteIndex(long startByteIndex) {
        synchronized (this) {
            this.startByteIndex = startByteIndex;
        }
    }

    public synchronized boolean isComplete() {
        return currentByteIndex == endByteIndex;
    }

    public String getParentTaskId() {
        return parentTaskId;
    }

    public boolean isCompleteCaught() {
        boolean isComplete;
        synchronized (this) {
            synchronized (this) {
                isComplete = this.isComplete();
            }
        }
        return isComplete;
    }

    @Override
    public synchronized String toString() {
        // Prints start, current and end, for example "( 100 - 149 - 199 )".
        return "( " + startByteIndex + " - " + currentByteIndex + " - " + endByteIndex + " )";
    }
}
