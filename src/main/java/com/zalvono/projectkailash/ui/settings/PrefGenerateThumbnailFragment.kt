/*
 * Shows a switch for thumbnail contribution and a settings category that is visible only while the
 * switch is on, with both stored in the "thumb_contribution" shared preferences file. A boolean
 * argument set by newInstance records whether the screen was opened from the more entry. That flag
 * picks the toolbar icon. It also makes a tap on the switch, while the switch is on, open a
 * confirmation dialog. A positive answer arrives in onDialogResult, which turns the switch off
 * and, for the more entry, closes the screen through the back dispatcher.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.preference.PreferenceCategory
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.preference.ManualSwitchPreference
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import dagger.android.support.AndroidSupportInjection

class PrefGenerateThumbnailFragment : BasePreferenceFragment(), SimpleAlertDialog.Listener {

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, the order dagger-android expects for support
        // fragments.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name must be set before inflating the XML so the inflated preferences read and
        // write that file.
        preferenceManager.sharedPreferencesName = "thumb_contribution"
        addPreferencesFromResource(R.xml.pref_generate_thumbnail)

        switchPreference?.apply {
            setOnPreferenceClickListener {
                // Confirmation applies only when opened from the more entry and the switch
                // currently reads on; otherwise false is returned and the click is handled as a
                // normal click.
                if (enterFromMore &&
                    switchPreference?.isChecked.isTrue()
                ) {
                    askToDisable()
                    true
                } else {
                    false
                }
            }
            // Category visibility follows the new value, and a value that is not a Boolean hides
            // it; returning true accepts the change.
            setOnPreferenceChangeListener { _, newValue ->
                settingsCategory?.isVisible = newValue as? Boolean ?: false
                true
            }
        }

        // The change listener fires only on later changes, so the initial visibility is copied
        // from the stored switch state here.
        settingsCategory?.isVisible = switchPreference?.isChecked.isTrue()
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(R.string.str_auto_generate_thumbnail)
        // Close icon when launched from the more entry, back arrow otherwise.
        setToolbarNavIcon(if (enterFromMore) R.drawable.bt_close else R.drawable.bt_back)
    }

    private fun askToDisable() {
        activity?.let {
            // The dialog carries ID_CONFIRM_DISABLE_DIALOG so onDialogResult can tell its answer
            // apart.
            val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
                ID_CONFIRM_DISABLE_DIALOG,
                0,
                it.getString(R.string.str_disable_generate_thumbnail_title),
                it.getString(R.string.str_disable_generate_thumbnail_message),
                it.getString(R.string.str_ok),
                it.getString(R.string.str_cancel),
                true
            )
            dialog.showIfNotShowing(it.supportFragmentManager)
        }
    }

    /**
     * Only a positive answer to the disable dialog acts; other dialog IDs and other results are
     * ignored.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        when (dialogID) {
            ID_CONFIRM_DISABLE_DIALOG -> when (result) {
                DialogInterface.BUTTON_POSITIVE -> {
                    switchPreference?.setCheckedManually(false)
                    if (enterFromMore) {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        }
    }

    private val switchPreference: ManualSwitchPreference?
        get() = findPreference("is_enabled_thumb_contribution")

    private val settingsCategory: PreferenceCategory?
        get() = findPreference("generate_settings")

    /**
     * With no arguments or no key, as when built with the plain constructor, this is false.
     */
    private val enterFromMore: Boolean
        get() = arguments?.getBoolean(KEY_FROM_MORE, false) ?: false

    companion object {
        private const val KEY_FROM_MORE = "from_more"
        private const val ID_CONFIRM_DISABLE_DIALOG = 0

        /**
         * PrefSettingsActivity calls this with true for its thumbnail entry.
         */
        fun newInstance(fromMoreTab: Boolean) = PrefGenerateThumbnailFragment().apply {
            arguments = bundleOf(KEY_FROM_MORE to fromMoreTab)
        }
    }
}
