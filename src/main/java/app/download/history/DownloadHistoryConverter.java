/*
 * Narrows a download LiveData holder to music downloads: isMyItem accepts only the three music
 * download info types, and getT turns an accepted info into a DownloadHistoryEntity through
 * WebDownloadInfo.convertHistory. Constructor arguments pass unchanged to DownloadLiveDataHolder.
 */
package app.download.history;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.utils.download.FavoriteMusicDownloadInfo;
import com.ralriren.utils.download.MusicWebDownloadInfo;
import com.ralriren.utils.download.WebDownloadInfo;

import app.download.fast.DownloadLiveDataHolder;

import java.util.List;

public class DownloadHistoryConverter extends DownloadLiveDataHolder<DownloadHistoryEntity> {
    public DownloadHistoryConverter(MutableLiveData<List<DownloadHistoryEntity>> listsLiveData, MutableLiveData<DownloadHistoryEntity> liveData, int lockType) {
        super(listsLiveData, liveData, lockType);
    }

    @Override
    public boolean isMyItem(WebDownloadInfo item) {
        // A null item fails every instanceof test, so it is rejected like any non-music info.
        return (item instanceof MusicWebDownloadInfo)
                || (item instanceof FavoriteMusicDownloadInfo)
                || (item instanceof YTMusicDownloadInfo);
    }

    @Override
    public DownloadHistoryEntity getT(WebDownloadInfo info) {
        return WebDownloadInfo.convertHistory(info);
    }
}
