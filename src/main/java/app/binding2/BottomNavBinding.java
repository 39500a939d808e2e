package app.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements i4.a_2 {

    public final BottomNavigationView bottomNavigation;
    public final FragmentContainerView fragmentContainer;

    /**
     * Holds the bottom navigation bar and the fragment container; the constraint root is accepted
     * but not stored.
     */
    public BottomNavBinding(final ConstraintLayout rootLayout, final BottomNavigationView bottomNavigation, final FragmentContainerView fragmentContainer) {
        this.bottomNavigation = bottomNavigation;
        this.fragmentContainer = fragmentContainer;
    }
}
