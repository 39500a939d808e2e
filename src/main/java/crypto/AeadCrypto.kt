package crypto

import android.content.Context
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.integration.android.AndroidKeysetManager

/**
 * An AES-256-GCM AEAD whose keyset is kept in the shared preferences. Needs TinkManager's
 * registration first.
 */
class AeadCrypto(context: Context) {
    val aead: Aead = AndroidKeysetManager.Builder()
        .withSharedPref(context, "aead_keyset", "aead_keyset_preferences")
        .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
        .build()
        .keysetHandle
        .getPrimitive(Aead::class.java)
}
