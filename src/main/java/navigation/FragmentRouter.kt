package navigation

import android.content.ActivityNotFoundException
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.navigation.BackCommand
import app.navigation.BackToCommand
import app.navigation.Command2
import app.navigation.CommandReceiver
import app.navigation.ForwardCommand
import app.navigation.ReplaceCommand
import app.transfer.args.TransferSuccessFragment
import app.transfer.precheck.TransferPrecheckFragment
import app.ui.click.HomeFragment
import base.BaseActivity
import app.blur.BlurFragment
import common.CardSettingsFragment
import pci.UkPciTokenFragment
import sepa.TopUpSepaFragment
import sms.SendSmsFragment
import wiretransfer.TopUpWireTransferFragment

/**
 * Keeps backStackNames as a mirror of the fragment back-stack names, rebuilt at the start of each
 * execute call.
 */
open class FragmentRouter(
    val activity: BaseActivity,
    val containerId: Int,
    val fragmentManager: FragmentManager,
    val fragmentFactory: FragmentFactory
) : CommandReceiver {

    val backStackNames: MutableList<String> = ArrayList()

    override fun  execute(commands: Array<Command2>) {
        // Queued transactions run first so the entry count read below includes them.
        fragmentManager.executePendingTransactions()
        backStackNames.clear()
        val backStackSize: Int = fragmentManager.backStackEntryCount
        if (backStackSize > 0) {
            var i=0
            do {
                val entry: FragmentManager.BackStackEntry = fragmentManager.getBackStackEntryAt(i);
                backStackNames.add(entry.name);
                i++
            }while(i<backStackSize)
        }
        // Commands run in order; each one sees the names left by the one before.
        for (command in commands) {
            try {
                applyCommand(command);
            } catch (e: RuntimeException) {
                throw e;
            }
        }
    }

    open fun  applyCommand( command: Command2) {
        val screenKey: String?
        if (command is ForwardCommand) { val command1 = command as ForwardCommand;

            val screen = command1.screen;  if (screen is ActivityScreen) { val activityScreen = screen as ActivityScreen;

                startActivityScreen(activityScreen);
            } else if (screen is FragmentScreen) { val fragmentScreen = screen as FragmentScreen;

                showFragmentScreen(fragmentScreen, true);
            }
        }
        else if (command is ReplaceCommand) { val command2 = command as ReplaceCommand;

            val screen2 = command2.screen; if (screen2 is ActivityScreen) {
                val activityScreen = screen2 as ActivityScreen;
                // The new activity starts before this one finishes, so it takes this activity's
                // place.
                startActivityScreen(activityScreen);
                activity.finish();
            } else if (screen2 is FragmentScreen) {
                val fragmentScreen2 = screen2 as FragmentScreen;
                val lastScreenName = backStackNames.lastOrNull()
                // With entries present, the top one goes and the new screen takes its place in the
                // stack; with none, the screen is shown without a back-stack entry.
                if (lastScreenName != null) {
                    fragmentManager.Y();
                    backStackNames.removeAt(backStackNames.lastIndex);
                    showFragmentScreen(fragmentScreen2, true);
                } else showFragmentScreen(fragmentScreen2, false);
            }
        }
        else if (command is BackToCommand) {

            // A null target, or a key not in the stack, falls back to clearing everything.
            val command2 = command; val backToScreen = command2.screen; if (backToScreen == null) {
                resetToRoot();
            } else {
                screenKey = backToScreen.getScreenKey();

                 val index = backStackNames.indexOf(screenKey);     if (index != -1) {
                    val listOfKeys = backStackNames.subList(index, backStackNames.size);
                    fragmentManager.popBackStack(listOfKeys.first().toString(), 0);
                    listOfKeys.clear();
                } else {
                    resetToRoot();
                }
            }
        }
        else if (command is BackCommand) {

            // With nothing left to go back to, the activity itself closes.
            if (backStackNames.isNotEmpty()) {
                fragmentManager.Y();
                backStackNames.removeAt(backStackNames.lastIndex);
            } else activity.finish();
        }
    }

    fun  resetToRoot() {
        backStackNames.clear();
        // A null name with the inclusive flag pops every entry.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    fun  startActivityScreen( screen: ActivityScreen) {
        val intent = screen.createIntent(activity);
        // If no activity matches the intent, the command does nothing.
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

        fragmentManager.H(containerId);

        // these screens are shown without the open transition
        if (!(fragment is BlurFragment || fragment is CardSettingsFragment || fragment
                    is TransferPrecheckFragment || fragment is HomeFragment || fragment
                    is UkPciTokenFragment || fragment is TransferSuccessFragment || fragment
                    is SendSmsFragment || fragment is TopUpSepaFragment || fragment
                    is TopUpWireTransferFragment)) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }

        if (screen.isReplacing()) {
            transaction.replace(containerId, fragment, screen.getScreenKey());
        } else {
            transaction.add(containerId, fragment, screen.getScreenKey());
        }
        // The screen key serves as fragment tag, back-stack name and mirror entry, which is what
        // BackToCommand looks up.
        if (addToBackStack) {
            transaction.addToBackStack(screen.getScreenKey());
            backStackNames.add(screen.getScreenKey());
        }
        transaction.k();
    }
}
