/*
 * Requests up to 20 songs of one artist, starting after lastKey, and posts the whole Song reply
 * into the supplied LiveData. Unlike the artist fetch, lastkey is always put in the parameters,
 * even when null. Network failures and replies without a body or result post null, so observers
 * must treat null as "no page".
 */
package discover.fetch;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.api.ApiFactory;
import com.ralriren.discover.data.Song;

import app.util.RequestBodyFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class ArtistSongsFetchTask implements Runnable {
    public MutableLiveData<Song> songsLiveData;
    public long artistId;
    public String lastKey;
    public ArtistSongsFetchTask(MutableLiveData<Song> songsLiveData, long artistId, String lastKey) {
        this.songsLiveData = songsLiveData;
        this.artistId = artistId;
        this.lastKey = lastKey;
    }
    @Override
    public void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("artist_id", artistId);
        params.put("limit", 20);
        // lastKey goes in unchecked; the first-page case relies on whatever RequestBodyFactory
        // does with a null value.
        params.put("lastkey", lastKey);
        params.put("appid", 4);
        ApiFactory.discoverApiService().requestSongsByArtistId(RequestBodyFactory.createRequestBody(params)).enqueue(new Callback<Song>() {
            @Override
            public void onFailure(Call<Song> call, Throwable t) {
                songsLiveData.postValue(null);
            }

            @Override
            public void onResponse(Call<Song> call, Response<Song> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    // Only the body is posted, not the extracted song list, so observers read the
                    // result and its paging data themselves.
                    songsLiveData.postValue(response.body());
                } else {
                    songsLiveData.postValue(null);
                }
            }
        });

    }

}
