package com.zalvono.sylibx.sycertificatemanager.util

import android.app.Activity
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.sycertificatemanager.interceptor.SynoCertificateInterceptor

/**
 * Turns a certificate error into a question to the user: trusting stores the new certificate for
 * its address and calls [CallBack.trust]; anything else calls [CallBack.unTrust]. How the question
 * is shown is left to the subclass.
 */
abstract class AbstractCertificateUtil {
    interface CallBack {
        fun trust()

        fun unTrust()
    }

    fun handleCertificateError(
        error: Throwable,
        activity: Activity,
        callBack: CallBack,
        manageActivity: Class<out Activity>
    ) {
        handleCertificateError("", error, activity, callBack, manageActivity)
    }

    /**
     * The certificate to ask about, with its address, travels in the error (or one of its causes).
     * Without one there is nothing to trust, and the call counts as not trusted.
     */
    fun handleCertificateError(
        userInputAddress: String,
        error: Throwable?,
        activity: Activity,
        callBack: CallBack,
        manageActivity: Class<out Activity>
    ) {
        val item = generateSequence(error) { it.cause }
            .filterIsInstance<SynoCertificateInterceptor.CertificateChangedException>()
            .firstOrNull()?.item
        if (item == null || activity.isFinishing) {
            callBack.unTrust()
            return
        }
        showCertificateDialog(activity, item, object : CallBack {
            override fun trust() {
                CertificateStorageManager.addCertificate(item)
                callBack.trust()
            }

            override fun unTrust() {
                callBack.unTrust()
            }
        }, manageActivity)
    }

    protected abstract fun showCertificateDialog(
        activity: Activity,
        item: CertificateItem,
        callBack: CallBack,
        manageActivity: Class<out Activity>
    )
}
