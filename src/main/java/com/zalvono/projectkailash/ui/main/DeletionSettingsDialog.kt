/*
 * Shows a non-cancelable dialog where the user chooses whether local photos are deleted, and
 * writes that choice into DeletionSettingsViewModel. Clicking either radio button marks the
 * settings as edited. OK stores which option is checked, and Cancel clears shouldSendEvent. When
 * the dialog is dismissed, the button pressed and the id passed to show are reported to the host
 * context if it implements SimpleAlertDialog.Listener. On phones, the host orientation stays
 * locked while the view exists, and the window is sized according to orientation.
 */
package com.zalvono.projectkailash.ui.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.DialogDeletionSettingsBinding
import com.zalvono.projectkailash.ui.ScrollableGreetingDialogFragment
import com.zalvono.projectkailash.ui.settings.DeletionSettingsViewModel
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import javax.inject.Inject

class DeletionSettingsDialog : ScrollableGreetingDialogFragment() {
    private var binding: DialogDeletionSettingsBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: DeletionSettingsViewModel
            by viewModels { viewModelFactory }

    private var dialogId = 0
    /**
     * This starts at a value that is neither BUTTON_POSITIVE nor BUTTON_NEGATIVE, so a dismissal
     * without either button reports a distinct result.
     */
    private var dialogResult = DialogInterface.BUTTON_NEGATIVE - 1

    companion object {
        private const val KEY_DIALOG_ID = "key_dialog_id"
        private const val TAG = "DeleteLocalPhotoDialog"
        private const val WIDTH_TABLET = 560.0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id is restored here because show sets it only on the original instance, and it would
        // otherwise revert to 0 after recreation.
        if (savedInstanceState?.containsKey(KEY_DIALOG_ID) == true) {
            dialogId = savedInstanceState.getInt(KEY_DIALOG_ID)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_DIALOG_ID, dialogId)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return DialogDeletionSettingsBinding.inflate(layoutInflater, container, false)
            .apply {
                if (Utils.isTablet(title.context)) {
                    title.setTextAppearance(R.style.LF2)
                } else {
                    title.setTextAppearance(R.style.LF3)
                }

                rbEnable.setOnClickListener {
                    viewModel.userEdited()
                }

                rbDisable.setOnClickListener {
                    viewModel.userEdited()
                }
            }.also {
                binding = it
            }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        // Orientation is locked only on phones; onDestroyView unlocks it.
        lockHostActivityOrientation(!Utils.isTablet(activity))
    }

    override fun positiveButtonStringRes(): Int = R.string.str_ok

    override fun negativeButtonStringRes(): Int = R.string.str_cancel

    override fun onPositiveClick() {
        // This is true only when rb_enable is checked. If no option is checked, or the binding is
        // gone, it stores false.
        viewModel.deleteLocalPhoto = binding?.deleteSettings?.checkedRadioButtonId == R.id.rb_enable
        dialogResult = DialogInterface.BUTTON_POSITIVE
    }

    override fun onNegativeClick() {
        viewModel.shouldSendEvent = false
        dialogResult = DialogInterface.BUTTON_NEGATIVE
    }

    override fun onDestroyView() {
        lockHostActivityOrientation(false)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        (context as? SimpleAlertDialog.Listener)?.onDialogResult(dialogId, dialogResult, null)
        super.onDismiss(dialog)
    }

    override fun onSetDialogSize() {
        // Tablets keep the window size set by the base class.
        if (!Utils.isTablet(context)) {
            if (Utils.isLandscape(context)) {
                // If context is null, the window width falls back to 0, which makes width 0.
                val width = (WIDTH_LIMIT_IN_WIDE_SCREEN * (context?.let { Utils.getWindowWidth(it) } ?: 0)).toInt()
                // For example, a width of 0 becomes MATCH_PARENT, so the dialog fills the screen
                // instead of collapsing.
                val cappedWidth = if (width > 0) width else WindowManager.LayoutParams.MATCH_PARENT
                dialog?.window?.setLayout(cappedWidth, WindowManager.LayoutParams.MATCH_PARENT)
            } else {
                dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    fun show(activity: FragmentActivity, dialogId: Int) {
        // Looking up the fixed tag prevents a second copy from stacking when show is called while
        // one is already attached.
        val currFragment = activity.supportFragmentManager.findFragmentByTag(TAG)
        if (currFragment == null) {
            this.dialogId = dialogId
            show(activity.supportFragmentManager, TAG)
        }
    }
}
