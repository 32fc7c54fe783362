// Stand-in for the maker's app-log library (sylibx.applog.ui.SyLogUi): whether the app shows its
// log settings entry, and the intent that opens the log settings screen.
package com.zalvono.sylibx.applog.ui

import android.content.Context
import android.content.Intent
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity
import com.zalvono.sylibx.applog.ui.data.CustomSection

object SyLogUi {
    const val EXTRA_RECIPIENTS = "recipients"
    const val EXTRA_SECTION = "custom_section"

    @Volatile
    private var settingEnabled = false

    @JvmStatic
    fun setSettingEnabled(enabled: Boolean) {
        settingEnabled = enabled
    }

    @JvmStatic
    fun isLogSettingEnabled(): Boolean = settingEnabled

    /** recipients: where a log report would be mailed; this stand-in mails nothing. */
    @JvmStatic
    fun getLaunchSettingIntent(context: Context, recipients: Array<String>, section: CustomSection): Intent =
        Intent(context, AppLogMainActivity::class.java)
            .putExtra(EXTRA_RECIPIENTS, recipients)
            .putExtra(EXTRA_SECTION, section.toBundle())
}
