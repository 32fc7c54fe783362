package com.zalvono.projectkailash.ui.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * The host of the settings pages: its toolbar, and the switch from one page to another.
 */
interface PreferencePresentContract {
    fun setToolbarTitle(@StringRes titleRes: Int)

    fun setToolbarNavIcon(@DrawableRes iconRes: Int)

    fun switchPreferenceFragment(fragment: Fragment)
}
