package ad.splash.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared holder of objects that can't travel in an Intent, such as the listener SplashAdActivity
 * takes up.
 */
public class HttpRequester {
    public static final HttpRequester instance = new HttpRequester();

    public final Map<String, Object> cache = new ConcurrentHashMap<>();
}
