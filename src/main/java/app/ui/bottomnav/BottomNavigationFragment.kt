/*
 * Hosts four tab fragments in one child container and switches between them by hiding and showing
 * rather than replacing, so each tab's fragment is created on its first visit and then kept with
 * its state. When the view is created, the navigation listener is wired to selectTab. selectTab
 * maps a menu id to one fragment class to show and three to hide. showFragment applies that choice
 * in a single child transaction, using each class name as the fragment's tag.
 */
package app.ui.bottomnav

import additionaloptions.AdditionalOptionsFragment
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentTransaction
import app.binding2.BottomNavBinding
import app.dashboard.DashboardFragment
import app.supportchat.SupportChatListFragment
import app.transfer.list.TransferListFragment
import com.elrovel.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.viewbinding.ViewBindings as ViewLookup

class BottomNavigationFragment : Fragment(R.layout.bottom_navigation) {

    /**
     * Looks up the two children in order, and missingId is moved forward before each lookup so
     * that the exception names the first view that was not found.
     */
    private val binding by viewBinding { fragment: Fragment ->
        val view = fragment.requireView()
        // Id reported when a required child view is missing
        var missingId = R.id.bottomNavigationView
        val bottomNavigation = ViewLookup.findChildViewById<BottomNavigationView>(view, R.id.bottomNavigationView)
        if (bottomNavigation != null) {
            missingId = R.id.fragmentContent
            val fragmentContainer = ViewLookup.findChildViewById<FragmentContainerView>(view, R.id.fragmentContent)
            if (fragmentContainer != null) {
                return@viewBinding BottomNavBinding(view as ConstraintLayout, bottomNavigation, fragmentContainer)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Kept on the fragment instance rather than on the view, so a recreated view does not select
     * the profile tab again and the tab shown before stays in place.
     */
    private var firstSelection = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing on selectTab's result means any id it does not handle yields false, and the
        // navigation view then does not mark that item as selected.
        binding.bottomNavigation.setOnNavigationItemSelectedListener { selectTab(it.itemId) }

        if (firstSelection) {
            firstSelection = false
            selectTab(R.id.profile)
        }
    }

    /**
     * For example, R.id.transactions shows TransferListFragment and hides the dashboard, support
     * chat and options fragments; in each branch the opened class comes first and the other three
     * follow.
     */
    fun selectTab(itemId: Int): Boolean {
        when (itemId) {
            R.id.profile -> {
                showFragment(
                    DashboardFragment::class.java, TransferListFragment::class.java, SupportChatListFragment::class.java,
                    AdditionalOptionsFragment::class.java
                )
                return true
            }

            R.id.transactions -> {
                showFragment(
                    TransferListFragment::class.java, DashboardFragment::class.java, SupportChatListFragment::class.java,
                    AdditionalOptionsFragment::class.java
                )
                return true
            }

            R.id.support -> {
                showFragment(
                    SupportChatListFragment::class.java, DashboardFragment::class.java, TransferListFragment::class.java,
                    AdditionalOptionsFragment::class.java
                )
                return true
            }

            R.id.more -> {
                showFragment(
                    AdditionalOptionsFragment::class.java, DashboardFragment::class.java, TransferListFragment::class.java,
                    SupportChatListFragment::class.java
                )
                return true
            }

        }
        return false
    }

    fun showFragment(
        fragmentToOpen: Class<*>, vararg fragmentsToHide: Class<*>
    ) {
        // The hides and the show or add share one transaction, so the tabs change together under a
        // single fade.
        val transaction = childFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        for (fragment in fragmentsToHide) {
            // Tags are the full class name, the same tag given on add, so a tab that was never
            // opened has no fragment yet and is skipped.
            val fragmentExisting = childFragmentManager.findFragmentByTag(fragment.name)
            if (fragmentExisting != null) {
                transaction.hide(fragmentExisting)
            }
        }
        val existFragment = childFragmentManager.findFragmentByTag(fragmentToOpen.name)
        if (existFragment != null) {
            transaction.show(existFragment)
        } else {
            try {
                // Needs a public no-argument constructor; if creation fails the error is printed
                // and the transaction still commits the hides, which leaves no tab shown.
                val fragment = fragmentToOpen.newInstance() as Fragment
                transaction.add(binding.fragmentContainer.id, fragment, fragmentToOpen.name)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: java.lang.InstantiationException) {
                e.printStackTrace()
            }

        }
        transaction.commit()
    }

}
