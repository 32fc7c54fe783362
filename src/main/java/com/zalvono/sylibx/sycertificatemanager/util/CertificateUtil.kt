/*
 * Builds a text summary of the certificate and shows it in an AlertDialog. The dismiss listener
 * ensures each dialog ends in exactly one call, either trust or unTrust, whichever button ends it
 * or whether the dialog is dismissed another way.
 */
package com.zalvono.sylibx.sycertificatemanager.util

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.R

/**
 * Asks with a dialog that shows the new certificate: Continue trusts it, Cancel does not, and the
 * third button opens the list of trusted certificates (not trusting the new one).
 */
object CertificateUtil : AbstractCertificateUtil() {
    override fun showCertificateDialog(
        activity: Activity,
        item: CertificateItem,
        callBack: CallBack,
        manageActivity: Class<out Activity>
    ) {
        val message = buildString {
            appendLine(item.commonName ?: "")
            appendLine(item.userInputAddress ?: "")
            item.expireAt?.let {
                appendLine(activity.getString(R.string.str_certificate_expire) + ": " + TimeUtil.getExpireDateTime(it))
            }
            // The hex fingerprint is grouped in pairs, so "A1B2C3" is shown as "A1:B2:C3".
            append("SHA-256: ").append(item.fingerprint?.chunked(2)?.joinToString(":") ?: "")
        }
        // AlertDialog also fires the dismiss listener after Continue. This flag keeps that
        // dismissal from adding an unTrust call after trust.
        var answered = false
        AlertDialog.Builder(activity)
            .setTitle(R.string.error_certificate_is_replaced)
            .setMessage(message)
            .setPositiveButton(R.string.str_continue) { _, _ ->
                answered = true
                callBack.trust()
            }
            .setNegativeButton(R.string.str_cancel, null)
            .setNeutralButton(R.string.str_android_certificate_manage_title) { _, _ ->
                activity.startActivity(Intent(activity, manageActivity))
            }
            .setOnDismissListener {
                // Cancel, the manage button and back all land here with answered false, so each of
                // them ends as unTrust.
                if (!answered) callBack.unTrust()
            }
            .show()
    }
}
