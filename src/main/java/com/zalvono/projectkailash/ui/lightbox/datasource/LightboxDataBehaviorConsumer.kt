package com.zalvono.projectkailash.ui.lightbox.datasource

import io.reactivex.functions.Consumer

/**
 * Receives the lightbox's data emissions, keeps the latest one (like a behavior subject), and
 * hands each to [onData].
 */
class LightboxDataBehaviorConsumer private constructor(
    private val onData: (IndexedLightboxData) -> Unit,
) : Consumer<IndexedLightboxData> {

    @Volatile
    private var latest: IndexedLightboxData = IndexedLightboxData.fromPreload(emptyList())

    override fun accept(data: IndexedLightboxData) {
        latest = data
        onData(data)
    }

    /**
     * The latest data; empty before the first emission.
     */
    fun get(): IndexedLightboxData = latest

    /**
     * Finds an item in the latest data; see [IndexedLightboxData.match].
     */
    fun matchItem(itemId: Long, mediaStoreId: Long?, groupId: Long?, matchResult: (Int, Pair<Long, Int>?) -> Unit) {
        latest.match(itemId, mediaStoreId, groupId, matchResult)
    }

    companion object {
        fun create(onData: (IndexedLightboxData) -> Unit): LightboxDataBehaviorConsumer =
            LightboxDataBehaviorConsumer(onData)
    }
}
