package elrovel.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.services.ServiceLocator
import elrovel.data.worker.AppFeaturesHttpRequestWorker
import elrovel.data.worker.FirebaseTokenHttpRequestWorker
import androidx.lifecycle.LifecycleObserver
import java.util.concurrent.TimeUnit

class WorkManager(@JvmField val context: Context) : LifecycleObserver {
    @JvmField
    @JvmField
    var workManager: androidx.work.WorkManager? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        workManager = androidx.work.WorkManager.getInstance(context)
        val constraintsBuilder = Constraints.Builder()
        // Both requests use these constraints, so they wait for a connected network.
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED)
        val constraints = constraintsBuilder.build()
        val appFeaturesBuilder = OneTimeWorkRequest.Builder(AppFeaturesHttpRequestWorker::class.java)
        appFeaturesBuilder.setConstraints(constraints)
        val backoffPolicy = BackoffPolicy.EXPONENTIAL
        val unit = TimeUnit.SECONDS
        // Retries back off exponentially from a 30-second base: 30 s, then 60 s, then 120 s.
        val appFeaturesWorkRequest = appFeaturesBuilder.setBackoffCriteria(backoffPolicy, 30L, unit).build()
        val firebaseTokenBuilder = OneTimeWorkRequest.Builder(FirebaseTokenHttpRequestWorker::class.java)
        firebaseTokenBuilder.setConstraints(constraints)
        val firebaseTokenWorkRequest = firebaseTokenBuilder.setBackoffCriteria(backoffPolicy, 30L, unit).build()
        // Each request is passed with its worker's class name as its name.
        workManager!!.enqueueUniqueWork(AppFeaturesHttpRequestWorker::class.java.name, ExistingWorkPolicy.KEEP, appFeaturesWorkRequest)
        workManager!!.enqueueUniqueWork(FirebaseTokenHttpRequestWorker::class.java.name, ExistingWorkPolicy.KEEP, firebaseTokenWorkRequest)
        // Registered only after workManager is set and both requests are passed on, so locator
        // readers never see it half-built.
        ServiceLocator.workManager = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        // Only the locator entry is cleared. The workManager field keeps its value.
        ServiceLocator.workManager = null
    }
}
