/*
 * Holds string constants for licence requests: an endpoint, a scheme name, a data-store name and
 * two header names. It also holds a shared INSTANCE and has no behaviour of its own.
 */
package app.download;

import org.jetbrains.annotations.NotNull;

public final class WelmelixConfig {

    @NotNull
    public static final String LICENSE_URL = "https://license-global.welmelix.com/ri/licenseManager.do/";

    @NotNull
    public static final String DRM_SCHEME = "Widevine";

    @NotNull
    public static final String DATA_STORE_NAME = "WelmelixDataStore";

    @NotNull
    public static final String CUSTOM_DATA_HEADER = "welmelix-customdata-v2";

    @NotNull
    public static final String CLIENT_META_HEADER = "welmelix-client-meta";

    @NotNull
    public static final WelmelixConfig INSTANCE = new WelmelixConfig();
}
