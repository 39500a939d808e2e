/*
 * Shared click listener whose integer kind picks one of several actions: opening the alerts screen
 * through the Cicerone router held by ServiceLocator, building a web-confirmation test push
 * request, or logging out through the authorization manager. Instances hold nothing but their
 * kind, so the public constants can be reused across any number of views. Every action reads its
 * dependencies from ServiceLocator at click time, so those must be set before a click arrives.
 */
package additionaloptions;

import android.view.View;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Router;

import elrovel.ui.development.DevelopmentFragment;

import elrovel.manager.AuthorizationManager;
import elrovel.manager.CiceroneManager;

import app.favorites.TemplateActionsFragment;

import kotlin.jvm.internal.Intrinsics;

import p2p.LoadMoneyP2pConsumers;
import p2p.P2pConsumers;

import app.ui.pin.PinVerificationFragment;

import app.push2.TestPushRequest;

import kotlin.reflect.KProperty;

import screens.Screen;

import app.services.ServiceLocator;

public final class ActionClickListener implements View.OnClickListener {
    public static final ActionClickListener LOGIN_CHECK = new ActionClickListener(2);
    public static final ActionClickListener PROFILE = new ActionClickListener(0);
    public static final ActionClickListener SETTINGS = new ActionClickListener(3);
    public static final ActionClickListener WEB_CONFIRMATION = new ActionClickListener(1);
    // Selects which of the shared click actions this instance runs.
    public final int kind;

    /**
     * Any int is accepted; kinds without a matching case, such as 3 used by SETTINGS, return from
     * the default branch without navigating or logging out.
     */
    public ActionClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                KProperty[] kPropertyArr = AdditionalOptionsFragment.delegatedProperties;
                CiceroneManager ciceroneManager = ServiceLocator.ciceroneManager;
                // Throws if ServiceLocator holds no CiceroneManager, and the next check throws if
                // that manager has no Cicerone, so clicks must come after both are set up.
                Intrinsics.checkNotNull(ciceroneManager);
                Cicerone cicerone = ciceroneManager.cicerone;
                Intrinsics.checkNotNull(cicerone);
                ((Router) cicerone.getRouter()).navigateTo(new Screen.AlertsScreen());
                return;
            case 1:
                KProperty[] kPropertyArr2 = DevelopmentFragment.properties;
                TestPushRequest testPushRequest = new TestPushRequest();
                testPushRequest.type = "web_confirmation";
                testPushRequest.setConsumers(P2pConsumers.WEB_CONFIRMATION, LoadMoneyP2pConsumers.TICKET);
                return;
            case 2:
                KProperty[] kPropertyArr3 = PinVerificationFragment.delegatedProperties;
                AuthorizationManager authorizationManager = ServiceLocator.authorizationManager;
                Intrinsics.checkNotNull(authorizationManager);
                authorizationManager.logout(null);
                return;
            default:
                KProperty[] kPropertyArr4 = TemplateActionsFragment.BINDING_PROPERTIES;
                return;
        }
    }
}
