package logging

import android.util.Log

/**
 * The debug log of the dashboard's paging.
 */
object Logger {
    private const val TAG = "Elrovel"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }
}
