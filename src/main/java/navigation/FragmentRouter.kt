/*
 * Turns navigation commands into activity launches and fragment transactions in one container.
 * Each batch first flushes pending transactions and rebuilds backStackNames from the
 * FragmentManager. It then applies the commands in order. Forward and Replace start an activity or
 * show a fragment, while BackTo and Back pop entries by name or one at a time. Fragment entries
 * are named by their screenKey, which is how BackTo finds them again.
 */
package navigation

import android.content.ActivityNotFoundException
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.blur.BlurFragment
import app.navigation.Command2
import app.navigation.CommandReceiver
import app.transfer.args.TransferSuccessFragment
import app.transfer.precheck.TransferPrecheckFragment
import app.ui.click.HomeFragment
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Replace
import elrovel.ui.smsVerification.SmsVerificationFragment

open class FragmentRouter(
    val activity: FragmentActivity,
    val containerId: Int,
    val fragmentManager: FragmentManager,
    val fragmentFactory: FragmentFactory
) : CommandReceiver, Navigator {

    /**
     * Back stack entry names, oldest first. The list is rebuilt at the start of every execute and
     * kept in step as this router pushes and pops within a batch.
     */
    val backStackNames: MutableList<String> = ArrayList()

    override fun applyCommands(commands: Array<out Command2>) = execute(arrayOf(*commands))

    override fun  execute(commands: Array<Command2>) {
        // commit() in showFragmentScreen is asynchronous, so pending transactions run first;
        // otherwise the count below could miss the previous batch's fragments.
        fragmentManager.executePendingTransactions()
        backStackNames.clear()
        val backStackSize: Int = fragmentManager.backStackEntryCount
        if (backStackSize > 0) {
            var i=0
            do {
                val entry: FragmentManager.BackStackEntry = fragmentManager.getBackStackEntryAt(i);
                // Every entry needs a name, or the !! throws; showFragmentScreen names entries by
                // screenKey.
                backStackNames.add(entry.name!!);
                i++
            }while(i<backStackSize)
        }
        for (command in commands) {
            try {
                applyCommand(command);
            } catch (e: RuntimeException) {
                throw e;
            }
        }
    }

    /**
     * Commands or screens of any other type match no branch and do nothing.
     */
    open fun  applyCommand( command: Command2) {
        val screenKey: String?
        if (command is Forward) { val command1 = command as Forward;

            val screen = command1.screen;  if (screen is ActivityScreen) { val activityScreen = screen as ActivityScreen;

                startActivityScreen(activityScreen);
            } else if (screen is FragmentScreen) { val fragmentScreen = screen as FragmentScreen;

                showFragmentScreen(fragmentScreen, true);
            }
        }
        else if (command is Replace) { val command2 = command as Replace;

            val screen2 = command2.screen; if (screen2 is ActivityScreen) {
                val activityScreen = screen2 as ActivityScreen;
                startActivityScreen(activityScreen);
                activity.finish();
            } else if (screen2 is FragmentScreen) {
                val fragmentScreen2 = screen2 as FragmentScreen;
                val lastScreenName = backStackNames.lastOrNull()
                // With a non-empty back stack, the top entry is swapped for the new screen. With
                // an empty one, the screen becomes the root without an entry, so a later Back
                // finishes the activity.
                if (lastScreenName != null) {
                    fragmentManager.popBackStack();
                    backStackNames.removeAt(backStackNames.lastIndex);
                    showFragmentScreen(fragmentScreen2, true);
                } else showFragmentScreen(fragmentScreen2, false);
            }
        }
        else if (command is BackTo) {

            val command2 = command; val backToScreen = command2.screen; if (backToScreen == null) {
                resetToRoot();
            } else {
                screenKey = backToScreen.screenKey;

                 // A key that is not on the stack resets to the root instead of leaving the stack
                 // as it is.
                 val index = backStackNames.indexOf(screenKey);     if (index != -1) {
                    val listOfKeys = backStackNames.subList(index, backStackNames.size);
                    // Flag 0 pops every entry above the named one and leaves it on top: with [A,
                    // B, C], BackTo B removes C and shows B.
                    fragmentManager.popBackStack(listOfKeys.first().toString(), 0);
                    listOfKeys.clear();
                } else {
                    resetToRoot();
                }
            }
        }
        else if (command is Back) {

            // Back pops one entry while any remain; once none remain, it closes the activity.
            if (backStackNames.isNotEmpty()) {
                fragmentManager.popBackStack();
                backStackNames.removeAt(backStackNames.lastIndex);
            } else activity.finish();
        }
    }

    fun  resetToRoot() {
        backStackNames.clear();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, keeping only fragments added
        // without one.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    fun  startActivityScreen( screen: ActivityScreen) {
        val intent = screen.createIntent(activity);
        try {
            activity.startActivity(intent, screen.getActivityOptions());
        } catch (e: ActivityNotFoundException) {
            // no activity can handle the intent
        }
    }

    open fun  showFragmentScreen( screen: FragmentScreen, addToBackStack: Boolean) {
        val fragment = screen.createFragment(fragmentFactory);
        val transaction = fragmentManager.beginTransaction();
        transaction.setReorderingAllowed(true);

        fragmentManager.findFragmentById(containerId);

        // these screens are shown without the open transition
        if (!(fragment is BlurFragment || fragment
                    is TransferPrecheckFragment || fragment is HomeFragment || fragment
                    is TransferSuccessFragment || fragment
                    is SmsVerificationFragment)) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }

        // A replacing screen removes the fragments already in the container; otherwise the new one
        // is layered on top.
        if (screen.isReplacing()) {
            transaction.replace(containerId, fragment, screen.screenKey);
        } else {
            transaction.add(containerId, fragment, screen.screenKey);
        }
        // The key goes into both the real back stack and backStackNames, so later commands in the
        // same batch see it before the commit runs.
        if (addToBackStack) {
            transaction.addToBackStack(screen.screenKey);
            backStackNames.add(screen.screenKey);
        }
        transaction.commit();
    }
}
