/*
 * Turns clicks on HomeFragment keypad buttons into actions, with the key chosen by the selector
 * given at construction. The back key asks the hosting activity to go back, while the backspace
 * and digit keys each send one PinAuthenticationEvent to the fragment's presenter through
 * notifyListener. No PIN text is kept in this class; each click sends a single event, so any
 * accumulated code lives outside it.
 */
package app.ui.click;

import android.view.View;

import app.store.BaseListenerPresenter;

public final class KeypadClickListener implements View.OnClickListener {

    /**
     * The fragment whose activity and presenter are looked up on every click rather than at
     * construction, so a presenter assigned after this listener is built is still reached.
     */
    public final HomeFragment owner;
    // 0 is the back key, 2 the backspace key, the others enter digits
    public final int selector;

    /**
     * Nothing is checked here; the selector only takes effect when onClick switches on it.
     */
    public KeypadClickListener(HomeFragment owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        HomeFragment this$0;
        // Digit mapping: selector 1 sends "0", selectors 3 through 10 send the selector minus 2
        // (e.g. 5 sends "3"), and every other selector, including 11, 12 or a negative one, falls
        // to default and sends "9".
        switch (selector) {
            case 0:
                this$0 = owner;
                kotlin.reflect.KProperty[] properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity, so a click arriving after detachment fails here.
                this$0.requireActivity().onBackPressed();
                break;
            case 1:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                BaseListenerPresenter presenter = this$0.presenter;
                // Every key except back needs a non-null presenter; otherwise checkNotNull throws
                // before any event is sent.
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                // Digits travel as one-character strings in a new Digit object per click, whereas
                // backspace reuses the shared Backspace.INSTANCE singleton.
                presenter.notifyListener((new PinAuthenticationEvent.Digit("0")));
                break;
            case 2:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener(PinAuthenticationEvent.Backspace.INSTANCE);
                break;
            case 3:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("1")));
                break;
            case 4:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("2")));
                break;
            case 5:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("3")));
                break;
            case 6:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("4")));
                break;
            case 7:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("5")));
                break;
            case 8:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("6")));
                break;
            case 9:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("7")));
                break;
            case 10:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("8")));
                break;
            default:
                this$0 = owner;
                properties = HomeFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                presenter = this$0.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(presenter);
                presenter.notifyListener((new PinAuthenticationEvent.Digit("9")));
        }

    }
}
