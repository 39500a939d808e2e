/*
 * Runs real requests from api/errors against a MockWebServer under Robolectric. Before each test,
 * the server starts and Realm is initialised. The stored AccountInfo is replaced by one whose
 * number is the server's root URL and whose holder is device-7. The managers a request reads
 * become observers of a hand-driven lifecycle that is moved to ON_CREATE. One test checks the
 * path, headers and reply of a ping; the other checks that error status codes reach the error
 * callback as their declared ApiError types.
 */
package api.errors

import android.util.Base64
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import api.PingRequest
import app.account.info.AccountInfo
import app.callback.Callback
import elrovel.data.repository.AuthorizationDataRepository
import elrovel.manager.DeviceManager
import elrovel.manager.NetworkConnectivityManager
import elrovel.manager.OkHttpLoggerManager
import elrovel.manager.OkHttpManager
import io.realm.Realm
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The request path of api/errors against a local server. A plain Application runs, and the
 * managers that a request reads are created as elrovel.manager.Application creates them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiRequestTest {
    private val server = MockWebServer()

    @Before
    fun startApp() {
        server.start()
        val context = RuntimeEnvironment.getApplication()
        Realm.init(context)
        // The stored base URL points at the local server; the stored device id is kept.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // Deleting first leaves exactly one AccountInfo record, so any read of the first
                // record sees the server URL.
                it.delete(AccountInfo::class.java)
                it.insertOrUpdate(AccountInfo(number = server.url("/").toString(), holder = "device-7"))
            }
        }
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, so the registry can be driven from the
            // test thread.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        listOf(AuthorizationDataRepository(), DeviceManager(context), OkHttpLoggerManager(), OkHttpManager(context),
            NetworkConnectivityManager(context)).forEach(owner.registry::addObserver)
        // Only ON_CREATE is sent, and the observers receive it in the order they were added above.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun requestCarriesStoredUrlAndHeadersAndReturnsReply() {
        server.enqueue(MockResponse().setBody("{\"pong\":true}"))
        var reply: String? = null
        var status = 0
        // The error callback throws, so any ApiError on this ping fails the test.
        PingRequest().execute({ state -> status = state.status; reply = state.body!!.string() },
            { throw AssertionError(it) })

        // takeRequest waits up to five seconds and returns null on timeout, which the !! turns
        // into a failure.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/member_api/ping", request.path)
        // The User-Agent is Android joined by a bar to the stored holder.
        assertEquals("Android|device-7", request.getHeader("User-Agent"))
        assertEquals("10303012", request.getHeader("X-AppVersion"))
        assertEquals("application/json;version=2", request.getHeader("Accept"))
        assertTrue(request.getHeader("Accept-Language")!!.isNotEmpty())
        // The device model travels Base64-encoded, and decoding it must give non-blank text.
        assertTrue(String(Base64.decode(request.getHeader("X-DeviceModel-Base64"), Base64.DEFAULT)).isNotBlank())
        assertEquals(200, status)
        assertEquals("{\"pong\":true}", reply)
    }

    @Test
    fun errorRepliesBecomeTheirDeclaredErrors() {
        val errors = LinkedBlockingQueue<ApiError>()
        server.enqueue(MockResponse().setResponseCode(429))
        // The timed poll below lets the error callback arrive after enqueue has returned.
        PingRequest().enqueue(Callback { throw AssertionError(it) }, Callback { errors.add(it) })
        // A 429 reply must come back as RateLimitError.
        assertTrue(errors.poll(5, TimeUnit.SECONDS) is RateLimitError)

        server.enqueue(MockResponse().setResponseCode(526))
        PingRequest().execute({ throw AssertionError(it) }, { errors.add(it) })
        // A 526 reply must come back as exactly the ApiError class; the untimed poll needs execute
        // to have reported before it returns.
        assertEquals(ApiError::class.java, errors.poll()!!.javaClass)
    }
}
