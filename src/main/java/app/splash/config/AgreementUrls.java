package app.splash.config;

import com.ralriren.api.BackendSetting;

public class AgreementUrls {
    /**
     * Builds scheme plus "logger.sdkhost.example/agreement/v1/upload"; the scheme follows
     * AdConfig.useHttps at call time.
     */
    public static String agreementUploadUrl() {
        StringBuilder builder = new StringBuilder().append(scheme());
        builder.append("logger.").append("sdkhost.example").append("/");
        return BackendSetting.url(builder.toString() + "agreement/v1/upload");
    }

    public static String scheme() {
        if (AdConfig.useHttps) {
            return "https://";
        }
        return "http://";
    }
}
