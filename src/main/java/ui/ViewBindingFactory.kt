/*
 * Builds the chat layout's binding from the fragment's existing view; requireView throws if the
 * view is not created yet.
 */
package ui

import androidx.fragment.app.Fragment
import com.elrovel.databinding.SupportChatBinding

/**
 * Binds the fragment's view.
 */
class ViewBindingFactory: (Fragment) -> SupportChatBinding {


	override fun invoke(fragment: Fragment): SupportChatBinding {

		val view = fragment.requireView()

		return SupportChatBinding.bind(view)
	}

}
