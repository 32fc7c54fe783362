/*
 * Shows a bottom sheet promoting sleep-time backup that opens fully expanded and shows how many
 * upload items remain. Dagger fills the managers in onAttach, onViewCreated wires the expansion,
 * buttons and count observer, and the host activity gets the continue action through
 * SleepBackupPromoteListener. When the fragment is destroyed, the checkbox choice and the shown
 * flag are written to PreferenceManager.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.SheetSleepTimePromoteBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.upload.UploadTaskManager
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class SleepBackupPromoteSheet : BottomSheetDialogFragment() {

    private lateinit var mBinding: SheetSleepTimePromoteBinding

    @Inject
    lateinit var preferenceManager: PreferenceManager

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // lifecycle callback uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = SheetSleepTimePromoteBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the expansion happen on the first layout pass
                // only, so later layouts keep whatever state the user dragged to.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // expand the sheet fully once it has been laid out
                val bottomSheet = dialog?.findViewById<View>(com.zalvono.projectkailash.R.id.design_bottom_sheet)
                    ?: return
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        })

        // Tapping the surrounding row also flips the checkbox, so the whole row works as its
        // toggle.
        mBinding.dontShowAgainLayout.setOnClickListener {
            mBinding.cbDontShowAgain.toggle()
        }

        mBinding.btnContinue.setOnClickListener {
            // Only an activity implementing SleepBackupPromoteListener is told to navigate; any
            // other host just sees the sheet close.
            val listener = activity as? SleepBackupPromoteListener
            listener?.goToSleepBackupEntry()
            dismissAllowingStateLoss()
        }

        mBinding.btnNotNow.setOnClickListener {
            dismissAllowingStateLoss()
        }

        uploadTaskManager.unCompletedCountLiveData.observe(this, {
            mBinding.tvItemsLeft.text = getString(R.string.str_you_have_items_left, it)
        })
    }

    override fun onDestroy() {
        // Runs on every destruction, whichever button closed the sheet, so the choice and the
        // shown flag are saved even if the sheet is swiped away.
        preferenceManager.setDontShowSleepBackupPromoAgain(mBinding.cbDontShowAgain.isChecked)
        preferenceManager.haveShownSleepBackupPromo()
        super.onDestroy()
    }

    interface SleepBackupPromoteListener {
        fun goToSleepBackupEntry()
    }

    companion object {
        private const val TAG = "SleepBackupPromoteSheet"
        private const val SHEET_LAND_WIDTH = 420f
        private const val SHEET_TABLET_MARGIN_HORIZ = 240f

        fun showIfNotShowing(fm: FragmentManager) {
            // The tag lookup stops a second copy from being added while one is already attached to
            // this manager.
            val sheet = fm.findFragmentByTag(TAG)
            if (sheet == null) {
                SleepBackupPromoteSheet().show(fm, TAG)
            }
        }
    }

}
