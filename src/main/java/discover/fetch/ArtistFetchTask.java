/*
 * Requests one page of artists, up to 20, and publishes the reply into a MediatorLiveData. A
 * non-empty lastKey is sent as the paging key, while null or "" leaves it out so the first page is
 * requested. A reply posts either the body or a blank Artist, then posts false to loadingState. A
 * network failure posts only true to loadingState and leaves the artists LiveData unchanged.
 */
package discover.fetch;

import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralriren.api.ApiFactory;
import com.ralriren.discover.data.Artist;

import app.util.RequestBodyFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class ArtistFetchTask implements Runnable {
    public MutableLiveData<Boolean> loadingState;
    public String lastKey;
    public MediatorLiveData<Artist> artistsLiveData;
    public ArtistFetchTask(MutableLiveData<Boolean> loadingState, String lastKey, MediatorLiveData<Artist> artistsLiveData) {
        this.loadingState = loadingState;
        this.lastKey = lastKey;
        this.artistsLiveData = artistsLiveData;
    }
    @Override
    public void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", 20);
        params.put("appid", 4);
        // TextUtils.isEmpty covers both null and "", so neither is sent as a key.
        if (!TextUtils.isEmpty(lastKey)) {
            params.put("lastkey", lastKey);
        }
        ApiFactory.discoverApiService().requestArtists(RequestBodyFactory.createRequestBody(params)).enqueue(new Callback<Artist>() {
            @Override
            public void onFailure(Call<Artist> call, Throwable t) {
                loadingState.postValue(true);
            }

            @Override
            public void onResponse(Call<Artist> call, Response<Artist> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    artistsLiveData.postValue(response.body());
                } else {
                    // A failed status or a body without a result still posts a new Artist, so
                    // observers get a value on every reply.
                    artistsLiveData.postValue(new Artist());
                }

                loadingState.postValue(false);
            }
        });

    }

}
