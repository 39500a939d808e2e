/*
 * Adds no behaviour to FragmentRouter. It only defaults the fragment manager to the activity's own
 * and the factory to that manager's factory.
 */
package tabs

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import navigation.FragmentRouter

class TabFragmentAdapter(
        activity: FragmentActivity,
        @IdRes containerId: Int,
        fragmentManager: FragmentManager = activity.supportFragmentManager,
        fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory,
) : FragmentRouter(activity, containerId, fragmentManager, fragmentFactory)
