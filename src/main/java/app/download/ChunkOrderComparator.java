package app.download;

import app.download.model.DownloadChunk;

import java.util.Comparator;

/**
 * Stateless, so one INSTANCE can be shared. Ordering is whatever
 * ChunkRebuilder.compareByStartIndex defines.
 */
public final class ChunkOrderComparator implements Comparator<DownloadChunk> {
    public final static ChunkOrderComparator INSTANCE = new ChunkOrderComparator();

    public ChunkOrderComparator() {
    }

    @Override
    public int compare(DownloadChunk c1, DownloadChunk c2) {
        return ChunkRebuilder.compareByStartIndex(c1, c2);
    }
}
