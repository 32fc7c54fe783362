/*
 * Shows a grid of person albums for either a personal or a team space, with pull-to-refresh, a
 * first-load panel, an empty view, selection modes for showing/hiding or merging people, and a
 * people-migration screen. onCreate binds the view and then observes the view model's LiveData, so
 * every list, loading or progress change is redrawn here. Selection state lives in the view
 * model's PersonSelectionModeManager, and its signals drive the menus, toolbar title and refresh
 * switch. Switching spaces always goes through refreshCurrentContent, which resets loading state
 * and reloads from the top. onResume reloads the list, onPause disposes view-model work, and a bus
 * event starts migration-status observation.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetNavigateDispatcher
import com.zalvono.projectkailash.databinding.ActivityPersonBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.vo.PeopleMigrationStatusVo
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.ui.selectionmode.BaseSelectionModeActivity
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.event.PeopleUnderMigrationEvent
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements IRefreshable so the fast-scroll listener created in setRecyclerView can read
 * isRefreshDataForbidden from this activity.
 */
class PersonActivity : BaseSelectionModeActivity(), BaseOnFastScrollListenerImpl.IRefreshable {

    private lateinit var binding: ActivityPersonBinding

    private val mViewModel by viewModels<PersonViewModel> { viewModelFactory }
    /**
     * Read through the view model, so the selection state survives activity recreation; onCreate
     * re-enters the mode when it finds one active.
     */
    private val personSelectionModeManager: PersonSelectionModeManager
        get() = mViewModel.personSelectionModeManager

    /**
     * Refreshing is forbidden for as long as a selection is in progress; setEnableRefreshing and
     * the fast-scroll listener both read this.
     */
    override val isRefreshDataForbidden: Boolean
        get() = personSelectionModeManager.isSelecting
    private var mSelectionModeCountDisposable: Disposable? = null
    private var mClickDisposable: Disposable? = null

    @Inject
    lateinit var mAdapter: PersonAdapter

    private lateinit var mSwipeRefreshLayout: MySwipeRefreshLayout
    private lateinit var mLoadingPanel: View
    private lateinit var mRecyclerView: FastScrollRecyclerView
    private lateinit var mProgressDialog: SimpleAlertDialog

    /**
     * Order matters: initView inflates the binding that setupView uses, and initViewModel must run
     * first because setupView's space tab reads the view model's space flags. The observers are
     * added last because their callbacks touch views assigned in setupView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeSelectionModeSignals()
        initView()
        initViewModel()
        setupView()
        // The menu is invalidated on every list change because the bottom-sheet merge item depends
        // on the list size.
        mViewModel.personAlbumLiveData.observe(this, Observer {
            mAdapter.notifyDataSetChanged()
            invalidateOptionsMenu()
            refreshLoadingPanelVisibility()
        })
        mViewModel.refreshLoadingPanelLiveData.observe(this, Observer {
            refreshLoadingPanelVisibility()
        })
        // Only BUSY shows the modal progress dialog; every other status dismisses it.
        mViewModel.personProgressStatusHelper.reqStatusLiveData.observe(this, Observer {
            when (it) {
                PersonProgressStatusHelper.ProgressStatus.BUSY -> mProgressDialog.showIfNotShowing(supportFragmentManager)
                else -> mProgressDialog.dismissIfShowing(supportFragmentManager)
            }
        })

        if (personSelectionModeManager.isSelecting) {
            enterSelectionMode(personSelectionModeManager.currentMode)
        }
    }

    override fun observeSelectionModeSignals() {
        // Observers are cleared first because enterSelectionMode calls this again, and each extra
        // observer would otherwise repeat the enter/leave handling.
        personSelectionModeManager.selectionModeLiveData.removeObservers(this)
        personSelectionModeManager.selectionModeLiveData.observe(this, Observer {
            if (it) {
                onEnterSelectionMode()
            } else {
                onLeaveSelectionMode()
            }
            invalidateOptionsMenu()
            toggleSelectionModeMenu()
            onSelectedCountUpdated(personSelectionModeManager.selectedItemCount)
        })
        // Any earlier count subscription is disposed first, so only one stays live. startWith
        // pushes the current count at once so the title is right before the first change, and
        // errors are dropped by the empty consumer.
        disposeSelectionModeSignals()
        mSelectionModeCountDisposable = personSelectionModeManager.selectedItemCountSubject
            .startWith(personSelectionModeManager.selectedItemCount)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe(
                { onSelectedCountUpdated(it) },
                Functions.emptyConsumer()
            )
    }

    override fun disposeSelectionModeSignals() {
        mSelectionModeCountDisposable?.let {
            it.dispose()
            mSelectionModeCountDisposable = null
        }
    }

    /**
     * Ignores count and emptyTitle; the selection manager builds the whole title for the current
     * mode.
     */
    override fun updateToolbarTitleWithCount(toolbar: Toolbar?, count: Int, emptyTitle: String) {
        toolbar?.title = personSelectionModeManager.getSelectedItemTitle(this)
    }

    override fun isSelecting(): Boolean {
        return personSelectionModeManager.isSelecting
    }

    private fun initView() {
        binding = ActivityPersonBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel.init(intent.extras)
    }

    private fun setupView() {
        // Tool bar
        setSupportActionBar(binding.toolbar)
        binding.toolbar?.apply {
            setNavigationIcon(R.drawable.bt_back)
            setNavigationOnClickListener {
                finish()
            }
        }
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
        }
        binding.toolbarTitle.text = AlbumRepository.SmartAlbumType.PERSON.getDisplayName(this)
        // The offset runs from 0 (app bar fully shown) down to negative values as it collapses.
        // With a 56px toolbar, a 24px top inset and offset -40, the toolbar bottom is at 16, which
        // is below 24, so contrast is enforced and the bottom margin becomes 16. The margin is
        // left alone while selecting, because onEnterSelectionMode pins it at 0.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            // Enforce status bar contrast once the toolbar bottom moves above the top inset.
            binding.toolbar?.apply {
                enforceStatusBarContrast(offset + height < insets.top)
            }
            if (isSelecting().not()) {
                setRecyclerViewBottomMargin(offset + (binding.toolbar?.height ?: 0))
            }
        })
        // Swipe refresh
        mSwipeRefreshLayout = binding.refreshLayout
        mSwipeRefreshLayout.setOnRefreshListener {
            mViewModel.refresh(false)
        }

        // Loading Panel
        mLoadingPanel = binding.loadingPanel.root

        // Progress dialog
        mProgressDialog = SimpleAlertDialog.createProgressDialog(
            DIALOG_BUSY_PROGRESS,
            getString(R.string.processing),
            false
        )

        // RecyclerView
        setRecyclerView()

        // TabSpace
        setSpaceTab()
    }

    /**
     * Until the loading helper reports the view as initialised, only the loading panel is shown;
     * after that, either the grid or the empty view is shown, depending on the list. The refresh
     * spinner is stopped in both cases.
     */
    private fun refreshLoadingPanelVisibility() {
        if (mViewModel.loadingPanelHelper.isViewInited()) {
            mLoadingPanel.visibility = View.GONE
            mRecyclerView.visibility = mViewModel.personAlbumList.isNotEmpty().toVisibility()
            binding.emptyView.root.visibility = mViewModel.personAlbumList.isEmpty().toVisibility()
        } else { // first time loading
            mLoadingPanel.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            binding.emptyView.root.visibility = View.GONE
        }
        mSwipeRefreshLayout.isRefreshing = false
    }

    // Add bottom margin accordingly when its corresponding AppBar is moving
    private fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
        (mRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Layout params are reassigned only when the margin really changes, because this runs
            // on every app bar offset change.
            if (newBottomMargin != bottomMargin) {
                setMargins(leftMargin, topMargin, rightMargin, newBottomMargin)
                mRecyclerView.layoutParams = this
            }
        }
    }

    private fun setSpaceTab() {
        setSelectSpaceTab()
        binding.toolbarSpaceContainer.setOnClickListener {
            if (!isSelecting()) {
                showSwitchSpaceBottomSheet()
            }
        }
    }

    private fun setSelectSpaceTab() {
        // If neither space can be shown the screen closes. Otherwise, if the current space is
        // unavailable, the flag flips to the other space and content is reloaded.
        // refreshCurrentContent calls back into this method, but after the flip none of the
        // branches matches. For example, with team hidden and inTeamLib true, the flag becomes
        // false and the second pass changes nothing.
        if (!mViewModel.isDisplayPersonalLib && !mViewModel.isDisplayTeamLib) { // doesn't have personal space and team space -> finish this activity
            finish()
        } else if (!mViewModel.isDisplayTeamLib && mViewModel.inTeamLib) { // doesn't display team space -> display personal space
            mViewModel.inTeamLib = false
            refreshCurrentContent()
        } else if (!mViewModel.isDisplayPersonalLib && !mViewModel.inTeamLib) { // doesn't display personal space -> display team space
            mViewModel.inTeamLib = true
            refreshCurrentContent()
        }

        // When the space tab is visible the title uses the LF5 style; otherwise it uses LF3.
        binding.tvToolbarSpace.setText(if (mViewModel.inTeamLib) R.string.team_space else R.string.personal_space)
        binding.toolbarSpaceContainer.visibility = mViewModel.isDisplayTabSpace.toVisibility()
        TextViewCompat.setTextAppearance(
            binding.toolbarTitle,
            if (mViewModel.isDisplayTabSpace) R.style.LF5 else R.style.LF3
        )
    }

    /**
     * Any migration observation and view from the old space are cleared first. Progress flags are
     * reset so that refreshLoadingPanelVisibility shows the first-load panel while the forced
     * reload runs, and the grid jumps back to the top.
     */
    private fun refreshCurrentContent() {
        setSelectSpaceTab()
        mViewModel.stopObservePeopleMigrationStatus(this)
        showMigrationView(false)
        mViewModel.loadingPanelHelper.resetProgressFlags()
        refreshLoadingPanelVisibility()
        mViewModel.listPersonAlbum(true)
        mRecyclerView.scrollToPosition(0)
    }

    private fun showSwitchSpaceBottomSheet() {
        // The checked item matches the current space; its ids are the ones handled by the space
        // branches in onBottomSheetItemSelected.
        MainDialogFragment.getCheckableInstance(
            R.menu.bottom_sheet_home_switch_space,
            if (mViewModel.inTeamLib) {
                R.id.action_team_space
            } else {
                R.id.action_personal_space
            }
        ).show(supportFragmentManager, "")
    }

    /**
     * The adapter gets its providers before it is attached. The click subscription is kept so
     * onDestroy can dispose it. This must run after the swipe layout and loading panel are
     * assigned, because it ends with refreshLoadingPanelVisibility.
     */
    private fun setRecyclerView() {
        mRecyclerView = binding.smartAlbumRecyclerView
        mAdapter.apply {
            initProviders(mViewModel)
            mClickDisposable = subscribeClick(this@PersonActivity)
        }
        val columnCount = resources.getInteger(R.integer.people_album_row_count)

        mRecyclerView.apply {
            adapter = mAdapter
            layoutManager = FastScrollGridLayoutManager(this@PersonActivity, mAdapter, columnCount)
            fastScrollDelegate.setOnFastScrollListener(
                BaseOnFastScrollListenerImpl(
                    this@PersonActivity
                )
            )
        }
        refreshLoadingPanelVisibility()
    }

    /**
     * Signals are re-observed and the mode's action menu is created before the manager switches
     * modes, so the resulting emission reaches onEnterSelectionMode with the menu in place.
     */
    private fun enterSelectionMode(mode: PersonSelectionModeManager.Mode) {
        observeSelectionModeSignals()
        onCreateSelectionModeMenu(mode.actionModeMenu)
        personSelectionModeManager.enterSelectionMode(mode)
    }

    /**
     * While selecting, back presses are intercepted, refresh is disabled, the list is reposted,
     * and the app bar is expanded without animation with the toolbar locked, so the margin stays
     * at 0.
     */
    override fun onEnterSelectionMode() {
        super.onEnterSelectionMode()
        setInterceptBackPressed(true)
        setEnableRefreshing(false)
        mViewModel.postCurrentListChanged()
        setRecyclerViewBottomMargin(0)
        binding.appBarLayout.setExpanded(true, false)
        binding.toolbar?.let { it.setScrollable(false) }
    }

    /**
     * The list is reposted only when no request is busy. Scrolling is restored before the base
     * class resets the toolbar.
     */
    override fun onLeaveSelectionMode(toolbar: Toolbar?) {
        setInterceptBackPressed(false)
        setEnableRefreshing(true)
        if (mViewModel.personProgressStatusHelper.isIdle) {
            mViewModel.postCurrentListChanged()
        }
        binding.toolbar?.let { it.setScrollable(true) }
        super.onLeaveSelectionMode(binding.toolbar)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Select-all is never shown here; search and more are hidden while selecting.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_select_all)?.isVisible = false
        menu?.findItem(R.id.action_search)?.isVisible =
            !isSelecting()
        menu?.findItem(R.id.action_more)?.isVisible =
            !isSelecting()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onPrepareBottomSheetOptionsMenu(menu: Menu?) {
        // Show/hide needs any album in the full list, while merge needs at least two albums in the
        // person list.
        menu?.findItem(R.id.action_show_hide_people)?.isEnabled = mViewModel.currentFullAlbumList.isNotEmpty()
        menu?.findItem(R.id.action_merge)?.isEnabled = mViewModel.personAlbumList.size >= 2
    }

    override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        bottomSheetMenuInflater.inflate(R.menu.bottom_sheet_person, menu)
        super.onCreateBottomSheetOptionsMenu(menu)
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            R.id.action_show_hide_people -> enterSelectionMode(PersonSelectionModeManager.Mode.SHOW_HIDE)
            R.id.action_merge -> enterSelectionMode(PersonSelectionModeManager.Mode.MERGE)
            // The content is reloaded only when the chosen space differs from the current one;
            // picking the current space does nothing.
            R.id.action_team_space -> {
                if (!mViewModel.inTeamLib) {
                    mViewModel.inTeamLib = true
                    refreshCurrentContent()
                }
            }
            R.id.action_personal_space -> {
                if (mViewModel.inTeamLib) {
                    mViewModel.inTeamLib = false
                    refreshCurrentContent()
                }
            }
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    /**
     * Done needs a non-empty selection. Merge needs two or more selected people, so with one
     * selected it stays disabled.
     */
    override fun onPrepareActionModeMenuItem(menu: Menu) {
        menu.findItem(R.id.action_show_hide_done)?.isEnabled = personSelectionModeManager.isNotEmpty()
        menu.findItem(R.id.action_merge)?.isEnabled = personSelectionModeManager.getSelectedItemList().size >= 2
        super.onPrepareActionModeMenuItem(menu)
    }

    override fun onActionModeMenuItemSelected(menu: MenuItem?) {
        when (menu?.itemId) {
            R.id.action_show_hide_done -> mViewModel.showHidePersonAlbum()
            // The confirm callback refreshes through the progress helper, so the busy dialog
            // tracks the refresh.
            R.id.action_merge -> MergePeopleDialogFragment.getMergePeopleInstance(true) {
                mViewModel.refresh(false, mViewModel.personProgressStatusHelper)
            }.show(supportFragmentManager, "")
            else -> super.onActionModeMenuItemSelected(menu)
        }
    }

    /**
     * Spaces are re-checked and the list is reloaded on every resume, since onPause disposed the
     * view model's work. Widget navigation runs only for intents built by
     * getStartFromWidgetIntent.
     */
    override fun onResume() {
        super.onResume()
        setSelectSpaceTab()
        mViewModel.listPersonAlbum()
        if (intent.action == "action_started_from_widget") {
            with(WidgetNavigateDispatcher) { tryWidgetNavigate() }
        }
    }

    override fun onPause() {
        mViewModel.disposeAll()
        super.onPause()
    }

    override fun onDestroy() {
        // Both subscriptions are disposed and cleared before the base teardown.
        mSelectionModeCountDisposable?.let {
            it.dispose()
            mSelectionModeCountDisposable = null
        }
        mClickDisposable?.let {
            it.dispose()
            mClickDisposable = null
        }

        super.onDestroy()
    }

    override fun onUserSettingsPermissionChanged() {
        setSelectSpaceTab()
        super.onUserSettingsPermissionChanged()
    }

    /**
     * Returns without effect if called before setRecyclerView has run. Disabling always applies,
     * while enabling is skipped as long as refresh is forbidden by an active selection.
     */
    override fun setEnableRefreshing(enable: Boolean) {
        if (!this::mRecyclerView.isInitialized) return

        if (!enable || !isRefreshDataForbidden) {
            mSwipeRefreshLayout.isEnabled = enable
        }
    }

    override fun handleOnBackPressed() {
        // Back presses reach here only while interception is on, which onEnterSelectionMode sets,
        // so back leaves selection mode.
        personSelectionModeManager.leaveSelectionMode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeopleUnderMigrationEvent(e: PeopleUnderMigrationEvent) {
        // Delivered on the main thread; starts feeding migration status into
        // PeopleMigrationObserver.
        mViewModel.startObservePeopleMigrationStatus(this, PeopleMigrationObserver())
    }

    private fun showMigrationView(isVisible: Boolean) {
        if (isVisible) {
            binding.migrationLayout.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.GONE
        } else {
            binding.migrationLayout.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE
        }
    }

    private fun updateMigrationStatusUI(statusData: PeopleMigrationStatusVo.Data?) {
        // Null data is ignored. The migration view replaces the grid until the status reports
        // done.
        statusData ?: return

        showMigrationView(!statusData.status.isDone())
        when (statusData.status) {
            PeopleMigrationStatusVo.MigrationStatus.PROCESSING -> {
                binding.migrationTitle.text = getString(R.string.str_people_migration_processing)
                binding.migrationDetail.text = getString(R.string.str_people_migration_processing_detail)

                // The percentage is completion over total, truncated. For example, 37 of 120 gives
                // 30.83, which shows as 30. A total of 0 hides the progress view instead of
                // dividing.
                if (statusData.total > 0) {
                    binding.migrationProgressView.visibility = View.VISIBLE
                    binding.migrationPercentage.text = getString(
                        R.string.str_people_migration_progress,
                        ((statusData.completion.toDouble() / statusData.total) * 100).toInt().toString()
                    )
                } else {
                    binding.migrationProgressView.visibility = View.INVISIBLE
                }
            }

            PeopleMigrationStatusVo.MigrationStatus.DONE -> {
                // Reloading also stops migration observation and hides the migration view.
                refreshCurrentContent()
            }

            else -> {
                // Every other status shows the pending text with no progress.
                binding.migrationTitle.text = getString(R.string.str_people_migration_pending)
                binding.migrationDetail.text = getString(R.string.str_people_migration_pending_detail)
                binding.migrationProgressView.visibility = View.INVISIBLE
            }
        }
    }

    inner class PeopleMigrationObserver : Observer<PeopleMigrationStatusVo.Data> {
        override fun onChanged(value: PeopleMigrationStatusVo.Data) {
            updateMigrationStatusUI(value)
        }
    }

    companion object {
        /**
         * Id passed to the busy progress dialog created in setupView.
         */
        private const val DIALOG_BUSY_PROGRESS = 0

        fun getIntent(context: Context): Intent =
            Intent(context, PersonActivity::class.java)

        fun getStartFromWidgetIntent(
            context: Context,
            lightboxSmartAlbumItem: LightboxSmartAlbumItem,
            currentItem: TimelineImage?,
            widgetError: WidgetError?
        ): Intent {
            // currentItem may be null. The widget error id is stored only when an error is given.
            // The action string is what onResume checks before widget navigation.
            val intent = Intent(context, PersonActivity::class.java)
            val args = Bundle().apply {
                putParcelable(
                    "smart_album_item",
                    lightboxSmartAlbumItem
                )
                putParcelable(
                    "current_item",
                    currentItem
                )
                if (widgetError != null) {
                    putInt(
                        "widget_error", widgetError.id
                    )
                }
            }
            intent.apply {
                action = "action_started_from_widget"
                putExtras(args)
            }
            return intent
        }
    }
}
