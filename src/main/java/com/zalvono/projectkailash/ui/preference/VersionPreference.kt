/*
 * Shows the app's version as a settings row, with the summary formatted as "versionName-code" from
 * the package manager. Every constructor calls init(), which sets the title and summary and then
 * binds an EasterEggHandler to this row. The handler calls back with a hit count, and the listener
 * set through setEasterEggListener runs only when that count is 0.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.AttributeSet
import androidx.core.content.pm.PackageInfoCompat
import androidx.preference.Preference
import com.zalvono.projectkailash.R
import com.zalvono.sylibx.applog.ui.util.EasterEggHandler
import java.util.Locale

class VersionPreference : Preference {
    /**
     * The lambda reads mEasterEggListener when it is called, so declaring the listener field after
     * this one is fine.
     */
    private val mEasterEggHandler: EasterEggHandler =
        EasterEggHandler(3) { hitCount: Int ->
            if (hitCount == 0 && mEasterEggListener != null) {
                mEasterEggListener!!.onEasterEggActivated()
            }
        }

    private var mEasterEggListener: EasterEggListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        setTitle(R.string.str_version)

        try {
            val packageManager = context.packageManager
            // Stays null if there is no package manager, and then the summary is left unset.
            var packageInfo: PackageInfo? = null
            if (packageManager != null) {
                packageInfo = packageManager.getPackageInfo(
                    context.packageName ?: "com.zalvono.projectkailash", 0
                )
            }
            if (packageInfo != null) {
                // %03d pads the code to three digits, so name "2.1.0" with code 42 gives
                // "2.1.0-042", while code 1234 gives "2.1.0-1234".
                var versionName = String.format(
                    Locale.getDefault(), "%s-%03d",
                    packageInfo.versionName,
                    PackageInfoCompat.getLongVersionCode(packageInfo)
                )
                // A non-empty postfix such as "beta" would give "2.1.0-042-beta".
                if (!TextUtils.isEmpty(VERSION_POSTFIX)) {
                    versionName += String.format(Locale.getDefault(), "-%s", VERSION_POSTFIX)
                }

                summary = versionName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed package lookup shows an empty summary instead of failing construction.
            summary = ""
        }

        // Bound last, after the title and summary are set.
        mEasterEggHandler.bind(this)
    }

    fun setEasterEggListener(runnable: () -> Unit) {
        // Wraps the lambda in the interface and replaces any listener set earlier.
        mEasterEggListener = object : EasterEggListener {
            override fun onEasterEggActivated() {
                runnable.invoke()
            }
        }
    }

    interface EasterEggListener {
        fun onEasterEggActivated()
    }

    companion object {
        val VERSION_POSTFIX: String? = null
    }

}
