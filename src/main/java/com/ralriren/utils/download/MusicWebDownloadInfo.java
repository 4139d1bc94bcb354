package com.ralriren.utils.download;

/**
 * A song download started from a music list. It keeps the row position the download came from.
 */
public class MusicWebDownloadInfo extends WebDownloadInfo {
    private int adapterPosition;

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }
}
