/*
 * Hosts the app's four main tabs (home, album, share, more) in a ViewPager driven by a bottom
 * navigation bar, and keeps the toolbar, the share-tab strip and the selection-mode chrome in step
 * with whichever tab is current. The selected index is stored in the view model through
 * selectedTabIndex, and changeTab is the main path that syncs the navigation checkmark, the pager
 * page, the title and the options menu. Tab fragments are reached through
 * MainPagerAdapter.fragmentInstances, which fills as the pager instantiates pages, so lookups are
 * cast defensively and may find nothing. Intents built by the companion factories are routed in
 * onCreate (widget type), onNewIntent (photo request) and onResume (navigate). Sticky EventBus
 * events are removed on receipt and forwarded to the matching fragment.
 */
package com.zalvono.projectkailash.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.WidgetNavigateDispatcher
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.databinding.ActivityMainBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.event.PhotoBackupOnOffEvent
import com.zalvono.projectkailash.photobackup.ui.PBStatusActivity
import com.zalvono.projectkailash.photobackup.ui.SleepBackupEntryActivity
import com.zalvono.projectkailash.photobackup.ui.SleepBackupPromoteSheet
import com.zalvono.projectkailash.ui.HomeOverlayHelper
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.StackOpBottomSheet
import com.zalvono.projectkailash.ui.album.AlbumFragment
import com.zalvono.projectkailash.ui.more.MoreTabFragment
import com.zalvono.projectkailash.ui.operation.ImageOp
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.sharetab.ShareTabFragment
import com.zalvono.projectkailash.ui.sharetab.ShareTabHelper
import com.zalvono.projectkailash.ui.timeline.TimelineFragment
import com.zalvono.projectkailash.ui.wizard.WizardActivity
import com.zalvono.projectkailash.ui.wizard.WizardHelper
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator
import com.zalvono.projectkailash.util.LaunchUtils
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import com.zalvono.projectkailash.util.event.ShowWizardEvent
import com.zalvono.projectkailash.util.event.StartUploadEvent
import com.zalvono.projectkailash.util.event.ThumbContributorOnOffEvent
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.ExpandableFrameLayout
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.ui.style.InsetsHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides hosting the tabs, the activity serves as callback target for the sleep-backup promote
 * sheet, the home overlay capsule, the share tab strip and the stack operation sheet.
 */
class MainActivity : ImageSelectionModeActivity(),
    SleepBackupPromoteSheet.SleepBackupPromoteListener,
    HomeOverlayHelper.CapsuleSegmentHost,
    ShareTabHelper.TabHost,
    StackOpBottomSheet.Callback {

    companion object {
        fun getIntent(context: Context) = Intent(context, MainActivity::class.java)

        /**
         * With CLEAR_TOP, any activities above an existing MainActivity in the task are finished
         * when this intent is started.
         */
        fun getClearTopIntent(context: Context) =
            getIntent(context).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }

        /**
         * The extra is read only in onNewIntent, which then opens the Requests tab inside the
         * share tab.
         */
        fun getSwitchToPhotoRequestIntent(context: Context) =
            Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(TAG_SWITCH_TO_PHOTO_REQUEST, true)
            }

        /**
         * If [inTeamLib] is true, switch to team library; else switch to personal library
         */
        fun getSwitchToTimelineIntent(context: Context, inTeamLib: Boolean): Intent {
            // navigate() reacts to this action string on each resume, and initViewModeForAppWidget
            // reads KEY_IN_TEAM_LIB, but only when the widget type is THROWBACKS.
            val switchIntent = Intent(context, MainActivity::class.java)
            switchIntent.action = "action_started_from_widget"
            switchIntent.putExtra(KEY_IN_TEAM_LIB, inTeamLib)
            return switchIntent
        }

        /**
         * Indicate we want to switch to Album tab with [extras]
         */
        fun getSwitchToAlbumIntent(context: Context, extras: Bundle): Intent {
            // The caller's extras are copied in as given, so the widget type key and any other
            // values must already be in the bundle.
            val switchIntent = Intent(context, MainActivity::class.java)
            switchIntent.action = "action_started_from_widget"
            switchIntent.putExtras(extras)
            return switchIntent
        }

        const val SCROLL_TO_TOP_THRESHOLD = 100
        private const val KEY_IN_TEAM_LIB = "in_team_lib"
        /**
         * Stored as a Serializable extra and read back in initViewModeForAppWidget; if it is
         * missing or not a WidgetType, no tab preselection happens.
         */
        private const val KEY_WIDGET_TYPE = "widget_type"
        private const val TAG_SWITCH_TO_PHOTO_REQUEST = "switch_to_photo_request"
        /**
         * Used as the dialog's fragment tag, so checkToShowNotifyForAlbumTab can find an existing
         * copy and avoid showing a second one.
         */
        private const val TAG_ALBUM_OWNER_CHANGED = "album_owner_changed"
    }

    @Inject
    lateinit var wizardHelper: WizardHelper

    @Inject
    lateinit var preferenceManager: PreferenceManager

    @Inject
    lateinit var photoBackupConfig: PhotoBackupConfig

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    @Inject
    lateinit var uploadIconStateMediator: UploadIconStateMediator

    @Inject
    lateinit var homeOverlayHelper: HomeOverlayHelper

    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    /**
     * Assigned in initView; any of the binding-backed getters below throws if called before
     * onCreate reaches that step.
     */
    private lateinit var binding: ActivityMainBinding

    val appBarLayout: AppBarLayout
        get() = binding.appBarLayout

    /**
     * Both are assigned in setupToolbar, so setupTabTitle and setShowTab depend on setupViews
     * having run first.
     */
    private lateinit var mTabLayout: TabLayout
    private lateinit var mTabContainer: View

    val toolbar: Toolbar
        get() = binding.toolbar

    val toolbarTitleContainer: View
        get() = binding.toolbarTitleContainer

    val toolbarBackupStatus: ExpandableFrameLayout
        get() = binding.fragmentBackupStatusContainer

    /**
     * Cast on every access; this throws unless setupViewPager has already set a MainPagerAdapter
     * on the pager.
     */
    private val pagerAdapter: MainPagerAdapter
        get() = binding.viewpager.adapter as MainPagerAdapter

    /**
     * Order matters: the binding must exist before any view work, and initViewModeForAppWidget
     * must set selectedTabIndex before setupViews calls changeTab with it, so a widget launch
     * opens on the requested tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        initViewModeForAppWidget()
        setupViews()
    }

    /**
     * Called from every onResume. The backup action is cleared after it is seen, so it fires once
     * per intent, and it switches to More and opens the backup source screen only when backup is
     * activated.
     */
    private fun navigate() {
        if (intent.action == "pb_action_enter_view") {
            intent.action = null
            if (photoBackupConfig.isBackupActivated) {
                changeTab(MainTabs.MORE.index)
                startActivity(PBStatusActivity.getOpenBackupSourceIntent(this))
            }
        } else if (intent.action == "action_started_from_widget") {
            // The widget action is handed to WidgetNavigateDispatcher's tryWidgetNavigate, called
            // inside the dispatcher's scope.
            with(WidgetNavigateDispatcher) { tryWidgetNavigate() }
        }
    }

    override fun onDestroy() {
        // The overlay helper is torn down before super.onDestroy while its bound views still
        // exist.
        homeOverlayHelper.tearDown()
        super.onDestroy()
    }

    private fun initView() {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // When there is no linked connection, the login screen is launched, but onCreate still
        // goes on to build the views.
        if (!connectionManager.isLinked()) {
            LaunchUtils.launchLogin(this)
        }
    }

    @Suppress("DEPRECATION")
    private fun initViewModeForAppWidget() {
        // On SDK 33 and above the typed overload is used. Older releases use the deprecated
        // untyped call with a safe cast, so a value of another type becomes null and is ignored.
        val widgetType: WidgetType? = if (SdkChecker.isSdk33()) {
            intent.getSerializableExtra(KEY_WIDGET_TYPE, WidgetType::class.java)
        } else {
            intent.getSerializableExtra(KEY_WIDGET_TYPE) as? WidgetType
        }
        widgetType?.let {
            when (widgetType) {
                // A throwbacks widget forces the home tab in timeline list mode. The library comes
                // from the extra, which defaults to false, meaning the personal library.
                WidgetType.THROWBACKS -> {
                    val inTeamLib = intent.getBooleanExtra(KEY_IN_TEAM_LIB, false)
                    mViewModel.isHomeInTeamLib = inTeamLib
                    preferenceManager.homeListMode = HomeFragment.HomeListMode.TIMELINE
                    selectedTabIndex = MainTabs.HOME.index
                }

                // All three album-style widget types land on the album tab; any further navigation
                // is left to the dispatcher in navigate().
                WidgetType.ALBUM, WidgetType.PEOPLE_ALBUM, WidgetType.FAVORITES -> {
                    selectedTabIndex = MainTabs.ALBUM.index
                }
            }
        }
    }

    private fun setupViews() {
        // Remove the de-saturated active color
        binding.navigation.itemIconTintList = null
        // Reselecting the current item also goes through this listener into changeTab, which turns
        // it into a scroll-to-top.
        binding.navigation.setOnItemSelectedListener(mOnNavigationItemSelectedListener)

        setupViewPager()
        setupToolbar()
        // forceRefreshTitle is true because selectedTabIndex may already equal the index (restored
        // from the view model), which would otherwise skip the title, pager and menu setup.
        changeTab(selectedTabIndex, true)

        homeOverlayHelper.bindBackupStatusView(toolbarBackupStatus)
        homeOverlayHelper.bindView(binding.segment)

        // A certificate error swaps the More tab icon for its bubble variant; clearing the error
        // restores the plain icon.
        certificateManager.isCertificateErrorLiveData.observe(this) { hasError ->
            binding.navigation.menu.findItem(R.id.navigation_more)
                ?.setIcon(if (hasError) R.drawable.tab_more_bubble else R.drawable.tab_more)
        }
        // Every change in the uncompleted upload count re-checks the sleep backup conditions;
        // showIfNotShowing keeps repeated emissions from stacking sheets.
        uploadTaskManager.unCompletedCountLiveData.observe(this) {
            if (checkToShowSleepBackup()) {
                SleepBackupPromoteSheet.showIfNotShowing(supportFragmentManager)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the following onResume and navigate() see this intent's action instead
        // of the one that first started the activity.
        setIntent(intent)
        if (intent.getBooleanExtra(TAG_SWITCH_TO_PHOTO_REQUEST, false)) {
            goToPhotoRequestEntry()
        }
    }

    private fun setupViewPager() {
        // With four tabs the limit is 3, so every page stays within reach of any current page. All
        // four fragments therefore stay instantiated, and paging never triggers destroyItem.
        binding.viewpager.offscreenPageLimit = MainTabs.entries.size - 1
        binding.viewpager.isLocked = true
        binding.viewpager.adapter = MainPagerAdapter(supportFragmentManager)
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                // On every page change, finished upload item ids are cleared and the overlay is
                // told whether the home tab is now showing.
                uploadIconStateMediator.cleanFinishedItemIdList()
                homeOverlayHelper.setIsHome(position == MainTabs.HOME.index)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        // verticalOffset is zero or negative. For example, a 56 px toolbar at offset -40 with a 24
        // px top inset leaves 16 px, which is below 24, so the status bar is treated as fully
        // collapsed.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val fullyCollapsed = toolbar.height + verticalOffset < binding.toolbar.insets.top
            enforceStatusBarContrast(fullyCollapsed)
            if (!isSelecting()) {
                // The bottom margin follows the app bar only outside selection mode;
                // onLeaveSelectionMode resets it with offset 0.
                setTimelineViewBottomMargin(verticalOffset)
            }
        })
        mTabContainer = binding.tabContainer
        mTabLayout = binding.tabLayout
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The app bar is re-expanded without animation, and the ShareTab at the selected
                // position goes to subscribers of subscribeOnTabSelected. getOrNull skips
                // positions that are -1 or past the list.
                appBarLayout.setExpanded(true, false)
                shareTabs.getOrNull(mTabLayout.selectedTabPosition)?.run { shareTabSelected.onNext(this) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        InsetsHelper.applyWindowInsets(binding.fragmentBackupStatus, InsetsHelper.Direction.HORIZONTAL)
    }

    /**
     * When the index differs (or a refresh is forced), the title, page and menu are switched. When
     * it is the same tab again, the fragment is asked to scroll to top, for example on a second
     * tap of the home item.
     */
    private fun changeTab(index: Int, forceRefreshTitle: Boolean = false) {
        // The app bar state is applied before the early comparison, so it is reset even when the
        // same tab is reselected.
        setupAppBarExpandable(index)

        // getItemIdFromIndex returns -1 for an unknown index; findItem then yields null and
        // nothing is checked.
        binding.navigation.menu.findItem(MainTabs.getItemIdFromIndex(index))?.isChecked = true

        if (index != selectedTabIndex || forceRefreshTitle) {
            selectedTabIndex = index
            setupToolbarTitle(index)
            binding.viewpager.setCurrentItem(index, false)

            // invalidateOptionsMenu makes onPrepareOptionsMenu recompute search visibility for the
            // new tab.
            invalidateOptionsMenu()
            checkToShowNotifyForAlbumTab()
        } else {
            (pagerAdapter.fragmentInstances[index] as? ICanScrollToTop)?.scrollToTop()
        }
    }

    private fun setupAppBarExpandable(index: Int) {
        // The More tab shows no toolbar: the app bar is collapsed, scrolling is disabled and the
        // toolbar is hidden. Every other tab gets the reverse.
        val isMoreTab = index == MainTabs.MORE.index
        appBarLayout.setExpanded(!isMoreTab, false)
        toolbar.setScrollable(!isMoreTab)
        toolbar.visibility = if (isMoreTab) View.GONE else View.VISIBLE
    }

    private fun setupToolbarTitle(index: Int) {
        // The space label and the alternate LF5 title style apply only on the home tab, and only
        // when the view model says a space should be displayed.
        if (mViewModel.isHomeTabDisplaySpace && isInHomePage) {
            TextViewCompat.setTextAppearance(binding.toolbarTitle, R.style.LF5)
            binding.tvToolbarSpace.isVisible = true
            binding.tvToolbarSpace.setOnClickListener { showSwitchSpaceBottomSheet() }
            setToolbarSpaceTitle()
        } else {
            TextViewCompat.setTextAppearance(binding.toolbarTitle, R.style.LF3)
            binding.tvToolbarSpace.isVisible = false
        }

        // The title comes from the navigation menu item at the same position, which relies on the
        // menu order matching the MainTabs indices. An index outside the menu throws.
        binding.toolbarTitle.text = binding.navigation.menu[index].title.toString()
        // HomeFragment sets its own title. Every other tab shows the custom title container and
        // clears the action bar title and navigation icon.
        if (isInHomePage) {
            (pagerAdapter.fragmentInstances[index] as? HomeFragment)?.setToolbarTitle()
        } else {
            toolbarTitleContainer.visibility = View.VISIBLE
            supportActionBar?.setDisplayShowTitleEnabled(false)
            binding.toolbar.title = ""
            binding.toolbar.navigationIcon = null
        }
    }

    private fun setToolbarSpaceTitle() {
        binding.tvToolbarSpace.text =
            getString(if (mViewModel.isHomeInTeamLib) R.string.team_space else R.string.personal_space)
    }

    /**
     * The chosen item comes back through onBottomSheetItemSelected; the checked item marks the
     * space that is current now.
     */
    private fun showSwitchSpaceBottomSheet() {
        val checkableItemId =
            if (mViewModel.isHomeInTeamLib) R.id.action_team_space else R.id.action_personal_space
        MainDialogFragment.getCheckableInstance(
            R.menu.bottom_sheet_home_switch_space,
            checkableItemId
        )
            .show(supportFragmentManager, "")
    }

    @Suppress("NestedBlockDepth")
    private fun switchSpace(isCheckInTeamLib: Boolean) {
        if (mViewModel.isHomeInTeamLib != isCheckInTeamLib) {
            mViewModel.isHomeInTeamLib = isCheckInTeamLib

            (pagerAdapter.fragmentInstances[MainTabs.HOME.index] as? HomeFragment)?.run {
                this@MainActivity.selectionModeManager.leaveSelectionMode(this@MainActivity.key())

                refreshCurrentFragment()
                this@MainActivity.appBarLayout.setExpanded(true, false)
                setToolbarSpaceTitle()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Search is hidden on the More tab. On other tabs it is shown only if the home service is
        // enabled or the user manages the team space.
        menu?.findItem(R.id.action_search)?.isVisible = (selectedTabIndex != MainTabs.MORE.index) &&
                (userSettingsManager.enableHomeService || mViewModel.teamSpacePermission.isManagement)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            R.id.action_team_space -> {
                // Both branches check the current space first, so choosing the space already in
                // use neither switches nor logs an analytics event.
                if (!mViewModel.isHomeInTeamLib) {
                    switchSpace(true)
                    firebaseAnalyticsHelper.logSpaceChangeTo(true)
                }
            }

            R.id.action_personal_space -> {
                if (mViewModel.isHomeInTeamLib) {
                    switchSpace(false)
                    firebaseAnalyticsHelper.logSpaceChangeTo(false)
                }
            }

            else -> super.onBottomSheetItemSelected(item)
        }
    }

    override fun onEnterSelectionMode() {
        super.onEnterSelectionMode()

        // On the home tab, the backup status bar collapses, with animation only when it is
        // actually visible on the window.
        if (MainTabs.getIndexFromItemId(binding.navigation.selectedItemId) == MainTabs.HOME.index) {
            toolbarBackupStatus.setExpanded(false, toolbarBackupStatus.isVisibleOnWindow())
        }
        setInterceptBackPressed(true)

        homeOverlayHelper.setSelectionMode(true)

        // The bottom navigation is hidden for the whole selection mode; the current page is told
        // last, after the activity chrome has changed.
        binding.navigation.visibility = View.GONE

        (pagerAdapter.fragmentInstances[selectedTabIndex] as? SelectionModeManager.SelectablePage)?.onEnterSelectionMode()
    }

    override fun onLeaveSelectionMode(toolbar: Toolbar?) {
        // Leaving selection mode mirrors entering it: the status bar and app bar expand again, the
        // navigation returns and the bottom margin is reset for a fully expanded bar.
        if (MainTabs.getIndexFromItemId(binding.navigation.selectedItemId) == MainTabs.HOME.index) {
            toolbarBackupStatus.setExpanded(true, true)
            appBarLayout.setExpanded(true, false)
        }

        binding.navigation.visibility = View.VISIBLE
        setTimelineViewBottomMargin(0)

        homeOverlayHelper.setSelectionMode(false)
        (pagerAdapter.fragmentInstances[selectedTabIndex] as? HomeFragment)?.run {
            // The home fragment's current list is re-aligned to the toolbar and app bar, since
            // scrolling may have moved them during selection.
            currentFragmentRecyclerView?.let {
                setRecyclerViewToolbarOffset(it, binding.toolbar, this@MainActivity.appBarLayout)
            }
        }

        setInterceptBackPressed(false)
        // The activity's own toolbar is passed to super, not the parameter. The title is rebuilt
        // after super returns.
        super.onLeaveSelectionMode(this.toolbar)
        setupToolbarTitle(selectedTabIndex)

        (pagerAdapter.fragmentInstances[selectedTabIndex] as? SelectionModeManager.SelectablePage)?.onLeaveSelectionMode()
    }

    /**
     * The margin is the app bar offset plus the toolbar height. For example, offset -30 with a 56
     * px toolbar gives 26, and offset 0 gives 56.
     */
    private fun setTimelineViewBottomMargin(verticalOffset: Int) {
        (pagerAdapter.fragmentInstances[selectedTabIndex] as? ICanFastScroll)?.run {
            setRecyclerViewBottomMargin(verticalOffset + toolbar.height)
        }
    }

    /**
     * reified lets the `is T` check work at run time; the block is skipped when the current tab
     * has no fragment yet or one of another type.
     */
    private inline fun <reified T> runIfCurrentFragmentIs(block: T.() -> Unit) {
        val fragment = pagerAdapter.fragmentInstances[selectedTabIndex]
        if (fragment is T) {
            block(fragment)
        }
    }

    override fun onResume() {
        super.onResume()

        // The tab state is rebuilt from the navigation's selected item. An unrecognized id yields
        // -1 and skips the resync, but the overlay home flag and navigate() still run.
        val tabIndex = MainTabs.getIndexFromItemId(binding.navigation.selectedItemId)
        if (tabIndex >= MainTabs.HOME.index) {
            selectedTabIndex = tabIndex
            determineUserSettingsPermission()
            setupToolbarTitle(tabIndex)
            setShowTab(MainTabs.SHARE.index == tabIndex)
            setupAppBarExpandable(tabIndex)
        }

        homeOverlayHelper.setIsHome(tabIndex == MainTabs.HOME.index)
        navigate()
    }

    private fun setShowTab(show: Boolean) {
        mTabContainer.visibility = show.toVisibility()
    }

    private fun determineUserSettingsPermission() {
        // Returns early when the user has neither team space permission nor the home service,
        // since no space would be valid to switch to.
        if (mViewModel.teamSpacePermission.noTeamSpacePermission && !mViewModel.enableHomeService) {
            return
        }
        // If team space permission is lost while in it, the user moves to personal. If the user
        // can view but not manage it, the timeline re-checks its own permission. If personal is
        // active without the home service, the user moves to team.
        if (mViewModel.isHomeInTeamLib) {
            if (mViewModel.teamSpacePermission.noTeamSpacePermission) {
                switchSpace(false)
            } else if (!mViewModel.teamSpacePermission.isManagement) {
                val timelineFragment =
                    pagerAdapter.fragmentInstances[MainTabs.HOME.index] as? HomeFragment
                timelineFragment?.determineTimelinePermission()
            }
        } else if (!mViewModel.enableHomeService) {
            switchSpace(true)
        }
        // After an album permission change, covers and share tabs are rebuilt and the current
        // state is stored, so the next check compares against this snapshot.
        if (mViewModel.currentAlbumPermissionState.isPermissionChanged) {
            val albumFragment =
                pagerAdapter.fragmentInstances[MainTabs.ALBUM.index] as? AlbumFragment
            albumFragment?.refreshAlbumCover()

            setupTabTitle()

            mViewModel.currentAlbumPermissionState.storeCurrentData()
        }
        invalidateOptionsMenu()
    }

    /**
     * Rebuilds the share tabs from user settings. shareTabs and the TabLayout are filled in the
     * same order, so a tab position indexes shareTabs directly.
     */
    private fun setupTabTitle() {
        mTabLayout.removeAllTabs()

        shareTabs.clear()
        shareTabs.addAll(ShareTabHelper.generateTabTitleRes(userSettingsManager))
        val arrIds = ShareTabHelper.ShareTab.toStrResArray(shareTabs)
        // avoid shareTabPosition changed
        if (preferenceManager.sharedTabPosition >= arrIds.size) {
            preferenceManager.sharedTabPosition = 0
        }

        arrIds.indices.forEach { index ->
            val tab = mTabLayout.newTab().setText(getString(arrIds[index]).uppercase())
            // TabLayout selects the first tab added to an empty layout, so a rebuild fires
            // onTabSelected for tab 0, and again for the stored position if it differs.
            mTabLayout.addTab(tab)
            if (index == preferenceManager.sharedTabPosition) {
                tab.select()
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUploadEvent(e: StartUploadEvent) {
        // Each sticky event is removed before it is handled, so it is processed once and not
        // delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(e)
        addToEventQueue(e)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onShowWizardEvent(e: ShowWizardEvent) {
        EventBus.getDefault().removeStickyEvent(e)
        startActivity(Intent(this, WizardActivity::class.java))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshSmartAlbumCoverEvent(e: RefreshSmartAlbumCoverEvent) {
        EventBus.getDefault().removeStickyEvent(e)
        (pagerAdapter.fragmentInstances[MainTabs.ALBUM.index] as? AlbumFragment)?.refreshAlbumCover()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPhotoBackupEnabledEvent(e: PhotoBackupOnOffEvent) {
        EventBus.getDefault().removeStickyEvent(e)
        // The promote sheet appears only for a real enable that did not come from the wizard, and
        // the last-shown-time limit is ignored in that case.
        if (e.enabled && !e.fromWizard && checkToShowSleepBackup(
                ignoreLastShowTime = true
            )
        ) {
            SleepBackupPromoteSheet.showIfNotShowing(supportFragmentManager)
        }

        homeOverlayHelper.updateVisibility()
        (pagerAdapter.fragmentInstances[MainTabs.HOME.index] as? HomeFragment)?.run {
            this@MainActivity.selectionModeManager.leaveSelectionMode(this@MainActivity.key())

            refreshCurrentFragment()
            this@MainActivity.appBarLayout.setExpanded(true, false)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLeaveAlbumEvent(e: LeaveAlbumEvent) {
        EventBus.getDefault().removeStickyEvent(e)
        // NO_PERMISSION gets its own message; every other reason falls back to the not-exist
        // message.
        val msg = if (e.reason == LeaveAlbumEvent.Reason.NO_PERMISSION) {
            getString(R.string.error_album_no_permission)
        } else {
            getString(R.string.error_album_not_exist)
        }
        SnackbarHelper.showSticky(msg)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onThumbContributorOnOffEvent(e: ThumbContributorOnOffEvent) {
        EventBus.getDefault().removeStickyEvent(e)
        (pagerAdapter.fragmentInstances[MainTabs.HOME.index] as? HomeFragment)?.refreshIconIndicator()
    }

    private fun checkToShowSleepBackup(ignoreLastShowTime: Boolean = false): Boolean {
        // The checks short-circuit in order: backup activated, preference allows, and more than
        // 1000 uncompleted backups. The count is queried only when the first two pass.
        return photoBackupConfig.isBackupActivated
                && preferenceManager.checkToShowSleepBackup(ignoreLastShowTime)
                && uploadTaskManager.getUnCompleteBackupNum() > 1000
    }

    override fun onUserSettingsPermissionChanged() {
        // Permissions are re-evaluated first, and the title is rebuilt on home because the space
        // label depends on them, before super handles the change.
        determineUserSettingsPermission()
        if (isInHomePage) {
            setupToolbarTitle(selectedTabIndex)
        }
        super.onUserSettingsPermissionChanged()
    }

    private fun checkToShowNotifyForAlbumTab() {
        // The dialog requires the album tab, the owner-changed flag and no dialog already
        // registered under the tag, so repeated tab changes do not stack copies.
        if (selectedTabIndex == MainTabs.ALBUM.index
            && wizardHelper.albumOwnerChanged
            && supportFragmentManager.findFragmentByTag(TAG_ALBUM_OWNER_CHANGED) == null
        ) {
            AlbumOwnerChangedDialog().show(supportFragmentManager, TAG_ALBUM_OWNER_CHANGED)
        }
    }

    /**
     * Each index must equal the tab's pager position and its place in the navigation menu.
     * changeTab, setupToolbarTitle and MainPagerAdapter all rely on this.
     */
    enum class MainTabs(val index: Int, val itemId: Int) {
        HOME(0, R.id.navigation_photos),
        ALBUM(1, R.id.navigation_albums),
        SHARE(2, R.id.navigation_share),
        MORE(3, R.id.navigation_more);

        companion object {
            /**
             * Returns -1 for ids outside the four tabs; callers treat anything below HOME.index as
             * no tab.
             */
            fun getIndexFromItemId(itemId: Int): Int = when (itemId) {
                R.id.navigation_photos -> HOME.index
                R.id.navigation_albums -> ALBUM.index
                R.id.navigation_share -> SHARE.index
                R.id.navigation_more -> MORE.index
                else -> -1
            }

            fun getItemIdFromIndex(index: Int): Int = when (index) {
                HOME.index -> R.id.navigation_photos
                ALBUM.index -> R.id.navigation_albums
                SHARE.index -> R.id.navigation_share
                MORE.index -> R.id.navigation_more
                else -> -1
            }
        }
    }

    /**
     * Created lazily on first access with viewModelFactory; selectedTabIndex and the space flags
     * are read through it.
     */
    private val mViewModel: MainViewModel by viewModels { viewModelFactory }

    private val mOnNavigationItemSelectedListener = NavigationBarView.OnItemSelectedListener { item ->
        val tabIndex = MainTabs.getIndexFromItemId(item.itemId)
        // Returning false for an unknown item tells the navigation bar not to mark it selected.
        if (tabIndex >= MainTabs.HOME.index) {
            setShowTab(MainTabs.SHARE.index == tabIndex)
            changeTab(tabIndex)
            true
        } else {
            false
        }
    }

    /**
     * Backed by the view model, so the selected tab survives configuration changes rather than
     * living in the activity.
     */
    private var selectedTabIndex: Int
        get() = mViewModel.selectedTabIndex
        set(value) {
            mViewModel.selectedTabIndex = value
        }

    override fun goToSleepBackupEntry() {
        // The tab switch comes before startActivity, so the user returns to the More tab when the
        // entry screen closes.
        changeTab(MainTabs.MORE.index)
        startActivity(SleepBackupEntryActivity.getStartIntent(this))
    }

    private fun goToPhotoRequestEntry() {
        // The tabs are rebuilt before the lookup. If REQUESTS is not among them, indexOf gives -1,
        // getTabAt returns null and no tab is selected.
        changeTab(MainTabs.SHARE.index)
        setupTabTitle()
        mTabLayout.getTabAt(shareTabs.indexOf(ShareTabHelper.ShareTab.REQUESTS))?.select()
        setShowTab(true)
    }

    override fun provideHomeOverlayHelper(): HomeOverlayHelper = homeOverlayHelper

    val isInHomePage
        get() = selectedTabIndex == MainTabs.HOME.index

    private val shareTabs = mutableListOf<ShareTabHelper.ShareTab>()
    /**
     * A PublishSubject replays nothing, so a subscriber sees only selections made after it
     * subscribed.
     */
    private val shareTabSelected = PublishSubject.create<ShareTabHelper.ShareTab>()
    override fun subscribeOnTabSelected(consumer: Consumer<ShareTabHelper.ShareTab>): Disposable {
        // The tabs are rebuilt before subscribing, so the selection made by this rebuild reaches
        // only earlier subscribers. Errors are discarded by the empty consumer.
        setupTabTitle()
        return shareTabSelected.subscribe(consumer, Functions.emptyConsumer())
    }

    override fun getSelectedTab(position: Int): ShareTabHelper.ShareTab? {
        // Returns null for any position outside the current tab list.
        return shareTabs.getOrNull(position)
    }

    override fun onTargetsDecided(op: ImageOp, flatten: Boolean) {
        // The operation runs only when home is the current tab and its current child is a
        // TimelineFragment; otherwise it is dropped.
        runIfCurrentFragmentIs<HomeFragment> {
            val fragment = currentFragment
            if (fragment is TimelineFragment) {
                fragment.doImageOp(op, flatten)
            }
        }
    }

    override fun key(): SelectionModeManager.Mode = mViewModel.key()

    override fun onSheetDismiss() = Unit

    /**
     * Implemented by tab fragments that changeTab asks to scroll to top when their tab is
     * reselected.
     */
    interface ICanScrollToTop {
        fun scrollToTop()
    }

    /**
     * Implemented by tab fragments whose list bottom margin setTimelineViewBottomMargin adjusts as
     * the app bar moves.
     */
    interface ICanFastScroll {
        fun setRecyclerViewBottomMargin(newBottomMargin: Int)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches
     * RESUMED; the other pages are held at STARTED.
     */
    class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Keyed by pager position and filled in instantiateItem; an entry exists only while the
         * pager holds that page.
         */
        val fragmentInstances = SparseArray<Fragment>()

        override fun getCount(): Int {
            return MainTabs.entries.size
        }

        /**
         * Called only when the FragmentManager has no fragment for the position yet. Position 3,
         * and any other unknown position, gets the More tab.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                MainTabs.HOME.index -> HomeFragment()
                MainTabs.ALBUM.index -> AlbumFragment()
                MainTabs.SHARE.index -> ShareTabFragment()
                else -> MoreTabFragment()
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Instances are captured here rather than in getItem because after a state restore,
            // super returns the restored fragment without calling getItem.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragmentInstances.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The entry is removed before super detaches the fragment, so later lookups find null
            // instead of a detached fragment.
            fragmentInstances.remove(position)
            super.destroyItem(container, position, `object`)
        }
    }
}
