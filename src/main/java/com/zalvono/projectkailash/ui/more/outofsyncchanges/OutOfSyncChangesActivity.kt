/*
 * Shows out-of-sync items as a grid in a selection-mode screen, where the user can pick items and
 * then ignore them or send them to DeleteActivity. A ConcatAdapter puts a header adapter ahead of
 * the content adapter, so RecyclerView positions from drag-select are shifted by the header count
 * before they index the view model's list. The view model supplies the list, positions to scroll
 * to and indices to redraw. Selection state lives in the data source that SelectionModeManager
 * provides for key(). Ignore actions go through a confirmation dialog answered in onDialogResult,
 * and delete results come back through imageOpLauncher.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityOutOfSyncChangesBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import com.zalvono.projectkailash.widget.fastscroll.SpacingDecoration
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class OutOfSyncChangesActivity : ImageSelectionModeActivity() {

    companion object {
        /**
         * Dialog IDs let onDialogResult tell the two confirmations apart, though both lead to the
         * same ignore routine.
         */
        private const val DIALOG_IGNORE_SELECTED_IMAGES = 1
        private const val DIALOG_IGNORE_ALL_IMAGES = 2

        fun getIntent(context: Context): Intent {
            return Intent(context, OutOfSyncChangesActivity::class.java)
        }
    }

    private val mViewModel: OutOfSyncChangesViewModel by viewModels { viewModelFactory }
    @Inject lateinit var mOutOfSyncChangesAdapter: OutOfSyncChangesAdapter
    @Inject lateinit var mOutOfSyncChangesHeaderAdapter: OutOfSyncChangesHeaderAdapter

    /**
     * Each Rx subscription is kept so onDestroy can dispose it and stop view model streams from
     * calling into a destroyed activity.
     */
    private var mLargePhotoViewPositionDisposable: Disposable? = null
    private var mToggleItemDisposable: Disposable? = null
    private var mLongClickDisposable: Disposable? = null

    private lateinit var mBinding: ActivityOutOfSyncChangesBinding
    private lateinit var mRecyclerView: FastScrollRecyclerView

    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as the result API requires. Only a non-null delete record is reported, and only its
     * item count is passed on.
     */
    private val imageOpLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val deleteResult = DeleteActivity.getResultRecord(it.data)
        if (deleteResult != null) {
            selectionModeManager.onDeleteCompleted(key(), deleteResult.items.size, null)
        }
    }

    override fun key(): SelectionModeManager.Mode {
        return mViewModel.key()
    }

    /**
     * Order matters here: the binding must exist before setupViews, and mRecyclerView must be set
     * before observeData, whose callbacks touch it. Selection mode is entered last, once the views
     * and adapters are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setupViews()
        observeData()
        enterSelectionMode(SelectionModeManager.Mode.OUT_OF_SYNC_CHANGES)
    }

    override fun onDestroy() {
        mToggleItemDisposable?.dispose()
        mToggleItemDisposable = null
        mLargePhotoViewPositionDisposable?.dispose()
        mLargePhotoViewPositionDisposable = null
        mLongClickDisposable?.dispose()
        mLongClickDisposable = null
        super.onDestroy()
    }

    private fun initView() {
        mBinding = ActivityOutOfSyncChangesBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    private fun setupViews() {
        setSupportActionBar(mBinding.toolbar)
        mBinding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        setRecyclerView()
    }

    private fun observeData() {
        // Each list emission redraws every content item, swaps the list and the empty view, and
        // re-prepares the menu, because which actions are visible depends on the item count.
        mViewModel.outOfSyncChangesItemLiveData.observe(this) {
            mOutOfSyncChangesAdapter.notifyDataSetChanged()
            refreshContentVisibility()
            invalidateSelectionModeMenu()
        }

        // Negative positions are skipped, and stream errors are swallowed so they do not crash the
        // screen.
        mLargePhotoViewPositionDisposable = mViewModel.largePhotoViewPosition
            .subscribe(
                { position -> if (position >= 0 ) scrollToPosition(position) },
                { _ -> }
            )

        // Only the checkbox payload is sent, so the toggled cell rebinds its check state without a
        // full rebind.
        mToggleItemDisposable = mViewModel.toggleItemObservable.subscribe(
            { index -> mOutOfSyncChangesAdapter.notifyItemChanged(index, "payload_item_checkbox") },
            {}
        )
    }

    /**
     * Every title update also refreshes all checkboxes, and the caller's emptyTitle is replaced by
     * this screen's own title string.
     */
    override fun updateToolbarTitleWithCount(toolbar: Toolbar?, count: Int, emptyTitle: String) {
        refreshAdapterSelection()
        super.updateToolbarTitleWithCount(toolbar, count, getString(R.string.str_out_of_sync_changes))
    }

    /**
     * Actions on the selection show only when something is selected. The whole-list actions show
     * only when nothing is selected and the list is not empty. For example, 0 of 5 selected shows
     * delete-all and ignore-all, 2 of 5 shows delete and ignore, and an empty list shows none of
     * the four.
     */
    override fun onPrepareActionModeMenuItem(menu: Menu) {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        super.onPrepareActionModeMenuItem(menu)
        val count = selectionModeDataSource.selectedItemCount
        val allCount = mViewModel.outOfSyncChangesItemList.size
        menu.findItem(R.id.action_delete)?.isVisible = count > 0
        menu.findItem(R.id.action_ignore)?.isVisible = count > 0
        menu.findItem(R.id.action_delete_all)?.isVisible = count == 0 && allCount > 0
        menu.findItem(R.id.action_delete_all)?.isEnabled = true
        menu.findItem(R.id.action_ignore_all)?.isVisible = count == 0 && allCount > 0
        menu.findItem(R.id.action_ignore_all)?.isEnabled = true

        // When no item in the menu is visible, the selection menu is toggled off.
        toggleSelectionModeMenu(menu.hasVisibleItems())
    }

    private fun setRecyclerView() {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        mRecyclerView = mBinding.contentRecyclerView

        val dragSelectListener = MyDragSelectListener()
            .withSelectListener { start, end, isSelected ->
                val headerSize = mOutOfSyncChangesHeaderAdapter.itemCount
                // The listener reports ConcatAdapter positions, and a range is used only if both
                // ends lie past the header. With one header item, a drag over positions 3 to 6
                // gives content start 2 and count 4, so it selects subList(2, 6).
                if (start >= headerSize && end >= headerSize) {
                    val contentStartPosition = start - headerSize
                    val contentCount = end - start + 1
                    val imageList = mViewModel.outOfSyncChangesItemList.subList(contentStartPosition, contentStartPosition + contentCount)
                    selectionModeDataSource.setSelected(imageList, isSelected)
                    mOutOfSyncChangesAdapter.notifyItemRangeChanged(contentStartPosition, contentCount, "payload_item_checkbox")
                }
            }
            .activatedBySelectionMode(selectionModeManager)

        // The header item count is read once here, at setup, and passed in.
        mLongClickDisposable = mOutOfSyncChangesAdapter.subscribeLongClick(mOutOfSyncChangesHeaderAdapter.itemCount)

        // Providers are handed to the content adapter before it is attached to the RecyclerView.
        mOutOfSyncChangesAdapter.initProviders(mViewModel, dragSelectListener)

        val concatAdapter = ConcatAdapter(mOutOfSyncChangesHeaderAdapter, mOutOfSyncChangesAdapter)
        mRecyclerView.adapter = concatAdapter
        mRecyclerView.addOnItemTouchListener(dragSelectListener)
        // The column count comes from Utils for the DAY view mode, the same mode used for the
        // spacing below.
        mRecyclerView.layoutManager = OutOfSyncChangesLayoutManager(this, concatAdapter, Utils.calculateImageColumns(this, TimelineAdapter.ViewMode.DAY))
        refreshContentVisibility()
        setRecyclerViewDecoration(this)
    }

    private fun setRecyclerViewDecoration(context: Context) {
        // Any decoration at index 0 is removed first, so calling this again replaces the spacing
        // instead of stacking it.
        if (mRecyclerView.itemDecorationCount > 0) {
            mRecyclerView.removeItemDecorationAt(0)
        }

        val padding = Utils.getGridMinIntervalWidth(context, TimelineAdapter.ViewMode.DAY)
        mRecyclerView.addItemDecoration(SpacingDecoration(padding))

        // The fast-scroll delegate takes the list's current bottom padding.
        mRecyclerView.fastScrollDelegate.setPaddingBottom(mRecyclerView.paddingBottom)

        // Start and end margins set to minus the spacing widen the list by that amount on each
        // side.
        val lp = mRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = -padding
        lp.marginEnd = -padding
        mRecyclerView.layoutParams = lp
    }

    private fun refreshContentVisibility() {
        // The list and the empty view are always set to opposite visibility from the same isEmpty
        // flag.
        mRecyclerView.visibility = (!mViewModel.isEmpty).toVisibility()
        mBinding.emptyView.visibility = mViewModel.isEmpty.toVisibility()
    }

    private fun scrollToPosition(position: Int) {
        // The offset is half the list height, so the target item's top edge lands at the vertical
        // middle of the list.
        val offset = mRecyclerView.height / 2
        val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
        layoutManager.scrollToPositionWithOffset(position, offset)
    }

    /**
     * The range uses content-adapter positions from 0 to the list size, so the header is not
     * included.
     */
    private fun refreshAdapterSelection() {
        mOutOfSyncChangesAdapter.notifyItemRangeChanged(
            0,
            mViewModel.outOfSyncChangesItemList.size,
            "payload_item_checkbox"
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        when (item.itemId) {
            R.id.action_select_all -> {
                // Select-all works as a toggle: if every item is already selected, everything is
                // deselected, otherwise everything is selected. For example, 3 of 5 selected leads
                // to all 5 being selected.
                val isAllSelected = selectionModeDataSource.selectedItemCount == mViewModel.outOfSyncChangesItemList.size
                selectionModeDataSource.setSelected(mViewModel.outOfSyncChangesItemList, !isAllSelected)
                refreshAdapterSelection()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        bottomSheetMenuInflater.inflate(R.menu.bottom_sheet_out_of_sync_changes, menu)
        super.onCreateBottomSheetOptionsMenu(menu)
    }

    override fun onPrepareBottomSheetOptionsMenu(menu: Menu?) {
        // Entering selection is offered only when there are items to select.
        menu?.findItem(R.id.action_select)?.isVisible = !mViewModel.outOfSyncChangesItemList.isEmpty()
        super.onPrepareBottomSheetOptionsMenu(menu)
    }

    override fun onActionModeMenuItemSelected(menu: MenuItem?) {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        when (menu?.itemId) {
            R.id.action_ignore_all -> {
                // Everything is selected first, so the dialog shows the full count and the later
                // ignore step reads the whole list from the selection.
                selectionModeDataSource.setSelected(mViewModel.outOfSyncChangesItemList, true)

                DialogHelper.showConfirmIgnoreDialog(this, DIALOG_IGNORE_ALL_IMAGES, selectionModeDataSource.selectedItemCount)
            }
            // Delete-all also selects every item first, then reuses the selected-items delete
            // path. DeleteActivity is launched only if the view model reports that the delete
            // action was created.
            R.id.action_delete_all -> {
                selectionModeDataSource.setSelected(mViewModel.outOfSyncChangesItemList, true)
                val selectedImageList = selectionModeDataSource.selectedImageList
                val success = mViewModel.createDeleteActionForSelectedItems(selectedImageList)
                if (success) {
                    val intent = DeleteActivity.getIntent(this, key(), false, false)
                    imageOpLauncher.launch(intent)
                }
            }
            R.id.action_ignore -> {
                DialogHelper.showConfirmIgnoreDialog(this, DIALOG_IGNORE_SELECTED_IMAGES, selectionModeDataSource.selectedItemCount)
            }
            R.id.action_delete -> {
                val selectedImageList = selectionModeDataSource.selectedImageList
                val success = mViewModel.createDeleteActionForSelectedItems(selectedImageList)
                if (success) {
                    val intent = DeleteActivity.getIntent(this, key(), false, false)
                    imageOpLauncher.launch(intent)
                }
            }
            else -> super.onActionModeMenuItemSelected(menu)
        }
    }

    /**
     * The ignored count comes from type1ImageList as read here. The singular message is used for 0
     * or 1 item and the plural for more, so 3 items shows the plural string with 3.
     */
    private fun doIgnoreSelectedItems() {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        val selectedImages = selectionModeDataSource.type1ImageList
        mViewModel.ignoreImages(selectedImages)
        val selectedImagesSize = selectedImages.size
        val msgResId = if (selectedImagesSize > 1) R.string.str_item_ignored_plurals else R.string.str_item_ignored
        SnackbarHelper.show(getString(msgResId, selectedImagesSize))
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        when (dialogID) {
            // Both dialogs run the same routine on the positive button, because ignore-all has
            // already selected every item. Any other button does nothing here, and the base class
            // is still called.
            DIALOG_IGNORE_SELECTED_IMAGES -> if (result == DialogInterface.BUTTON_POSITIVE) doIgnoreSelectedItems()
            DIALOG_IGNORE_ALL_IMAGES -> if (result == DialogInterface.BUTTON_POSITIVE) doIgnoreSelectedItems()
        }
        super.onDialogResult(dialogID, result, extra)
    }

    /**
     * The header sits at concat position 0 and takes the full row. Every other position takes one
     * column, so with a span count of 4 the header fills row one and images follow four to a row.
     */
    inner class OutOfSyncChangesLayoutManager(context: Context, adapter: ConcatAdapter, spanCount: Int) : FastScrollGridLayoutManager(context, adapter, spanCount, 2, true) {
        init {
            // The first position (header) spans the whole row.
            spanSizeLookup = object : SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) {
                        this@OutOfSyncChangesLayoutManager.spanCount
                    } else 1
                }
            }
        }
    }
}
