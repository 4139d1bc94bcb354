/*
 * OkHttp interceptor that adds User-Agent and Accept-Encoding headers to each request, then
 * rebuilds the response around the body returned by the inherited newResponseBody.
 */
package app.offer.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import app.crypto.intercept.DecryptInterceptor;
import app.http.UserAgentUtils;

public class UserAgentInterceptor extends DecryptInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Setting Accept-Encoding explicitly stops OkHttp from decompressing gzip transparently,
        // so the still-encoded body reaches newResponseBody. addHeader appends, so it does not
        // replace an existing header.
        Response response = chain.proceed(chain.request()
                .newBuilder()
                .addHeader("User-Agent", UserAgentUtils.getUserAgent())
                .addHeader("Accept-Encoding", "gzip,deflate")
                .build());
        return response.newBuilder().body(newResponseBody(response)).build();
    }
}
