/*
 * Downloads the chart list and replaces the locally stored charts with it. run enqueues the
 * request; on a usable reply, a task on the diskIo executor calls the charts DAO's
 * insertAfterDeleteAll and then posts false to loadingState. A network failure, a non-success
 * status, or a missing body or result posts true and leaves the stored charts as they were.
 * Nothing is handed back directly: readers get the charts from the database.
 */
package discover.fetch;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.api.ApiFactory;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.discover.data.Charts;

import app.util.AppContext;
import app.util.AppExecutors;
import app.util.RequestBodyFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class ChartsFetchTask implements Runnable {
    public MutableLiveData<Boolean> loadingState;
    public ChartsFetchTask(MutableLiveData<Boolean> loadingState) {
        this.loadingState = loadingState;
    }
    @Override
    public void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        // appid 4 is the only parameter; the chart request takes no paging or filter values.
        params.put("appid", 4);
        ApiFactory.discoverApiService().requestCharts(RequestBodyFactory.createRequestBody(params)).enqueue(new Callback<Charts>() {
            @Override
            public void onFailure(Call<Charts> call, Throwable t) {
                loadingState.postValue(true);
            }

            @Override
            public void onResponse(Call<Charts> call, Response<Charts> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getResult() != null) {
                        // The list is taken as a raw List and passed to the DAO unchanged.
                        List chartsEntities = response.body().getResult().getList();
                        AppExecutors.getInstance()
                                .diskIo()
                                .execute(() -> {
                                    NetApiDatabase.getInstance(AppContext.getInstance())
                                            .chartsDao()
                                            .insertAfterDeleteAll(chartsEntities);

                                    // false is posted only after insertAfterDeleteAll returns, so
                                    // completion is never signalled before the stored charts are
                                    // replaced.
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
