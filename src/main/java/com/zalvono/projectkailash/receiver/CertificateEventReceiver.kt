/*
 * Drops pooled network connections whenever a certificate item is deleted or all items are
 * cleared, so later requests do not reuse existing pooled connections.
 */
package com.zalvono.projectkailash.receiver

import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.sylibx.sycertificatemanager.CertificateEvent
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CertificateEventReceiver @Inject constructor(
    private val connectionManager: ConnectionManager
) : CertificateEvent.Listener {

    override fun onItemDeleted(item: CertificateItem) {
        releaseConnectionPoolCache()
    }

    override fun onAllItemCleared() {
        releaseConnectionPoolCache()
    }

    /**
     * Eviction runs on the IO dispatcher in AppScope, so the certificate callback returns without
     * waiting for it.
     */
    private fun releaseConnectionPoolCache() {
        AppScope.launch(Dispatchers.IO) {
            connectionManager.evictConnectionPool()
        }
    }
}
