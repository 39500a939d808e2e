/*
 * Shows the title label and input only while the button whose tag parses to -1 is checked, and
 * hides them for any real theme; SupportChatBuilderFragment registers it after adding its theme
 * buttons.
 */
package app.support.chatbuilder

import android.view.View
import android.widget.RadioGroup

class ThemeCheckedListener(
    val fragment: SupportChatBuilderFragment,
): RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        // Every child of the group must carry a numeric String tag, or the cast or toLong throws.
        val themeId = radioGroup.findViewById<View>(checkedId).tag as String
        val value = themeId.toLong()
        // The own-theme option is tagged -1 and needs a title
        if (value == -1L) {
            fragment.binding.titleLabel.visibility = View.VISIBLE
            fragment.binding.titleTextInputLayout.visibility = View.VISIBLE
        } else {
            fragment.binding.titleLabel.visibility = View.GONE
            fragment.binding.titleTextInputLayout.visibility = View.GONE
        }
    }
}
