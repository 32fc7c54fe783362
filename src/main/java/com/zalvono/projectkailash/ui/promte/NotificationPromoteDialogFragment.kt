/*
 * Shows a scrollable greeting dialog that promotes notifications, passes the positive click to a
 * callback supplied by the caller, and records in preferences that the prompt was shown when it is
 * dismissed. Callers use showIfNotShowing, which reuses a dialog already registered under its tag
 * rather than adding another.
 */
package com.zalvono.projectkailash.ui.promte

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.ScrollableGreetingDialogFragment
import com.zalvono.projectkailash.util.Utils
import javax.inject.Inject

class NotificationPromoteDialogFragment : ScrollableGreetingDialogFragment() {

    @Inject
    lateinit var preferencesHelper: PreferenceManager

    /**
     * A no-op default, so a positive click does nothing until showIfNotShowing sets a callback.
     */
    private var onPositiveAction: () -> Unit = {}

    override fun onCreateContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.fragment_promote_notification, container, false)
    }

    override fun onPositiveClick() {
        onPositiveAction()
    }

    override fun dismiss() {
        // The flag is set before super.dismiss, so dismissing through this method marks the
        // request as shown.
        preferencesHelper.hasShownNotificationPermissionRequest = true
        super.dismiss()
    }

    override fun onSetDialogSize() {
        // In landscape it returns early and leaves the size already in use.
        if (Utils.isLandscape(context)) return
        val width = if (Utils.isTablet(context)) {
            val screenWidth = context?.let { Utils.getWindowWidth(it) } ?: 0
            // On tablets the width is the screen width times WIDTH_LIMIT_IN_WIDE_SCREEN.
            val suggestedWidth = (screenWidth * WIDTH_LIMIT_IN_WIDE_SCREEN).toInt()
            // The reduced width is used only when the screen width is known (above 0) and the
            // result is narrower than the screen. Otherwise MATCH_PARENT is used, as it is on
            // phones.
            if (screenWidth > 0 && screenWidth > suggestedWidth) suggestedWidth else ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun decorationDrawableRes(): Int {
        return R.drawable.empty_notification
    }

    companion object {
        private const val TAG = "NotificationPromoteDialogFragment"
        fun showIfNotShowing(fm: FragmentManager, onPositiveAction: () -> Unit) {
            val fragment = fm.findFragmentByTag(TAG)
            // If a dialog of this type is already attached under TAG, only its callback is
            // replaced. The latest caller's action then runs, and no second dialog is shown.
            if (fragment is NotificationPromoteDialogFragment) {
                fragment.onPositiveAction = onPositiveAction
                return
            }
            NotificationPromoteDialogFragment().apply {
                this.onPositiveAction = onPositiveAction
            }.show(fm, TAG)
        }
    }
}
