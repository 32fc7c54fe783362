package com.zalvono.sylibx.sycertificatemanager.callback

import com.zalvono.sylibx.sycertificatemanager.CertificateItem

/**
 * A change to pass on. sentList holds the packages that already have it (null: none yet).
 */
interface CertificateItemCallback {
    fun onAddItem(item: CertificateItem, sentList: List<String>?)

    fun onDeleteItem(item: CertificateItem, sentList: List<String>?)

    fun onClearAll(sentList: List<String>?)
}
