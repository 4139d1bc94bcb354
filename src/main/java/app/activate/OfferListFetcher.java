/*
 * Downloads the offer list from the server through a decrypting interceptor and saves it with
 * OfferChecker. Only after saving does it start the offer download manager, the install manager's
 * MediaStore rescan and the activation check, in that order. Any failure, including a non-2xx
 * reply, is logged only when debug is on, and the response is closed in every case.
 */
package app.activate;

import com.ralriren.api.ApiFactory;
import com.ralriren.offer.httpapi.OfferListMessage;

import app.offer.network.OfferApi;
import app.crypto.intercept.DecryptInterceptor;
import app.util.Logger;
import app.util.RequestBodyFactory;
import app.download.worker.IoUtils;

import okhttp3.Interceptor;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Response;

public class OfferListFetcher {

    private Response<OfferListMessage> fetchPnList(RequestBody requestBody) throws IOException {
        // execute() makes a blocking call, so fetchFromCloud must run off the Android main thread.
        return offerListApi(new DecryptInterceptor()).offerList(requestBody).execute();
    }

    /**
     * Builds the service each time from ApiFactory's Retrofit for the offer endpoint, with the
     * given interceptors.
     */
    public static OfferApi offerListApi(Interceptor... interceptor) {
        return ApiFactory.getRetrofit("https://offer-api.example", interceptor)
                .create(OfferApi.class);
    }

    public void fetchFromCloud() {
        Response<OfferListMessage> response = null;
        try {
            response = fetchPnList(
                    RequestBodyFactory.createRequestBody(new HashMap<>()));
            // A non-2xx reply throws here, so the config is not saved and no manager is started.
            if (!response.isSuccessful()) {
                throw new Exception("response code error");
            }

            OfferChecker.saveOfferListConfig(response.body());
            OfferDownloadManager.getInstance().init();
            OfferInstallManager.getInstance().init();
            AppActivateManager.getInstance().executeCheckNeedActivateAppSyncNotInRecords();
        } catch (Throwable throwable) {
            if (Logger.debugEnabled) {
                Logger.errorWithTrace("o_fetcher", "fetch pn list failure", throwable);
            }
        } finally {
            IoUtils.closeRetrofitResponse(response);
        }
    }
}
