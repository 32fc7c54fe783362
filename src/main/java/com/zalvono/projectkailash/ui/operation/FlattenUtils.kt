/*
 * Optionally expands each timeline image into itself followed by the other members of its similar
 * group, converted with their owner user id. Otherwise the input is copied into a list.
 */
package com.zalvono.projectkailash.ui.operation

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.util.isTrue

object FlattenUtils {
    @JvmStatic
    fun flattenIfRequire(images: Iterable<TimelineImage>, needFlatten: Boolean?): List<TimelineImage> = if (needFlatten.isTrue()) {
        images.flatMap { item ->
            val out = mutableListOf(item)
            item.similarGroup?.images
                ?.filter { it.itemId != item.itemId }
                ?.mapTo(out) { it: ImageTable -> TimelineImage.fromImageTable(it, it.ownerUserId) }
            out
        }
    } else {
        images.toList()
    }
}
