/*
 * Shows the device's Android API level as the row summary. Tapping the row opens a dialog with the
 * text from SdkChecker.composeInfo() and an OK button.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.syserviceutil.common.SdkChecker

/**
 * Preference that displays device's SDK version.
 *
 */
class SDKVersionPreference(
    context: Context,
    attrs: AttributeSet
) : Preference(context, attrs) {

    init {
        this.title = "The SDK version of this hardware device"
        this.summary = Build.VERSION.SDK_INT.toString()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Set after super, so it replaces the click listener the base bind puts on the item view.
        holder.itemView.setOnClickListener {
            (it.context as? FragmentActivity)?.run {
               val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
                    0,
                    0,
                    "SDK Version info",
                    SdkChecker.composeInfo(),
                    getString(R.string.str_ok),
                    null,
                    true
                )
                // Shown through the activity's fragment manager, so the dialog lives as a
                // fragment.
                dialog.showIfNotShowing(supportFragmentManager)
            }

        }
    }

}
