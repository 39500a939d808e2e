/*
 * Gives field access to a bottom navigation bar and the fragment container beside it under a
 * ConstraintLayout root. The constructor only stores the views it is handed; it does no lookup or
 * checking, so a null argument stays null in its field.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }


    public final BottomNavigationView bottomNavigation;
    public final FragmentContainerView fragmentContainer;

    /**
     * Holds the bottom navigation bar and the fragment container; the constraint root is kept
     * for getRoot.
     */
    public BottomNavBinding(final ConstraintLayout rootLayout, final BottomNavigationView bottomNavigation, final FragmentContainerView fragmentContainer) {
        this.rootLayout = rootLayout;
        this.bottomNavigation = bottomNavigation;
        this.fragmentContainer = fragmentContainer;
    }
}
