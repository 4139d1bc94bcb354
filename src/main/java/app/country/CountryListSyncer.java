package app.country;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralriren.api.ApiFactory;
import com.ralriren.api.param.ConfigParam;
import com.ralriren.utils.exception.MxNoInternetException;

import app.crypto.intercept.DecryptInterceptor;
import app.net.NetworkTypeHelper;
import app.util.Logger;
import app.util.RequestBodyFactory;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Fetches the country list of the country picker: the "country_list" part of the config request.
 */
public class CountryListSyncer {

    /**
     * Blocks for the request. True when a non-empty list came and was stored.
     */
    public boolean fetchFromServerSync() throws MxNoInternetException {
        if (NetworkTypeHelper.isNetWorkNotAvailable()) {
            throw new MxNoInternetException();
        }
        try {
            ConfigParam request = new ConfigParam();
            request.setKey("country_list");
            Response<ResponseBody> response = ApiFactory.configService(new DecryptInterceptor()).requestConfig(RequestBodyFactory.createRequestBody(request)).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            JsonArray list = new JsonParser().parse(body.string()).getAsJsonObject()
                    .getAsJsonObject("getconf").getAsJsonObject("result").getAsJsonArray("country_list");
            if (list == null || list.size() == 0) {
                return false;
            }
            CountryConfig.saveCountryList(list.toString());
            return true;
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.errorWithTrace("CountryListSyncer", "fetch country list failed", e);
            }
            return false;
        }
    }
}
