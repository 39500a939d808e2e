package elrovel.manager

import ac.z_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import dc.a_2
import ec.b_2
import ic.e_2
import ic.g_2
import java.security.GeneralSecurityException
import lc.k_2
import p3.LifecycleObserver

/**
 * Any GeneralSecurityException thrown by these calls leaves the creation callback.
 */
class TinkManager : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Throws(GeneralSecurityException::class)
    private fun onApplicationCreate() {
        // Static reads make sure the classes are initialized before registration
        val firstClassInit = a_2.a
        val classInitText = b_2.a
        z_2.j(ec.c_2())
        z_2.h(ec.a_2(), true)
        fc.c_2.a()
        // Read before the ic calls below, for the same reason as the reads above.
        val secondClassInit = e_2.a
        z_2.h(ic.a_2(), true)
        z_2.h(ic.b_2(), true)
        z_2.h(ic.c_2(), true)
        z_2.j(g_2())
        k_2.a()
        nc.c_2.a()
    }
}
