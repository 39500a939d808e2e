/*
 * Shows a paged dashboard history list whose content depends on the "ARGUMENT_FILTER" argument:
 * combined history and news, news only, or account transactions only. onViewCreated builds the
 * NewsAdapter, reports refresh state to the matching callback, and starts collectHistory jobs that
 * build a Pager and submit date-separated PagingData. Item clicks store accountFilter or
 * cardFilter and navigate away. When a BlurFragment3 Show result arrives, onResultBlurShow reads
 * the stored record, opens the filter screen with its transfer type and clears both filters.
 * Fragment result listeners are registered again in onResume, in onHiddenChanged and after result
 * handling.
 */
package app.dashboard.adapter

import account.Account
import account.CardAccount
import account.WalletAccount
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blur.BlurFragment3
import com.elrovel.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elrovel.databinding.DashboardHistoryBinding
import app.dashboard.history.DashboardHistoryPagingSourceFactory
import app.payout.getViewLifecycleScopeOrNull
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import logging.Logger
import model.sync.ItemRecord
import model.sync.ItemLite
import model.sync.Identifiable
import com.github.terrakok.cicerone.Router as NavigationRouter
import app.receipt.TransferReceiptFragment
import screens.Screen
import separators.NoDateRange
import app.services.ServiceLocator
import app.transfertype.TransferType
import by.kirich1409.viewbindingdelegate.viewBinding
import java.time.Instant
import java.time.ZoneId
import java.util.Date

class DashboardHistoryFragment : Fragment(R.layout.dashboard__history) {
    /**
     * Binds to the fragment's root view, which must be a RecyclerView or the cast throws.
     */
    internal val binding: DashboardHistoryBinding by viewBinding { fragment ->
        val list = fragment.requireView() as RecyclerView
        DashboardHistoryBinding.bind(list)
    }
    /**
     * Created in onViewCreated; every use goes through ?. so calls made before then do nothing.
     */
    internal var pagingAdapter: NewsAdapter? = null
    /**
     * One job per filter mode; each is cancelled before it is relaunched, so only one Pager
     * submits to the adapter at a time.
     */
    private var historyJob: Job? = null
    private var accountHistoryJob: Job? = null
    private var newsJob: Job? = null
    /**
     * True while the adapter's refresh load state is Loading; the click handlers ignore clicks
     * while it is true.
     */
    internal var isRefreshing: Boolean = false
    var isTopFragment: Boolean = false
    /**
     * Receives isRefreshing on each load state change, but only in the transactions filter mode.
     */
    var onTransactionsLoaded: ((Boolean) -> Unit)? = null
    /**
     * Receives isRefreshing on each load state change, but only in the news filter mode.
     */
    var onNewsLoaded: ((Boolean) -> Unit)? = null
    /**
     * Set by a click and read, then reset to null, by onResultBlurShow.
     */
    internal var accountFilter: String? = null
    internal var cardFilter: String? = null

    /**
     * Resolved anew on each access; throws NullPointerException if the Cicerone manager or its
     * navigator holder is null.
     */
    private val router: NavigationRouter get() = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagingAdapter = NewsAdapter(
            onClick = { accountId: String ->
                if (!isRefreshing) {
                    // The id is kept so that the later blur Show result can load the matching
                    // record.
                    accountFilter = accountId
                    router.navigateTo(Screen.SettingsScreen())
                }
            },
            onLinkClick = { cardId: String ->
                if (!isRefreshing) {
                    cardFilter = cardId
                    router.navigateTo(Screen.SettingsScreen())
                }
            },
            onIdClick = { news: Long ->
                if (!isRefreshing) {
                    // MemberScreen takes the numeric id as a string.
                    router.navigateTo(Screen.MemberScreen(news.toString()))
                }
            }
        )

        // collectLatest keeps only the newest load state, so isRefreshing always reflects the
        // latest emission.
        getViewLifecycleScopeOrNull()?.launchWhenCreated {
            pagingAdapter?.loadStateFlow?.collectLatest { loadStates: CombinedLoadStates ->
                isRefreshing = loadStates.refresh is LoadState.Loading
                Logger.d("DashboardHistoryFragment: loadStates.refresh = $isRefreshing")
                // The none mode reports nothing; a missing or unknown argument throws and ends
                // this collector.
                when (arguments?.getString("ARGUMENT_FILTER")) {
                    "ARGUMENT_FILTER_TRANSACTIONS" -> {
                        onTransactionsLoaded?.invoke(isRefreshing)
                    }

                    "ARGUMENT_FILTER_NEWS" -> {
                        onNewsLoaded?.invoke(isRefreshing)
                    }

                    "ARGUMENT_FILTER_NONE" -> {
                    }

                    else -> throw IllegalStateException()
                }
            }
        }
        binding.list.layoutManager = LinearLayoutManager(requireContext())

        // Paged list followed by a footer showing the append load state with a retry action
        binding.list.adapter = pagingAdapter?.let {
            it.withLoadStateFooter(
                HistoryLoadStateAdapter {
                    Logger.d("DashboardHistoryFragment: onRetryPagingData()")
                    // Retries the failed page load of the adapter.
                    pagingAdapter?.retry()
                }
            )
        }

        // Missing arguments, a missing filter or an unknown filter all throw, so the fragment must
        // be created with one of the three values.
        when ((arguments ?: throw IllegalStateException()).getString("ARGUMENT_FILTER")) {
            "ARGUMENT_FILTER_NONE" -> {
                getViewLifecycleScopeOrNull()?.launchWhenCreated {
                    // Each new selected account restarts the history for that account and scrolls
                    // back to the top.
                    ServiceLocator.accountSelectedByUserRepository!!.selectedAccount!!.collectLatest { account: Account? ->
                        binding.list.scrollToPosition(0)
                        // A wallet uses its own id and a card uses its wallet's id (throwing if
                        // the wallet is null); any other value, null included, loads history
                        // without an account.
                        val accountId: Long? = when (account) {
                            is WalletAccount -> account.id
                            is CardAccount -> account.wallet!!.id
                            else -> null
                        }
                        // Cancelling stops the previous Pager before a new one starts submitting
                        // data for the new account.
                        historyJob?.cancel()
                        historyJob = getViewLifecycleScopeOrNull()?.launchWhenCreated {
                            // The space-separated filter string is passed on unchanged to the
                            // paging source factory.
                            collectHistory(accountId, "card_pending_history account_history news")
                        }
                    }
                }
            }
            "ARGUMENT_FILTER_NEWS" -> {
                getViewLifecycleScopeOrNull()?.launchWhenCreated {
                    // News does not depend on the selected account, so it is loaded once per view.
                    binding.list.scrollToPosition(0)
                    newsJob?.cancel()
                    newsJob = getViewLifecycleScopeOrNull()?.launchWhenCreated {
                        collectHistory(null, "news")
                    }
                }
            }
            "ARGUMENT_FILTER_TRANSACTIONS" -> {
                getViewLifecycleScopeOrNull()?.launchWhenCreated {
                    ServiceLocator.accountSelectedByUserRepository!!.selectedAccount!!.collectLatest { account: Account? ->
                        binding.list.scrollToPosition(0)
                        val accountId: Long? = when (account) {
                            is WalletAccount -> account.id
                            is CardAccount -> account.wallet!!.id
                            else -> null
                        }
                        accountHistoryJob?.cancel()
                        accountHistoryJob = getViewLifecycleScopeOrNull()?.launchWhenCreated {
                            // Same as the none mode but without news items.
                            collectHistory(accountId, "card_pending_history account_history")
                        }
                    }
                }
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * When the fragment becomes visible again, the three result listeners are registered once
     * more; registering a key again replaces its earlier listener, and each is tied to the view
     * lifecycle.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            requireActivity().supportFragmentManager
                .setFragmentResultListener(BlurFragment3.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                    onResultBlurShow(bundle.getParcelable(BlurFragment3.Result.Show::class.java.name))
                }

            requireActivity().supportFragmentManager
                .setFragmentResultListener(BlurFragment3.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                    onResultBlurHide(bundle.getParcelable(BlurFragment3.Result.Hide::class.java.name))
                }

            requireActivity().supportFragmentManager
                .setFragmentResultListener(TransferReceiptFragment.Result.OnBackPressed::class.java.name, viewLifecycleOwner) { _, bundle ->
                    onResultTransferReceiptBackPressed(bundle.getParcelable(TransferReceiptFragment.Result.OnBackPressed::class.java.name))
                }
        }
    }

    /**
     * Registers the same three listeners as onHiddenChanged, so they are in place after every
     * resume.
     */
    override fun onResume() {
        super.onResume()

        requireActivity().supportFragmentManager
            .setFragmentResultListener(BlurFragment3.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurShow(bundle.getParcelable(BlurFragment3.Result.Show::class.java.name))
            }

        requireActivity().supportFragmentManager
            .setFragmentResultListener(BlurFragment3.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurHide(bundle.getParcelable(BlurFragment3.Result.Hide::class.java.name))
            }

        requireActivity().supportFragmentManager
            .setFragmentResultListener(TransferReceiptFragment.Result.OnBackPressed::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultTransferReceiptBackPressed(bundle.getParcelable(TransferReceiptFragment.Result.OnBackPressed::class.java.name))
            }
    }

    /**
     * Leaves the receipt screen, registers the blur listeners again and then asks BlurFragment3 to
     * hide.
     */
    private fun onResultTransferReceiptBackPressed(result: TransferReceiptFragment.Result.OnBackPressed?) {
        router.exit()
        requireActivity().supportFragmentManager
            .setFragmentResultListener(BlurFragment3.Result.Show::class.java.name, viewLifecycleOwner) { _: String, bundle: Bundle ->
                onResultBlurShow(bundle.getParcelable(BlurFragment3.Result.Show::class.java.name))
            }
        requireActivity().supportFragmentManager
            .setFragmentResultListener(BlurFragment3.Result.Hide::class.java.name, viewLifecycleOwner) { _: String, bundle: Bundle ->
                onResultBlurHide(bundle.getParcelable(BlurFragment3.Result.Hide::class.java.name))
            }
        // The request key and the bundle key are both the class name of Request.Hide.
        requireActivity().supportFragmentManager
            .setFragmentResult(
                BlurFragment3.Request.Hide::class.java.name,
                Bundle().also {
                    it.putParcelable(BlurFragment3.Request.Hide::class.java.name, BlurFragment3.Request.Hide)
                }
            )
    }

    /**
     * Reads a record for whichever filter is set, using blocking reads through loaders built on
     * this fragment; when neither filter is set, both reads are skipped and the failure branch
     * runs.
     */
    internal fun onResultBlurShow(result: BlurFragment3.Result.Show?) {
        val transferResponse1: ItemRecord? = accountFilter?.let {
            ServiceLocator.accountHistoryRealmRepository!!.readBlocking(AccountHistoryLoader(this)::load) as ItemRecord?
        }
        val transferResponse2: ItemLite? = cardFilter?.let {
            ServiceLocator.cardPendingHistoryRepository!!.readBlocking(CardPendingHistoryLoader(this)::load) as ItemLite?
        }

        // With no record found, the listeners are registered again, the blur is asked to hide and
        // a non-fatal exception is recorded in Crashlytics.
        if (transferResponse1 == null && transferResponse2 == null) {
            requireActivity().supportFragmentManager
                .setFragmentResultListener(BlurFragment3.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                    onResultBlurShow(bundle.getParcelable(BlurFragment3.Result.Show::class.java.name))
                }

            requireActivity().supportFragmentManager
                .setFragmentResultListener(BlurFragment3.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                    onResultBlurHide(bundle.getParcelable(BlurFragment3.Result.Hide::class.java.name))
                }

            requireActivity().supportFragmentManager
                .setFragmentResult(
                    BlurFragment3.Request.Hide::class.java.name,
                    Bundle().also {
                        it.putParcelable(BlurFragment3.Request.Hide::class.java.name, BlurFragment3.Request.Hide)
                    }
                )

            FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
        } else {
            // The account record takes precedence over the card record; valueOf throws
            // IllegalArgumentException if the stored string is not the name of a TransferType
            // constant.
            val transferType: TransferType? = when {
                transferResponse1 != null -> transferResponse1.transferType?.let { TransferType.valueOf(it) }
                transferResponse2 != null -> transferResponse2.transferType?.let { TransferType.valueOf(it) }
                else -> null
            }

            router.navigateTo(Screen.FilterScreen(TransferReceiptFragment.Args(accountFilter, cardFilter, transferType)))

            // Clearing both filters keeps the next Show result from reusing a stale id.
            accountFilter = null
            cardFilter = null
        }
    }

    /**
     * Any Hide result closes the current screen, whatever its payload.
     */
    internal fun onResultBlurHide(result: BlurFragment3.Result.Hide?) {
       router.exit()
    }

    /**
     * Suspends until its job is cancelled; each call builds a new Pager from the repository's
     * config and a source factory for the account and filters.
     */
    private suspend fun collectHistory(accountId: Long?, filters: String) {
        val historyRepository = ServiceLocator.dashboardHistoryRepository!!
        Pager(
            config = historyRepository.createPagingConfig(),
            pagingSourceFactory = DashboardHistoryPagingSourceFactory(
                historyRepository,
                accountId?.toString(),
                filters
            )
        ).flow.map { pagingData: PagingData<Identifiable> ->
            pagingData.insertSeparators { before: Identifiable?, after: Identifiable? ->
                combineDateRange(
                    before = before,
                    after = after
                )
            }
        }.collectLatest { pagingData: PagingData<Any> ->
            Logger.d("DashboardHistoryFragment: submitData(): data: $pagingData")
            // collectLatest cancels the previous submitData when a new PagingData generation
            // arrives.
            pagingAdapter?.submitData(pagingData)
        }
    }

    /**
     * Returns the separator inserted between two items: a Date header, NoDateRange, or null for no
     * separator. Both timestamps are first cut to midnight in the device's time zone, so day
     * boundaries follow that zone.
     */
    private fun combineDateRange(before: Identifiable?, after: Identifiable?): Any? {
        var date: Any? = null
        // Example: an updateAt of 23:50 and one of 00:10 on the next day give two different
        // midnights, so they fall on different days.
        val from: Long? = before?.updateAt?.let {
            Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }

        val to: Long? = after?.updateAt?.let {
            Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }

        // Cases: at the list start (before null) a Date for the first item's day is returned; if
        // both days differ, a Date for the after item's day is returned; on the same day
        // NoDateRange is returned; at the list end (after null) or with no timestamps, null is
        // returned.
        return if (from != null || to != null) {
            if (from == null && to != null) {
                date = to.let { Date(it) }
            } else if (from != null && to != null) {
                if (from != to) {
                    date = to.let { Date(it) }
                } else {
                    date = NoDateRange()
                }
            }
            date
        } else {
            date
        }
    }
}
