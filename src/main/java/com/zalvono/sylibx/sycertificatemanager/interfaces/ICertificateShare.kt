package com.zalvono.sylibx.sycertificatemanager.interfaces

import android.content.Context
import com.zalvono.sylibx.sycertificatemanager.callback.CertificateItemCallback

/**
 * Shares trusted certificates with the maker's other apps installed on the device.
 */
interface ICertificateShare {
    /** Tells the other apps about a local change. */
    val callBack: CertificateItemCallback

    fun init(context: Context)

    /** A record from another app has arrived. */
    fun notifySyncComplete()

    fun queryCertificatesFromSynoApps(certificateSyncListener: CertificateSyncListener?)
}
