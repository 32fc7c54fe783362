/*
 * Shows a dialog about battery optimization that the user cannot cancel. Pressing the positive
 * button records that the dialog was shown and then runs a callback. The callback comes from the
 * chosen factory: either it runs a caller's lambda or it dismisses this dialog. The companion also
 * checks whether the app is exempt from battery optimization and builds the system intent that
 * asks for that exemption. onSetDialogSize sizes the window by device type and orientation.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.ScrollableGreetingDialogFragment
import com.zalvono.projectkailash.util.Utils
import javax.inject.Inject

class BatteryOptimizationInfoDialog : ScrollableGreetingDialogFragment() {

    interface Callback {
        fun onGotItClicked()
    }

    companion object {
        /**
         * The wrapped lambda is the only action on click; this callback does not call dismiss
         * itself.
         */
        fun getInstance(callback: () -> Unit): BatteryOptimizationInfoDialog {
            return BatteryOptimizationInfoDialog().also {
                it.mCallback = GotItCallback(callback)
            }
        }

        /**
         * The callback holds this same instance, so a click dismisses the dialog that created it.
         */
        fun getInstance(): BatteryOptimizationInfoDialog {
            return BatteryOptimizationInfoDialog().also {
                it.mCallback = GotItCallbackWithDialog(it)
            }
        }

        /**
         * Check if the app is currently exempt from battery optimizations
         * @param context Context
         * @return true if battery optimization is disabled for the app, false otherwise
         */
        fun isIgnoringBatteryOptimization(context: Context): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }

        /**
         * Create an intent that asks the user to exempt the app from battery optimizations
         * @param context Context
         * @return Intent requesting the battery optimization exemption
         */
        fun getIgnoreBatteryOptimizationsIntent(context: Context): Intent {
            return Intent().apply {
                // The package: URI tells the system settings screen which app the exemption
                // request is for.
                data = Uri.parse("package:${context.packageName}")
                action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            }
        }
    }

    /**
     * Stays null when the dialog is built with the plain constructor, and then a click only
     * records the preference flag.
     */
    private var mCallback: Callback? = null
    @Inject lateinit var preferenceManager: PreferenceManager
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside do not close the dialog, so the positive button is the
        // expected way out.
        isCancelable = false
    }

    override fun onCreateContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.dialog_battery_optimization_info, container, false)
    }

    override fun onPositiveClick() {
        // The flag is written before the callback runs, so it is saved even when the callback
        // dismisses the dialog.
        preferenceManager.hasShownBatteryOptimizationDialog = true
        mCallback?.onGotItClicked()
    }

    override fun onSetDialogSize() {
        val context = context
        // Falls back to 0 when the fragment has no context. The later branches treat that as
        // unknown and use MATCH_PARENT.
        val width = context?.let { Utils.getWindowWidth(it) } ?: 0
        // Default width is 75% of the window: a width of 1200 gives 900.
        var dialogWidth = (width * 0.75f).toInt()
        if (Utils.isTablet(context)) {
            // On tablets, landscape wraps its content. Otherwise the width is 75% of the window,
            // or MATCH_PARENT when the width is unknown: 1600 gives 1200.
            dialogWidth = if (Utils.isLandscape(context)) ViewGroup.LayoutParams.WRAP_CONTENT
            else if (width <= 0) ViewGroup.LayoutParams.MATCH_PARENT
            else if (width <= dialogWidth) ViewGroup.LayoutParams.MATCH_PARENT
            else dialogWidth
            dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else if (Utils.isLandscape(context)) {
            // Phone landscape uses 75% of the window, or full width when that comes out as zero or
            // less.
            dialog?.window?.setLayout(if (dialogWidth <= 0) ViewGroup.LayoutParams.MATCH_PARENT else dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            // Phone portrait always spans the full width.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private class GotItCallback(val block: () -> Unit) : Callback {
        override fun onGotItClicked() {
            block()
        }
    }

    private class GotItCallbackWithDialog(val dialog: DialogFragment) : Callback {
        override fun onGotItClicked() {
            dialog.dismiss()
        }
    }
}
