package com.ralriren.utils.download;

/**
 * A song download started from the favourites. Its file id travels in md5.
 */
public class FavoriteMusicDownloadInfo extends WebDownloadInfo {
}
