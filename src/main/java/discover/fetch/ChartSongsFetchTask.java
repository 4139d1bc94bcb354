/*
 * Fetches one album's songs and stores them locally instead of posting them. On a usable reply, a
 * diskIo task stamps each song with the requested album id, then writes through the new-songs DAO.
 * Album id 17 goes to insertAfterDeleteAllTop, 18 goes to insertAfterDeleteAllBest, and any other
 * id is not written. loadingState gets false only after that disk step ends. A network failure, a
 * non-success status, or a missing body or result posts true without touching the database.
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

public class ChartSongsFetchTask implements Runnable {
    public MutableLiveData<Boolean> loadingState;
    public long albumId;
    public ChartSongsFetchTask(MutableLiveData<Boolean> loadingState, long albumId) {
        this.loadingState = loadingState;
        this.albumId = albumId;
    }
    @Override
    public void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", 4);
        params.put("album_id", albumId);
        ApiFactory.discoverApiService().requestSongsByChartsId(RequestBodyFactory.createRequestBody(params)).enqueue(new Callback<Song>() {
            @Override
            public void onFailure(Call<Song> call, Throwable t) {
                loadingState.postValue(true);
            }

            @Override
            public void onResponse(Call<Song> call, Response<Song> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getResult() != null) {
                        // The song list is captured here so the disk task works on it after the
                        // callback has returned.
                        List<NewEntity> newEntities = response.body().getResult().getSongs();
                        AppExecutors.getInstance()
                                .diskIo()
                                .execute(() -> {
                                    // Each song gets the album id it was requested for before
                                    // being stored, so stored rows record which album they came
                                    // from.
                                    for (NewEntity entity: newEntities) {
                                        entity.setAlbum_id(albumId);
                                    }
                                    // Example: albumId 17 replaces the stored set through the Top
                                    // method; albumId 5 matches neither branch, so nothing is
                                    // stored yet loadingState still becomes false.
                                    if (albumId == 17) {
                                        NetApiDatabase.getInstance(AppContext.getInstance())
                                                .newDao()
                                                .insertAfterDeleteAllTop(newEntities);
                                    } else if (albumId == 18) {
                                        NetApiDatabase.getInstance(AppContext.getInstance())
                                                .newDao()
                                                .insertAfterDeleteAllBest(newEntities);
                                    }

                                    // Posting after the write means observers see loading end only
                                    // once the rows are in the database.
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
