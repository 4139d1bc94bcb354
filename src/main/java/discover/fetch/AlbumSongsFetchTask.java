/*
 * Fetches the songs of one album and publishes them into a caller-supplied LiveData. run only
 * enqueues the request and returns at once; the result arrives later in the callback. Every
 * outcome posts a list: the song list on a usable reply, or a new empty ArrayList on network
 * failure, a non-success status, a missing body or result, or a null song list, so observers of
 * this task never receive null from it.
 */
package discover.fetch;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.api.ApiFactory;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.discover.data.Song;

import app.util.RequestBodyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class AlbumSongsFetchTask implements Runnable {
    public MutableLiveData<List<NewEntity>> songsLiveData;
    public long albumId;
    public AlbumSongsFetchTask(MutableLiveData<List<NewEntity>> songsLiveData, long albumId) {
        this.songsLiveData = songsLiveData;
        this.albumId = albumId;
    }

    @Override
    public void run() {
        // The request body carries the album id and a fixed appid of 4, built into a request body
        // by RequestBodyFactory.
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("album_id", albumId);
        hashMap.put("appid", 4);
        ApiFactory.discoverApiService()
                .requestSongsByChartsId(RequestBodyFactory.createRequestBody(hashMap))
                .enqueue(new Callback<Song>() {
                    @Override
                    public void onFailure(Call<Song> call, Throwable t) {
                        // postValue can be called from any thread, so it works wherever the
                        // callback runs.
                        songsLiveData.postValue(new ArrayList());
                    }

                    @Override
                    public void onResponse(Call<Song> call, Response<Song> response) {
                        // The checks run left to right, so getResult is only called once the reply
                        // succeeded and has a body.
                        if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                            List<NewEntity> list = response.body().getResult().getSongs();
                            if (list != null) {
                                songsLiveData.postValue(list);
                            } else {
                                songsLiveData.postValue(new ArrayList());
                            }
                        } else {
                            songsLiveData.postValue(new ArrayList());
                        }
                    }
                });

    }
}
