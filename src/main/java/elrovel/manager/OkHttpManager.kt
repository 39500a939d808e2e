/*
 * Builds the shared OkHttpClient on lifecycle create and exposes it through ServiceLocator. On
 * destroy it drops both the client and the registration.
 */
package elrovel.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import okhttp3.OkHttpClient
import okhttp3.Protocol
import app.services.ServiceLocator
import java.util.concurrent.TimeUnit

class OkHttpManager(val context: Context) : LifecycleObserver {
    /**
     * This is null before create and after destroy, so callers must handle the null case.
     */
    var client: OkHttpClient? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.okHttpManager = this

        client = OkHttpClient.Builder()
            .apply { protocols(listOf(Protocol.HTTP_1_1)) }
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .apply {
                // the logger manager has to be registered before the client is built
                ServiceLocator.okHttpLoggerManager!!
            }
            .build()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        client = null
        ServiceLocator.okHttpManager = null
    }
}
