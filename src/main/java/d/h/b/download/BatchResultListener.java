package d.h.b.download;

/**
 * The end of one batch run: the downloaded file, or why there is none (1 too soon after the last
 * batch or switched off, 2 nothing to download, 3 the download failed).
 */
public interface BatchResultListener {
    void onFailed(int reason);

    void onSuccess(String outputFilePath);
}
