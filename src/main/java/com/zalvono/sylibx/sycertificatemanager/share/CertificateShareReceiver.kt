/*
 * Applies a broadcast certificate change locally and may relay it onward. The relay rides on the
 * same broadcast: the extra list of packages already reached comes in, and when present it is
 * handed unchanged to CertificateShareImpl.callBack, which does the forwarding. A request for
 * everything is answered only to the asking package, as separate ADD_ONE broadcasts guarded by the
 * share permission.
 */
package com.zalvono.sylibx.sycertificatemanager.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.zalvono.sylibx.sycertificatemanager.CertificateEvent
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager

/**
 * Receives the certificate broadcasts that [CertificateShareImpl] sends from the maker's other
 * apps: applies each change here, passes it on to apps not yet reached, and answers a request for
 * all certificates with one record per certificate.
 */
class CertificateShareReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Both managers are set up first because a broadcast can arrive before the app itself has
        // initialised them, and every branch below uses them.
        CertificateStorageManager.init(context)
        CertificateShareImpl.init(context)
        // When this extra is absent, each branch only changes local storage and relays nothing.
        // For example, the replies that REQUEST_ALL sends below carry no list, so the requester
        // stores each certificate without broadcasting it again.
        val sentList = intent.getStringArrayListExtra(EXTRA_TARGET_PACKAGE)
        when (intent.action) {
            // A missing or unparsable record makes readItem return null, and the broadcast is then
            // ignored.
            ACTION_ADD_ONE -> intent.readItem()?.let {
                CertificateStorageManager.save(it)
                CertificateShareImpl.notifySyncComplete()
                if (sentList != null) CertificateShareImpl.callBack.onAddItem(it, sentList)
            }
            ACTION_DELETE_ONE -> intent.readItem()?.let {
                // The deletion event fires only when delete reports that it removed an entry. A
                // record not held here still gets relayed.
                if (CertificateStorageManager.delete(it)) CertificateEvent.notifyItemDeleted(it)
                if (sentList != null) CertificateShareImpl.callBack.onDeleteItem(it, sentList)
            }
            ACTION_DELETE_ALL -> {
                CertificateStorageManager.clearAll()
                if (sentList != null) CertificateShareImpl.callBack.onClearAll(sentList)
            }
            ACTION_REQUEST_ALL -> {
                // With no source package there is nobody to reply to.
                val sourcePackage = intent.getStringExtra(EXTRA_SOURCE_PACKAGE) ?: return
                // One broadcast per stored certificate, each addressed to the requester. Empty
                // storage sends nothing.
                CertificateStorageManager.getAllCertificates().forEach {
                    context.sendBroadcast(
                        Intent(ACTION_ADD_ONE)
                            .setPackage(sourcePackage)
                            .putExtra(EXTRA_RECORD, Gson().toJson(it)),
                        PERMISSION
                    )
                }
            }
        }
    }

    /**
     * Any Gson parse failure yields null, so a malformed record is dropped instead of throwing out
     * of onReceive.
     */
    private fun Intent.readItem(): CertificateItem? =
        getStringExtra(EXTRA_RECORD)?.let {
            try {
                Gson().fromJson(it, CertificateItem::class.java)
            } catch (e: Exception) {
                null
            }
        }

    companion object {
        private const val ACTION_ADD_ONE = "com.zalvono.certificate.ADD_ONE"
        private const val ACTION_DELETE_ONE = "com.zalvono.certificate.DELETE_ONE"
        private const val ACTION_DELETE_ALL = "com.zalvono.certificate.DELETE_ALL"
        private const val ACTION_REQUEST_ALL = "com.zalvono.certificate.REQUEST_ALL"
        private const val EXTRA_RECORD = "com.zalvono.certificate.RECORD"
        private const val EXTRA_TARGET_PACKAGE = "com.zalvono.certificate.target_package"
        private const val EXTRA_SOURCE_PACKAGE = "com.zalvono.certificate.source_package"
        private const val PERMISSION = "com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA"
    }
}
