// Stand-in for the maker's consent library (sylibx.gdprhelper.GDPRHelper): asks once (and again
// after an app update when the app wants that) whether usage data may be shared, in a plain
// dialog, keeps the answer in SharedPreferences, and hands it to the caller. Sharing is off until
// the user turns it on. Nothing is sent anywhere by this stand-in.
package com.zalvono.sylibx.gdprhelper

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

object GDPRHelper {
    interface Callbacks {
        fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, args: Bundle?)
    }

    private const val PREFS = "sy_gdpr"
    private const val KEY_AGREE_UDC = "agree_udc"
    private const val KEY_ASKED_VERSION = "asked_version"

    private var appType: AppType? = null
    private var defaultAnalytics = false
    private var enableAnalyticsGetter: ((Context) -> Boolean)? = null
    private var showDialogAfterUpdateGetter: (Boolean) -> Boolean = { it }
    private var showDialogAfterUpdate = false
    private var dialog: WeakReference<AlertDialog>? = null

    fun init(
        context: Context,
        appType: AppType,
        defaultAnalytics: Boolean,
        enableAnalyticsGetter: (Context) -> Boolean,
        showDialogAfterUpdateGetter: (Boolean) -> Boolean,
    ) {
        this.appType = appType
        this.defaultAnalytics = defaultAnalytics
        this.enableAnalyticsGetter = enableAnalyticsGetter
        this.showDialogAfterUpdateGetter = showDialogAfterUpdateGetter
    }

    fun setShowDialogAfterUpdate(show: Boolean) {
        showDialogAfterUpdate = show
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getAgreementInfo(context: Context) = AgreementInfo(prefs(context).getBoolean(KEY_AGREE_UDC, false))

    internal fun setAgreeUdc(context: Context, agree: Boolean) {
        prefs(context).edit().putBoolean(KEY_AGREE_UDC, agree).apply()
    }

    /** host: the Activity or Fragment to call back. */
    @JvmOverloads
    fun checkAgreement(host: Callbacks, fragmentManager: FragmentManager? = null, args: Bundle? = null) {
        val activity: Activity = when (host) {
            is Activity -> host
            is Fragment -> host.requireActivity()
            else -> throw IllegalArgumentException("host must be an Activity or a Fragment")
        }
        val version = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
        val asked = prefs(activity).getLong(KEY_ASKED_VERSION, -1)
        if (asked >= 0 && (asked == version || !showDialogAfterUpdateGetter(showDialogAfterUpdate))) {
            host.onGDPRAgreed(false, getAgreementInfo(activity), args)
            return
        }
        if (dialog?.get()?.isShowing == true) return
        val appName = appType?.appNameRes?.let { activity.getString(it) } ?: activity.applicationInfo.loadLabel(activity.packageManager)
        val box = CheckBox(activity).apply {
            text = GDPRStrings.getUdcOptionTitle(activity)
            isChecked = enableAnalyticsGetter?.invoke(activity) ?: defaultAnalytics
        }
        dialog = WeakReference(
            AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage("May $appName share anonymous usage data to help improve it? You can change this later in Settings.")
                .setView(box)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    prefs(activity).edit().putBoolean(KEY_AGREE_UDC, box.isChecked).putLong(KEY_ASKED_VERSION, version).apply()
                    host.onGDPRAgreed(true, AgreementInfo(box.isChecked), args)
                }
                .show()
        )
    }
}
