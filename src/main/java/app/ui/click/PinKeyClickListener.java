/*
 * Edits the PIN held in a PinView directly in response to keypad clicks, with the key fixed by the
 * selector passed at construction. Digit keys append one character to enteredPin and then call
 * checkPin, and the backspace key shortens the string, re-running checkPin only while digits
 * remain. Unlike KeypadClickListener, which sends events to a presenter, this class writes PinView
 * state itself, and its selector 0 enters "0" rather than acting as a back key.
 */
package app.ui.click;

import android.view.View;

import action.Action;
import kotlin.jvm.internal.Intrinsics;
import elrovel.ui.kit.authentication.pin.PinDotsView;
import elrovel.ui.kit.authentication.pin.PinView;

public final class PinKeyClickListener implements View.OnClickListener {

    /**
     * Its enteredPin and dotsView fields are read and written on every click, so all listeners
     * built for the same view share one PIN string.
     */
    public final PinView pinView;
    // 2 is the backspace key, 1 an extra action key, the others enter digits
    public final int selector;

    public PinKeyClickListener(PinView pinView, int selector) {
        this.selector = selector;
        this.pinView = pinView;

    }

    @Override
    public final void onClick(View it) {
        PinView this$0;
        // Digit mapping: 0 appends "0", 3 through 10 append the selector minus 2 (e.g. 7 appends
        // "5"), and every other selector, such as 11, falls to default and appends "9".
        switch (selector) {
            case 0:
                this$0 = pinView;
                int defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The digit is appended before checkPin so the check sees it; e.g. "12" becomes
                // "120".
                this$0.enteredPin = this$0.enteredPin + "0";
                this$0.checkPin();
                break;
            case 1:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // the action here is always null, so this click throws a NullPointerException
                Intrinsics.checkNotNull(null);
                ((Action) null).invoke();
                break;
            case 2:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                String pin = this$0.enteredPin;
                // enteredPin must be non-null for backspace, since checkNotNull throws here before
                // anything changes.
                Intrinsics.checkNotNull(pin);
                int length = pin.length();
                String trimmed;
                // With two or more characters the last one is cut and checkPin then runs, e.g.
                // "123" becomes "12".
                if (length > 1) {
                    String current = this$0.enteredPin;
                    Intrinsics.checkNotNull(current);
                    trimmed = current.substring(0, length - 1);
                    Intrinsics.checkNotNullExpressionValue(trimmed, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    this$0.enteredPin = trimmed;
                    this$0.checkPin();
                } else {
                    // One character or an empty string both end as "", and the dots are reset to
                    // zero directly instead of through checkPin; dotsView must be non-null.
                    this$0.enteredPin = "";
                    PinDotsView dotsView = this$0.dotsView;
                    Intrinsics.checkNotNull(dotsView);
                    dotsView.setDotsEnableCount(0);
                }
                break;
            case 3:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "1";
                this$0.checkPin();
                break;
            case 4:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "2";
                this$0.checkPin();
                break;
            case 5:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "3";
                this$0.checkPin();
                break;
            case 6:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "4";
                this$0.checkPin();
                break;
            case 7:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "5";
                this$0.checkPin();
                break;
            case 8:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "6";
                this$0.checkPin();
                break;
            case 9:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "7";
                this$0.checkPin();
                break;
            case 10:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "8";
                this$0.checkPin();
                break;
            default:
                this$0 = pinView;
                defaultIndex = PinView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.enteredPin = this$0.enteredPin + "9";
                this$0.checkPin();
        }


    }
}
