/*
 * Turns each incoming push message into a posted notification and, for web confirmation messages,
 * records the operation details before posting. The title and body come from the FCM notification
 * payload or, for data-only messages, from a JSON string under the "notification" data key. The
 * "type" data key picks the channel, and for "web_confirmation" it also fills the activity
 * intent's extras and stores a UserRecord. The intent is then wrapped in a PendingIntent and
 * handed to notify. A token refresh enqueues a unique, network-constrained upload job instead of
 * sending the token here.
 */
package elrovel.data.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.elrovel.R
import com.google.gson.Gson
import confirmation.SaveUserRecord
import elrovel.data.worker.FirebaseTokenHttpRequestWorker
import elrovel.manager.NotificationManager
import elrovel.ui.activity.Activity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.ExistingWorkPolicy
import app.operation.OperationType
import app.profile.UserRecord
import androidx.core.app.NotificationCompat
import app.services.ServiceLocator
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val context = applicationContext

        // Default channel for untyped or unknown messages; only the "type" switch below changes
        // it.
        var channelId = OperationType.Common
        val activityIntent = Intent(context, Activity::class.java)
        // Stays null unless a web confirmation carries a parsable expire_at; it then feeds both
        // the stored record and the notification timeout.
        var activityIntentTimestamp: Long? = null

        val notification = remoteMessage.notification
        val title: String?
        var content: String?

        if (notification == null) {
            // A data-only message has no notification block, so the text is looked for as a JSON
            // string in the data map.
            val dataMap = remoteMessage.data

            if (dataMap.keys.contains("notification")) {
                val data = Gson().fromJson(dataMap["notification"], JsonObject::class.java)

                if (data != null) {
                    val titleValue = data.get("title")
                    // A field that is absent or not a primitive yields null, e.g.
                    // {"title":"Hi","body":{}} gives title "Hi" and content null, which is later
                    // shown as "".
                    title = if ((titleValue is JsonPrimitive) ) titleValue.asString else null

                    val bodyValue = data.get("body")
                    content = if (bodyValue is JsonPrimitive) bodyValue.asString else null
                }
                else {
                    title = null
                    content = null
                }
            }
            else {
                title = null
                content = null
            }
        }
        else {
            // When an FCM notification block exists, any "notification" data key is ignored.
            title = notification.title
            content = notification.body
        }

        val dataMap = remoteMessage.data

        if (dataMap.keys.contains("type")) {
            // An absent or unrecognised type leaves the Common channel and an intent with no
            // action.
            when (dataMap["type"]) {
                "load_money",
                "card_transaction"
                -> channelId = OperationType.Transaction
                "web_confirmation" -> {
                    channelId = OperationType.Common

                    // This action is suffixed with a timestamp just before the PendingIntent is
                    // built.
                    activityIntent.action = "com.elrovel.intent.action.WEB_OPERATION_CONFIRMATION"

                    if (dataMap.containsKey("guid")) dataMap["guid"]?.let { activityIntent.putExtra("guid", it) }
                    if (dataMap.containsKey("context")) dataMap["context"]?.let { activityIntent.putExtra("context", it) }
                    if (dataMap.containsKey("human_context")) dataMap["human_context"]?.let { activityIntent.putExtra("human_context", it) }

                    if (dataMap.containsKey("transfer_data")) {
                        // A null value makes Gson return null, so no transfer extras are added.
                        val raw = dataMap["transfer_data"].let { Gson().fromJson(it, JsonObject::class.java) }
                        if (raw != null) {
                            // is_transfer is only ever put as true; it is absent when
                            // transfer_data is missing or does not parse.
                            activityIntent.putExtra("is_transfer", true)

                            if (raw.has("raw")) {
                                // Copies the primitive fields of "raw" under renamed extras (form
                                // to transaction_type, beneficiary to receiver); non-primitive
                                // values are skipped.
                                raw.getAsJsonObject("raw")?.let { rawValue ->
                                    if (rawValue.has("form")) rawValue.get("form")?.let { if (it is JsonPrimitive) it.asJsonPrimitive.asString?.let { activityIntent.putExtra("transaction_type", it) } }
                                    if (rawValue.has("amount")) rawValue.get("amount")?.let { if (it is JsonPrimitive) it.asJsonPrimitive.asString?.let { activityIntent.putExtra("amount", it) } }
                                    if (rawValue.has("currency")) rawValue.get("currency")?.let { if (it is JsonPrimitive) it.asJsonPrimitive.asString?.let { activityIntent.putExtra("currency", it) } }
                                    if (rawValue.has("beneficiary")) rawValue.get("beneficiary")?.let { if (it is JsonPrimitive) it.asJsonPrimitive.asString?.let { activityIntent.putExtra("receiver", it) } }
                                    if (rawValue.has("description")) rawValue.get("description")?.let { if (it is JsonPrimitive) it.asJsonPrimitive.asString?.let { activityIntent.putExtra("description", it) } }
                                }
                            }

                            // Read after "raw", so when both blocks have a form, the "human" value
                            // overwrites transaction_type.
                            if (raw.has("human")) {
                                raw.getAsJsonObject("human")?.let { humanValue ->
                                    if (humanValue.has("form")) humanValue.get("form")?.let { if (it is JsonPrimitive) it.asJsonPrimitive.asString?.let { activityIntent.putExtra("transaction_type", it) } }
                                }
                            }
                        }
                    }

                    if (dataMap.containsKey("expire_at")) {
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)

                        try {
                            // The parsed date is kept as epoch milliseconds.
                            activityIntentTimestamp = dateFormat.parse(dataMap["expire_at"]).time
                        }
                        catch (e: ParseException) {
                            // an unparseable date leaves the notification without a timeout
                        }
                    }

                    // Values are read back from the intent extras so the stored record matches
                    // what the activity receives. A missing key gives null, except verified:
                    // getBoolean returns false when extras exist but lack is_transfer, and null
                    // only when the intent has no extras at all. The write blocks, so the record
                    // is stored before the notification is posted.
                    SaveUserRecord(
                        UserRecord().also { data ->
                            data.token = activityIntent.extras?.getString("guid")
                            data.title = activityIntent.extras?.getString("context")
                            data.summary = activityIntent.extras?.getString("human_context")
                            data.address = activityIntent.extras?.getString("transaction_type")
                            data.city = activityIntent.extras?.getString("amount")
                            data.zip = activityIntent.extras?.getString("currency")
                            data.region = activityIntent.extras?.getString("receiver")
                            data.country = activityIntent.extras?.getString("description")
                            data.verified = activityIntent.extras?.getBoolean("is_transfer")
                            data.timestamp = activityIntentTimestamp
                        },
                    ).also { ServiceLocator.webOperationConfirmationRepository!!.writeBlocking(it) }
                }
                "ticket" -> channelId = OperationType.Support
            }
        }

        // Intent matching for PendingIntents compares the action but not the extras. With request
        // code 0 and FLAG_UPDATE_CURRENT, a unique action keeps each confirmation from overwriting
        // the extras of an earlier pending one.
        if (activityIntent.action != null) activityIntent.action += "." + System.nanoTime()

        val activityPendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // The title falls back to the app label and the content to "". The expiry becomes the
        // remaining time, e.g. an expire_at 60000 ms ahead gives 60000, while a past one gives a
        // negative value that notify ignores.
        notify(title ?: context.applicationInfo.loadLabel(context.packageManager).toString(), content ?: "", activityPendingIntent, activityIntentTimestamp?.let { it - System.currentTimeMillis() }, channelId)
    }

    /**
     * The new token is not passed along; the worker fetches the current token itself. KEEP leaves
     * an already queued upload in place, and the 30 s linear backoff applies when the worker
     * returns Retry.
     */
    override fun onNewToken(token: String) {
        val constraintsBuilder = Constraints.Builder()
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED)
        val constraints = constraintsBuilder.build()

        val requestBuilder = OneTimeWorkRequest.Builder(FirebaseTokenHttpRequestWorker::class.java)
        requestBuilder.setConstraints(constraints)
        val request = requestBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS).build()

        // unique work keyed by the worker class name
        ServiceLocator.workManager!!.workManager!!.enqueueUniqueWork(
            FirebaseTokenHttpRequestWorker::class.java.name,
            ExistingWorkPolicy.KEEP,
            request
        )
    }

    private fun notify(title: String, content: String, intent: PendingIntent?, expireIn: Long?, channelId: OperationType) {
        val channel = when (channelId) {
            OperationType.WebOperationConfirmation -> "WebOperationConfirmation"
            OperationType.Transaction -> "Transaction"
            else -> "Common"
        }

        // Web confirmations share the fixed id 1, so a newer one replaces the previous one. All
        // other notifications take the next value of the shared counter and stack.
        val id = when (channelId) {
            OperationType.WebOperationConfirmation -> 1
            OperationType.Transaction -> NotificationManager.channelCounter.getAndAdd(1)
            else -> NotificationManager.channelCounter.getAndAdd(1)
        }

        val builder = NotificationCompat.Builder(applicationContext, channel)
        builder.setSmallIcon(R.drawable.icon__notification)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setShowWhen(true)
        builder.setAutoCancel(true)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(content))

        // Only a positive remaining time sets a timeout; a null, zero or negative value leaves the
        // notification without one.
        if (expireIn != null && expireIn > 0) builder.setTimeoutAfter(expireIn)

        // The large icon is decoded from the same drawable; if decoding returns null, no large
        // icon is set.
        val opts = BitmapFactory.Options().also { it.inJustDecodeBounds = false }
        val iconBitmap = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.icon__notification, opts)
        iconBitmap?.let { builder.setLargeIcon(iconBitmap) }

        intent?.let { builder.setContentIntent(intent) }

        val notification = builder.build()
        val managerCompat = ServiceLocator.notificationManager!!.channelHelper
        val extras = notification.extras

        // The tag and id together identify the notification, so a repeated id under this tag
        // replaces the shown one.
        managerCompat.notify("com.elrovel", id, notification)
    }
}
