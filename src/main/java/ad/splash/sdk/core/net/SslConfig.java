package ad.splash.sdk.core.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS set-up of the SDK's HTTPS hops: the platform's trust store and hostname check.
 */
public class SslConfig {
    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private static SSLSocketFactory socketFactory;

    public static synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, null);
                socketFactory = context.getSocketFactory();
            } catch (Exception e) {
                socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            }
        }
        return socketFactory;
    }
}
