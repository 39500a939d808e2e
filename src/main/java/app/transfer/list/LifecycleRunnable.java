/*
 * Runnable that links a transfer list fragment to the blur overlay through the fragment result
 * API: it listens for the blur's hide result, then posts a hide command. The fragment manager and
 * fragment are fixed at construction, and disambig only picks which hide-function and listener
 * pair handles the reply; otherwise the four branches do the same work. It has to run while the
 * fragment has a view, because reading its view lifecycle owner throws when there is none.
 */
package app.transfer.list;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import app.blur.BlurFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class LifecycleRunnable implements Runnable {
    /**
     * Results pass only between listeners and senders on the same manager, so this decides which
     * blur fragment hears the command and whose reply is caught.
     */
    public final androidx.fragment.app.FragmentManager manager;
    /**
     * Passed to the hide function, and its view lifecycle scopes the listener.
     */
    public final TransferListFragment fragment;
    // Selects which of the merged lambda bodies this instance runs.
    public final int disambig;

    @Override
    public final void run() {
        // 0, 1 and 2 select variants D, A and B; every other value falls to variant C in the
        // default branch.
        switch (disambig) {
            case 0: {
                androidx.fragment.app.FragmentManager fragmentManager = manager;
                TransferListFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragmentManager, "$this_run");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Tying the listener to the view lifecycle removes it when the view is destroyed,
                // so a late hide result cannot reach a dead view.
                LifecycleOwner owner = fragment.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");

                BlurHideFunctionD function = new BlurHideFunctionD(fragment);
                String name = BlurFragment.Result.Hide.class.getName();
                // The listener is registered before the command goes out, so a hide result posted
                // in reply finds it in place; registering again under this key replaces the
                // listener from any earlier run.
                fragmentManager.setFragmentResultListener(name, owner, new BlurHideResultListenerD(function));

                // Despite its name, showAction holds the Hide command singleton.
                BlurFragment.Command.Hide showAction = BlurFragment.Command.Hide.INSTANCE;
                String name2 = BlurFragment.Command.Hide.class.getName();
                Bundle bundle = new Bundle();
                // The command class name is both the result key and the bundle key, so a receiver
                // reads the command with the same name it listens on.
                bundle.putParcelable(BlurFragment.Command.Hide.class.getName(), showAction);
                // If no started listener takes it at once, the result is stored, replacing any
                // undelivered one under this key.
                fragmentManager.setFragmentResult(name2, bundle);
                return;
            }
            case 1: {
                androidx.fragment.app.FragmentManager fragmentManager2 = manager;
                TransferListFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragmentManager2, "$this_run");
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                LifecycleOwner owner2 = fragment2.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner2, "viewLifecycleOwner");

                BlurHideFunctionA function2 = new BlurHideFunctionA(fragment2);
                String name2 = BlurFragment.Result.Hide.class.getName();
                fragmentManager2.setFragmentResultListener(name2, owner2, new BlurHideResultListenerA(function2));

                BlurFragment.Command.Hide showAction2 = BlurFragment.Command.Hide.INSTANCE;
                String name4 = BlurFragment.Command.Hide.class.getName();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable(BlurFragment.Command.Hide.class.getName(), showAction2);
                fragmentManager2.setFragmentResult(name4, bundle2);
                return;
            }
            case 2: {
                androidx.fragment.app.FragmentManager fragmentManager3 = manager;
                TransferListFragment fragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(fragmentManager3, "$this_run");
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                LifecycleOwner owner3 = fragment3.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner3, "viewLifecycleOwner");

                BlurHideFunctionB function3 = new BlurHideFunctionB(fragment3);
                String name3 = BlurFragment.Result.Hide.class.getName();
                fragmentManager3.setFragmentResultListener(name3, owner3, new BlurHideResultListenerB(function3));

                BlurFragment.Command.Hide showAction3 = BlurFragment.Command.Hide.INSTANCE;
                String name5 = BlurFragment.Command.Hide.class.getName();
                Bundle bundle3 = new Bundle();
                bundle3.putParcelable(BlurFragment.Command.Hide.class.getName(), showAction3);
                fragmentManager3.setFragmentResult(name5, bundle3);
                return;
            }
            // Reached for 3 or any other value, e.g. -1, and uses the C variant.
            default: {
                androidx.fragment.app.FragmentManager fragmentManager4 = manager;
                TransferListFragment fragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(fragmentManager4, "$this_run");
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                LifecycleOwner owner4 = fragment4.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner4, "viewLifecycleOwner");

                BlurHideFunctionC function4 = new BlurHideFunctionC(fragment4);
                String name4 = BlurFragment.Result.Hide.class.getName();
                fragmentManager4.setFragmentResultListener(name4, owner4, new BlurHideResultListenerC(function4));

                BlurFragment.Command.Hide showAction4 = BlurFragment.Command.Hide.INSTANCE;
                String name6 = BlurFragment.Command.Hide.class.getName();
                Bundle bundle4 = new Bundle();
                bundle4.putParcelable(BlurFragment.Command.Hide.class.getName(), showAction4);
                fragmentManager4.setFragmentResult(name6, bundle4);
                return;
            }
        }
    }

    /**
     * disambig is stored unchecked; every int is valid because the default branch takes values
     * outside 0 to 2.
     */
    public LifecycleRunnable(androidx.fragment.app.FragmentManager fragmentManager, TransferListFragment transferListFragment, int i) {
        this.disambig = i;
        this.manager = fragmentManager;
        this.fragment = transferListFragment;
    }
}
