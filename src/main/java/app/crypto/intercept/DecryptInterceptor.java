/*
 * Replaces each OkHttp response body with decoded text. intercept runs the rest of the chain and
 * rebuilds the response around newResponseBody, whose source loads the original bytes. When the
 * encryType header is "1", those bytes go with the p_encid and gziptype headers to
 * decryptResponse; any other body is only turned into a String.
 */
package app.crypto.intercept;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.AesCipher;
import app.util.Logger;
import app.util.ZipUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptInterceptor implements Interceptor {


    /**
     * Falls back to "1.0.1" as the second AesCipher.decrypt argument when peid is null or empty,
     * and gunzips the result only when gzipType is exactly "1"; for example, gziptype "0" or a
     * missing header leaves the decrypted bytes as they are.
     */
    private String decryptResponse(byte[] data, String peid, String gzipType) {
        try {
            if (peid == null || TextUtils.isEmpty(peid)) {
                peid = "1.0.1";
            }
            byte[] decryptData = AesCipher.decrypt(data, peid);

            if (gzipType != null && TextUtils.equals(gzipType, "1")) {
                decryptData = ZipUtils.unGzip(decryptData);
            }

            return new String(decryptData);
        } catch (Exception e) {
            // Any failure in decrypting or unzipping yields the undecoded bytes as text, so
            // callers never see an error from this step.
            return new String(data);
        }
    }


    @Override
    public Response intercept(@Nullable Interceptor.Chain chain) throws IOException {
        // The original body is not read here; it is consumed only when the wrapper's source is
        // read.
        Response response = chain.proceed(chain.request());

        ResponseBody responseBody = newResponseBody(response);

        return response.newBuilder().body(responseBody).build();
    }

    public ResponseBody newResponseBody(final Response response) {
        return new ResponseBody() {
            @Override
            public long contentLength() {
                // -1 marks the length as unknown, since the decoded text can differ in size from
                // the bytes that were sent.
                return -1L;
            }

            @Nullable
            @Override
            public MediaType contentType() {
                return response.body().contentType();
            }

            @Override
            public BufferedSource source() {
                // If reading throws, the returned source reports the failure as an IOException
                // when it is read.
                String newBody = "";
                if (Logger.debugEnabled) {
                    Logger.debug("NeedDecryptInterceptor", "code:" + response.code() + ",message=" + response.message());
                }
                try {
                    // Reads the whole original body into memory at once.
                    byte[] body = response.body().bytes();
                    if (Logger.debugEnabled) {
                        Logger.debug("NeedDecryptInterceptor", "body length=" + body.length);
                    }

                    if (Logger.debugEnabled) {
                        Logger.debug("NeedDecryptInterceptor", "encryType:" + response.header("encryType") + ",gziptype:" + response.header("gziptype") + ",p_encid:" + response.header("p_encid"));
                    }
                    // the server marks encrypted bodies with the encryType header
                    if (TextUtils.equals(response.header("encryType"), "1")) {
                        String decryptedData = decryptResponse(body, response.header("p_encid"), response.header("gziptype"));
                        newBody = decryptedData;
                    } else {
                        newBody = new String(body);
                    }
                    if (Logger.debugEnabled) {
                        Logger.debug("NeedDecryptInterceptor", "new body:" + newBody);
                    }

                } catch (final Exception e) {
                    return Okio.buffer(Okio.source(new InputStream() {
                        @Override
                        public int read() throws IOException {
                            throw e instanceof IOException ? (IOException) e : new IOException(e);
                        }
                    }));
                }


                // Encodes with the platform default charset, matching the new String calls that
                // built newBody.
                return Okio.buffer(Okio.source(new ByteArrayInputStream(newBody.getBytes())));
            }
        };
    }


}
