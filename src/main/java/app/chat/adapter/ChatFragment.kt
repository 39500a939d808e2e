/*
 * The fragment keeps one VerificationChatStore for its whole life and a Binder that links the
 * store to chatView only while a view exists. List actions either dispatch events to the store
 * directly or open a sheet, screen or file picker whose result is dispatched later. Each emitted
 * state is rendered by chatView and kept in state, so click handlers can read the current stepId.
 * The store is reset in onCreate and disposed in onDestroy; the binder starts in onViewCreated and
 * stops in onDestroyView.
 */
package app.chat.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvi.Binder
import app.mvi.MviView
import app.profile2.PhoneVerificationFragment
import app.services.ServiceLocator
import app.upload.FileUploadFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import chat.ChatActionDocument
import com.elrovel.R
import com.elrovel.databinding.UserVerificationChatBinding
import elrovel.player.ui.DialogClickListener
import java.io.File
import kotlin.reflect.KProperty
import screens.Screen

/**
 * The identity verification chat: the dialog's transcript and the input its current step asks for.
 * It loads the dialog when shown, sends each answer, field, document, phone code and video as the
 * user gives it, and shows the next step the server answers with.
 */
class ChatFragment : Fragment(R.layout.user_verification__chat) {

    val binding by viewBinding(UserVerificationChatBinding::bind)

    /** The chat's store; events sent to it are reduced into the state shown here. */
    @JvmField
    val stateCallback = VerificationChatStore()

    private val binder = Binder()

    private val adapter = ChatItemDelegate(
        onAnswerSelected = { stateCallback.dispatch(VerificationEvent.Answer(it)) },
        onDocumentClick = { onDocumentClick(it) },
        onMessageSend = { stateCallback.dispatch(VerificationEvent.Message(it)) },
        onFileSendClick = { pickFiles() },
        onPhoneVerifyClick = { onPhoneVerifyClick() },
        onVideoVerifyClick = { onVideoVerifyClick() }
    )

    /**
     * The last rendered state. It starts as the default, so a click before the first render reads
     * the default stepId.
     */
    private var state = UserVerificationChatState()

    private val chatView = object : MviView<UserVerificationChatState, VerificationEvent>() {
        override fun provideView() = this@ChatFragment.view

        override fun render(view: View, state: UserVerificationChatState) {
            this@ChatFragment.state = state
            // The spinner shows while updating is positive: at 2 it shows, and at 0 it hides.
            binding.progressBar.visibility = if (state.updating > 0) View.VISIBLE else View.GONE
            adapter.setItems(state.output.toList())
            // Jumps to the newest entry after every render, so each new step comes into view.
            binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stateCallback.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        stateCallback.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(DialogClickListener(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Both directions are bound before start. Until start runs, the Binder drops states and
        // events.
        binder.bind(stateCallback, chatView)
        binder.bindEvents(chatView, stateCallback)
        binder.start()
        // Dispatched only after start, so the states this produces reach the view.
        postRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Rendering stops while the view is gone, but the store lives on until onDestroy. The next
        // onViewCreated asks for a fresh load.
        binder.stop()
    }

    /** A new step of the dialog, answered by the server to a sheet of this chat. */
    fun onChatListener(chat: chat.Event) {
        stateCallback.dispatch(VerificationEvent.Update(chat))
    }

    /** Loads the dialog again from the server. */
    fun postRefresh() {
        stateCallback.dispatch(VerificationEvent.Close)
    }

    private fun onDocumentClick(action: ChatActionDocument) {
        FileUploadFragment.newInstance(state.stepId, action.document, ChatCallbackDelegate(this))
            .showInFragment(this)
    }

    private fun onPhoneVerifyClick() {
        PhoneVerificationFragment().apply {
            phoneNumber = state.stepId
            onPhoneSubmitted = OnChatReference(this@ChatFragment)
            onResendTimeout = { postRefresh() }
        }.showInFragment(this)
    }

    private fun onVideoVerifyClick() {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.navigateTo(
            Screen.FileUploadScreen(true) { file ->
                stateCallback.dispatch(VerificationEvent.VideoVerification(file))
            }
        )
    }

    private fun pickFiles() {
        Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .also { startActivityForResult(it, REQUEST_FILES) }
    }

    @Deprecated("Files are picked the platform way here")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results for other requests, a cancelled pick and a missing result.
        if (requestCode != REQUEST_FILES || resultCode != Activity.RESULT_OK || data == null) return
        // Several picks arrive in clipData and a single pick in data. Three files give three URIs,
        // one file gives a list of one, and neither gives an empty list that is still dispatched.
        val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
            ?: listOfNotNull(data.data)
        stateCallback.dispatch(VerificationEvent.Files(uris.map { copyToCache(it) }))
    }

    /** The picked content as a file of this app, under the name the provider gives it. */
    private fun copyToCache(uri: Uri): File {
        val resolver = requireContext().contentResolver
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"
        // File(name).name keeps only the last path part, so a name such as a/b.pdf is stored as
        // b.pdf in the cache directory. An empty, . or .. name becomes file, and a later pick with
        // the same name overwrites the earlier copy.
        val file = File(requireContext().cacheDir, File(name).name.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "file")
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    companion object {
        private const val REQUEST_FILES = 6

        /** The properties this fragment delegates, as Java callers read them. */
        @JvmField
        val PROPERTIES: Array<KProperty<*>> = arrayOf(ChatFragment::binding)
    }
}
