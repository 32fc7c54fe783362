package com.zalvono.sylibx.sycertificatemanager

import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider
import com.zalvono.sylibx.sycertificatemanager.interfaces.CertificateSyncListener
import com.zalvono.sylibx.sycertificatemanager.share.CertificateShareImpl

/**
 * Entry point for sharing trusted certificates with the maker's other apps.
 */
object CertificateShare {
    /**
     * Asks one of the other apps for its certificates; they arrive as broadcasts. The listener
     * fires on the first record, or at once when no app can answer.
     */
    fun queryCertificatesFromSynoApps(certificateSyncListener: CertificateSyncListener?) {
        (CertificateStorageManager.context ?: SynoContextProvider.getOrNull())?.let {
            CertificateShareImpl.init(it)
        }
        CertificateShareImpl.queryCertificatesFromSynoApps(certificateSyncListener)
    }
}
