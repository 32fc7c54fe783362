// Stand-in for the maker's consent library (sylibx.gdprhelper.GDPRStrings): its user-visible texts.
package com.zalvono.sylibx.gdprhelper

import android.content.Context

object GDPRStrings {
    @JvmStatic
    fun getUdcOptionTitle(context: Context): String = "Share anonymous usage data"
}
