/*
 * Shows a bottom sheet where the user attaches files to each page of a Document, previews them,
 * and adds, replaces or removes them. render rebuilds every view from document.pages and
 * imageNames, and it runs again after each change. Item and add tiles record selectedPageIndex and
 * selectedItemIndex and then open FileUploaderDialog. Its OutputCallback starts either camera
 * capture or the system document picker, and the results come back through onActivityResult into
 * addPickedUris, which writes them into the selected page. Arguments must be set through
 * newInstance before attach, and a page must be selected before the picker opens.
 */
package app.upload

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.elrovel.R
import com.elrovel.databinding.ChatDialogFilePickerPageBinding
import com.elrovel.databinding.ChatDialogFilePickerPageItemAddBinding
import com.elrovel.databinding.ChatDialogFilePickerPageItemImageBinding
import com.elrovel.databinding.ChatDialogFileUploaderBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import app.services.ServiceLocator
import api.errors.ApiError
import chat.Document
import chat.Event
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import elrovel.player.ui.DialogClickListener
import errordialog.ErrorDialogFragment
import elrovel.ui.kit.KitBottomSheetDialogFragment
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileUploadFragment : KitBottomSheetDialogFragment() {
    /**
     * Binds to the view that onCreateView already inflated, through BindingFactory, so binding can
     * only be used from onViewCreated onwards.
     */
    val binding by viewBinding(BindingFactory())

    /**
     * Set in onAttach from the arguments; a null stepId passed to newInstance makes onAttach
     * throw.
     */
    lateinit var stepId: String
    lateinit var document: Document
    var listener: Listener? = null
    /**
     * An error that the next render shows in an ErrorDialogFragment before it clears this field.
     */
    var pendingArgument: ApiError? = null
    /**
     * -1 means no page is selected; addPickedUris then drops any returned URIs.
     */
    var selectedPageIndex: Int = -1
    /**
     * -1 means the picked URIs are appended to the page; an index of 0 or more means the first
     * picked URI replaces that item.
     */
    var selectedItemIndex: Int = -1
    /**
     * The capture result carries no URI, so the output location is kept here for request code 2 in
     * onActivityResult.
     */
    var cameraOutputUri: Uri? = null
    /**
     * Text shown as the error label under the item with that URI; an entry is removed only when
     * its item is deleted.
     */
    var imageNames = mutableMapOf<Uri, String>()

    interface Listener {
        fun onItemChosen(item: Event)
        fun onCancelled()
    }

    companion object {
        /**
         * Stores stepId and document in the arguments that onAttach reads back; the listener is
         * assigned on the instance rather than put in the bundle.
         */
        fun newInstance(
            stepId: String?,
            document: Document,
            listener: Listener?
        ): FileUploadFragment = FileUploadFragment()
                .apply {
                    arguments = Bundle().also {
                        it.putString("stepId", stepId)
                        it.putParcelable("document", document)
                    }
                this.listener = listener
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = requireArguments()
        stepId = args.getString("stepId") ?: throw IllegalStateException()
        document = args.getParcelable<Document>("document") ?: throw IllegalStateException()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.chat__dialog_file_uploader, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonUpload.setOnClickListener(DialogClickListener(this))
        render()
    }

    /**
     * OutputCallback indexes document.pages with selectedPageIndex, so callers set the selection
     * before they call this.
     */
    fun showPicker() {
        val dialog = FileUploaderDialog()
        val mimeTypes = document.mimeTypes
        val output = OutputCallback()
        dialog.arguments = Bundle().also {
            it.putStringArray("mimeTypes", mimeTypes.toTypedArray())
        }
        dialog.callback = output
        dialog.showInFragment(this)
    }

    fun render() {
        if (document.name != null) {
            binding.name.text = document.name
            binding.name.visibility = View.VISIBLE
        } else {
            binding.name.visibility = View.GONE
        }
        if (document.description != null) {
            binding.description.text = document.description
            binding.description.visibility = View.VISIBLE
        } else {
            binding.description.visibility = View.GONE
        }

        val inflater = LayoutInflater.from(requireContext())

        // Every call rebuilds all page and item views, so each click listener captures the current
        // positions of the items.
        binding.container.removeAllViews()
        for (pageIndex in 0..document.pages.lastIndex) {
            val page = document.pages[pageIndex]
            val pageBinding = ChatDialogFilePickerPageBinding
                .inflate(inflater, binding.container, false)
            val pageContainer = pageBinding.container
            val pageDivider = pageBinding.divider
            val pageName = pageBinding.name
            // The divider appears only between pages, never above the first one.
            pageDivider.visibility = if (pageIndex == 0) View.GONE else View.VISIBLE
            if (page.name != null) {
                pageName.text = page.name
                pageName.visibility = View.VISIBLE
            } else {
                pageName.visibility = View.GONE
            }
            pageContainer.removeAllViews()
            for (pageItemIndex in 0..page.uris.lastIndex) {
                val uri = page.uris[pageItemIndex]
                // Finds the preview type: content URIs ask the resolver, file URIs guess from the
                // file name (for example "scan.pdf" gives "application/pdf"), and any other scheme
                // gives null and falls back to the file icon.
                val type = when(uri.scheme) {
                    ContentResolver.SCHEME_CONTENT -> ServiceLocator.contentResolver!!.getType(uri)
                    ContentResolver.SCHEME_FILE -> uri.path?.let { File(it) }
                        ?.let { URLConnection.guessContentTypeFromName(it.name) }
                    else -> null
                }
                val itemBinding = ChatDialogFilePickerPageItemImageBinding
                    .inflate(inflater, pageContainer, false)
                val itemView = itemBinding.root
                val buttonDeleteImage = itemBinding.buttonDelete
                val textError = itemBinding.error
                val image = itemBinding.image

                if (type != null && type.startsWith("image/")) {
                    Glide.with(itemView).asDrawable()
                        .load(uri)
                        .centerCrop()
                        .into(image)
                } else if (type == "application/pdf") {
                    // Renders the first PDF page at its own size into a bitmap; the use blocks
                    // close the page, then the renderer, then the descriptor, and a null
                    // descriptor throws.
                    ServiceLocator.contentResolver!!.openFileDescriptor(uri, "r")!!.use {
                        PdfRenderer(it).use {
                            it.openPage(0).use {
                                val bitmap = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
                                // Rendering paints only the page content onto a transparent
                                // bitmap, so filling it first gives the preview a white
                                // background.
                                bitmap.eraseColor(Color.WHITE)
                                it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                Glide.with(itemView).asDrawable()
                                    .load(bitmap)
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                    .centerCrop()
                                    .into(image)
                            }
                        }
                    }
                } else {
                    // The generic icon is tinted white; disk caching is turned off here and for
                    // the PDF bitmap because both are in-memory sources.
                    val icon = requireContext().resources.getDrawable(R.drawable.icon__file_1, null)
                        .also { it?.setTint(Color.WHITE) }!!
                    Glide.with(itemView).asDrawable()
                        .load(icon)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .centerCrop()
                        .into(image)
                }

                if (imageNames.containsKey(uri)) {
                    textError.text = imageNames[uri]
                    textError.visibility = View.VISIBLE
                } else {
                    textError.visibility = View.GONE
                }

                // Both listeners take the same position and differ only in the delete flag.
                buttonDeleteImage.setOnClickListener(ItemClickListener(pageIndex, pageItemIndex, true))
                itemView.setOnClickListener(ItemClickListener(pageIndex, pageItemIndex, false))
                pageContainer.addView(itemView)
            }

            // A null addEnabled counts as false, so a page that already has files shows the add
            // tile only when addEnabled is explicitly true; index 0 puts the tile first in the
            // row.
            if (page.uris.isEmpty() || page.addEnabled == true) {
                val addBinding = ChatDialogFilePickerPageItemAddBinding
                    .inflate(inflater, pageContainer, false)
                val addButton = addBinding.button
                addButton.setOnClickListener(AddClickListener(pageIndex))
                pageContainer.addView(addBinding.root, 0)
            }
            binding.container.addView(pageBinding.root)

            // The error dialog is shown during the first page's pass and then cleared, so it
            // appears at most once; with no pages it stays pending.
            pendingArgument
                ?.let {
                    ErrorDialogFragment()
                        .apply {
                            arguments = Bundle().also { bundle -> bundle.putParcelable("ARGUMENT", it) }
                        }
                        .showInFragment(this)
                    pendingArgument = null
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results are ignored and leave the selection as it is.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // 2 is the camera capture; 3, 4 and 5 return picked documents
        when (requestCode) {
            // Adds the stored camera file as a one-item list; if no URI was stored, nothing
            // happens.
            2 -> cameraOutputUri
                ?.let { addPickedUris(listOf(it)) }
            3,
            4,
            5 -> when {
                // A multi-select result arrives in clipData and a single pick in data, and
                // clipData is checked first; a clip item without a URI, or a result with neither,
                // throws IllegalArgumentException.
                intent?.clipData != null -> {
                    val uris = mutableListOf<Uri>()
                    val clipDatum = intent.clipData!!
                    for (clipDatumIndex in 0 until clipDatum.itemCount) {
                        val clipItem = clipDatum.getItemAt(clipDatumIndex)
                        val uri = clipItem.uri
                            ?: throw IllegalArgumentException()
                        uris.add(uri)
                    }
                    addPickedUris(uris)
                }
                intent?.data != null -> {
                    addPickedUris(listOf(intent.data!!))
                }
                else -> throw IllegalArgumentException()
            }
        }
    }

    fun addPickedUris(uris: List<Uri>) {
        // Cleared on every call, including the early returns below.
        ServiceLocator.screenLockManager!!.pausedAt = null
        if (selectedPageIndex < 0) {
            return
        }
        if (uris.isEmpty()) {
            return
        }
        val page = document.pages[selectedPageIndex]
        // Only the first picked URI is used; distinct then drops later duplicates, so replacing
        // index 2 of [a, b, c] with a gives [a, b, a] and then [a, b].
        if (selectedItemIndex >= 0) {
            page.uris[selectedItemIndex] = uris.first()
            page.uris = page.uris.distinct().toMutableList()
        } else {
            // The union keeps the new picks first and then the existing URIs not already picked,
            // so picking [c, a] onto [a, b] gives [c, a, b].
            page.uris = (uris union page.uris).toMutableList()
        }
        // Probes every picked document the way DocumentFile.exists() does; failures are only logged
        page.uris
            .filter {
                val contentResolver = requireContext().contentResolver
                var cursor: Cursor? = null
                try {
                    cursor = contentResolver.query(it, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID), null, null, null)
                    cursor!!.count > 0
                } catch (e: Exception) {
                    Log.w("DocumentFile", "Failed query: $e")
                    false
                } finally {
                    cursor?.close()
                }
            }
        render()
    }

    /**
     * Binds to the fragment's existing root view instead of inflating a new one.
     */
    private class BindingFactory : (Fragment) -> ChatDialogFileUploaderBinding {
        override fun invoke(fragment: Fragment): ChatDialogFileUploaderBinding =
            ChatDialogFileUploaderBinding.bind(fragment.requireView())
    }

    private inner class OutputCallback : (FileUploaderDialog.Event) -> Unit {
        override fun invoke(output: FileUploaderDialog.Event) {
            when (output) {
                FileUploaderDialog.Event.CameraGranted -> {
                    // Throws if selectedPageIndex is still -1; the tile listeners set it before
                    // the dialog opens.
                    val allowMultiSelect = document.pages[selectedPageIndex].addEnabled == true
                    // The photo is written to the app's external DCIM directory, and
                    // createTempFile adds a unique suffix to the timestamp prefix; the
                    // FileProvider URI, built with the authority from resources, is what the
                    // camera app writes through.
                    val outputDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)
                            ?: throw IllegalStateException()
                    outputDir.mkdirs()
                    val imageDate = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                        .format(Date())
                    val cameraOutputFile = File.createTempFile(imageDate, ".jpg", outputDir)
                    cameraOutputUri = FileProvider.getUriForFile(
                        requireContext(),
                        getString(R.string.file_provider_authorities),
                        cameraOutputFile
                    )
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .apply {
                            putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri)
                            if (allowMultiSelect) {
                                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                            }
                        }
                        .also { startActivityForResult(it, 2) }
                }
                FileUploaderDialog.Event.DocumentPicked ->
                    Intent(Intent.ACTION_GET_CONTENT)
                        .apply {
                            // The main type comes from the first mime type, so an empty list
                            // throws; EXTRA_MIME_TYPES then gives the picker the full list.
                            type = document.mimeTypes[0]
                            addCategory(Intent.CATEGORY_OPENABLE)
                            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, document.pages[selectedPageIndex].addEnabled)
                            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                            val mimeTypes = document.mimeTypes.toTypedArray()
                            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                        }
                        .also { startActivityForResult(it, 5) }
            }
        }
    }

    private inner class PickClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            listener!!.onItemChosen(Event.UploadImage(stepId, document.id, document.pages
                .withIndex()
                .associate {
                    it.value.id to it.value.uris.toList()
                }))
        }
    }

    private inner class ItemClickListener(
        private val pageIndex: Int,
        private val pageItemIndex: Int,
        private val isDeleteButton: Boolean
    ) : View.OnClickListener {
        override fun onClick(clickedView: View) {
            when (isDeleteButton) {
                true -> {
                    // Removes the item by its position; the render that follows rebuilds the
                    // listeners, so later positions stay consistent.
                    val removedUri = document.pages[pageIndex].uris.removeAt(pageItemIndex)
                    imageNames.remove(removedUri)
                    render()
                }
                false -> {
                    // Tapping an item selects it for replacement by the next pick.
                    selectedPageIndex = pageIndex
                    selectedItemIndex = pageItemIndex
                    showPicker()
                }
            }
        }
    }

    private inner class AddClickListener(
        private val pageIndex: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            selectedPageIndex = pageIndex
            // -1 makes addPickedUris merge the picks into the page instead of replacing an item.
            selectedItemIndex = -1
            showPicker()
        }
    }
}
