/*
 * Creates the app's notification channels when the lifecycle reaches create, and publishes itself
 * through ServiceLocator until destroy. Every channel is created through NotificationManagerCompat
 * with high importance, lights, vibration and badges.
 */
package elrovel.manager

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import app.services.ServiceLocator
import java.util.concurrent.atomic.AtomicInteger

class NotificationManager(context: Context) : LifecycleObserver {

    val channelHelper: NotificationManagerCompat = NotificationManagerCompat.from(context)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.notificationManager = this

        // The first argument is the channel id used when posting, and the second is the name shown
        // to the user in system settings.
        createChannel("Common", "Common")
        createChannel("Transaction", "Operations")
        createChannel("WebOperationConfirmation", "Operation confirmation")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.notificationManager = null
    }

    fun createChannel(channelId: String, channelName: String) {
        // Notification channels exist only from Android O (API 26). On older versions nothing is
        // created and the call returns quietly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                channelName,
                android.app.NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableLights(true)
                enableVibration(true)
                setShowBadge(true)
            }
            // Creating a channel whose id already exists does not add a second channel, so running
            // this on every create leaves one channel per id.
            channelHelper.createNotificationChannel(notificationChannel)
        }
    }

    companion object {
        val channelCounter = AtomicInteger(2)
    }
}
