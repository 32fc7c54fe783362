/*
 * Shows one group of photos, chosen by the extras from getIntent, as a grid that stays in SIMILAR
 * selection mode, and runs group actions on the selected items. onCreate fixes the order: binding,
 * view model, views, observers. The RecyclerView uses a ConcatAdapter that joins a header to the
 * photo grid, so grid positions are adapter positions minus the header count. Selection state
 * lives in the selectionModeManager data source found by key(). Menu actions call the view model
 * or launch other screens, and delete results come back through launchers that call onDeleteDone.
 * The screen closes once the group holds one item or none.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.ui.grid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivitySimilarGridViewBinding
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.folder.FolderChooserActivity
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.settings.SetRatingsFragment
import com.zalvono.projectkailash.ui.tageditor.EditTagActivity
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import com.zalvono.projectkailash.widget.fastscroll.SpacingDecoration
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject

class SimilarGridViewActivity : ImageSelectionModeActivity(), SelectionModeScope {

    companion object {
        /**
         * Dialog id for the busy dialog, which is shown while the selection manager's request
         * status is 1.
         */
        private const val DIALOG_BUSY_PROGRESS_DIALOG = 0

        /**
         * The extras built here are what initViewModel passes to viewModel.init, so this is the
         * only supported way to open the screen with a group.
         */
        fun getIntent(context: Context, groupId: Long, inTeamLib: Boolean, position: Int): Intent {
            return Intent(context, SimilarGridViewActivity::class.java).apply {
                putExtras(GridViewViewModel.getSimilarExtra(groupId, inTeamLib, position))
            }
        }
    }

    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    private lateinit var binding: ActivitySimilarGridViewBinding

    private lateinit var recyclerView: FastScrollRecyclerView

    private lateinit var mProgressDialog: SimpleAlertDialog

    @Inject
    lateinit var gridViewAdapter: GridViewAdapter

    /**
     * Passes a lambda rather than a number, so the header reads the view model's list size at the
     * moment it asks.
     */
    private val headerAdapter: GridViewHeaderAdapter = GridViewHeaderAdapter {
        viewModel.getGridItems().size
    }

    /**
     * viewModelFactory comes from the base activity; the first access creates the view model.
     */
    private val viewModel: GridViewViewModel by viewModels(factoryProducer = { viewModelFactory })

    /**
     * Each subscription is kept so onDestroy can dispose it.
     */
    private var clickDisposable: Disposable? = null
    private var longClickDisposable: Disposable? = null

    private var largePhotoViewPositionDisposable: Disposable? = null
    private var toggleItemDisposable: Disposable? = null

    /**
     * If any storage permission is denied, a dialog is shown and nothing downloads. If all are
     * granted and the notification prompt has not been shown yet, the download is left to the
     * prompt's callback. Otherwise the download starts at once.
     */
    private val downloadAllLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (!PermissionUtil.areAllGranted(granted)) {
                showNoStoragePermissionDialog()
                return@registerForActivityResult
            }

            if (!viewModel.hasShownNotificationPermissionRequest) {
                // The callback goes through requestNotificationDownloadAllPermission, which
                // downloads right away if notifications are already allowed.
                NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager) { requestNotificationDownloadAllPermission() }
                return@registerForActivityResult
            }

            viewModel.downloadAll()
        }

    /**
     * A cancelled or failed delete changes nothing; only RESULT_OK tells the view model the
     * deletion finished.
     */
    private val deleteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.onDeleteDone()
        }
    }

    /**
     * Same as deleteLauncher, and it also logs the keep-and-delete action with the GRID trigger
     * point.
     */
    private val keepItemsDeleteRestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            firebaseAnalyticsHelper.logKeepThisDelRest(FirebaseAnalyticsHelper.StackOpTriggerPoint.GRID)
            viewModel.onDeleteDone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order matters: setupViews needs the binding and an initialised view model for
        // initProviders and isEmpty, and observeData's scrollToPosition needs recyclerView, which
        // setupViews assigns.
        initView()
        initViewModel()
        setupViews()
        observeData()

        enterSelectionMode(SelectionModeManager.Mode.SIMILAR)
    }

    /**
     * Disposes all four subscriptions before the base teardown, and clears each field.
     */
    override fun onDestroy() {
        toggleItemDisposable?.dispose()
        toggleItemDisposable = null

        largePhotoViewPositionDisposable?.dispose()
        largePhotoViewPositionDisposable = null

        longClickDisposable?.dispose()
        longClickDisposable = null

        clickDisposable?.dispose()
        clickDisposable = null

        super.onDestroy()
    }

    private fun initView() {
        binding = ActivitySimilarGridViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // When extras are missing, finish() is called, but onCreate still runs the steps after
        // this one.
        intent.extras?.let { viewModel.init(it) } ?: finish()
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        setRecyclerView()
        // Created once here; the request-status observer shows it and dismisses it.
        mProgressDialog = SimpleAlertDialog.createProgressDialog(DIALOG_BUSY_PROGRESS_DIALOG, getString(R.string.processing))
    }

    private fun observeData() {
        // Every list change rebinds the whole grid. With one item or none left, for example after
        // deleting all but one photo, the screen closes.
        viewModel.similarGridLiveData.observe(this) {
            gridViewAdapter.notifyDataSetChanged()
            refreshContentVisibility()

            if (it.size <= 1) {
                finish()
                return@observe
            }
        }

        // Negative positions are ignored, and errors are swallowed by the empty consumer.
        largePhotoViewPositionDisposable = viewModel.largePhotoViewPosition.subscribe( { position ->
            if (position >= 0) {
                scrollToPosition(position)
            }
        }, Functions.emptyConsumer())

        // Checks the item count before rebinding, so a toggle that leaves one item or none closes
        // the screen. Otherwise only the checkbox payload of that position is rebound.
        toggleItemDisposable = viewModel.toggleItemObservable.subscribe({ position ->
            if (gridViewAdapter.itemCount <= 1) {
                finish()
                return@subscribe
            }

            gridViewAdapter.notifyItemChanged(position, "payload_item_checkbox")

        }, Functions.emptyConsumer())

        // The first scroll goes to the position passed in the intent extras.
        scrollToPosition(viewModel.position)

        // Status 1 shows the busy dialog. Statuses 2 and 3 refresh visibility, dismiss it, and
        // reset the view model's own status to idle. Other values are ignored.
        selectionModeManager.reqStatLiveData.observe(this) {
            when (it.stat) {
                1 -> {
                    mProgressDialog.showIfNotShowing(supportFragmentManager)
                }

                2, 3 -> {
                    refreshContentVisibility()
                    mProgressDialog.dismissIfShowing(supportFragmentManager)

                    viewModel.reqStatLiveData.postValue(RequestStatus.idle)
                }

                else -> {
                }
            }
        }
    }

    /**
     * The passed emptyTitle is always replaced with the "similar" title. Checkboxes are refreshed
     * only while more than one item remains.
     */
    override fun updateToolbarTitleWithCount(toolbar: Toolbar?, count: Int, emptyTitle: String) {
        if (gridViewAdapter.itemCount > 1) {
            refreshAdapterSelection()
        }

        super.updateToolbarTitleWithCount(toolbar, count, getString(R.string.str_similar))
    }

    /**
     * Example with 3 items and 2 selected: unstack-all is hidden, set-as-cover is shown but
     * disabled (it needs exactly 1), remove-from-stack is shown, keep-this is hidden, and
     * keep-these is shown and enabled because 2 is in 1 until 3. With all 3 selected, keep-these
     * is disabled.
     */
    override fun onPrepareActionModeMenuItem(menu: Menu) {
        val dataSource = selectionModeManager.provideDataSource(key())
        super.onPrepareActionModeMenuItem(menu)

        val selectedCount = dataSource.selectedItemCount

        menu.findItem(R.id.action_unstack_all)?.isVisible = selectedCount == 0
        menu.findItem(R.id.action_unstack_all)?.isEnabled = true

        menu.findItem(R.id.action_set_as_cover)?.isVisible = selectedCount > 0
        // We only support select one photo to set as a cover
        // And we should not set the top pick photo as a cover
        val firstItem = dataSource.selectedImageList.firstOrNull()
        // A null first item compares as not false, so the cover action stays disabled.
        menu.findItem(R.id.action_set_as_cover)?.isEnabled = selectedCount == 1 && firstItem?.isTopPick == false

        menu.findItem(R.id.action_remove_from_stack)?.isVisible = selectedCount > 0
        menu.findItem(R.id.action_keep_this_delete_rest)?.isVisible = selectedCount == 1

        menu.findItem(R.id.action_keep_these_delete_rest)?.isVisible = selectedCount > 1
        menu.findItem(R.id.action_keep_these_delete_rest)?.isEnabled = selectedCount in 1 until viewModel.getGridItems().size

        menu.findItem(R.id.action_favorite)?.let {
            it.isVisible = connectionManager.apiCapabilities.isSupportFavorite
            // With nothing selected the count is 0, so the title reads "unfavorite".
            val isNotFavorite = dataSource.selectedImageSet.count { item -> !item.isFavorite }
            it.title = if (isNotFavorite > 0) getString(R.string.str_add_to_favorite) else getString(R.string.str_unfavorite)
        }

        menu.findItem(R.id.action_more)?.isVisible = selectedCount > 0
    }

    private fun setRecyclerView() {
        val dataSource = selectionModeManager.provideDataSource(key())
        recyclerView = binding.contentRecyclerView

        // start and end are ConcatAdapter positions. For example, with one header item, dragging
        // over positions 3 to 6 gives startPos 2 and length 4, so grid items 2 to 5 are selected
        // and rebound.
        val dragSelectListener = MyDragSelectListener()
            .withSelectListener { start, end, isSelected ->
                val headerCount = headerAdapter.itemCount

                // A range that touches the header is dropped entirely, even when part of it lies
                // in the grid.
                if (start < headerCount || end < headerCount) {
                    return@withSelectListener
                }

                val length = end - start + 1
                val startPos = start - headerCount

                dataSource.setSelected(viewModel.getGridItems().subList(startPos, startPos + length), isSelected)
                gridViewAdapter.notifyItemRangeChanged(startPos, length, "payload_item_checkbox")
            }.activatedBySelectionMode(selectionModeManager)

        clickDisposable = gridViewAdapter.subscribeOnClick(this)
        // The header count is captured once, at this point.
        longClickDisposable = gridViewAdapter.subscribeLongClick(headerAdapter.itemCount)

        gridViewAdapter.initProviders(viewModel, dragSelectListener)

        val adapter = ConcatAdapter(headerAdapter, gridViewAdapter)

        recyclerView.apply {
            setAdapter(adapter)
            addOnItemTouchListener(dragSelectListener)
            itemAnimator = null

            // The column count uses the DAY timeline layout. SimilarGridLayoutManager gives the
            // header a full row.
            val spanCount = Utils.calculateImageColumns(this@SimilarGridViewActivity, TimelineAdapter.ViewMode.DAY)
            layoutManager = SimilarGridLayoutManager(this@SimilarGridViewActivity, adapter, spanCount)
        }

        refreshContentVisibility()
        setRecyclerViewDecoration(this)
    }

    private fun setRecyclerViewDecoration(context: Context) {
        with(recyclerView) {
            // Removes only the decoration at index 0, so calling this again does not stack spacing
            // decorations.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }

            val topPadding = resources.getDimensionPixelSize(R.dimen.selection_mode_text_menu_height)
            val bottomPadding = resources.getDimensionPixelSize(R.dimen.selection_mode_icon_menu_height)

            val minOffset = Utils.getGridMinIntervalWidth(context, TimelineAdapter.ViewMode.DAY)

            val decoration = SpacingDecoration(minOffset)
            addItemDecoration(decoration)

            // Bottom padding is the icon menu height minus the text menu height; with 64px and
            // 48px it is 16px. The fast-scroll delegate gets the same value.
            setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding - topPadding)
            fastScrollDelegate.paddingBottom = paddingBottom

            // Negative start and end margins of minOffset widen the list by that amount on each
            // side. The cast requires the parent's layout params to be MarginLayoutParams.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = -minOffset
            params.marginEnd = -minOffset
            layoutParams = params
        }
    }

    /**
     * Only one of the list and the empty view is visible at a time.
     */
    private fun refreshContentVisibility() {
        recyclerView.visibility = (!viewModel.isEmpty()).toVisibility()
        binding.emptyView.visibility = viewModel.isEmpty().toVisibility()
    }

    /**
     * The offset is half the list height. Before layout the height is 0, so the offset is 0 too.
     */
    private fun scrollToPosition(position: Int) {
        recyclerView.let { rv ->
            val offset = rv.height / 2
            (rv.layoutManager as GridLayoutManager).scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * Rebinds only the checkbox payload across every grid position; these are grid adapter
     * positions, so no header offset applies.
     */
    private fun refreshAdapterSelection() {
        gridViewAdapter.notifyItemRangeChanged(0, viewModel.getGridItems().size, "payload_item_checkbox")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val dataSource = selectionModeManager.provideDataSource(key())

        // Toggles the selection: with 5 of 5 selected it clears them all, and with 3 of 5 it
        // selects all 5.
        if (item.itemId == R.id.action_select_all) {
            val isAllSelected = dataSource.selectedItemCount == viewModel.getGridItems().size
            dataSource.setSelected(viewModel.getGridItems(), !isAllSelected)

            refreshAdapterSelection()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActionModeMenuItemSelected(menu: MenuItem?) {
        when (menu?.itemId) {
            R.id.action_unstack_all -> viewModel.unstackAll()
            R.id.action_set_as_cover -> viewModel.setAsStackCover()
            R.id.action_remove_from_stack -> viewModel.removeFromStack()
            // Unlike the options-menu version, this always selects every item and never clears.
            R.id.action_select_all -> {
                selectionModeManager.setSelected(key(), viewModel.getGridItems(), true)
                refreshAdapterSelection()
            }

            R.id.action_keep_this_delete_rest, R.id.action_keep_these_delete_rest -> keepItemsDeleteRest()
            R.id.action_favorite -> viewModel.toggleFavorite()
            // Only ids of images that have a remote id are sent to the tag editor.
            R.id.action_edit_tag -> startActivity(EditTagActivity.getIntent(this, ArrayList(selectionModeManager.getHasRemoteImageIdList(key())), viewModel.inTeamLib))
            R.id.action_edit_rating -> SetRatingsFragment.getInstance().show(supportFragmentManager, "")
            R.id.action_delete -> deleteItems()
            R.id.action_copy_to_folder -> {
                // The copy or move is prepared in the selection manager before the folder chooser
                // opens with the same key.
                selectionModeManager.setupCopyMove(key())
                startActivity(FolderChooserActivity.getCopyIntent(this, key()))
            }

            R.id.action_move_to_folder -> {
                selectionModeManager.setupCopyMove(key())
                startActivity(FolderChooserActivity.getMoveIntent(this, viewModel.inTeamLib, key()))
            }

            // The download waits for the permission request; downloadAllLauncher handles what
            // happens next.
            R.id.action_download -> downloadAllLauncher.launch(PermissionUtil.getWriteExternalStoragePermissions())
            R.id.action_add_to_album -> startActivity(AddToAlbumActivity.getIntent(this, key()))
            R.id.action_share -> {
                try {
                    selectionModeManager.shareSelectionItems(this, supportFragmentManager, key())
                } catch (e: SelectionModeManager.ShareTooMuchItemException) {
                    DialogHelper.showShareTooMuchItemsDialog(this)
                }
            }

            else -> super.onActionModeMenuItemSelected(menu)
        }
    }

    /**
     * The view model's key selects the data source for every selection lookup in this screen.
     */
    override fun key(): SelectionModeManager.Mode {
        return viewModel.key()
    }

    /**
     * A null delete action means nothing is launched. DeleteActivity gets only the key, not the
     * action built here.
     */
    private fun deleteItems() {
        val deleteAction = DeleteOpManager.createDeleteAction(viewModel.getSelectedItems())

        if (deleteAction != null) {
            deleteLauncher.launch(DeleteActivity.getIntent(this, key(), false))
        }
    }

    private fun keepItemsDeleteRest() {
        // The action is built from the unselected items, because those are the ones deleted.
        val deleteAction = DeleteOpManager.createDeleteAction(viewModel.getUnselectedItems())

        if (deleteAction != null) {
            // One selected item or none picks the singular description; two or more pick the
            // plural.
            val description = if (viewModel.getSelectedItems().size <= 1) {
                R.string.keep_selected_delete_rest_desc
            } else {
                R.string.keep_selected_delete_rest_desc_plural
            }

            keepItemsDeleteRestLauncher.launch(
                DeleteActivity.getIntent(this, key(), false, false, description)
            )
        }
    }

    private fun requestNotificationDownloadAllPermission() {
        // If notifications are not allowed, the download-all request code is used to ask for them.
        // If they are, the download starts straight away.
        if (!PermissionUtil.hasNotificationPermission(this)) {
            requestPermissions(
                PermissionUtil.getNotificationPermissionList(), PermissionUtil.RequestCode.NOTIFICATION_PERMISSION_DOWNLOAD_ALL.value
            )
        } else {
            viewModel.downloadAll()
        }
    }

    inner class SimilarGridLayoutManager(context: Context, adapter: ConcatAdapter, spanCount: Int) :
        FastScrollGridLayoutManager(context, adapter, spanCount, 2, true) {

        init {
            // The header takes the full row, every other item a single span
            val lookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With a span count of 4, position 0 takes 4 spans and every other position
                    // takes 1. spanCount is read each time the lookup is called, not once when it
                    // is built.
                    return if (position == 0) this@SimilarGridLayoutManager.spanCount else 1
                }
            }

            spanSizeLookup = lookup
        }
    }
}
