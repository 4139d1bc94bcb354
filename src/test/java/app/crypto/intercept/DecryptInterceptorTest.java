package app.crypto.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.util.EncryptUtils;

import backend.StandInServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralriren.api.BackendSetting;
import com.ralriren.api.IConfigApi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;

/**
 * The config request goes out as the app's protocol has it (edata zipped and encrypted under
 * "Music.1"); the stand-in answers the keys asked for, gzipped and encrypted under a key id named
 * in p_encid; DecryptInterceptor hands the caller the plain JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecryptInterceptorTest {

    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
    }

    @After
    public void stopStandIn() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void encryptedConfigReplyReachesTheCallerDecrypted() throws Exception {
        String edata = EncryptUtils.zip_encrypt(
                "{\"public\":{\"p_n\":\"in\"},\"params\":{\"key\":\"musix,batch_offer_open\"}}", "Music.1");
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                "p_p=android&edata=" + URLEncoder.encode(edata, "utf-8") + "&gzipType=1&p_encid=Music.1&encryType=1");
        String[] wire = new String[2];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DecryptInterceptor())
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    wire[0] = response.header("encryType") + " " + response.header("p_encid");
                    wire[1] = response.peekBody(1 << 20).string();
                    return response;
                })
                .build();
        IConfigApi api = new Retrofit.Builder()
                .baseUrl(BackendSetting.url(IConfigApi.BASE_URL))
                .client(client)
                .build()
                .create(IConfigApi.class);

        String reply = api.requestConfig(body).execute().body().string();

        assertEquals("1 1.0.1", wire[0]);
        assertFalse(wire[1].contains("musix"));
        JsonObject json = new JsonParser().parse(reply).getAsJsonObject();
        JsonObject result = json.getAsJsonObject("getconf").getAsJsonObject("result");
        assertTrue(result.getAsJsonObject("musix").get("show_discover").getAsBoolean());
        assertEquals(10, result.getAsJsonObject("batch_offer_open").get("rcmd_oneday_times").getAsInt());
        assertFalse(result.has("union_rcmd"));
        assertEquals("IN", json.getAsJsonObject("geo").get("ct_code").getAsString());
    }

    @Test
    public void replyThatBreaksOffMidReadReachesTheCallerAsAnError() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DecryptInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK").header("encryType", "1")
                        .body(ResponseBody.create(null, -1, Okio.buffer(Okio.source(new InputStream() {
                            @Override
                            public int read() throws IOException {
                                throw new IOException("connection reset");
                            }
                        })))).build())
                .build();
        try {
            client.newCall(new Request.Builder().url(server.url()).build()).execute().body().string();
            fail("the broken reply came back as an empty body");
        } catch (IOException expected) {
        }
    }
}
