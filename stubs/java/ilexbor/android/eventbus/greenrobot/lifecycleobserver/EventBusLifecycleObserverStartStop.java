// Stand-in for the ilexbor EventBus lifecycle helper (not served): registers its subscriber with the default
// greenrobot EventBus while the observed lifecycle is started, and unregisters it on stop.
package ilexbor.android.eventbus.greenrobot.lifecycleobserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

public class EventBusLifecycleObserverStartStop implements DefaultLifecycleObserver {
    private final Object subscriber;

    public EventBusLifecycleObserverStartStop(Object subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        EventBus.getDefault().unregister(subscriber);
    }
}
