@file:JvmName("BodyReader")

package app.p2p

import okhttp3.ResponseBody

/**
 * The reply's body text for ResponseHandler's branches that read it outside a try: a missing body throws
 * NullPointerException, a failed read its IOException, unchecked as in Kotlin.
 */
fun readString(body: ResponseBody?): String = body!!.string()
