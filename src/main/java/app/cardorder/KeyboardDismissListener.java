/*
 * Handles two clicks of the second card-activation step, chosen by kind. Kind 0 reads the entered
 * text, hides the soft keyboard, activates the activity manager and sends an ActivateCardRequest
 * whose outcome goes to ErrorHandler kinds 0 and 1, which deactivate it again. Any other kind
 * hides the keyboard, dismisses this step and, when a parent fragment exists, shows
 * CardOrderActivationStep3Fragment in it. The keyboard is hidden through the window token of
 * whichever view currently has focus.
 */
package app.cardorder;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.cards.ActivateCardRequest;
import app.services.ServiceLocator;

import elrovel.manager.ActivityManager;
import elrovel.ui.kit.KitBottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public final class KeyboardDismissListener implements View.OnClickListener {
    /**
     * 0 selects sending the activation request; every other value selects closing and moving on.
     */
    public final int kind;
    public final CardOrderActivationStep2Fragment fragment;

    public KeyboardDismissListener(CardOrderActivationStep2Fragment cardOrderActivationStep2Fragment, int kind) {
        this.kind = kind;
        this.fragment = cardOrderActivationStep2Fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                String string;
                CardOrderActivationStep2Fragment this0 = this.fragment;
                KProperty[] properties = CardOrderActivationStep2Fragment.properties;
                Intrinsics.checkNotNullParameter((Object) this0, "this$0");
                Editable text = this0.getBinding().editText.getText();
                // A null Editable, or a null from toString, is treated as empty, so the request
                // below never receives null.
                if (text == null || (string = text.toString()) == null) {
                    string = "";
                }
                // Nothing happens while the card number is empty
                if (string.length() != 0) {
                    Activity activityRequireActivity = this0.requireActivity();
                    Intrinsics.checkNotNullExpressionValue((Object) activityRequireActivity, "requireActivity()");
                    // If no view has focus, or no InputMethodManager is available, hiding the
                    // keyboard is skipped silently and the request still goes out.
                    View currentFocus = activityRequireActivity.getCurrentFocus();
                    if (currentFocus != null) {
                        Context context = currentFocus.getContext();
                        if (context != null) {
                            InputMethodManager inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager.class);
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    }
                    ActivityManager activityManager = ServiceLocator.activityManager;
                    Intrinsics.checkNotNull(activityManager);
                    // activate comes before enqueue because every ErrorHandler path calls
                    // deactivate, pairing with this call.
                    activityManager.activate();
                    // Example: text "1234" sends ActivateCardRequest("1234"); success reaches
                    // ErrorHandler kind 0 and failure kind 1.
                    new ActivateCardRequest(string).enqueue(new ErrorHandler(this0, 0), new ErrorHandler(this0, 1));
                }
                return;
            }
            default: {
                CardOrderActivationStep2Fragment this1 = this.fragment;
                KProperty[] properties = CardOrderActivationStep2Fragment.properties;
                Intrinsics.checkNotNullParameter((Object) this1, "this$0");
                Activity activityRequireActivity2 = this1.requireActivity();
                Intrinsics.checkNotNullExpressionValue((Object) activityRequireActivity2, "requireActivity()");
                View currentFocus2 = activityRequireActivity2.getCurrentFocus();
                if (currentFocus2 != null) {
                    Context context2 = currentFocus2.getContext();
                    if (context2 != null) {
                        InputMethodManager inputMethodManager2 = ContextCompat.getSystemService(context2, InputMethodManager.class);
                        if (inputMethodManager2 != null) {
                            inputMethodManager2.hideSoftInputFromWindow(currentFocus2.getWindowToken(), 0);
                        }
                    }
                }
                this1.dismiss();
                // Step three is shown only if a parent fragment exists; this fragment is dismissed
                // either way.
                if (this1.getParentFragment() != null) {
                    KitBottomSheetDialogFragment cardOrderActivationStep3Fragment = new CardOrderActivationStep3Fragment();
                    Fragment fragmentRequireParentFragment = this1.requireParentFragment();
                    Intrinsics.checkNotNullExpressionValue((Object) fragmentRequireParentFragment, "requireParentFragment()");
                    cardOrderActivationStep3Fragment.showInFragment(fragmentRequireParentFragment);
                }
            }
        }
    }

}
