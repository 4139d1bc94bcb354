/*
 * Retrofit interface that posts a request body to /bol/offer_apps; the Retrofit instance's
 * converter turns the response into an OfferListMessage.
 */
package app.offer.network;

import com.ralriren.offer.httpapi.OfferListMessage;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OfferApi {
    @POST("/bol/offer_apps")
    Call<OfferListMessage> offerList(@Body RequestBody body);
}
