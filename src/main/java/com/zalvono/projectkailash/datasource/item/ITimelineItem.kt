/*
 * Tells a RecyclerView differ how to compare timeline rows, which are images or loading
 * indicators; the differ asks areItemsTheSame first and asks areContentsTheSame only for matching
 * pairs.
 */
package com.zalvono.projectkailash.datasource.item

import androidx.recyclerview.widget.DiffUtil

interface ITimelineItem {

    class ItemDiffCallback : DiffUtil.ItemCallback<ITimelineItem>() {
        /**
         * Any two TimelineLoadingIndicators count as the same item. Images match by itemId.
         */
        override fun areItemsTheSame(oldItem: ITimelineItem, newItem: ITimelineItem): Boolean {
            // Mixed pairs, or any other ITimelineItem type, fall to else and never match, so the
            // old row is removed and the new one inserted.
            return when {
                oldItem is TimelineImage && newItem is TimelineImage ->
                    oldItem.itemId == newItem.itemId

                oldItem is TimelineLoadingIndicator && newItem is TimelineLoadingIndicator ->
                    true

                else ->
                    false
            }
        }

        /**
         * An image rebinds only when cacheKey changes.
         */
        override fun areContentsTheSame(oldItem: ITimelineItem, newItem: ITimelineItem): Boolean {
            return when {
                oldItem is TimelineImage && newItem is TimelineImage ->
                    oldItem.cacheKey == newItem.cacheKey

                // Indicators hold no compared data, so a matched indicator is never rebound.
                oldItem is TimelineLoadingIndicator && newItem is TimelineLoadingIndicator ->
                    true

                else ->
                    false
            }
        }
    }

}
