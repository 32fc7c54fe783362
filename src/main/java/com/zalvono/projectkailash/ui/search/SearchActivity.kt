/*
 * Runs a search screen: a search box whose text goes to SearchViewModel, a list of suggestions
 * shown until results are ready, and a grid of matching timeline items that supports
 * multi-selection. The view model publishes keyword, suggestion, busy, visibility and result
 * LiveData; the observers set up in onCreate refresh the adapters, and refreshViewVisibility picks
 * which panel is shown. Selection state lives in selectionModeManager under the key returned by
 * key(), and every action-mode command, drag selection and activity result goes through that same
 * key. Results returned by the launched activities either leave selection mode, rerun the search
 * or report deleted items.
 */
package com.zalvono.projectkailash.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivitySearchBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.folder.FolderChooserActivity
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.settings.SetRatingsFragment
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentAdapter
import com.zalvono.projectkailash.ui.tageditor.EditTagActivity
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.SpacingDecoration
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject

class SearchActivity : ImageSelectionModeActivity(), SelectionModeScope {
    @Inject
    lateinit var mResultAdapter: SmartAlbumContentAdapter

    @Inject
    lateinit var mSuggestionAdapter: SearchSuggestionAdapter

    @Inject
    lateinit var mPreferenceManager: PreferenceManager

    /**
     * Created lazily through viewModelFactory and kept across configuration changes, which is why
     * onCreate only clears the query when there is no saved state.
     */
    private val mViewModel: SearchViewModel by viewModels { viewModelFactory }

    private lateinit var binding: ActivitySearchBinding
    private lateinit var mSuggestionRecyclerView: RecyclerView
    private lateinit var mResultRecyclerView: RecyclerView

    /* selection mode */
    private var mClickDisposable: Disposable? = null
    /**
     * Click and long-click subscriptions come from mResultAdapter in setupRecyclerView and are
     * disposed in onDestroy.
     */
    private var mLongClickDisposable: Disposable? = null

    /**
     * Subscription to the view model's search position stream; each valid position scrolls the
     * result grid to that item.
     */
    private var mViewPositionDisposable: Disposable? = null

    /**
     * Only RESULT_OK ends selection mode; a cancelled tag edit keeps the current selection.
     */
    private val editTagLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            selectionModeManager.leaveSelectionMode(key())
        }
    }

    /**
     * Checks run in order: if any storage permission is denied, a dialog is shown and nothing
     * downloads; if the notification request was never shown, the promote dialog is shown and its
     * callback continues the download; otherwise the download starts at once.
     */
    private val downloadPhotosLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isGrantedMap ->
        when {
            !PermissionUtil.areAllGranted(isGrantedMap) -> showNoStoragePermissionDialog()
            !mPreferenceManager.hasShownNotificationPermissionRequest -> NotificationPromoteDialogFragment.showIfNotShowing(
                supportFragmentManager,
                ::requestNotificationPermission
            )
            else -> selectionModeManager.downloadSelectionItems(key())
        }
    }

    /**
     * A finished move or copy can change what matches, so selection mode ends and the search runs
     * again.
     */
    private val copyMoveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            selectionModeManager.leaveSelectionMode(key())
            mViewModel.performSearch()
        }
    }

    private val imageOpLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val record = DeleteActivity.getResultRecord(result.data)
            // A null record means DeleteActivity returned nothing to report, so the selection is
            // left as it is.
            if (record != null) {
                selectionModeManager.onDeleteCompleted(key(), record.items.size, null)
            }
        }

    /**
     * Callback of the notification promote dialog; if the permission is missing, the answer
     * arrives in onRequestPermissionsResult, which then starts the download.
     */
    private fun requestNotificationPermission() {
        if (!PermissionUtil.hasNotificationPermission(this)) {
            requestPermissions(
                PermissionUtil.notificationPermissionList,
                PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value
            )
        } else {
            selectionModeManager.downloadSelectionItems(key())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value) {
            // The download starts whatever the user answered, so only notification delivery
            // depends on this permission.
            selectionModeManager.downloadSelectionItems(key())
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The binding and both recycler views must be assigned before the setup calls and observers,
     * which all use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mSuggestionRecyclerView = binding.recyclerViewSuggestions
        mResultRecyclerView = binding.searchResultRecyclerView
        setupToolbar()
        setupRecyclerView()
        setupSearchView()
        setupSpaceTab()
        // Only on a fresh start; after recreation the SearchView keeps its own restored query.
        if (savedInstanceState == null) {
            binding.searchText.setQuery("", false)
            binding.searchText.requestFocus()
        }
        mViewModel.keywordSearchLiveData.observe(this) {
            // Passing true as submit calls onQueryTextSubmit, so a keyword pushed by the view
            // model runs a search; the view is then made unfocusable so the keyboard does not come
            // back.
            binding.searchText.setQuery(it, true)
            binding.searchText.isFocusable = false
            binding.searchText.clearFocus()
        }
        mViewModel.suggestionsLiveData.observe(this) {
            mSuggestionAdapter.notifyDataSetChanged()
        }
        mViewModel.showResultViewsLiveData.observe(this) {
            refreshViewVisibility()
        }
        mViewModel.isBusyLiveData.observe(this) {
            refreshViewVisibility()
        }
        mViewModel.itemResultLiveData.observe(this) {
            mResultAdapter.notifyDataSetChanged()
            // An empty result resets the scroll so the next result set starts at the top.
            if (it.timelineList.isEmpty()) {
                mResultRecyclerView.scrollToPosition(0)
            }
        }
        mViewPositionDisposable = mViewModel.getSearchPositionObservable().subscribe(
            { position ->
                if (position >= 0 && position < mResultAdapter.itemCount) {
                    val offset = mResultRecyclerView.height / 2
                    // If the layout manager is not a GridLayoutManager, no scroll happens.
                    val gridLayoutManager = mResultRecyclerView.layoutManager as? GridLayoutManager
                    gridLayoutManager?.scrollToPositionWithOffset(position, offset)
                }
            },
            Functions.emptyConsumer()
        )

        // LiveData without a value does not call its observers, so the panels are set once here
        // for the starting state.
        refreshViewVisibility()
    }

    private fun refreshViewVisibility() {
        // A missing value counts as false. Without results only suggestions show; with results the
        // loading panel shows while busy, and after that either the grid or the empty view,
        // depending on the timeline list.
        val showResults = mViewModel.showResultViewsLiveData.value ?: false
        val isBusy = mViewModel.isBusyLiveData.value ?: false

        binding.run {
            tabSpace.visibility = spaceTabVisibility()
            mSuggestionRecyclerView.visibility = (!showResults).toVisibility()
            loadingPanel.root.visibility = (showResults && isBusy).toVisibility()
            mResultRecyclerView.visibility = (showResults && !isBusy && !isSearchResultEmpty()).toVisibility()
            emptyView.root.visibility = (showResults && !isBusy && isSearchResultEmpty()).toVisibility()
        }
    }

    /**
     * The space tabs appear only while results are shown and the view model allows switching
     * spaces.
     */
    private fun spaceTabVisibility() = ((mViewModel.showResultViewsLiveData.value ?: false) && mViewModel.enableSwitchSpace)
        .toVisibility()

    /**
     * Emptiness is read from the view model's timeline list, not from the adapter's item count.
     */
    private fun isSearchResultEmpty() = mViewModel.timelineHelper.timelineList.isEmpty()

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        mSuggestionAdapter.initProvider(mViewModel)
        mSuggestionRecyclerView.adapter = mSuggestionAdapter
        mSuggestionRecyclerView.layoutManager = LinearLayoutManager(this)

        // from and range are adapter positions, range being the last dragged position; a range of
        // 0 is ignored.
        val listener = MyDragSelectListener()
            .withSelectListener { from, range, isSelected ->
                if (range != 0) {
                    val selectItems = arrayListOf<ITimelineItem>()
                    // Adapter positions are turned into list indices, e.g. from 3 and range 7 give
                    // subList(2, 7), list items 2 to 6 for adapter positions 3 to 7; only
                    // IFolderItem entries are selected.
                    mViewModel.timelineHelper.timelineList.subList(getContentPosition(from), getContentPosition(range + 1))
                        .forEach {
                            if (it is IFolderItem) {
                                selectItems.add(it)
                            }
                        }

                    selectionModeManager.setSelected(key(), selectItems, isSelected)
                    // Redraws only the checkboxes of the dragged range, e.g. from 3 to 7 updates 5
                    // items starting at position 3.
                    mResultAdapter.notifyItemRangeChanged(from, range - from + 1, "payload_item_checkbox")
                    // also refresh the header of the first dragged item
                    mResultAdapter.notifyItemChanged(
                        mViewModel.timelineHelper.getHeaderIndex(getContentPosition(from)) + 1,
                        "payload_item_checkbox"
                    )
                }
            }.activatedBySelectionMode(selectionModeManager)

        // Click streams are subscribed before the adapter is attached so that no early click is
        // lost.
        mClickDisposable = mResultAdapter.subscribeClick(this)
        mLongClickDisposable = mResultAdapter.subscribeLongClick(this)
        mResultAdapter.initProviders(mViewModel, this, listener)
        mResultRecyclerView.adapter = mResultAdapter
        mResultRecyclerView.addOnItemTouchListener(listener)
        // Column count is the one used for the day view; the fast-scroll layout manager also gets
        // the adapter and its view type count.
        val columns = Utils.calculateImageColumns(this, TimelineAdapter.ViewMode.DAY)
        mResultRecyclerView.layoutManager = FastScrollGridLayoutManager(
            this, mResultAdapter, columns,
            SmartAlbumContentAdapter.VIEW_TYPE_COUNT, false
        )
        // With no item animator, checkbox payload updates redraw in place without change
        // animations.
        mResultRecyclerView.itemAnimator = null
        setResultRecyclerViewDecoration()
    }

    /**
     * Any change in the selected count refreshes every visible checkbox.
     */
    override fun onSelectedCountUpdated(count: Int) {
        super.onSelectedCountUpdated(count)
        refreshAdapterSelection()
    }

    private fun refreshAdapterSelection() {
        // Starts at position 1 and covers the list size, matching the offset of one that
        // getContentPosition removes.
        mResultAdapter.notifyItemRangeChanged(1, mViewModel.timelineItemList.size, "payload_item_checkbox")
    }

    private fun setResultRecyclerViewDecoration() {
        // Removes the first decoration so that repeated calls keep a single SpacingDecoration.
        if (mResultRecyclerView.itemDecorationCount > 0) {
            mResultRecyclerView.removeItemDecorationAt(0)
        }
        val spacing = mResultAdapter.getIntervalWidth(this)
        val decoration = SpacingDecoration(spacing)
        mResultRecyclerView.addItemDecoration(decoration)
        val layoutParams = mResultRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        // Negative side margins equal to the spacing widen the grid by that amount, e.g. spacing 8
        // gives margins of -8 on the left and right.
        layoutParams.setMargins(-spacing, 0, -spacing, 0)
    }

    private fun setupSearchView() {
        binding.searchText.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Focus and keyboard are dropped before the view model handles the query; its
                // return value tells SearchView whether the submit was handled.
                binding.searchText.clearFocus()
                (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(binding.searchText.windowToken, 0)
                return mViewModel.onQueryTextSubmit(query)
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return mViewModel.onQueryTextChange(newText)
            }
        })

        // Loads the search history once, which feeds the suggestion list.
        mViewModel.listSearchHistory()
    }

    private fun setupSpaceTab() {
        val personalTab = binding.tabSpace.newTab().setText(getString(R.string.personal_space).uppercase())
        val teamTab = binding.tabSpace.newTab().setText(getString(R.string.team_space).uppercase())
        val tabs = arrayOf(personalTab, teamTab)
        // Tabs must be added in the order of the INDEX constants, because onTabSelected compares
        // tab positions with them.
        binding.tabSpace.addTab(tabs[INDEX_PERSONAL_SPACE])
        binding.tabSpace.addTab(tabs[INDEX_TEAM_SPACE])
        // The starting tab is selected before the listener is added, so it does not start a
        // search.
        tabs[if (mViewModel.inTeamLib) INDEX_TEAM_SPACE else INDEX_PERSONAL_SPACE].select()
        binding.tabSpace.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val toTeamSpace = (tab?.position == INDEX_TEAM_SPACE)
                // A search runs only when the space really changes, not on each selection event.
                if (mViewModel.inTeamLib != toTeamSpace) {
                    mViewModel.inTeamLib = toTeamSpace
                    mViewModel.performSearch()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * While selecting, back presses are intercepted, the space tabs are hidden and the search box
     * cannot take focus.
     */
    override fun onEnterSelectionMode() {
        super.onEnterSelectionMode()
        setInterceptBackPressed(true)
        refreshAdapterSelection()
        binding.tabSpace.visibility = View.GONE
        binding.searchText.clearFocus()
        // disable search view get focus again
        binding.searchText.isFocusable = false
    }

    /**
     * Restores the tab bar and, if space switching is on, shifts the grid so the returning tabs do
     * not cover the first visible row; binding.toolbar is passed on instead of the argument.
     */
    override fun onLeaveSelectionMode(toolbar: Toolbar?) {
        setInterceptBackPressed(false)
        refreshAdapterSelection()
        binding.tabSpace.visibility = spaceTabVisibility()
        if (mViewModel.enableSwitchSpace) {
            setRecyclerViewTabLayoutOffset(mResultRecyclerView, binding.tabSpace)
        }
        super.onLeaveSelectionMode(binding.toolbar)
    }

    private fun setRecyclerViewTabLayoutOffset(recyclerView: RecyclerView, tabLayout: TabLayout) {
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        // Keeps the first fully visible item in place: with its top at 20 px and a 48 px tab bar,
        // it scrolls with an offset of -28.
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val firstPositionView = recyclerView.findViewHolderForAdapterPosition(firstCompletelyVisibleItemPosition)
        val viewOffset = firstPositionView?.itemView?.top ?: 0
        // Measuring with unspecified specs gives the tab bar's height even before it has been laid
        // out again.
        tabLayout.measure(0, 0)
        layoutManager.scrollToPositionWithOffset(firstCompletelyVisibleItemPosition, -tabLayout.measuredHeight + viewOffset)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val dataSource = selectionModeManager.provideDataSource(key())
        if (item.itemId == R.id.action_select_all) {
            // Toggles: if the selected count equals the number of timeline images everything is
            // deselected, otherwise all images are selected.
            val isSelectAll = dataSource.selectedItemCount == mViewModel.timelineHelper.timelineImages.size
            dataSource.setSelected(mViewModel.timelineHelper.timelineImages, !isSelectAll)
            refreshAdapterSelection()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareActionModeMenuItem(menu: Menu) {
        val dataSource = selectionModeManager.provideDataSource(key())

        // Each menu item's state is derived from the current selection whenever the action menu is
        // prepared.
        menu.findItem(R.id.action_delete)?.isEnabled = dataSource.hasDeletableItem()

        val onlyRemoteImageSelected = dataSource.onlyRemoteImageSelected()
        // Move and copy are offered only when every selected image is a remote one.
        menu.findItem(R.id.action_move_to_folder)?.isVisible = onlyRemoteImageSelected
        menu.findItem(R.id.action_copy_to_folder)?.isVisible = onlyRemoteImageSelected

        menu.findItem(R.id.action_favorite)?.let { item ->
            item.isVisible = connectionManager.apiCapabilities.isSupportFavorite
            val selectedImageSet = dataSource.selectedImageSet
            // The title says "add" if at least one selected image is not yet a favorite, and
            // "unfavorite" only when all of them are.
            val addToFavorite = selectedImageSet.count { !it.isFavorite } > 0
            item.title = getString(
                if (addToFavorite) R.string.str_add_to_favorite
                else R.string.str_unfavorite
            )
        }

        super.onPrepareActionModeMenuItem(menu)
    }

    override fun onActionModeMenuItemSelected(menu: MenuItem?) {
        when (menu?.itemId) {
            R.id.action_share -> {
                try {
                    // Sharing too many items throws, and the user sees a dialog instead.
                    selectionModeManager.shareSelectionItems(this, supportFragmentManager, key())
                } catch (e: SelectionModeManager.ShareTooMuchItemException) {
                    DialogHelper.showShareTooMuchItemsDialog(this)
                }
            }
            R.id.action_add_to_album -> {
                startActivity(AddToAlbumActivity.getIntent(this, key()))
            }
            R.id.action_delete -> {
                // DeleteActivity is opened only when a delete action could be built for the
                // current selection.
                if (DeleteOpManager.createDeleteAction(selectionModeManager, key()) != null) {
                    val intent = DeleteActivity.getIntent(this, key(), false)
                    imageOpLauncher.launch(intent)
                }
            }
            R.id.action_download -> {
                // Asks for the storage permissions; the rest of the download flow runs in
                // downloadPhotosLauncher.
                downloadPhotosLauncher.launch(PermissionUtil.getWriteExternalStoragePermissions())
            }
            R.id.action_favorite -> {
                mViewModel.toggleFavorite()
            }
            R.id.action_edit_tag -> {
                // Only the ids of selected images that have a remote id go to the tag editor,
                // together with the current space.
                val remoteIdList = ArrayList(selectionModeManager.getHasRemoteImageIdList(key()))
                editTagLauncher.launch(
                    EditTagActivity.getIntent(this, remoteIdList, mViewModel.inTeamLib)
                )
            }
            R.id.action_edit_rating -> {
                SetRatingsFragment.getInstance().show(supportFragmentManager, "")
            }
            R.id.action_move_to_folder -> {
                // The copy/move state has to be set up in selectionModeManager before the folder
                // chooser opens; move also receives the current space.
                selectionModeManager.setupCopyMove(key())
                copyMoveLauncher.launch(FolderChooserActivity.getMoveIntent(this, mViewModel.inTeamLib, key()))
            }
            R.id.action_copy_to_folder -> {
                selectionModeManager.setupCopyMove(key())
                copyMoveLauncher.launch(FolderChooserActivity.getCopyIntent(this, key()))
            }
            else -> super.onActionModeMenuItemSelected(menu)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the screen closes if the space it shows is no longer
        // allowed.
        determineSupportSpace()
    }

    /**
     * Determine if current activity support target space for current user settings, otherwise cannot enter this activity.
     */
    private fun determineSupportSpace() {
        // Closes the screen when the personal space is shown but the user has none, or the team
        // space is shown without team permission.
        if ((!mViewModel.hasPersonalSpace && !mViewModel.inTeamLib)
            || (!mViewModel.hasTeamPermission && mViewModel.inTeamLib)
        ) {
            finish()
        }
    }

    override fun onUserSettingsPermissionChanged() {
        // Runs the same check as soon as the user's permissions change.
        determineSupportSpace()
        super.onUserSettingsPermissionChanged()
    }

    override fun onDestroy() {
        // Disposing the adapter and position subscriptions stops callbacks into a destroyed
        // activity.
        mLongClickDisposable?.dispose()
        mLongClickDisposable = null
        mClickDisposable?.dispose()
        mClickDisposable = null
        mViewPositionDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Tab positions in the space TabLayout.
         */
        private const val INDEX_PERSONAL_SPACE = 0
        private const val INDEX_TEAM_SPACE = 1

        fun getIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java)
        }
    }

    /* Selection Mode */

    override fun key(): SelectionModeManager.Mode {
        // All selection state is stored under the key chosen by the view model.
        return mViewModel.key()
    }

    private fun getContentPosition(position: Int): Int {
        // Turns an adapter position into a list index by removing one leading row, e.g. 5 becomes
        // 4; both 0 and 1 map to 0.
        return if (position == 0) 0 else (position - 1)
    }
}
