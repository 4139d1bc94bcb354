/*
 * Fetches a configuration list from a remote service and posts its converted form to
 * AFPendantController.pendantLiveData. It does nothing unless both the Temp_event_open.Af_http
 * switch and the bottom discover tab preference are on. The request runs synchronously with an
 * empty parameter map through a client built with a DecryptInterceptor. Network errors,
 * non-success codes and empty bodies are only logged, and the live data is left unchanged.
 */
package app.config;

import com.ralriren.af.entity.AFEntity;
import com.ralriren.af.entity.AFMessage;
import com.ralriren.api.offer.Temp_event_open;

import attribution.install.AFConvertAdapter;
import attribution.install.AFPendantController;
import app.util.Logger;
import app.util.RequestBodyFactory;
import app.prefs.AppPreferences;
import attribution.network.AFRetrofitFactory;
import app.crypto.intercept.DecryptInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AfConfigFetcher  {
    public final String tag = "FetchAFTask";

    public void fetchFromCloud() {
        if (Logger.debugEnabled) {
            Logger.debug(tag,"af switch "+Temp_event_open.Af_http.enabled()+" and discover switch "+AppPreferences.getShowBottomDiscoverTab());
        }
        if (!Temp_event_open.Af_http.enabled()) return;
        if (!AppPreferences.getShowBottomDiscoverTab()) return;

        Map<String,Object> postParams=new HashMap<>();

        // The DecryptInterceptor is handed to the API factory, so the response passes through it
        // before conversion to AFMessage.
        Call<AFMessage> call=AFRetrofitFactory.getIAFApi(new DecryptInterceptor()).requestAfConfig(RequestBodyFactory.createRequestBody(postParams));

        try {
            // execute() blocks the calling thread until the response arrives, so this method
            // belongs on a background thread.
            Response<AFMessage> response=call.execute();
            if (response.isSuccessful()) {
                AFMessage message= response.body();
                if (message!=null) {
                    // postValue is used because this runs off the main thread; observers receive
                    // the converted value on the main thread.
                    AFPendantController.pendantLiveData.postValue(new AFConvertAdapter().convert(message));

                    if (Logger.debugEnabled) {
                        for (AFEntity entity: message.getAfconf()) {
                            Logger.debug(tag,entity.toString());
                        }
                    }


                } else {
                    if (Logger.debugEnabled) {
                        Logger.error(tag,"response is success but message is no");
                    }
                }
            } else {
                if (Logger.debugEnabled) {
                    Logger.error(tag,"response is not success and code "+response.code());
                }
            }
        } catch (IOException e) {
            if (Logger.debugEnabled) {
                Logger.error(tag,"fetchFromCloud null");
            }
        }
    }

}
