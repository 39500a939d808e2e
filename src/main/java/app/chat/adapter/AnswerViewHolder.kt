/*
 * Each bind rebuilds the row of buttons from the item's answer list. Every button's tap passes
 * that button's own answer to the callback given at construction.
 */
package app.chat.adapter

import androidx.appcompat.widget.LinearLayoutCompat
import app.binding2.GuidedLayoutBinding
import app.recycler.BaseViewHolder
import app.util.onClick
import chat.ChatActionAnswerList
import chat.ChatEntityAnswer
import com.google.android.material.button.MaterialButton

/**
 * The answers of the current step, one button each; a tap hands the chosen answer on.
 */
class AnswerViewHolder(
    private val binding: GuidedLayoutBinding,
    private val onAnswerSelected: (ChatEntityAnswer) -> Unit
) : BaseViewHolder(binding.getRoot()) {

    override fun bind(item: Any?) {
        // Any item other than a ChatActionAnswerList throws ClassCastException here.
        item as ChatActionAnswerList
        val container = binding.layout as LinearLayoutCompat
        // A recycled holder still carries the previous list's buttons. Clearing first stops them
        // piling up; without it, three old buttons plus two new ones would show five.
        container.removeAllViews()
        item.answers.forEach { answer ->
            val button = MaterialButton(itemView.context)
            button.text = answer.label
            button.onClick { onAnswerSelected(answer) }
            container.addView(button)
        }
        itemView.post(app.binding.DispatchRunnable(this))
    }

    companion object {
        const val NONE = 0
    }
}
