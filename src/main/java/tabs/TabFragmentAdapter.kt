package tabs

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import m3.f_2
import navigation.FragmentRouter

/**
 * fragmentFactory defaults to the given fragmentManager's factory, so overriding the manager
 * changes it too.
 */
class TabFragmentAdapter(
        activity: f_2,
        @IdRes containerId: Int,
        fragmentManager: FragmentManager = activity.l(),
        fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory,
) : FragmentRouter(activity, containerId, fragmentManager, fragmentFactory)
