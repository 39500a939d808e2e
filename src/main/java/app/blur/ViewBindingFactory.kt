/*
 * Gives the view-binding delegate a BlurHeaderBinding bound to the fragment's already inflated
 * view.
 */
package app.blur

import androidx.fragment.app.Fragment
import app.binding2.BlurHeaderBinding

internal class ViewBindingFactory : (Fragment) -> BlurHeaderBinding {
    override fun invoke(fragment: Fragment) = BlurHeaderBinding.bind(fragment.requireView())
}
