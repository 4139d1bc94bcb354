/*
 * Downloads the list of new songs and replaces the locally stored ones with it. run only enqueues
 * the request. On a usable reply, a task on the diskIo executor passes the songs to the new-songs
 * DAO's insertAfterDeleteAll, then posts false to loadingState. A network failure, a non-success
 * status, or a missing body or result posts true and leaves the database untouched. Callers read
 * the songs from the database rather than from this task.
 */
package discover.fetch;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.api.ApiFactory;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.discover.data.Song;

import app.util.AppContext;
import app.util.AppExecutors;
import app.util.RequestBodyFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class NewSongsFetchTask implements Runnable {
    public MutableLiveData<Boolean> loadingState;
    public NewSongsFetchTask(MutableLiveData<Boolean> loadingState) {
        this.loadingState = loadingState;
    }
    @Override
    public void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", 4);
        ApiFactory.discoverApiService().requestNew(RequestBodyFactory.createRequestBody(params)).enqueue(new Callback<Song>() {
            @Override
            public void onFailure(Call<Song> call, Throwable t) {
                loadingState.postValue(true);
            }

            @Override
            public void onResponse(Call<Song> call, Response<Song> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getResult() != null) {
                        // Unlike the chart-songs fetch, no album id is stamped on these entities
                        // before they are stored.
                        List<NewEntity> newEntities = response.body().getResult().getSongs();
                        AppExecutors.getInstance()
                                .diskIo()
                                .execute(() -> {
                            NetApiDatabase.getInstance(AppContext.getInstance())
                                    .newDao()
                                    .insertAfterDeleteAll(newEntities);

                            // false follows the write, so observers of loadingState only see
                            // success after the stored new songs are replaced.
                            loadingState.postValue(false);
                        });
                    } else {
                        loadingState.postValue(true);
                    }
                } else {
                    // A non-2xx reply ends loading as a failed request does.
                    loadingState.postValue(true);
                }
            }
        });

    }

}
