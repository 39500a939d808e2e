/*
 * Turns a mixed list of chat output items (user and bot messages, notices, errors, verification
 * states) and chat action items (answer lists, input fields, document and verification buttons)
 * into RecyclerView rows. getItemViewType maps each item's class to a layout resource id. That id
 * is also the view type that onCreateViewHolder switches on to inflate the layout, look up its
 * child views, and wrap them in a binding and a view holder. insertSeparators edits a list in
 * place, putting a ChatOutputEmpty item between neighbours of different classes; those items then
 * map to the empty-space layout. The constructor callbacks go only to the action-row holders, so
 * user input leaves the adapter through them.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBindings
import app.binding2.AccountPickerItemBinding
import app.binding2.CardBinding
import app.binding2.ConstraintTextBinding
import app.binding2.FabBinding
import app.binding2.GuidedLayoutBinding
import app.binding2.GuidedTextBinding
import app.binding2.ProgressBinding
import app.binding2.ViewHolderBinding
import chat.ChatActionAnswerList
import chat.ChatActionDocument
import chat.ChatActionMessage
import chat.ChatActionMessageWithFile
import chat.ChatActionPhoneVerification
import chat.ChatActionVideoVerification
import chat.ChatEntityAnswer
import chat.ChatEntityField
import chat.ChatOutputDocumentFromUser
import chat.ChatOutputEmpty
import chat.ChatOutputError
import chat.ChatOutputFileRequest
import chat.ChatOutputFilesFromUser
import chat.ChatOutputMessageForDelivery
import chat.ChatOutputMessageFromBot
import chat.ChatOutputMessageFromUser
import chat.ChatOutputMessageNotDelivered
import chat.ChatOutputNone
import chat.ChatOutputNotice
import chat.ChatOutputStatusText
import chat.ChatOutputVideoVerification
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import io.github.florent37.shapeofview.shapes.RoundRectView
import recycler.BaseRecyclerAdapter
import recycler.BaseViewHolder

/**
 * Each callback reaches exactly one kind of row except onMessageSend, which both FieldViewHolder
 * and FieldViewHolder2 receive. onAnswerSelected goes to AnswerViewHolder, onDocumentClick to
 * FileRequestViewHolder, and onFileSendClick to FieldViewHolder2. onPhoneVerifyClick goes to
 * PhoneVerificationViewHolder and onVideoVerifyClick to VideoVerificationViewHolder. Output rows
 * get no callback.
 */
class ChatItemDelegate(
    val onAnswerSelected: (ChatEntityAnswer) -> Unit,
    val onDocumentClick: (ChatActionDocument) -> Unit,
    val onMessageSend: (ChatEntityField) -> Unit,
    val onFileSendClick: () -> Unit,
    val onPhoneVerifyClick: () -> Unit,
    val onVideoVerifyClick: () -> Unit
) : BaseRecyclerAdapter<BaseViewHolder>() {

    // Puts an empty spacer between neighbouring items of different types.
    override fun insertSeparators(
        items: MutableList<Any>
    ): MutableList<Any> {
        // Starting at 1 makes each pass compare the pair at i - 1 and i. An empty or single-item
        // list skips the loop and comes back unchanged.
        var i = 1
        // lastIndex is read again on every pass because each insertion makes the list one longer.
        while (i <= items.lastIndex) {
            val current = items[i - 1]
            val next = items[i]
            // Classes are compared by runtime name, not by layout. ChatOutputMessageFromBot
            // followed by ChatOutputStatusText still gets a spacer, even though both use the same
            // row layout.
            if (current.javaClass.name != next.javaClass.name) {
                // After the insert the spacer sits at i and the former next item at i + 1. This
                // extra step plus the one below moves i to i + 2, so the next pair compared is
                // that item and its successor, never the spacer itself. Example: [A, A, B]
                // compares A,A at i=1 and moves to i=2. There it compares A,B, becomes [A, A,
                // Empty, B], and i=4 ends the loop because lastIndex is 3.
                items.add(i, ChatOutputEmpty())
                i++
            }
            i++
        }
        // The returned list is the same instance that was passed in, now mutated.
        return items
    }

    /**
     * The layout id returned here is the view type onCreateViewHolder switches on, so items that
     * share a layout also share a view holder. Bot messages and status text both get
     * StatusTextViewHolder, and user documents and file requests both get DocumentViewHolder.
     * ChatOutputNone gets the phone-verification output row. An item of any class not listed
     * throws IllegalStateException, so a new item class needs a branch here and a matching branch
     * below.
     */
    override fun getItemViewType(
        item: Any
    ): Int = when (item) {
        is ChatOutputMessageFromUser -> R.layout.chat__output_message_from_user
        is ChatOutputMessageForDelivery -> R.layout.chat__output_message_from_user_for_delivery
        is ChatOutputMessageNotDelivered -> R.layout.chat__output_message_from_user_not_delivered
        is ChatOutputMessageFromBot -> R.layout.chat__output_message_from_bot
        is ChatOutputStatusText -> R.layout.chat__output_message_from_bot
        is ChatOutputDocumentFromUser -> R.layout.chat__output_document_from_user
        is ChatOutputFilesFromUser -> R.layout.chat__output_files_from_user
        is ChatOutputNotice -> R.layout.chat__output_notice
        is ChatOutputError -> R.layout.chat__output_error
        is ChatOutputFileRequest -> R.layout.chat__output_document_from_user
        is ChatOutputVideoVerification -> R.layout.chat__output_video_verification
        is ChatOutputNone -> R.layout.chat__output_phone_verification
        is ChatOutputEmpty -> R.layout.chat__output_empty_space
        is ChatActionAnswerList -> R.layout.chat__input_answer_list
        is ChatActionMessage -> R.layout.chat__input_message
        is ChatActionMessageWithFile -> R.layout.chat__input_message_with_file
        is ChatActionDocument -> R.layout.chat__input_document
        is ChatActionPhoneVerification -> R.layout.chat__input_phone_verification
        is ChatActionVideoVerification -> R.layout.chat__input_video_verification
        else -> throw IllegalStateException()
    }

    /**
     * Each branch inflates without attaching to the parent, because RecyclerView attaches rows
     * itself; parent is still passed so layout params resolve against it. Every child the binding
     * needs is looked up by id, and a missing one throws the NullPointerException built by
     * missingView, which names the resource. The root is cast to ConstraintLayout in all branches
     * except the empty-space one, so any other root type fails with ClassCastException. A view
     * type without a branch throws IllegalStateException.
     */
    override fun onCreateViewHolder(
        viewType: Int,
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder = when (viewType) {
        R.layout.chat__output_message_from_user -> {
            val view = inflater.inflate(R.layout.chat__output_message_from_user, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            // GuidedTextBinding is also built for the bot, document, files and phone-verification
            // output rows, with the same root, guideline and message views. Only the final integer
            // differs between those calls.
            UserMessageViewHolder(GuidedTextBinding(view as ConstraintLayout, guideline, message, 3))
        }
        R.layout.chat__output_message_from_user_for_delivery -> {
            val view = inflater.inflate(R.layout.chat__output_message_from_user_for_delivery, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            val progressBar = ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, R.id.viewProgressBar)
                ?: throw missingView(view, R.id.viewProgressBar)
            // The video-verification output row also uses ProgressBinding, with the same three
            // child views but a different final integer.
            DeliveryViewHolder(ProgressBinding(view as ConstraintLayout, guideline, message, progressBar, 0))
        }
        R.layout.chat__output_message_from_user_not_delivered -> {
            val view = inflater.inflate(R.layout.chat__output_message_from_user_not_delivered, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val image = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.viewImage)
                ?: throw missingView(view, R.id.viewImage)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            val messageRect = ViewBindings.findChildViewById<RoundRectView>(view, R.id.viewMessageRect)
                ?: throw missingView(view, R.id.viewMessageRect)
            // CardBinding is built again for the plain message input row with a different set of
            // views: input layout, send button, hint and edit text.
            NotDeliveredViewHolder(CardBinding(view as ConstraintLayout, guideline, image, message, messageRect))
        }
        R.layout.chat__output_message_from_bot -> {
            val view = inflater.inflate(R.layout.chat__output_message_from_bot, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            // This row serves both ChatOutputMessageFromBot and ChatOutputStatusText, so
            // StatusTextViewHolder binds both kinds of item.
            StatusTextViewHolder(GuidedTextBinding(view as ConstraintLayout, guideline, message, 2))
        }
        R.layout.chat__output_document_from_user -> {
            val view = inflater.inflate(R.layout.chat__output_document_from_user, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            // Because ChatOutputFileRequest maps to this same layout, DocumentViewHolder binds
            // file requests as well as documents from the user.
            DocumentViewHolder(GuidedTextBinding(view as ConstraintLayout, guideline, message, 0))
        }
        R.layout.chat__output_files_from_user -> {
            val view = inflater.inflate(R.layout.chat__output_files_from_user, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            FilesViewHolder(GuidedTextBinding(view as ConstraintLayout, guideline, message, 1))
        }
        R.layout.chat__output_notice -> {
            val view = inflater.inflate(R.layout.chat__output_notice, parent, false)
            val guidelineLeft = ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineLeft)
                ?: throw missingView(view, R.id.guidelineLeft)
            val guidelineRight = ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineRight)
                ?: throw missingView(view, R.id.guidelineRight)
            val text = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewText)
                ?: throw missingView(view, R.id.viewText)
            // The notice row has a left and a right guideline and no single guideline, so it uses
            // ConstraintTextBinding instead of GuidedTextBinding.
            NoticeViewHolder(ConstraintTextBinding(view as ConstraintLayout, guidelineLeft, guidelineRight, text, 1))
        }
        R.layout.chat__output_error -> {
            val view = inflater.inflate(R.layout.chat__output_error, parent, false)
            val guidelineEnd = ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineEnd)
                ?: throw missingView(view, R.id.guidelineEnd)
            val guidelineStart = ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineStart)
                ?: throw missingView(view, R.id.guidelineStart)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            // Here ConstraintTextBinding receives the guidelines in the order end, then start. The
            // notice branch passes them as left, then right.
            ErrorViewHolder(ConstraintTextBinding(view as ConstraintLayout, guidelineEnd, guidelineStart, message, 0))
        }
        R.layout.chat__output_video_verification -> {
            val view = inflater.inflate(R.layout.chat__output_video_verification, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            val progressBar = ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, R.id.viewProgressBar)
                ?: throw missingView(view, R.id.viewProgressBar)
            VideoVerificationOutputViewHolder(ProgressBinding(view as ConstraintLayout, guideline, message, progressBar, 1))
        }
        R.layout.chat__output_phone_verification -> {
            val view = inflater.inflate(R.layout.chat__output_phone_verification, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewMessage)
                ?: throw missingView(view, R.id.viewMessage)
            // This row is shown for ChatOutputNone items, the only class mapped to this layout.
            PhoneVerificationOutputViewHolder(GuidedTextBinding(view as ConstraintLayout, guideline, message, 4))
        }
        R.layout.chat__output_empty_space -> {
            // The spacer row needs no child lookups and no cast; its root is handed to
            // ViewHolderBinding as a plain View, so the layout may have any root type.
            val view = inflater.inflate(R.layout.chat__output_empty_space, parent, false)
                ?: throw NullPointerException("rootView")
            EmptySpaceViewHolder(ViewHolderBinding(view))
        }
        R.layout.chat__input_answer_list -> {
            val view = inflater.inflate(R.layout.chat__input_answer_list, parent, false)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            val container = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.viewContainer)
                ?: throw missingView(view, R.id.viewContainer)
            // AnswerViewHolder is given the container view and onAnswerSelected; no answer views
            // are created here.
            AnswerViewHolder(GuidedLayoutBinding(view as ConstraintLayout, guideline, container), onAnswerSelected)
        }
        R.layout.chat__input_message -> {
            val view = inflater.inflate(R.layout.chat__input_message, parent, false)
            val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.textInputLayout)
                ?: throw missingView(view, R.id.textInputLayout)
            val sendButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.viewButtonSend)
                ?: throw missingView(view, R.id.viewButtonSend)
            val hint = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewHint)
                ?: throw missingView(view, R.id.viewHint)
            val editText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.viewInputEditText)
                ?: throw missingView(view, R.id.viewInputEditText)
            // The plain message input row has no file button, so FieldViewHolder receives only
            // onMessageSend.
            FieldViewHolder(CardBinding(view as ConstraintLayout, inputLayout, sendButton, hint, editText), onMessageSend)
        }
        R.layout.chat__input_message_with_file -> {
            val view = inflater.inflate(R.layout.chat__input_message_with_file, parent, false)
            val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.textInputLayout)
                ?: throw missingView(view, R.id.textInputLayout)
            val fileButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.viewButtonFile)
                ?: throw missingView(view, R.id.viewButtonFile)
            val sendButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.viewButtonSend)
                ?: throw missingView(view, R.id.viewButtonSend)
            val hint = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewHint)
                ?: throw missingView(view, R.id.viewHint)
            val editText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.viewInputEditText)
                ?: throw missingView(view, R.id.viewInputEditText)
            // This row adds a file button, and FieldViewHolder2 receives onFileSendClick for it as
            // well as the same onMessageSend used by the plain message row.
            FieldViewHolder2(
                AccountPickerItemBinding(view as ConstraintLayout, inputLayout, fileButton, sendButton, hint, editText),
                onMessageSend,
                onFileSendClick
            )
        }
        R.layout.chat__input_document -> {
            val view = inflater.inflate(R.layout.chat__input_document, parent, false)
            val button = ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, R.id.button)
                ?: throw missingView(view, R.id.button)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            // The document and phone-verification action rows share FabBinding with one button and
            // one guideline; only the final integer and the callback differ.
            FileRequestViewHolder(FabBinding(view as ConstraintLayout, button, guideline, 0), onDocumentClick)
        }
        R.layout.chat__input_phone_verification -> {
            val view = inflater.inflate(R.layout.chat__input_phone_verification, parent, false)
            val button = ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, R.id.button)
                ?: throw missingView(view, R.id.button)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: throw missingView(view, R.id.guideline)
            PhoneVerificationViewHolder(FabBinding(view as ConstraintLayout, button, guideline, 1), onPhoneVerifyClick)
        }
        R.layout.chat__input_video_verification -> {
            val view = inflater.inflate(R.layout.chat__input_video_verification, parent, false)
            // This layout names its button buttonVideoVerification rather than button, so the
            // lookup id differs from the other two button rows.
            val button = ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, R.id.buttonVideoVerification)
                ?: throw missingView(view, R.id.buttonVideoVerification)
            val guidelineLeft = ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineLeft)
                ?: throw missingView(view, R.id.guidelineLeft)
            val guidelineRight = ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineRight)
                ?: throw missingView(view, R.id.guidelineRight)
            val noticeNoCamera = ViewBindings.findChildViewById<RoundRectView>(view, R.id.noticeNoCamera)
                ?: throw missingView(view, R.id.noticeNoCamera)
            val text = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.viewText)
                ?: throw missingView(view, R.id.viewText)
            // AccountPickerItemBinding is built here with a button, two guidelines, the no-camera
            // notice and the text, a different set of views from the message-with-file row that
            // also uses it.
            VideoVerificationViewHolder(
                AccountPickerItemBinding(view as ConstraintLayout, button, guidelineLeft, guidelineRight, noticeNoCamera, text),
                onVideoVerifyClick
            )
        }
        else -> throw IllegalStateException()
    }

    /**
     * Only builds the exception; each caller throws it. getResourceName turns the numeric id into
     * its package:type/name form for the message, and itself throws Resources.NotFoundException if
     * the id is not a known resource.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
