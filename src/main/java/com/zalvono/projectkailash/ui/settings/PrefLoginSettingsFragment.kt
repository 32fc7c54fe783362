/*
 * Builds the login settings screen from pref_about. Tapping the share-analytics entry opens
 * PrefShareAnalyticsFragment through switchPreferenceFragment. The terms entry is shown only on
 * the China flavor. Each resume refreshes the analytics summary, so a change made in the
 * sub-screen shows up after coming back.
 */
package com.zalvono.projectkailash.ui.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.ShareAnalyticUtils
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.onOffSummary

class PrefLoginSettingsFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_about)

        (findPreference<Preference>("share_analytics") as? PreferenceScreen)?.setOnPreferenceClickListener {
            // Returning true marks the click as handled after the sub-screen is pushed.
            switchPreferenceFragment(PrefShareAnalyticsFragment())
            true
        }

        preferenceScreen.findPreference<Preference>("terms_eula")?.isVisible = Utils.isChinaFlavor()

        initEasterEgg()
    }

    override fun onResume() {
        super.onResume()

        setToolbarTitle(R.string.settings)
        setToolbarNavIcon(R.drawable.bt_back)

        (findPreference<Preference>("share_analytics") as? PreferenceScreen)?.let {
            // The summary is set here, not at creation, because returning from the analytics
            // sub-screen resumes this fragment.
            it.onOffSummary(
                ShareAnalyticUtils.isEnableShareAnalytics(it.context)
            )
        }
    }
}
