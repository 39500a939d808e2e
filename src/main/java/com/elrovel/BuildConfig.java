package com.elrovel;

/**
 * The build's settings, which the Android build would generate.
 */
public final class BuildConfig {
    /** The host of the legal documents; the setting elrovel.baseUrl (a system property) points it at another server. */
    public static final String BASE_URL = System.getProperty("elrovel.baseUrl", "https://online.wallet.example").replaceAll("/$", "");
    /** Chucker's network inspector stays off. */
    public static final boolean isChuckerEnabled = false;
}
