package app.http;

/**
 * The system's HTTP user agent, e.g. "Dalvik/2.1.0 (Linux; U; Android 11; ...)".
 */
public class UserAgentUtils {

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
