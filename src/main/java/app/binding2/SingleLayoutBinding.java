package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;

import i4.a_2;

public final class SingleLayoutBinding implements a_2 {
    public final LinearLayoutCompat contentLayout;

    /**
     * The one LinearLayoutCompat passed in is stored as contentLayout.
     */
    public SingleLayoutBinding(LinearLayoutCompat linearLayoutCompat) {
        this.contentLayout = linearLayoutCompat;
    }
}
