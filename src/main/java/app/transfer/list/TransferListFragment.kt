/*
 * Builds the transfer hub screen from three parts: a fixed list of transfer types, split into
 * available and coming-soon groups; a list of saved templates read from the template repository;
 * and the navigation that follows when a transfer screen reports back. onViewCreated fills the
 * type rows once and registers the result listeners. onResume and onHiddenChanged rebuild the
 * template rows and also reset edit mode. The editMode flag is the state these methods share:
 * onTemplatesUpdated reads it to decide each row's look and click handling, and hiding, pausing
 * and reloading all clear it back to false.
 */
package app.transfer.list

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.services.ServiceLocator
import app.transfer.model.TransferOutType
import app.transfer.model.TransferTemplateEntity
import app.transfertype.TransferType
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.TransferListBinding
import com.elrovel.databinding.TransferListItemBinding
import com.elrovel.databinding.TransferTemplateListItemBinding
import app.blur.BlurFragment
import elrovel.ui.transaction.ScreenMaps
import elrovel.ui.transaction.SwitchMaps
import elrovel.ui.transaction.TransactionTypeLabels
import elrovel.ui.transaction.TransferScreens
import app.transfer2.TransferBaseFragment
import app.transfer.TransferOutgoingCardFragment
import app.country2.CountryPickerFragment as TransferOutgoingEvtaTroCountryPickerFragment
import app.transfer.webmoney.TransferOutgoingWebmoneyFragment
import ordering.TemplateComparators
import popup.TemplateMenuItemClickListener
import refresh.TransferListRefreshListener
import app.util.BundleResults as FragmentResults
import app.transfer.list.LifecycleRunnable as TransferCompletedCommitAction
import app.transfer.list.StateConsumer as TemplateSyncCallback
import sync.TransferTemplatesSync
import elrovel.data.`object`.transfer.category.TransferCategory

/**
 * The layout is passed to the Fragment constructor, so the base class inflates it, and the binding
 * below only wraps a view that already exists.
 */
class TransferListFragment : Fragment(R.layout.transfer__list) {

    /**
     * Orders templates by localId, highest first. For ids 3, 7 and 5 the result is 7, 5, 3.
     */
    object TemplateComparator : Comparator<TransferTemplateEntity> {

        /**
         * The arguments are swapped (t2 before t1), which is what makes the order descending
         * rather than ascending.
         */
        override fun compare(t1: TransferTemplateEntity, t2: TransferTemplateEntity) =
            compareValues(t2.localId, t1.localId)

    }

    /**
     * Binds lazily to requireView(), so it may only be read while the fragment has a view, from
     * onViewCreated until the view is destroyed.
     */
    val binding by viewBinding { fragment: Fragment ->
        TransferListBinding.bind(fragment.requireView())
    }

    /**
     * Holds the most recent template menu. Each call to onClickTemplateButtonMore replaces it.
     */
    var popupMenu: PopupMenu? = null

    /**
     * When true, template rows wobble, show their more button and get edit-mode click handlers.
     * Hiding, pausing and reloading all set it back to false, so edit mode never survives leaving
     * the screen.
     */
    var editMode = false

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When hidden, only the flag and the button label are reset, with no rebuild. When shown
        // again, the rows are rebuilt from local data, and that rebuild sees the cleared flag.
        when (hidden) {
            true -> {
                editMode = false
                binding.templateList.viewButtonTemplatesAction.text =
                    getString(R.string.fragment_transactions_list__button_templates_edit_mode_enable)
            }
            false -> onTemplatesUpdated()
        }
    }

    override fun onPause() {
        // The flag is cleared before super.onPause. The button label is set back to the
        // enable-edit text so the label and the flag stay in step.
        editMode = false
        binding.templateList.viewButtonTemplatesAction.text =
            getString(R.string.fragment_transactions_list__button_templates_edit_mode_enable)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground resets edit mode, redraws from local data and starts a
        // sync.
        loadTemplates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The swipe-refresh listener gets this fragment, so a pull can act on the screen.
        binding.swipeRefreshLayout.setOnRefreshListener(TransferListRefreshListener(this))
        // Each row is added first and a divider after it, except after the last row of each group.
        // Dividers therefore only sit between rows. Changing the order or adding a type means
        // keeping that pattern.
        addTo(TransferType.EPS_EXCHANGE, true, binding.availableTransactions)
        binding.availableTransactions.addDivider()
        addTo(TransferType.EPS_P2P_OUT, true, binding.availableTransactions)
        binding.availableTransactions.addDivider()
        addTo(TransferType.CARD_OUT, true, binding.availableTransactions)
        binding.availableTransactions.addDivider()
        addTo(TransferType.WEBMONEY_OUT, true, binding.availableTransactions)
        binding.availableTransactions.addDivider()
        addTo(TransferType.MOBILE_OUT, true, binding.availableTransactions)
        binding.availableTransactions.addDivider()
        addTo(TransferType.CASH_REMITTANCE, true, binding.availableTransactions)
        // Rows passed enabled = false are drawn dimmed, with no arrow, in the coming-soon
        // container.
        addTo(TransferType.EPS_CARD_DEBIT_LOAD, false, binding.comingSoonTransactions)
        binding.comingSoonTransactions.addDivider()
        addTo(TransferType.EPS_CARD_VIRTUAL_LOAD, false, binding.comingSoonTransactions)
        binding.comingSoonTransactions.addDivider()
        addTo(TransferType.EPS_CARD_DEBIT_UNLOAD, false, binding.comingSoonTransactions)
        binding.templateList.viewButtonTemplatesAction.setOnClickListener(TransferListClickListener(this, 1))
        // The collector is tied to the view lifecycle. It is suspended while the view is below
        // STARTED and cancelled when the view is destroyed. Each emission rebuilds the whole
        // template list, and the value emitted is ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            ServiceLocator.transferTemplateRepository!!.templateUpdates!!.collect {
                onTemplatesUpdated()
            }
        }
        // Listeners sit on the activity's fragment manager so that results sent by sibling
        // transfer screens reach this fragment. Each request key is the class name of the result
        // type. Binding to viewLifecycleOwner removes each listener when the view is destroyed, so
        // registering again in a later onViewCreated does not stack listeners.
        val manager = requireActivity().supportFragmentManager
        manager.setFragmentResultListener(
            BlurFragment.Result.Hide::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultBlurHide(FragmentResults.read(requestKey, bundle, BlurFragment.Result.Hide::class.java))
        }
        manager.setFragmentResultListener(
            TransferBaseFragment.Result.BackPressed::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultTransferBaseBackPressed(
                FragmentResults.read(requestKey, bundle, TransferBaseFragment.Result.BackPressed::class.java)
            )
        }
        manager.setFragmentResultListener(
            TransferBaseFragment.Result.TransferCompleted::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultTransferBaseTransferCompleted(
                FragmentResults.read(requestKey, bundle, TransferBaseFragment.Result.TransferCompleted::class.java)
            )
        }
        manager.setFragmentResultListener(
            TransferOutgoingCardFragment.TransferResult.OnBackPressed::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultTransferOutgoingCardBackPressed(
                FragmentResults.read(requestKey, bundle, TransferOutgoingCardFragment.TransferResult.OnBackPressed::class.java)
            )
        }
        manager.setFragmentResultListener(
            TransferOutgoingCardFragment.TransferResult.TransferCompleted::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultTransferOutgoingCardTransferCompleted(
                FragmentResults.read(
                    requestKey,
                    bundle,
                    TransferOutgoingCardFragment.TransferResult.TransferCompleted::class.java
                )
            )
        }
        manager.setFragmentResultListener(
            TransferOutgoingEvtaTroCountryPickerFragment.PickerAction.Cancel::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultTransferOutgoingEvtaTroCountryPickerBackPressed(
                FragmentResults.read(
                    requestKey,
                    bundle,
                    TransferOutgoingEvtaTroCountryPickerFragment.PickerAction.Cancel::class.java
                )
            )
        }
        manager.setFragmentResultListener(
            TransferOutgoingEvtaTroCountryPickerFragment.PickerAction.Confirm::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultTransferOutgoingEvtaTroCountryPickerTransferCompleted(
                FragmentResults.read(
                    requestKey,
                    bundle,
                    TransferOutgoingEvtaTroCountryPickerFragment.PickerAction.Confirm::class.java
                )
            )
        }
        manager.setFragmentResultListener(
            TransferOutgoingWebmoneyFragment.TransferResult.OnBackPressed::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultTransferOutgoingWebmoneyBackPressed(
                FragmentResults.read(requestKey, bundle, TransferOutgoingWebmoneyFragment.TransferResult.OnBackPressed::class.java)
            )
        }
        manager.setFragmentResultListener(
            TransferOutgoingWebmoneyFragment.TransferResult.TransferCompleted::class.java.name,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultTransferOutgoingWebmoneyTransferCompleted(
                FragmentResults.read(
                    requestKey,
                    bundle,
                    TransferOutgoingWebmoneyFragment.TransferResult.TransferCompleted::class.java
                )
            )
        }
    }

    /**
     * Calls exit twice, taking two back steps on the router in a row.
     */
    fun onResultBlurHide(result: BlurFragment.Result.Hide) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
    }

    /**
     * Each back-pressed result takes a single back step.
     */
    private fun onResultTransferBaseBackPressed(result: TransferBaseFragment.Result.BackPressed) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
    }

    /**
     * The tag comes from the result itself. The double-bang operators throw if the result is null
     * or no fragment has that tag. The commit is not immediate; the action passed to runOnCommit
     * runs only after the removal has been carried out.
     */
    private fun onResultTransferBaseTransferCompleted(result: TransferBaseFragment.Result.TransferCompleted?) {
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        val fragment = manager.findFragmentByTag(result!!.fragmentTag)!!
        transaction.remove(fragment)
        // The number passed here differs between the completed handlers (1, 2, 3 and 0), so the
        // shared commit action can tell which screen finished.
        transaction.runOnCommit(TransferCompletedCommitAction(manager, this, 1))
        transaction.commit()
    }

    private fun onResultTransferOutgoingCardBackPressed(result: TransferOutgoingCardFragment.TransferResult.OnBackPressed) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
    }

    private fun onResultTransferOutgoingCardTransferCompleted(
        result: TransferOutgoingCardFragment.TransferResult.TransferCompleted
    ) {
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        // Unlike the base-transfer case, the tag is fixed to a screen class name. The double bang
        // throws if that screen is not currently added under that tag.
        val fragment = manager.findFragmentByTag(screens.Screen.BundleScreenB::class.java.name)!!
        transaction.remove(fragment)
        transaction.runOnCommit(TransferCompletedCommitAction(manager, this, 2))
        transaction.commit()
    }

    private fun onResultTransferOutgoingEvtaTroCountryPickerBackPressed(
        result: TransferOutgoingEvtaTroCountryPickerFragment.PickerAction.Cancel
    ) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
    }

    private fun onResultTransferOutgoingEvtaTroCountryPickerTransferCompleted(
        result: TransferOutgoingEvtaTroCountryPickerFragment.PickerAction.Confirm
    ) {
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        // Same removal pattern, with another fixed screen tag and its own action number.
        val fragment =
            manager.findFragmentByTag(screens.Screen.AttachmentPickerScreen::class.java.name)!!
        transaction.remove(fragment)
        transaction.runOnCommit(TransferCompletedCommitAction(manager, this, 3))
        transaction.commit()
    }

    private fun onResultTransferOutgoingWebmoneyBackPressed(
        result: TransferOutgoingWebmoneyFragment.TransferResult.OnBackPressed
    ) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
    }

    private fun onResultTransferOutgoingWebmoneyTransferCompleted(
        result: TransferOutgoingWebmoneyFragment.TransferResult.TransferCompleted
    ) {
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        // Same removal pattern, with the template screen tag and action number 0.
        val fragment = manager.findFragmentByTag(screens.Screen.TemplateScreen::class.java.name)!!
        transaction.remove(fragment)
        transaction.runOnCommit(TransferCompletedCommitAction(manager, this, 0))
        transaction.commit()
    }

    fun onClickTemplateButtonMore(view: View, anchor: View) {
        // The tag is the template localId that onTemplatesUpdated stores on each row. The cast
        // throws if the tag was never set or is not a Long.
        val templateId = view.tag as Long
        // The template is looked up again by id. If it has been deleted since the row was drawn,
        // no menu opens.
        val template = ServiceLocator.transferTemplateRepository!!.query { findById(templateId) }
        if (template != null) {
            val context = requireContext()
            popupMenu = PopupMenu(context, anchor)
            // The menu is inflated into the new popup's menu before its item listener is attached
            // and it is shown.
            SupportMenuInflater(context).inflate(R.menu.transfer_template_list__menu, popupMenu?.menu)
            val menu = popupMenu
            // The item listener receives the template id, not the entity, so it works on whatever
            // the repository holds when an item is picked.
            menu?.setOnMenuItemClickListener(TemplateMenuItemClickListener(this, templateId))
            menu?.show()
        }
    }

    /**
     * The more button of a template row in edit mode opens the row's menu.
     */
    fun showTemplateMenu(view: View, anchor: View) = onClickTemplateButtonMore(view, anchor)

    fun loadTemplates() {
        // Edit mode is cleared first so the redraw below shows plain rows. The spinner is switched
        // on before the sync starts, so the sync callbacks can switch it off.
        editMode = false
        onTemplatesUpdated()
        binding.swipeRefreshLayout.isRefreshing = true
        // The sync gets two callbacks built on this fragment, told apart by the numbers 0 and 1.
        TransferTemplatesSync().start(TemplateSyncCallback(this, 0), TemplateSyncCallback(this, 1))
    }

    fun onTemplatesUpdated() {
        // Needs a view. It throws if called when the fragment has none.
        val view = requireView()
        // The two sorts are chained. sortedWith is stable, so templates that
        // TemplateComparators.ORDER treats as equal keep the newest-first localId order from the
        // first pass.
        val templateList = ServiceLocator.transferTemplateRepository!!
            .query { realm.where(TransferTemplateEntity::class.java).findAll() }
            .sortedWith(TemplateComparator)
            .sortedWith(TemplateComparators.ORDER)
        val container = view.findViewById<LinearLayoutCompat>(R.id.Fragment_Favorites_LinearLayoutCompat)
        // Clearing animations before removing the views stops the endless edit-mode animations on
        // the old rows.
        container.forEach { child ->
            child.clearAnimation()
        }
        container.removeAllViews()
        // Every redraw inflates fresh rows for all templates. Rows are not reused, so listeners
        // and animations always match the current editMode.
        for (template in templateList) {
            val itemBinding = TransferTemplateListItemBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            )
            // Case numbers come from the template type switch map; a missing type maps to -1
            val typeCase = template.typeFromValue()?.let { SwitchMaps.templateType[it.ordinal] } ?: -1
            itemBinding.viewImage.setImageResource(
                when (typeCase) {
                    -1, 2, 3, 4, 20 -> R.drawable.icon__transaction_type__wallet
                    1 -> R.drawable.icon__transaction_type__ach
                    5, 6, 7, 8 -> R.drawable.icon__transaction_type__cash_remmitance
                    9 -> R.drawable.icon__transaction_type__bank_check
                    10 -> R.drawable.icon__transaction_type__mobile
                    11 -> R.drawable.icon__transaction_type__card_load
                    12 -> R.drawable.icon__transaction_type__exchange_between_wallets
                    13 -> R.drawable.icon__transaction_type__withdrawal_to_external_card
                    14 -> R.drawable.icon__transaction_type__internal_transfer_p2p
                    15, 16, 17, 18 -> R.drawable.icon__transaction_type__bank_wire_transfer
                    19 -> R.drawable.icon__transaction_type__webmoney
                    else -> throw NoWhenBranchMatchedException()
                }
            )
            // Templates of type EPS_CARD_LOAD get both their icon, tinted with SRC_IN, and their
            // name dimmed to white50. The other templates keep their default colours.
            if (template.typeFromValue() == TransferOutType.EPS_CARD_LOAD) {
                itemBinding.viewImage.setColorFilter(
                    ContextCompat.getColor(itemBinding.viewImage.context, R.color.white50),
                    PorterDuff.Mode.SRC_IN
                )
            }
            itemBinding.viewText.text = template.name
            if (template.typeFromValue() == TransferOutType.EPS_CARD_LOAD) {
                itemBinding.viewText.setTextColor(
                    ContextCompat.getColor(itemBinding.viewText.context, R.color.white50)
                )
            }
            // The more button exists only in edit mode, so showTemplateMenu can only be reached
            // while editing.
            itemBinding.viewButtonMore.visibility = when (editMode) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            // Stores the id that onClickTemplateButtonMore reads back when the more button is
            // tapped.
            itemBinding.root.tag = template.localId
            when (editMode) {
                true -> {
                    // Wobble the item while templates are being edited
                    val rotateAnimation = RotateAnimation(
                        -2.0f,
                        2.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    rotateAnimation.repeatCount = Animation.INFINITE
                    rotateAnimation.repeatMode = Animation.REVERSE
                    // Moves the row 3 px left and right along x only, with both y values 0.
                    val translateAnimation = TranslateAnimation(
                        Animation.ABSOLUTE,
                        -3.0f,
                        Animation.ABSOLUTE,
                        3.0f,
                        Animation.ABSOLUTE,
                        0.0f,
                        Animation.ABSOLUTE,
                        0.0f
                    )
                    // Starts 50 ms after the rotation, half of the 100 ms cycle, so the sway and
                    // the tilt are out of phase.
                    translateAnimation.startOffset = 50
                    translateAnimation.repeatCount = Animation.INFINITE
                    translateAnimation.repeatMode = Animation.REVERSE
                    // AnimationSet(true) shares the set's interpolator with both parts. The 100 ms
                    // duration set on the set applies to each part, giving one swing per direction
                    // every 100 ms.
                    itemBinding.root.startAnimation(
                        AnimationSet(true).apply {
                            duration = 100
                            interpolator = AccelerateDecelerateInterpolator()
                            addAnimation(rotateAnimation)
                            addAnimation(translateAnimation)
                        }
                    )
                    // In edit mode a tap on the row and a tap on the more button go to separate
                    // handlers, numbered 0 and 1.
                    itemBinding.root.setOnClickListener(TemplateItemClickListener(this, itemBinding, 0))
                    itemBinding.viewButtonMore.setOnClickListener(TemplateItemClickListener(this, itemBinding, 1))
                }
                false -> {
                    // Outside edit mode only the row itself is clickable.
                    itemBinding.root.setOnClickListener(TransferListClickListener(this, 0))
                }
            }
            container.addView(itemBinding.root)
        }
        // The whole templates block, including its edit button, is hidden when there are no
        // templates. The child count is read after the loop, so it reflects the rows just added.
        binding.templateList.root.visibility = when (container.childCount > 0) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Inflates one transfer-type row and appends it to viewGroup. Exactly one of the two icon
     * views is shown: the enabled icon for enabled rows, the disabled icon otherwise. The other
     * view is cleared and set to GONE.
     */
    fun addTo(type: TransferType, enabled: Boolean, viewGroup: ViewGroup) {
        val inflater = LayoutInflater.from(context)
        val itemBinding = TransferListItemBinding.inflate(inflater, viewGroup, false)
        val linearLayout = itemBinding.root
        // Case numbers come from the transfer type switch map
        when (enabled) {
            true -> {
                // Both icon branches use the same case-to-drawable table. A type whose case value
                // is not listed throws NoWhenBranchMatchedException.
                itemBinding.iconEnabled.setImageResource(
                    when (SwitchMaps.transferType[type.ordinal]) {
                        -1, 6, 7, 24 -> R.drawable.icon__transaction_type__wallet
                        1, 13 -> R.drawable.icon__transaction_type__ach
                        2, 16 -> R.drawable.icon__transaction_type__bank_check
                        3 -> R.drawable.icon__transaction_type__card_unload
                        4, 20, 21 -> R.drawable.icon__transaction_type__card_virtual
                        5, 23 -> R.drawable.icon__transaction_type__internal_transfer_p2p
                        8, 25 -> R.drawable.icon__transaction_type__webmoney
                        9, 26 -> R.drawable.icon__transaction_type__bank_wire_transfer
                        10, 11 -> R.drawable.icon__transaction_type__bitcoin
                        12 -> R.drawable.icon__transaction_type__exchange_between_wallets
                        14 -> R.drawable.icon__transaction_type__withdrawal_to_external_card
                        15 -> R.drawable.icon__transaction_type__cash_remmitance
                        17 -> R.drawable.icon__transaction_type__external_service_payment
                        18 -> R.drawable.icon__transaction_type__card_load
                        19 -> R.drawable.icon__transaction_type__card_debit
                        22 -> R.drawable.icon__transaction_type__mobile
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                itemBinding.iconEnabled.visibility = View.VISIBLE
            }
            false -> {
                itemBinding.iconEnabled.setImageDrawable(null)
                itemBinding.iconEnabled.visibility = View.GONE
            }
        }
        when (enabled) {
            true -> {
                itemBinding.iconDisabled.setImageDrawable(null)
                itemBinding.iconDisabled.visibility = View.GONE
            }
            false -> {
                itemBinding.iconDisabled.setImageResource(
                    when (SwitchMaps.transferType[type.ordinal]) {
                        -1, 6, 7, 24 -> R.drawable.icon__transaction_type__wallet
                        1, 13 -> R.drawable.icon__transaction_type__ach
                        2, 16 -> R.drawable.icon__transaction_type__bank_check
                        3 -> R.drawable.icon__transaction_type__card_unload
                        4, 20, 21 -> R.drawable.icon__transaction_type__card_virtual
                        5, 23 -> R.drawable.icon__transaction_type__internal_transfer_p2p
                        8, 25 -> R.drawable.icon__transaction_type__webmoney
                        9, 26 -> R.drawable.icon__transaction_type__bank_wire_transfer
                        10, 11 -> R.drawable.icon__transaction_type__bitcoin
                        12 -> R.drawable.icon__transaction_type__exchange_between_wallets
                        14 -> R.drawable.icon__transaction_type__withdrawal_to_external_card
                        15 -> R.drawable.icon__transaction_type__cash_remmitance
                        17 -> R.drawable.icon__transaction_type__external_service_payment
                        18 -> R.drawable.icon__transaction_type__card_load
                        19 -> R.drawable.icon__transaction_type__card_debit
                        22 -> R.drawable.icon__transaction_type__mobile
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                itemBinding.iconDisabled.visibility = View.VISIBLE
            }
        }
        itemBinding.text.text = getString(TransactionTypeLabels.titleOf(type))
        // Disabled rows get white50 text. Enabled rows keep the colour from the layout.
        when (enabled) {
            true -> Unit
            false -> itemBinding.text.setTextColor(ContextCompat.getColor(itemBinding.text.context, R.color.white50))
        }
        // Only enabled rows show the arrow.
        itemBinding.arrow.visibility = when (enabled) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // The tag is the TransferCategory constant with the same name as the type. valueOf throws
        // IllegalArgumentException if no such constant exists, so every type passed here needs a
        // matching category.
        linearLayout.tag = TransferCategory.valueOf(type.name)
        when (enabled) {
            // Enabled and disabled rows share one listener class, told apart by 2 and 3.
            true -> linearLayout.setOnClickListener(TransferListClickListener(this, 2))
            false -> linearLayout.setOnClickListener(TransferListClickListener(this, 3))
        }
        viewGroup.addView(linearLayout)
    }

    /**
     * Uses the fragment's context and does not attach on inflate, so the divider is appended only
     * by addView, at the end of the group.
     */
    fun ViewGroup.addDivider() {
        addView(
            LayoutInflater.from(this@TransferListFragment.context).inflate(
                R.layout.transfer__list__item_divider,
                this,
                false
            )
        )
    }

    /**
     * The bundle is built in a set order. TITLE goes in first, then the caller's arguments, which
     * can overwrite TITLE because putAll replaces existing keys. TEMPLATE_ID goes in last and
     * always wins over any value in the arguments.
     */
    fun openTransfer(type: TransferType, arguments: Bundle?, template: TransferTemplateEntity?) {
        val templateId = template?.localId
        val context = requireContext()
        val bundle = Bundle()
        bundle.putString("TITLE", context.getString(TransactionTypeLabels.titleOf(type)))
        if (arguments != null) {
            bundle.putAll(arguments)
        }
        if (templateId != null) {
            bundle.putLong("TEMPLATE_ID", templateId)
        }
        // Case numbers come from the transfer screen switch map
        val screen = when (ScreenMaps.transferType[type.ordinal]) {
            1 -> TransferScreens.TransferForm(bundle)
            2 -> TransferScreens.TransferForm(bundle)
            3 -> TransferScreens.TransferEntry(bundle)
            4 -> TransferScreens.TransferOutgoingCard(bundle)
            5 -> throw IllegalStateException()
            6 -> TransferScreens.TransferOrder(bundle)
            7 -> TransferScreens.TransferPayment(bundle)
            8 -> TransferScreens.TransferSend(bundle)
            9 -> TransferScreens.TransferSubmit(bundle)
            else -> throw IllegalStateException()
        }
        // navigateTo adds the chosen screen on top of this one. The result listeners registered in
        // onViewCreated handle what happens when it finishes.
        ServiceLocator.ciceroneManager!!.cicerone!!.router.navigateTo(screen)
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val bindingProperties = arrayOf<kotlin.reflect.KProperty<*>>(TransferListFragment::binding)
    }
}
