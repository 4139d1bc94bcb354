/*
 * Narrows a batch of download records to one download type and posts them to a LiveData list,
 * after the subclass's isMyItem picks the records it wants and getT converts them. updateItemInfo
 * applies the same test and conversion to one record for an item LiveData.
 */
package app.download.fast;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.utils.download.WebDownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DownloadLiveDataHolder<ENTITY> {
    /**
     * Either LiveData may be null, and then the matching update method does nothing.
     */
    public MutableLiveData<List<ENTITY>> listLiveData;
    public MutableLiveData<ENTITY> itemLiveData;
    public int downloadType;

    public DownloadLiveDataHolder(MutableLiveData<List<ENTITY>> listLiveData, MutableLiveData<ENTITY> itemLiveData, int downloadType) {
        this.listLiveData = listLiveData;
        this.itemLiveData = itemLiveData;
        this.downloadType = downloadType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    /**
     * The caller's list is changed in place: null entries and records of other types are removed
     * from it, so it must be modifiable and will be shorter afterwards. postValue lets this run
     * from any thread.
     */
    public void putAllTasks(List<WebDownloadInfo> tasks){
        if (listLiveData != null){
            // keep only the tasks of this holder's download type
            Iterator<WebDownloadInfo> iterator = tasks.iterator();
            while (iterator.hasNext()){
                WebDownloadInfo temp = iterator.next();
                if (temp != null && temp.getDownloadType() == downloadType){

                }else {
                    iterator.remove();
                }
            }
            List<ENTITY> items = new ArrayList<>();
            for (WebDownloadInfo task : tasks){
                if (isMyItem(task)){
                    items.add(getT(task));
                }
            }
            listLiveData.postValue(items);
        }
    }

    public void updateItemInfo(WebDownloadInfo webDownloadInfo){
        if (itemLiveData != null){
            if (isMyItem(webDownloadInfo) && webDownloadInfo.getDownloadType() == downloadType){
                itemLiveData.postValue(getT(webDownloadInfo));
            }
        }
    }

    /**
     * Called only for records that passed isMyItem and match downloadType.
     */
    public abstract ENTITY getT(WebDownloadInfo webDownloadInfo);
    public abstract boolean isMyItem(WebDownloadInfo webDownloadInfo);
}
