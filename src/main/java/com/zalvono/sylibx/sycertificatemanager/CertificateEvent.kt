package com.zalvono.sylibx.sycertificatemanager

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the app when trusted certificates are removed, here or in another of the maker's apps.
 */
object CertificateEvent {
    interface Listener {
        fun onItemDeleted(item: CertificateItem)

        fun onAllItemCleared()
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun registerListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    internal fun notifyItemDeleted(item: CertificateItem) {
        listeners.forEach { it.onItemDeleted(item) }
    }

    internal fun notifyAllItemCleared() {
        listeners.forEach { it.onAllItemCleared() }
    }
}
