/*
 * Wraps one LinearLayoutCompat that serves both as the ViewBinding root and as the public
 * contentLayout field, so both return the same object.
 */
package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

public final class SingleLayoutBinding implements ViewBinding {
    @Override
    public LinearLayoutCompat getRoot() {
        return contentLayout;
    }

    public final LinearLayoutCompat contentLayout;

    public SingleLayoutBinding(LinearLayoutCompat linearLayoutCompat) {
        this.contentLayout = linearLayoutCompat;
    }
}
