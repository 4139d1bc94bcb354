/*
 * Loads radios 50 per page and keeps them in the local database, advancing a shared page counter
 * after each stored page. run reads the current page and sends it with the request. On a usable
 * reply, a diskIo task replaces the stored radios when the page is 1 or unset, and appends
 * otherwise. It then posts false to loadingState and posts the next page number into currentPage,
 * so the following run requests the page after it. Failures and replies without a body or result
 * post true and leave both the database and the page counter unchanged.
 */
package discover.fetch;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralriren.api.ApiFactory;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.discover.dao.entity.RadioEntity;
import com.ralriren.discover.data.Radios;

import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.util.RequestBodyFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class RadiosFetchTask implements Runnable {
    public MutableLiveData<Boolean> loadingState;
    /**
     * Shared with the caller: read when a request starts and advanced here after each stored page.
     */
    public MediatorLiveData<Integer> currentPage;
    public RadiosFetchTask(MutableLiveData<Boolean> loadingState, MediatorLiveData<Integer> currentPage) {
        this.loadingState = loadingState;
        this.currentPage = currentPage;
    }
    @Override
    public void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", 4);
        // The page value is read once here at request time, and the storing step uses that same value.
        final Integer requestedPage = currentPage.getValue();
        params.put("page", requestedPage);
        if (Logger.debugEnabled) {
            Logger.error("FetchRadios", "requestRadios currentPage="+currentPage.getValue());
        }
        params.put("limit", 50);
        ApiFactory.discoverApiService().requestRadios(RequestBodyFactory.createRequestBody(params)).enqueue(new Callback<Radios>() {
            @Override
            public void onFailure(Call<Radios> call, Throwable t) {
                loadingState.postValue(true);
            }

            @Override
            public void onResponse(Call<Radios> call, Response<Radios> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getResult() != null) {
                        List<RadioEntity> newEntities = response.body().getResult().getSongs();
                        AppExecutors.getInstance()
                                .diskIo()
                                .execute(() -> {
                            // This local array shadows the currentPage field, which is why the
                            // field is later reached through RadiosFetchTask.this.
                            int[] currentPage = new int[1];
                            // A page that was unset when the request started counts as page 1, so
                            // the stored radios get replaced.
                            if (requestedPage == null) {
                                currentPage[0] = 1;
                            } else {
                                currentPage[0] = requestedPage;
                            }

                            if (Logger.debugEnabled) {
                                Logger.error("FetchRadios", "requestRadios insertAfterDeleteAll-----currentPage[0]="+currentPage[0]);
                            }
                            // The first page replaces the stored radios, later pages are appended
                            if (currentPage[0] == 1) {
                                NetApiDatabase.getInstance(AppContext.getInstance())
                                        .radiosDao()
                                        .insertAfterDeleteAll(newEntities);
                            } else {
                                NetApiDatabase.getInstance(AppContext.getInstance())
                                        .radiosDao()
                                        .insert(newEntities);
                            }

                            loadingState.postValue(false);

                            // Example: requestedPage 3 appends the rows and posts 4; requestedPage
                            // null replaces the table and posts 2.
                            currentPage[0] = currentPage[0] + 1;
                            if (Logger.debugEnabled) {
                                Logger.error("FetchRadios", "requestRadios radios=" + newEntities.size() +
                                        ",currentPage=" + currentPage[0]);
                            }
                            // The next page is posted only after this page is stored, so a run
                            // started from that value finds these rows already in the table.
                            RadiosFetchTask.this.currentPage.postValue(currentPage[0]);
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
