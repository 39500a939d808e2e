package app.util

import android.os.Bundle
import android.os.Parcelable

/**
 * Reads a fragment result: the Parcelable that the sender put under its class name.
 */
object BundleResults {
    /**
     * The two name arguments name requestKey and bundle in the message of a null check. A bundle
     * without the value gives null through the unchecked cast, so the caller's own cast throws.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T : Parcelable> getParcelable(
        requestKey: String?,
        requestKeyName: String,
        bundle: Bundle?,
        bundleName: String,
        type: Class<T>
    ): T {
        checkNotNull(requestKey) { requestKeyName }
        checkNotNull(bundle) { bundleName }
        return bundle.getParcelable<T>(type.name) as T
    }

    @JvmStatic
    fun <T : Parcelable> read(requestKey: String, bundle: Bundle, type: Class<T>): T =
        getParcelable(requestKey, "requestKey", bundle, "bundle", type)
}
