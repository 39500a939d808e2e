/*
 * Gives EventBus precomputed subscriber methods, so it need not find them by reflection. A static
 * map from subscriber class name to method infos is filled once when the class loads, and
 * getSubscriberInfo answers from it.
 */
package elrovel;

import elrovel.domain.event.EventAuthorization2FactorSMS;
import elrovel.domain.event.EventAuthorization2FactorTOTP;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The index of the app's @Subscribe methods, as EventBus's annotation processor writes it. Subscribers are keyed by
 * class name: they are screens, which are built after the index.
 */
public class SubscriberIndex implements SubscriberInfoIndex {
    private static final Map<String, SubscriberMethodInfo[]> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        // Both entries register onEvent with MAIN_ORDERED delivery (queued to the main thread even
        // when posted there), priority 0 and sticky set, so a screen that registers after a post
        // still receives the last event.
        SUBSCRIBER_INDEX.put("elrovel.ui.totp.verification.TotpVerificationFragment", new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", EventAuthorization2FactorTOTP.class, ThreadMode.MAIN_ORDERED, 0, true),
        });
        SUBSCRIBER_INDEX.put("elrovel.ui.smsVerification.SmsVerificationFragment", new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", EventAuthorization2FactorSMS.class, ThreadMode.MAIN_ORDERED, 0, true),
        });
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberMethodInfo[] methods = SUBSCRIBER_INDEX.get(subscriberClass.getName());
        // A class missing from the map gives null. The true flag asks EventBus to check the
        // class's superclasses as well.
        return methods == null ? null : new SimpleSubscriberInfo(subscriberClass, true, methods);
    }
}
