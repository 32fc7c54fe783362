/*
 * Shows the free-up-space handler's images in a grid where items can be selected by dragging, and
 * keeps the checkboxes, section headers and start button in step with the handler's selection.
 * onCreate subscribes to the handler's toggle, selected-count and scroll-position subjects and
 * builds the adapter once; onViewCreated then attaches that adapter to the RecyclerView. The
 * handler's isReady LiveData shows a progress dialog while false. When it turns true, the whole
 * list is refreshed, but only once the view has been set up. A sort change re-sorts and
 * re-segments the handler's data and refreshes the list. onDestroy disposes every subscription and
 * tears down the adapter.
 */
package com.zalvono.projectkailash.freeupspace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentFreeUpPreviewBinding
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.PopupIndicator
import com.zalvono.projectkailash.widget.fastscroll.SpacingDecoration

import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions

import javax.inject.Inject

class FreeUpPreviewFragment : AbsFreeUpBaseFragment(), FreeUpPreference.OnFreeUpPrefChangedListener,
    BaseOnFastScrollListenerImpl.IRefreshable, OnSortBtnClickCallback {

    @Inject
    lateinit var thumbBindingHelper: ThumbBindingHelper

    /**
     * A getter, so each access calls requireContext and throws if the fragment is not attached.
     */
    private val mContext get() = requireContext()

    /**
     * These subscriptions are created in onCreate, except the long-click one, which
     * setupRecyclerView creates; onDestroy disposes and clears each of them.
     */
    private var toggleItemDisposable: Disposable? = null
    private var selectItemDisposable: Disposable? = null
    private var longClickDisposable: Disposable? = null
    private var mLargePhotoViewPositionDisposable: Disposable? = null

    @Inject
    lateinit var pref: FreeUpPreference

    private lateinit var mBinding: FragmentFreeUpPreviewBinding
    private lateinit var mAdapter: FreeUpPreviewAdapter

    /**
     * Set only at the end of onViewCreated, so the isReady observer never refreshes a list whose
     * adapter and layout manager are not attached yet.
     */
    private var isViewInited: Boolean = false;

    internal val imageRecyclerView get() = mBinding.imageRecyclerView

    private var progressDialog: SimpleAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // One progress dialog per fragment, reused each time the handler reports it is not ready.
        progressDialog = SimpleAlertDialog.createProgressDialog(0, mContext.getString(
            R.string.processing), false)
        observeData()
    }

    private fun observeData() {
        // Paired with unregisterOnPrefChangedListener in onDestroy.
        mViewModel.registerOnPrefChangedListener(this)
        toggleItemDisposable = mViewModel.freeUpSpaceHandler.toggleItemSubject
            .observeOn(SchedulerProvider.ui())
            .subscribe { list: List<ImageTable> ->
                for (each in list) {
                    // Finds each toggled image's position in chunkedImageList and rebinds only its
                    // checkbox through the payload instead of the whole cell.
                    val index = mViewModel.freeUpSpaceHandler.chunkedImageList.indexOf(each)
                    mAdapter.notifyItemChanged(index, "payload_item_checkbox")
                }
                // Headers are notified once after the loop rather than once per image.
                mAdapter.notifyHeadersCheckChanged()
            }

        // Any change in the selected count re-renders the button's text and enabled state.
        selectItemDisposable = mViewModel.freeUpSpaceHandler.selectedItemCountSubject
            .observeOn(SchedulerProvider.ui())
            .subscribe { updateFreeUpBtnText() }

        // Negative positions are ignored, and errors go to an empty consumer, so an error is
        // dropped instead of being raised.
        mLargePhotoViewPositionDisposable = mViewModel.freeUpSpaceHandler.largePhotoViewPositionSubject
            .observeOn(SchedulerProvider.ui())
            .subscribe({ position ->
                if (position >= 0) {
                    scrollToPosition(position)
                }
            }, Functions.emptyConsumer())

        // The adapter is built here rather than in onCreateView, so it outlives view recreation
        // and setupRecyclerView reattaches the same instance.
        mAdapter = FreeUpPreviewAdapter(mViewModel.freeUpSpaceHandler, thumbBindingHelper, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentFreeUpPreviewBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        mViewModel.freeUpSpaceHandler.isReady.observe(viewLifecycleOwner) { ready ->
            if (ready) {
                // only refresh the list once the view has been set up
                if (isViewInited) {
                    updateListView()
                    progressDialog?.dismissIfShowing(parentFragmentManager)
                }
            } else {
                progressDialog?.showIfNotShowing(parentFragmentManager)
            }
        }

        with(mBinding) {
            btnStartFreeUpSpace.setOnClickListener {
                (activity as? FreeUpSpaceActivity)?.doFreeUpSpaceDeletion()
            }
        }

        setupRecyclerView()
        updateFreeUpBtnText()
        isViewInited = true;
    }

    private fun setupRecyclerView() {
        // The drag range is inclusive but setSelected takes an exclusive end. For example, start 3
        // and end 7 give setSelected(3, 8) and a changeCount of 5, which rebinds positions 3 to 7.
        // A range ending at 0 is ignored.
        val myDragSelectListener = MyDragSelectListener().withSelectListener { start, end, isSelected ->
            if (end == 0) return@withSelectListener
            val changeCount = end - start + 1
            mViewModel.freeUpSpaceHandler.setSelected(start, end + 1, isSelected)
            mAdapter.notifyItemRangeChanged(start, changeCount, "payload_item_checkbox")
            mAdapter.notifyHeadersCheckChanged()
        }
        // setupRecyclerView runs on every view creation while the adapter persists, so the earlier
        // long-click subscription is disposed first to avoid duplicate handling.
        longClickDisposable?.dispose()
        longClickDisposable = mAdapter.subscribeLongClick()
        mAdapter.setDragSelectListener(myDragSelectListener)

        // Columns are computed with the DAY view mode, the same mode used for the spacing below.
        val spanCount = Utils.calculateImageColumns(mContext, TimelineAdapter.ViewMode.DAY)
        with(imageRecyclerView) {
            adapter = this@FreeUpPreviewFragment.mAdapter

            layoutManager = FastScrollGridLayoutManager(
                context = mContext,
                adapter = mAdapter,
                spanCount = spanCount,
                totalType = FreeUpPreviewAdapter.VIEW_TYPE_COUNT)
            addOnItemTouchListener(myDragSelectListener)
        }
        setRecyclerViewDecoration()
    }

    private fun setupFastScrollBubble() {
        with(imageRecyclerView) {
            fastScrollDelegate.run {
                // Built each time updateListView runs, that is, after each data refresh.
                val previewIndicator = PopupIndicator.Builder(this@with)
                    .build()
                initIndicatorPopup(previewIndicator)
                setOnFastScrollListener(object : BaseOnFastScrollListenerImpl(this@FreeUpPreviewFragment) {})
            }
        }
    }

    // keeps the target item around the vertical center of the list
    private fun scrollToPosition(position: Int) {
        // Offsets the item's top edge by half the list's height.
        val halfImageArea = imageRecyclerView.height / 2;
        (imageRecyclerView.layoutManager as GridLayoutManager)
            .scrollToPositionWithOffset(position, halfImageArea)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates only when the select-all item is not already in the menu, which avoids
        // duplicate entries.
        if (menu.findItem(R.id.action_select_all) == null)
            inflater.inflate(R.menu.fragment_free_up_space_preview, menu)
    }

    /**
     * Returns true for select-all; any other item is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select_all -> toggleSelectAll()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Refreshing is not offered here, so requests from the fast-scroll listener are ignored.
     */
    override fun setEnableRefreshing(enable: Boolean) = Unit

    private fun setRecyclerViewDecoration() {
        // Removes only the decoration at index 0, so repeated calls replace the spacing instead of
        // stacking it.
        if (imageRecyclerView.itemDecorationCount > 0) {
            imageRecyclerView.removeItemDecorationAt(0)
        }
        val intervalWidth = Utils.getGridMinIntervalWidth(requireContext(), TimelineAdapter.ViewMode.DAY)
        // The negative side margins of the same width extend the list by intervalWidth past each
        // side of its parent.
        imageRecyclerView.addItemDecoration(SpacingDecoration(intervalWidth))
        (imageRecyclerView.layoutParams as ViewGroup.MarginLayoutParams)
            .setMargins(-intervalWidth, 0, -intervalWidth, 0)
    }

    private fun updateListView() {
        // Does nothing until the handler is ready; the isReady observer calls this again once it
        // is.
        if (mViewModel.freeUpSpaceHandler.isReady.value != true) return

        mAdapter.notifyDataSetChanged()// all at once
        setupFastScrollBubble()
        updateFreeUpBtnText()
    }

    override fun onDestroy() {
        // Stops preference callbacks before the subscriptions are disposed.
        mViewModel.unregisterOnPrefChangedListener(this)
        with(toggleItemDisposable) {
            this?.dispose()
            toggleItemDisposable = null
        }

        with(selectItemDisposable) {
            this?.dispose()
            selectItemDisposable = null
        }

        with(longClickDisposable) {
            this?.dispose()
            longClickDisposable = null
        }

        with(mLargePhotoViewPositionDisposable) {
            this?.dispose()
            mLargePhotoViewPositionDisposable = null
        }

        // Runs after the adapter's long-click subscription has been disposed above.
        mAdapter.tearDown()
        super.onDestroy()
    }

    private fun updateFreeUpBtnText() {
        mBinding.apply {
            btnStartFreeUpSpace.text = mViewModel.getFreeUpBtnText(context)
            // The button is enabled only while at least one item is selected.
            btnStartFreeUpSpace.isEnabled = mViewModel.freeUpSpaceHandler.getSelectedItemCount() != 0
        }
    }

    private fun toggleSelectAll() {
        mViewModel.toggleSelectAll()
    }

    override fun onSortChanged() {
        // Re-sorts before refreshing, so the adapter reads the new order; the refresh is skipped
        // while the handler is not ready.
        mViewModel.freeUpSpaceHandler.sortAndSegmentation()
        updateListView()
    }

    override fun onSortBtnClinked() {
        // The dialog only writes the chosen order to pref; nothing is re-sorted here directly.
        FreeUpSortDialogFragment.getInstance(pref.sortBy, pref.sortDirection, { by, direction ->
            pref.sortBy = by
            pref.sortDirection = direction
        }).show(childFragmentManager, "")
    }
}
