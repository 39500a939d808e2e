package com.elrovel;

/**
 * The build's settings, which the Android build would generate.
 */
public final class BuildConfig {
    /** The host of the legal documents. */
    public static final String BASE_URL = "https://online.wallet.example";
    /** Chucker's network inspector stays off. */
    public static final boolean isChuckerEnabled = false;
}
