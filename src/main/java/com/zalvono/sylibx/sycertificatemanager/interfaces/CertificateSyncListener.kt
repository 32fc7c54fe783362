/*
 * A single no-argument callback, passed to queryCertificatesFromSynoApps.
 */
package com.zalvono.sylibx.sycertificatemanager.interfaces

interface CertificateSyncListener {
    fun onSyncComplete()
}
