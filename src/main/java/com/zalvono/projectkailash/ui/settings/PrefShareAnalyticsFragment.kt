/*
 * Shows the analytics-sharing preference from pref_analytics. Turning it off still saves the
 * change but shows a warning dialog with only an OK button, while turning it on shows nothing.
 * retainInstance keeps this fragment instance across configuration changes. The toolbar title and
 * back icon are reset on every resume.
 */
package com.zalvono.projectkailash.ui.settings

import android.os.Bundle
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.preference.ShareAnalyticsPreference
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import dagger.android.support.AndroidSupportInjection

class PrefShareAnalyticsFragment: BasePreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_analytics)

        findPreference<ShareAnalyticsPreference>("enable_share_analytics")?.apply {
            // The listener returns true in both cases, so the new value is stored even when the
            // warning appears.
            setOnPreferenceChangeListener { _, newValue ->
                if (!(newValue as Boolean)) {
                    showAlertMessage()
                }

                true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onResume() {
        super.onResume()

        setToolbarTitle(R.string.str_analytics)
        setToolbarNavIcon(R.drawable.bt_back)
    }

    private fun showAlertMessage() {
        // The dialog has ID 1, no title and no negative button.
        val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
                1,
                0,
                null,
                getString(R.string.str_share_analytics_disable_warn),
                getString(R.string.str_ok),
                null,
                false
        )
        // The host must be PrefSettingsActivity, or the cast throws.
        dialog.showIfNotShowing((activity as PrefSettingsActivity).supportFragmentManager)
    }
}
