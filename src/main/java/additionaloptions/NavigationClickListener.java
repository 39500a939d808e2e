/*
 * Click listener whose kind selects one of several navigation actions: kind 0 opens the help
 * screen and kind 3 the notifications screen, each through the Cicerone router held by
 * ServiceLocator. Kind 1 returns without action, kind 2 throws IllegalStateException, and every
 * other kind returns from the default branch. Listeners hold only their kind, so the public
 * constants are shared across views.
 */
package additionaloptions;

import android.view.View;

import app.ui.authentication.PasswordVerificationFragment;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Router;

import elrovel.ui.development.DevelopmentFragment;

import elrovel.manager.CiceroneManager;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

import screens.Screen;

import app.services.ServiceLocator;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * HISTORY and LOGOUT use kinds 4 and 5, which fall to the default branch, while kind 3 has no
     * constant and is reached only through the constructor.
     */
    public static final NavigationClickListener HISTORY = new NavigationClickListener(4);
    public static final NavigationClickListener HOME = new NavigationClickListener(0);
    public static final NavigationClickListener LOGOUT = new NavigationClickListener(5);
    public static final NavigationClickListener SUPPORT = new NavigationClickListener(1);
    public static final NavigationClickListener TICKETS = new NavigationClickListener(2);
    // Selects which of the shared click actions this instance runs.
    public final int kind;

    public NavigationClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                KProperty[] kPropertyArr = AdditionalOptionsFragment.delegatedProperties;
                CiceroneManager ciceroneManager = ServiceLocator.ciceroneManager;
                Intrinsics.checkNotNull(ciceroneManager);
                Cicerone cicerone = ciceroneManager.cicerone;
                Intrinsics.checkNotNull(cicerone);
                ((Router) cicerone.getRouter()).navigateTo(new Screen.HelpScreen());
                return;
            case 1:
                KProperty[] kPropertyArr2 = DevelopmentFragment.properties;
                return;
            case 2:
                KProperty[] kPropertyArr3 = DevelopmentFragment.properties;
                // Any click on a listener with kind 2, as TICKETS has, ends in this unchecked
                // exception, which propagates out of onClick.
                throw new IllegalStateException();
            case 3:
                KProperty[] kPropertyArr4 = PasswordVerificationFragment.delegatedProperties;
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
