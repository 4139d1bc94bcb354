package app.offer.download;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.offer.down.OfferDownloadInfo;
import com.ralriren.utils.download.WebDownloadInfo;

import app.download.fast.DownloadLiveDataHolder;

import java.util.List;

/**
 * Passes the offer downloads (type 13) of the download manager to the Apps page.
 */
public class OfferDownloadListManager extends DownloadLiveDataHolder<OfferDownloadInfo> {

    public OfferDownloadListManager(MutableLiveData<List<OfferDownloadInfo>> listLiveData, MutableLiveData<OfferDownloadInfo> itemLiveData) {
        super(listLiveData, itemLiveData, 13);
    }

    @Override
    public OfferDownloadInfo getT(WebDownloadInfo webDownloadInfo) {
        return (OfferDownloadInfo) webDownloadInfo;
    }

    @Override
    public boolean isMyItem(WebDownloadInfo webDownloadInfo) {
        return webDownloadInfo instanceof OfferDownloadInfo;
    }
}
