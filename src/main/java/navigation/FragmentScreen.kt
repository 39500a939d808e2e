/*
 * Describes a screen shown as a fragment that is either added or replacing.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation.Screen

interface FragmentScreen : Screen {
    fun isReplacing(): Boolean

    fun createFragment(factory: FragmentFactory): Fragment
}
