package elrovel.android.flipper

import androidx.lifecycle.LifecycleObserver

/**
 * With no body, every LifecycleObserver member keeps the interface's own implementation.
 */
class FlipperManager : LifecycleObserver {
}
