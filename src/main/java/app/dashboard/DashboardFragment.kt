/*
 * Hosts the dashboard: a two-page pager of history fragments with tabs, pull-to-refresh, an
 * account-pick button and three child cards. The Binder eventBus connects the DashboardComponent
 * pagingHelper to pagerEventHandler. That handler's render turns DashboardState into the refresh
 * spinner, and its handleEvent reloads pages or shows an error dialog. Pages report loading
 * changes through adapter callbacks, which dispatch SetTransactionsLoading or SetNewsLoading
 * through the same handler. Two collectors in the view-lifecycle scope watch the news loading
 * flow, which badges tab 1, and the selected-account flow, which shows or hides the pick button.
 * The component and binder are started at the end of onViewCreated and stopped in onDestroyView.
 */
package app.dashboard

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import api.errors.ApiError
import app.account.ui.AccountCardFragment
import elrovel.player.ui.DialogClickListener
import app.mvi.Binder
import logging.Logger
import wh.TransferIncomingP2PNotificationFragment
import wh.WebOperationNotificationFragment
import app.payout.getViewLifecycleScopeOrNull
import app.services.ServiceLocator
import app.store.CopyableState
import app.store.Event
import app.mvi.MviView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.DashboardBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import errordialog.ErrorDialogFragment
import kotlinx.coroutines.flow.collect

/**
 * Dashboard fragment; shows account, history, and FAB.
 */
class DashboardFragment : Fragment(R.layout.dashboard) {

    /**
     * MVI view for the dashboard. provideView returns the fragment's current view, which is null
     * before onViewCreated and after onDestroyView.
     */
    internal val pagerEventHandler =
        object : MviView<CopyableState, Event>() {
            override fun provideView(): View? {
                return view
            }
            override fun handleEvent(
                view: View,
                event: Event
            ) {
                // Every event reaching this handler is cast to DashboardEvent, so any other Event
                // type throws ClassCastException here.
                val action = event as DashboardEvent
                when (action) {
                    is DashboardEvent.Load -> {
                        // Slots in pages stay null until the adapter creates that page, and the
                        // loop skips them.
                        val fragments =
                            (binding.viewPager.adapter as DashboardPagerAdapter).pages
                        var index = 0
                        while (index < fragments.size) {
                            val fragment = fragments[index]
                            if (fragment != null) {
                                Logger.log("DashboardHistoryFragment: onRefreshPagingData()")
                                // Scrolling both before and after the refresh request keeps the
                                // list at position 0 for the old data and for the reload.
                                fragment.binding.list.scrollToPosition(0)
                                // pagingAdapter is nullable, so a page without one only scrolls.
                                fragment.pagingAdapter?.refresh()
                                fragment.binding.list.scrollToPosition(0)
                            }
                            index++
                        }
                    }
                    is DashboardEvent.ResponseError -> {
                        // The dialog always gets a default ApiError under key ARGUMENT; nothing
                        // from the event is passed on.
                        val dialog = ErrorDialogFragment()
                        dialog.arguments = Bundle().apply {
                            putParcelable("ARGUMENT", ApiError())
                        }
                        dialog.showInFragment(this@DashboardFragment)
                    }
                    else -> {
                        // Any other DashboardEvent subtype, such as Refresh or SetNewsLoading,
                        // throws if it reaches the view.
                        throw IllegalStateException()
                    }
                }
            }

            override fun render(view: View, state: CopyableState) {
                val innerState = state as DashboardState
                // The spinner stays on while any source is busy. For example, loading=0,
                // transactionsLoading=false and newsLoading=true gives true. Only 0/false/false
                // turns it off.
                binding.swipeRefreshLayout.isRefreshing =
                    innerState.loading > 0 || innerState.transactionsLoading || innerState.newsLoading
            }
        }

    /**
     * The delegate binds through requireView, so using binding while the fragment has no view
     * throws.
     */
    internal val binding: DashboardBinding by viewBinding { fragment: Fragment ->
        return@viewBinding DashboardBinding.bind(fragment.requireView())
    }

    /**
     * Started in onViewCreated and stopped in onDestroyView, matching the binder's lifetime.
     */
    internal val pagingHelper = DashboardComponent()

    internal val eventBus = Binder()

    override fun onDestroyView() {
        super.onDestroyView()
        eventBus.stop()
        pagingHelper.stop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forward onHiddenChanged event from DashboardFragment to the current page.
        val viewPagerAdapter = binding.viewPager.adapter as DashboardPagerAdapter
        // currentItem indexes the adapter's pages array; if that page has not been created yet,
        // the slot is null and nothing is forwarded.
        val pageIndex = binding.viewPager.currentItem
        val page = viewPagerAdapter.pages[pageIndex]
        page?.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh marks each created page as refreshing and dispatches
        // DashboardEvent.Refresh.
        binding.swipeRefreshLayout.setOnRefreshListener(DashboardRefreshListener(this, 0))
        // The two lambdas are stored on every page the adapter creates. They turn page loading
        // flags into events dispatched through pagerEventHandler.
        binding.viewPager.adapter = DashboardPagerAdapter(
            this,
            {
                pagerEventHandler.dispatch(DashboardEvent.SetTransactionsLoading(
                    it
                ))
            },
            {
                pagerEventHandler.dispatch(DashboardEvent.SetNewsLoading(
                    it
                ))
            },
        )
        // The mediator syncs tabs with pages; onConfigureTab gives each tab its title.
        val mediator =  TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            DashboardRefreshListener(
                this,
                1),
        )
        mediator.attach()
        // Selecting, unselecting or reselecting tab 1 sets the news repository's loading flag to
        // false.
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.getPosition() == 1) {
                    ServiceLocator.newsRepository!!.setLoading(false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.getPosition() == 1) {
                    ServiceLocator.newsRepository!!.setLoading(false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (tab.getPosition() == 1) {
                    ServiceLocator.newsRepository!!.setLoading(false)
                }
            }
        })
        // The scope may be null, in which case no news-loading collection runs.
        getViewLifecycleScopeOrNull()?.launchWhenCreated {
            ServiceLocator.newsRepository!!.loading!!.collect { isLoading ->
                val newsTabPosition = 1
                // Highlight the news tab with a badge while it is not selected.
                if (isLoading && binding.tabLayout.selectedTabPosition != newsTabPosition) {
                    val tab = binding.tabLayout.getTabAt(newsTabPosition)
                    if (tab != null) {
                        // getOrCreateBadge reuses an existing badge, so repeated true emissions
                        // only recolor it.
                        val badge = tab.getOrCreateBadge()
                        badge.setBackgroundColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.redDarker,
                                null,
                            )
                        )
                    }
                } else {
                    // A false emission, or a true one while tab 1 is selected, removes the badge.
                    val tab = binding.tabLayout.getTabAt(newsTabPosition)
                    if (tab != null) {
                        tab.removeBadge()
                    }
                }
            }
        }
        binding.buttonPickAccount.setOnClickListener(DialogClickListener(this))
        // Child instances are added once, keyed by class name as tag, and reused on later view creation.
        if (childFragmentManager.findFragmentByTag(AccountCardFragment::class.java.name) == null) {
        // Only the AccountCardFragment tag is checked, because all three children are committed in
        // one transaction.
        childFragmentManager.beginTransaction()
            .add(
                binding.webOperationConfirmationFragment.id,
                WebOperationNotificationFragment(),
                WebOperationNotificationFragment::class.java.name,
            )
            .add(
                binding.inputP2PNotificationFragment.id,
                TransferIncomingP2PNotificationFragment(),
                TransferIncomingP2PNotificationFragment::class.java.name,
            )
            .add(
                binding.accountFragment.id,
                AccountCardFragment(),
                AccountCardFragment::class.java.name,
            )
            .commit()
        }
        // Visibility only updates while resumed. The button is hidden whenever no account is
        // selected.
        getViewLifecycleScopeOrNull()?.launchWhenResumed {
            ServiceLocator.accountSelectedByUserRepository!!.selectedAccount!!.collect {
                binding.buttonPickAccount.visibility = if (it != null) View.VISIBLE else View.GONE
            }
        }
        // The component is started first, then the state and event bindings are made, and only
        // then is the binder started.
        pagingHelper.start()
        eventBus.bind(pagingHelper, pagerEventHandler)
        eventBus.bindEvents(pagerEventHandler, pagingHelper)
        eventBus.start()
    }
}
