/*
 * Fetches hot search labels over the network when run and publishes them to the supplied LiveData.
 * run only enqueues the call, so results arrive later through the callback.
 */
package app.search.hot;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.api.ApiFactory;

import app.util.RequestBodyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotLabelLoader implements Runnable {

    public MutableLiveData<List<SearchLabelResponse.SearchLabel>> labelsLiveData;

    public HotLabelLoader(MutableLiveData<List<SearchLabelResponse.SearchLabel>> labelsLiveData) {
        this.labelsLiveData = labelsLiveData;
    }

    @Override
    public void run() {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", 4);

        // The request body is built from a one-entry map by RequestBodyFactory, and the call is
        // made asynchronously with enqueue.
        ApiFactory.discoverApiService().requestHotLabel(RequestBodyFactory.createRequestBody(map)).enqueue(new Callback<SearchLabelResponse>() {
            @Override
            public void onFailure(Call<SearchLabelResponse> call, Throwable t) {
                // postValue may be called from any thread; failures publish an empty list, not
                // null.
                labelsLiveData.postValue(new ArrayList<>());
            }

            @Override
            public void onResponse(Call<SearchLabelResponse> call, Response<SearchLabelResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    // A result whose labels list is null is posted as null.
                    List<SearchLabelResponse.SearchLabel> list = response.body().getResult().getList();
                    labelsLiveData.postValue(list);
                } else {
                    labelsLiveData.postValue(new ArrayList<>());
                }
            }
        });
    }
}
