/*
 * Indexes a list of lightbox rows so an item can be found by similar-group id, item id or media
 * store id, and produces updated copies when an item is removed. fromRepo builds the three lookup
 * maps, and when similar groups are shown it maps every member of a group to the group's row;
 * fromPreload keeps only the list, so its lookups find nothing. match resolves a row position and,
 * for non-top-pick group members, the item's index inside the group. removeItem reuses match,
 * copies the list and maps, drops the item's keys and shifts later positions, leaving the old
 * instance unchanged.
 */
package com.zalvono.projectkailash.ui.lightbox.datasource

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.TimelineImage

class IndexedLightboxData private constructor(
    val rawData: List<TimelineImage>,
    private val groupIdPositionMap: Map<Long, Int> = mapOf(),
    private val itemIdPositionMap: Map<Long, Int> = mapOf(),
    private val mediaStoreIdPositionMap: Map<Long, Int> = mapOf(),
) {
    /**
     * @param matchResult first is indexed data index(=position), pair is the group id and the position in the similar group
     * */
    fun match(itemId: Long, mediaStoreId: Long?, groupId: Long?, matchResult: (Int, Pair<Long, Int>?) -> Unit) {
        // Lookup order is group id, then item id, then media store id, and the first hit wins; a
        // null key finds nothing.
        val foundPositionByGroupId = groupIdPositionMap[groupId]

        val foundPositionByItemId = foundPositionByGroupId ?: itemIdPositionMap[itemId]

        val foundResultPosition = foundPositionByItemId ?: mediaStoreIdPositionMap[mediaStoreId]

        (foundResultPosition ?: -1).takeIf { it >= 0 }?.let { resultPosition ->
            val timelineImage = rawData[resultPosition]
            val groupTopPick = timelineImage.similarGroup?.topPick
            // The pair is null for ungrouped items and for the group's top pick; otherwise it
            // holds the group id and the item's index in the group, for example (7, 2) for the
            // third image of group 7, or -1 when no image matches either id.
            val pair = if (groupTopPick == null || groupTopPick == itemId) null else {
                timelineImage.similarGroup?.let { group ->
                    with(group) {(this.groupId to this.images.indexOfFirst { it.itemId == itemId || it.mediaStoreId == mediaStoreId }) }
                }
            }

            matchResult(resultPosition, pair)
        }
    }

    fun match(timelineImage: TimelineImage?, matchResult: (Int, Pair<Long, Int>?) -> Unit): Unit? {
        return timelineImage?.let {
            with(it) { match(itemId, mediaStoreId, similarGroup?.groupId, matchResult) }
        }
    }

    fun removeItem(timelineImage: TimelineImage?, displaySimilar: Boolean): IndexedLightboxData {
        timelineImage ?: return this

        var result = this

        // If nothing matches, result stays this, so an unknown item returns the same instance.
        match(timelineImage) { index, pair ->
            val rowRemoved = shouldRemoveFromFoldedList(timelineImage, displaySimilar)
            val newList = ArrayList(rawData).apply {
                if (rowRemoved) removeAt(index)
            }

            val newGroupIdPositionMap = HashMap(groupIdPositionMap).apply {
                // When the removed item was the top pick, the pair is null and no group key is
                // removed.
                if ((timelineImage.similarGroup?.images?.size ?: 0) <= 2) { // will be item after remove since only one item remain (dismiss group)
                    remove(pair?.first)
                }
            }

            val newItemIdPositionMap =
                HashMap(itemIdPositionMap).apply { remove(timelineImage.itemId) }

            val newMediaStoreIdPositionMap = HashMap(mediaStoreIdPositionMap).apply {
                remove(timelineImage.mediaStoreId)
            }

            // The rows after a removed row move up by one.
            if (rowRemoved) listOf(newGroupIdPositionMap, newItemIdPositionMap, newMediaStoreIdPositionMap).forEach { map ->
                map.replaceAll { _, position -> if (position > index) position - 1 else position }
            }

            result = IndexedLightboxData(newList, newGroupIdPositionMap, newItemIdPositionMap, newMediaStoreIdPositionMap)
        }

        return result
    }

    private fun shouldRemoveFromFoldedList(toBeRemoved: TimelineImage, displaySimilar: Boolean) =
        toBeRemoved.similarGroup == null || (displaySimilar && (toBeRemoved.similarGroup?.images.orEmpty().size - 1) <= 0)

    companion object {
        fun fromPreload(raw: List<TimelineImage>): IndexedLightboxData {
            return IndexedLightboxData(rawData = raw)
        }

        fun fromRepo(raw: List<TimelineImage>, displaySimilar: Boolean): IndexedLightboxData {
            val itemIdWithoutGroupItemPositionMap = HashMap<Long, Int>()
            val groupIdPositionMap = HashMap<Long, Int>()
            val mediaStoreIdPositionMap = HashMap<Long, Int>()

            raw.withIndex().forEach { (rawIndex, item) ->
                itemIdWithoutGroupItemPositionMap[item.itemId] = rawIndex
                if (item.mediaStoreId > 0) mediaStoreIdPositionMap[item.mediaStoreId!!] = rawIndex
                // Without displaySimilar, group members are not indexed, so only each row's own
                // ids resolve.
                if (displaySimilar && item.isSimilarGroup) {
                    item.similarGroup
                        ?.let { group ->
                            groupIdPositionMap[group.groupId] = rawIndex
                            // Items of the similar group resolve to the group's position
                            group.images.forEach { similarItem ->
                                itemIdWithoutGroupItemPositionMap[similarItem.itemId] = rawIndex
                                // For raw [X, G] where G holds group 5 with images A and B, group
                                // 5, A and B all map to position 1 and X to 0.
                                if (similarItem.mediaStoreId > 0) mediaStoreIdPositionMap[similarItem.mediaStoreId!!] = rawIndex
                            }
                        }
                }
            }
            return IndexedLightboxData(
                rawData = raw,
                groupIdPositionMap = groupIdPositionMap,
                itemIdPositionMap = itemIdWithoutGroupItemPositionMap,
                mediaStoreIdPositionMap = mediaStoreIdPositionMap
            )
        }
    }
}
