package com.zalvono.sylibx.symediauploader.core

/**
 * A queue of upload items. Providers are asked in the configured order; a fast-lane provider's
 * tasks may use the extra fast-lane slots.
 */
interface IProvider<T : IUploadQueueItem> {
    val fastLane: Boolean
    val id: Int

    fun add(item: IUploadQueueItem)
    fun addAll(elements: Collection<*>)
    fun peek(): T?
    fun pop(): T?
    fun size(): Long
    fun toList(): List<T>
}
