/*
 * Wraps usage data collection so that it is on only when the UdcUtil switch is on and the user has
 * agreed under GDPR; isDebugBuild, fixed to false here, would turn both collection and Firebase
 * off if it were true. init registers this object's isEnabled and a Firebase filter with
 * GDPRHelper, then restores UdcUtil's status from the stored agreement. Event and message logging
 * go straight to UdcUtil's analytics and crash reporters without checking isEnabled.
 */
package com.zalvono.projectkailash.util.udc

import android.content.Context
import android.os.Bundle

import com.zalvono.projectkailash.R
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.udcutil.core.UdcUtil

object UdcHelper {

    private val isDebugBuild = false

    private val GDPR_APP_TYPE: AppType =
        AppType.forChina(
            false,
            R.string.app_full_name
        ).forTV()

    fun init(context: Context) {
        // Init GDPR UDC helper.
        GDPRHelper.init(context, GDPR_APP_TYPE, UdcUtil.isEnabled(),
            { ctx ->
                isEnabled(ctx)
            },
            { firebaseEnabled ->
                !isDebugBuild && firebaseEnabled
            },
        )
        UdcUtil.restoreEnableStatus(isGdprUdcAgreed(context)) { firebaseEnabled ->
            !isDebugBuild && firebaseEnabled
        }
    }

    fun isEnabled(context: Context? = null): Boolean {
        return !isDebugBuild && UdcUtil.isEnabled() && isGdprUdcAgreed(context) // for GDPR
    }

    fun setEnableByUser(enabled: Boolean) {
        UdcUtil.setEnabledByUser(!isDebugBuild && enabled)
    }

    fun logEvent(event: String, bundle: Bundle? = null) {
        UdcUtil.getAnalytics().logEvent(
            event,
            bundle
        )
    }

    fun logMessage(msg: String) {
        UdcUtil.getCrashlytics().logMessage(msg)
    }

    /**
     * Throws TestCrashException every time it is called, and nothing in this object catches it.
     */
    fun crash() {
        throw TestCrashException("Crash test.")
    }

    /**
     * Uses the context passed in, or else the provider's context, and reports no agreement when
     * neither is available.
     */
    private fun isGdprUdcAgreed(context: Context? = null): Boolean {
        return context?.let { GDPRHelper.getAgreementInfo(it).isAgreeUdc }
            ?: SynoContextProvider.getOrNull()?.let { GDPRHelper.getAgreementInfo(it).isAgreeUdc }
            ?: false
    }
}
