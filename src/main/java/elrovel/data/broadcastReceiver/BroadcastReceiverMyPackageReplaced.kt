/*
 * Runs when the app's own package is replaced by an update and queues two one-time background jobs
 * through WorkManager. One job is for AppFeaturesHttpRequestWorker and the other for
 * FirebaseTokenHttpRequestWorker. Both jobs share a constraint that they need a connected network
 * and retry with exponential backoff starting at 30 seconds. Each job is enqueued as unique work
 * named after its worker class, so the two jobs never collide with each other.
 */
package elrovel.data.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType

import app.services.ServiceLocator

import elrovel.data.worker.AppFeaturesHttpRequestWorker
import elrovel.data.worker.FirebaseTokenHttpRequestWorker

import java.util.concurrent.TimeUnit

import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest

class BroadcastReceiverMyPackageReplaced : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or an intent without an action ends handling here.
        val action = intent?.action ?: return
        if (action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            val workConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build()
            val appFeaturesRequest = OneTimeWorkRequest.Builder(AppFeaturesHttpRequestWorker::class.java)
                .setConstraints(workConstraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()

            val firebaseTokenRequest =
                OneTimeWorkRequest.Builder(FirebaseTokenHttpRequestWorker::class.java)
                    .setConstraints(workConstraints)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                    .build()

            // KEEP leaves an already pending or running job with the same name in place, so
            // repeated broadcasts do not queue a second copy.
            ServiceLocator.workManager!!.workManager!!.enqueueUniqueWork(
                AppFeaturesHttpRequestWorker::class.java.name,
                ExistingWorkPolicy.KEEP,
                appFeaturesRequest)

            ServiceLocator.workManager!!.workManager!!.enqueueUniqueWork(
                FirebaseTokenHttpRequestWorker::class.java.name,
                ExistingWorkPolicy.KEEP,
                firebaseTokenRequest)
        }
    }

}
