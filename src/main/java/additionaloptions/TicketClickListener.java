/*
 * Click listener whose kind opens the placeholder screen (kind 0) or the notifications screen
 * (kind 2), each through the Cicerone router from ServiceLocator, or builds a ticket test push
 * request with its two consumers (kind 1). Other kinds, including 3 used by TICKET_HISTORY, return
 * from the default branch. The constants can be shared across views because a listener holds
 * nothing but its kind.
 */
package additionaloptions;

import android.view.View;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Router;

import elrovel.ui.development.DevelopmentFragment;

import elrovel.manager.CiceroneManager;

import kotlin.jvm.internal.Intrinsics;

import p2p.P2pConsumers;
import p2p.TicketP2pConsumers;

import app.ui.pin.PinVerificationFragment;

import app.push2.TestPushRequest;

import kotlin.reflect.KProperty;

import screens.Screen;

import app.services.ServiceLocator;

public final class TicketClickListener implements View.OnClickListener {
    /**
     * OPEN navigates to the placeholder screen and TICKET_FORM builds the test push request; kind
     * 2, the notifications case, has no constant.
     */
    public static final TicketClickListener OPEN = new TicketClickListener(0);
    public static final TicketClickListener TICKET_FORM = new TicketClickListener(1);
    public static final TicketClickListener TICKET_HISTORY = new TicketClickListener(3);
    // Selects which of the shared click actions this instance runs.
    public final int kind;

    public TicketClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                KProperty[] kPropertyArr = AdditionalOptionsFragment.delegatedProperties;
                CiceroneManager ciceroneManager = ServiceLocator.ciceroneManager;
                // Each of these checks throws when ServiceLocator lacks the CiceroneManager or its
                // Cicerone, so navigation clicks require both to be set first.
                Intrinsics.checkNotNull(ciceroneManager);
                Cicerone cicerone = ciceroneManager.cicerone;
                Intrinsics.checkNotNull(cicerone);
                ((Router) cicerone.getRouter()).navigateTo(new Screen.PlaceholderScreen());
                return;
            case 1:
                KProperty[] kPropertyArr2 = DevelopmentFragment.properties;
                TestPushRequest testPushRequest = new TestPushRequest();
                testPushRequest.type = "ticket";
                testPushRequest.setConsumers(TicketP2pConsumers.SUCCESS, P2pConsumers.TICKET);
                return;
            case 2:
                KProperty[] kPropertyArr3 = PinVerificationFragment.delegatedProperties;
                CiceroneManager ciceroneManager2 = ServiceLocator.ciceroneManager;
                Intrinsics.checkNotNull(ciceroneManager2);
                Cicerone cicerone2 = ciceroneManager2.cicerone;
                Intrinsics.checkNotNull(cicerone2);
                ((Router) cicerone2.getRouter()).navigateTo(new Screen.NotificationsScreen());
                return;
            default:
                return;
        }
    }
}
