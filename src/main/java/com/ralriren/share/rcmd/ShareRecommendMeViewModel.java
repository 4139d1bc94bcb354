/*
 * Holds the event stream behind the share-me notification: each call to shareFileHappened posts a
 * one-shot true value two seconds later.
 */
package com.ralriren.share.rcmd;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.AppExecutors;
import app.util.OneShotData;

public class ShareRecommendMeViewModel extends AndroidViewModel {

    public final MutableLiveData<OneShotData<Boolean>> shareMeToFriendData;//分享给好友的通知事件

    public ShareRecommendMeViewModel(@NonNull Application application) {
        super(application);
        shareMeToFriendData = new MutableLiveData<>();
    }

    public LiveData<OneShotData<Boolean>> getShareMeToFriendLiveData() {
        return shareMeToFriendData;
    }

    public void shareFileHappened() {
        // setValue must run on the main thread, and the main-thread executor guarantees that. Each
        // call schedules its own delayed event, so two quick calls produce two events.
        AppExecutors.getInstance().mainThreadExecuteDelayed(() -> shareMeToFriendData.setValue(new OneShotData<>(true)), 2000);
    }
}
