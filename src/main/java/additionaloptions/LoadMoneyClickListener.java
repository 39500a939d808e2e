/*
 * Click listener whose kind picks between opening the notifications screen through the shared
 * Cicerone router and building a load-money test push request with its two consumers. The kind is
 * fixed at construction, so the public constants can be attached to any number of views.
 */
package additionaloptions;

import android.view.View;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Router;

import elrovel.ui.development.DevelopmentFragment;

import app.dispatch2.ResultDispatcher;

import elrovel.manager.CiceroneManager;

import kotlin.jvm.internal.Intrinsics;

import p2p.LoadMoneyP2pConsumers;

import app.push2.TestPushRequest;

import kotlin.reflect.KProperty;

import screens.Screen;

import app.services.ServiceLocator;

public final class LoadMoneyClickListener implements View.OnClickListener {
    /**
     * Kind 2 has no case in onClick, so clicks on this constant hit the default branch and do
     * nothing; kind 0, the navigation case, has no constant here and is reached only through the
     * public constructor.
     */
    public static final LoadMoneyClickListener LOAD_MONEY_FORM = new LoadMoneyClickListener(2);
    public static final LoadMoneyClickListener OPEN = new LoadMoneyClickListener(1);
    // Selects which of the shared click actions this instance runs.
    public final int kind;

    public LoadMoneyClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                KProperty[] kPropertyArr = AdditionalOptionsFragment.delegatedProperties;
                CiceroneManager ciceroneManager = ServiceLocator.ciceroneManager;
                // Both checks throw when ServiceLocator has not yet been given a CiceroneManager
                // with a Cicerone.
                Intrinsics.checkNotNull(ciceroneManager);
                Cicerone cicerone = ciceroneManager.cicerone;
                Intrinsics.checkNotNull(cicerone);
                ((Router) cicerone.getRouter()).navigateTo(new Screen.NotificationsScreen());
                return;
            case 1:
                KProperty[] kPropertyArr2 = DevelopmentFragment.properties;
                TestPushRequest testPushRequest = new TestPushRequest();
                testPushRequest.type = "load_money";
                testPushRequest.setConsumers(LoadMoneyP2pConsumers.SUCCESS, ResultDispatcher.UNBLOCK_CARD);
                return;
            default:
                return;
        }
    }
}
