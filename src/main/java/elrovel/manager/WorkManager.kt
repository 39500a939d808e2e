package elrovel.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import app.services.ServiceLocator
import elrovel.data.worker.AppFeaturesHttpRequestWorker
import elrovel.data.worker.FirebaseTokenHttpRequestWorker
import n4.b_2
import n4.i_2
import n4.m_2
import o4.j_2
import p3.LifecycleObserver
import java.util.concurrent.TimeUnit

class WorkManager(@JvmField val context: Context) : LifecycleObserver {
    @JvmField
    var workManager: m_2? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        workManager = j_2.b(context)
        val constraintsBuilder = b_2.a_2()
        // Both requests use these constraints, so they wait for a connected network.
        constraintsBuilder.a = NetworkType.CONNECTED
        val constraints = b_2(constraintsBuilder)
        val appFeaturesBuilder = i_2.a_2(AppFeaturesHttpRequestWorker::class.java)
        appFeaturesBuilder.c.j = constraints
        val backoffPolicy = BackoffPolicy.EXPONENTIAL
        val unit = TimeUnit.SECONDS
        // Retries back off exponentially from a 30-second base: 30 s, then 60 s, then 120 s.
        val appFeaturesWorkRequest = (appFeaturesBuilder.b(backoffPolicy, 30L, unit) as i_2.a_2).a()
        val firebaseTokenBuilder = i_2.a_2(FirebaseTokenHttpRequestWorker::class.java)
        firebaseTokenBuilder.c.j = constraints
        val firebaseTokenWorkRequest = (firebaseTokenBuilder.b(backoffPolicy, 30L, unit) as i_2.a_2).a()
        // Each request is passed with its worker's class name as its name.
        workManager!!.a(AppFeaturesHttpRequestWorker::class.java.name, 2, appFeaturesWorkRequest)
        workManager!!.a(FirebaseTokenHttpRequestWorker::class.java.name, 2, firebaseTokenWorkRequest)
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
