/*
 * A base class for settings screens hosted by an activity that implements
 * PreferencePresentContract. The toolbar and navigation helpers forward to that activity and do
 * nothing when it does not implement the contract. onViewCreated applies bottom and horizontal
 * window insets to the preference list. initEasterEgg needs the preference screen to be set. It
 * shows the developer category when log settings are enabled or when the version preference's
 * listener fires, and it opens the developer mode fragment on click.
 */
package com.zalvono.projectkailash.ui.settings

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.zalvono.projectkailash.ui.preference.VersionPreference
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction

abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    /**
     * Looked up on every call; null before attach or when the activity lacks the contract.
     */
    private val presenter: PreferencePresentContract?
        get() = activity as? PreferencePresentContract

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(InsetsHelper) {
            listView.applyWindowInsets(Direction.BOTTOM or Direction.HORIZONTAL)
        }
    }

    protected fun setToolbarTitle(@StringRes titleRes: Int) {
        presenter?.setToolbarTitle(titleRes)
    }

    protected fun setToolbarNavIcon(@DrawableRes iconRes: Int) {
        presenter?.setToolbarNavIcon(iconRes)
    }

    protected fun switchPreferenceFragment(fragment: Fragment) {
        presenter?.switchPreferenceFragment(fragment)
    }

    /**
     * Any preference that is missing from the screen is skipped by the safe calls.
     */
    protected fun initEasterEgg() {
        val logCategory = preferenceScreen.findPreference<PreferenceCategory>("developer")
        logCategory?.isVisible = SyLogUi.isLogSettingEnabled()
        preferenceScreen.findPreference<VersionPreference>("version")?.setEasterEggListener {
            logCategory?.isVisible = true
            // Besides revealing the category, this turns the SyLogUi setting on, which
            // isLogSettingEnabled checks.
            SyLogUi.setSettingEnabled(true)
        }

        preferenceScreen
            .findPreference<PreferenceScreen>("developer_mode")?.apply {
                setOnPreferenceClickListener {
                    switchPreferenceFragment(
                        PrefDeveloperModeFragment()
                    )
                    // Returning true marks the click as handled.
                    true
                }
            }
    }
}
