/*
 * Handles two click actions of the first card-activation step, chosen by an integer kind fixed at
 * construction. Kind 0 copies the track-number button text to the clipboard and confirms with a
 * short snackbar on the parent fragment's view. Any other kind opens
 * CardOrderActivationStep2Fragment with the card in its arguments, then dismisses this step.
 */
package app.cardorder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elrovel.R;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

import model.cardorder.CardOrder;

public final class CardActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the copy action; every other value, not only 1, selects the advance-to-next-step
     * action.
     */
    public final int kind;
    public final CardOrderActivationStep1Fragment fragment;

    public CardActionClickListener(CardOrderActivationStep1Fragment cardOrderActivationStep1Fragment, int kind) {
        this.kind = kind;
        this.fragment = cardOrderActivationStep1Fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CardOrderActivationStep1Fragment this0 = this.fragment;
                KProperty[] properties = CardOrderActivationStep1Fragment.properties;
                Intrinsics.checkNotNullParameter((Object) this0, "this$0");
                // getSystemService may return null, so the clip is always built but only set when
                // a manager exists; the snackbar still shows either way.
                ClipboardManager clipboardManager = androidx.core.content.ContextCompat.getSystemService(this0.requireContext(), ClipboardManager.class);
                ClipData clipDataNewPlainText = ClipData.newPlainText(this0.getString(R.string.fragment_card_activation_step_1__track_number), this0.getBinding().viewButtonTrackNumber.getText());
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipDataNewPlainText);
                }
                // -1 is Snackbar.LENGTH_SHORT; requireParentFragment throws if this fragment has
                // no parent, so the copy action needs one.
                Snackbar.make(this0.requireParentFragment().requireView(), this0.getString(R.string.fragment_card_activation_step_1__copied), -1).show();
                return;
            }
            default: {
                CardOrderActivationStep1Fragment this1 = this.fragment;
                KProperty[] properties = CardOrderActivationStep1Fragment.properties;
                Intrinsics.checkNotNullParameter((Object) this1, "this$0");
                // With no parent fragment the next step is skipped, but this fragment is still
                // dismissed below.
                if (this1.getParentFragment() != null) {
                    CardOrderActivationStep2Fragment cardOrderActivationStep2Fragment = new CardOrderActivationStep2Fragment();
                    CardOrder card = this1.card;
                    // Reading card before it is assigned throws here instead of passing null into
                    // the arguments.
                    if (card == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("card");
                        throw null;
                    }
                    // Existing arguments are reused so any values already set on the new fragment
                    // are kept alongside "card".
                    Bundle arguments = cardOrderActivationStep2Fragment.getArguments();
                    if (arguments == null) {
                        arguments = new Bundle();
                    }
                    arguments.putParcelable("card", card);
                    cardOrderActivationStep2Fragment.setArguments(arguments);
                    Fragment fragmentRequireParentFragment = this1.requireParentFragment();
                    Intrinsics.checkNotNullExpressionValue((Object) fragmentRequireParentFragment, "requireParentFragment()");
                    cardOrderActivationStep2Fragment.showInFragment(fragmentRequireParentFragment);
                }
                this1.dismiss();
                return;
            }
        }
    }
}
