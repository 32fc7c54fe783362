// Stand-in for the maker's consent library (sylibx.gdprhelper.AppType): which app asks (its name
// titles the consent dialog) and for which market and device kind.
package com.zalvono.sylibx.gdprhelper

import androidx.annotation.StringRes

class AppType private constructor(val isChina: Boolean, @StringRes val appNameRes: Int, val isTV: Boolean) {
    fun forTV() = AppType(isChina, appNameRes, true)

    companion object {
        @JvmStatic
        fun forChina(isChina: Boolean, @StringRes appNameRes: Int) = AppType(isChina, appNameRes, false)
    }
}
