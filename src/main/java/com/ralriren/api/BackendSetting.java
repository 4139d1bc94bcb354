package com.ralriren.api;

/**
 * The one setting that points the app at another backend: the system property "app.backend",
 * a scheme, host and port such as http://127.0.0.1:8080. Set, it replaces the scheme and host of
 * every backend address and keeps the path and query; unset or empty, the app keeps its own
 * addresses.
 */
public class BackendSetting {

    public static final String PROPERTY = "app.backend";

    public static String url(String url) {
        String backend = System.getProperty(PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        return backend + url.replaceFirst("^[a-zA-Z]+://[^/?]+", "");
    }
}
