/*
 * Fragment for the easy-mode free-up screen. It shows the current preference values: mode, size
 * and date thresholds, folders and the preview flag. Taps become preference writes, checkable
 * dialogs or activity navigation. Changes come back through the OnFreeUpPrefChangedListener
 * callbacks, which refresh the matching label; mode and threshold changes also ask the view model
 * to recalculate the list. The listener and the folder-set subscription are added in onStart and
 * removed in onStop, so updates flow only while the fragment is started. Item count and button
 * state refresh only once the handler's isReady value is true.
 */
package com.zalvono.projectkailash.freeupspace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentFreeUpEasyBinding
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.widget.InsetsScrollView
import io.reactivex.disposables.Disposable

class FreeUpEasyModeFragment: AbsFreeUpBaseFragment(), FreeUpPreference.OnFreeUpPrefChangedListener {

    /**
     * Read through the view model on each access rather than cached, so it always reflects
     * mViewModel.preference.
     */
    private val pref: FreeUpPreference
        get() = mViewModel.preference

    private lateinit var mBinding: FragmentFreeUpEasyBinding

    /**
     * Kept so onStop can dispose the folder-set subscription made in addViewListeners; null while
     * stopped.
     */
    private var selectedFoldersDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentFreeUpEasyBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        addViewListeners()
    }

    private fun setupViews() {
        mBinding.apply {
            tvFileSizeValue.text =
                context?.getString(pref.sizeThreshold.menuStrRes)
            tvDateRangeValue.text = context?.getString(pref.timeThreshold.strRes)
            tvFolderValue.text = mViewModel.getSelectedFoldersStr(requireContext())
            // Calling the callbacks directly applies the initial mode and preview state before any
            // change arrives; onFreeUpModeChanged also triggers calculateList here.
            onFreeUpModeChanged()
            onNeedPreviewChanged()

            // observe view content scrolling change
            content.viewTreeObserver?.addOnScrollChangedListener {
                showGradientIfContentCanScroll()
            }
            // Posting defers the first check until after layout, when the scroll view and its
            // child have real heights.
            content.post { showGradientIfContentCanScroll() }  // check state after view has been layout
        }

        mViewModel.let { vm ->
            vm.isEnableSubmitLiveData.observe(
                viewLifecycleOwner
            ) { b: Boolean ->
                if (b != vm.isEnableSubmit) {
                    vm.isEnableSubmit = b
                }
            }
            // Fires on every isReady change, but updateSelectedPhotosUiSet does nothing unless the
            // value is true.
            vm.freeUpSpaceHandler.isReady.observe(viewLifecycleOwner) {
                updateSelectedPhotosUiSet()
            }
        }
    }

    private fun addViewListeners() {
        // Paired with the unregister in onStop, so each start/stop cycle adds and removes one
        // listener.
        mViewModel.registerOnPrefChangedListener(this)
        mBinding.apply {
            optionModeAll.setOnClickListener {
                // No view is touched here; the panel and radio icons change only in
                // onFreeUpModeChanged.
                pref.freeUpMode = FreeUpPreference.FreeUpMode.ALL
            }
            optionModeCustom.setOnClickListener {
                pref.freeUpMode = FreeUpPreference.FreeUpMode.CUSTOM
            }
            optionDateRange.setOnClickListener {
                // The bottom sheet opens with the current time threshold's menu item pre-checked.
                MainDialogFragment
                    .getCheckableInstance(R.menu.bottom_sheet_date_range, pref.timeThreshold.menuItemId)
                    .show(parentFragmentManager, null)
            }
            optionSizeRange.setOnClickListener {
                MainDialogFragment.getCheckableInstance(R.menu.bottom_sheet_size_range, pref.sizeThreshold.menuItemId)
                    .show(parentFragmentManager, null)
            }
            optionFolderSet.setOnClickListener {
                (activity as? FreeUpSpaceActivity?)?.navigate(FreeUpSpaceActivity.Mode.FOLDER_PICKING)
            }
            checkPreviewFreeUp.setOnClickListener {
                pref.toggleNeedPreview()
            }
            // Does nothing while isEnableReleaseSpace is false; otherwise needPreview chooses
            // between the preview screen and immediate deletion.
            btnStartFreeUpSpace.setOnClickListener {
                if (mViewModel.isEnableReleaseSpace) {
                    if (pref.needPreview) {
                        (activity as? FreeUpSpaceActivity?)?.navigate(FreeUpSpaceActivity.Mode.PREVIEW)
                    } else {
                        (activity as? FreeUpSpaceActivity?)?.doFreeUpSpaceDeletion()
                    }
                }
            }
        }

        // Each emission of the folder set is delivered on the UI scheduler, because
        // updateSelectedPhotosUiSet writes to views.
        selectedFoldersDisposable = mViewModel.selectedFolderSet.subject
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe {
                updateSelectedPhotosUiSet()
            }
    }

    private fun updateSelectedPhotosUiSet() {
        // A null or false isReady skips the whole update. The button is enabled only when the
        // selected count is nonzero.
        mViewModel.freeUpSpaceHandler.isReady.value?.takeIf { it }?.let {
            onSelectedFolderSetChanged()
            updateItemCountString()
            mBinding.btnStartFreeUpSpace.text = mViewModel.getFreeUpBtnText(context)
            mBinding.btnStartFreeUpSpace.isEnabled = mViewModel.freeUpSpaceHandler.getSelectedItemCount() != 0
        }
    }

    private fun updateItemCountString() {
        val itemCount = mViewModel.freeUpSpaceHandler.getSelectedItemCount()
        // Example: a count of 0 gives the no-item text, 1 gives the singular text, and 5 is
        // formatted into the plural string as "5".
        mBinding.tvMsgItemCount.text = if (itemCount == 0) {
            getString(R.string.str_free_up_footer_no_item_desc)
        } else if (itemCount == 1) {
            getString(R.string.str_free_up_footer_count_desc_single)
        } else {
            getString(R.string.str_free_up_footer_count_desc, itemCount.toString())
        }
    }

    override fun onStop() {
        // Mirrors addViewListeners so no callbacks reach the views after stop. Nulling the
        // disposable lets the next onStart subscribe afresh.
        mViewModel.unregisterOnPrefChangedListener(this)
        selectedFoldersDisposable?.dispose()
        selectedFoldersDisposable = null
        super.onStop()
    }

    override fun onFreeUpModeChanged() {
        // CUSTOM shows the customize panel and marks its option. Any other mode hides the panel
        // with GONE and marks ALL.
        mBinding.customizePanel.visibility = if (pref.freeUpMode === FreeUpPreference.FreeUpMode.CUSTOM) {
            freeUpModeOptionChecked(mBinding.optionModeAll, false)
            freeUpModeOptionChecked(mBinding.optionModeCustom, true)
            View.VISIBLE
        } else {
            freeUpModeOptionChecked(mBinding.optionModeAll, true)
            freeUpModeOptionChecked(mBinding.optionModeCustom, false)
            View.GONE
        }
        // Recalculated on every mode change, including the initial call from setupViews.
        mViewModel.calculateList()
    }

    override fun onSizeThresholdChanged() {
        mBinding.tvFileSizeValue.text = context?.getString(pref.sizeThreshold.menuStrRes)
        mViewModel.calculateList()
    }

    override fun onTimeThresholdChanged() {
        mBinding.tvDateRangeValue.text = context?.getString(pref.timeThreshold.strRes)
        mViewModel.calculateList()
    }

    override fun onSelectedFolderSetChanged() {
        mBinding.tvFolderValue.text = mViewModel.getSelectedFoldersStr(requireContext())
    }

    override fun onNeedPreviewChanged() {
        mBinding.cbCheckPreviewFreeUp.isChecked = mViewModel.preference.needPreview
    }

    private fun showGradientIfContentCanScroll() {
        val scrollView: InsetsScrollView = mBinding.content
        val gradient = mBinding.gradientIfCanScroll
        gradient?.apply {
            // Example: scrollY 100 plus height 800 is 900, below a child height of 1000, so the
            // gradient shows. At scrollY 200 the sum reaches 1000, so it is gone. If the gradient
            // view is null, nothing happens.
            val canScroll = scrollView.scrollY + scrollView.height < scrollView.getChildAt(0).height
            visibility = if (canScroll) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sets only the end-side drawable to the radio on or off icon; the other three positions are
     * cleared with 0.
     */
    private fun freeUpModeOptionChecked(textView: TextView, checked: Boolean) {
        if (checked) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_radio_on, 0)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_radio_off, 0)
        }
    }
}
