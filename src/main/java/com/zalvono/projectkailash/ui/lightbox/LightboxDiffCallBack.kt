/*
 * Tells DiffUtil how two TimelineImage lists relate: items match by itemId or, failing that, by an
 * equal non-null localUri, and their contents are unchanged only while cacheKey is equal.
 */
package com.zalvono.projectkailash.ui.lightbox

import androidx.recyclerview.widget.DiffUtil
import com.zalvono.projectkailash.datasource.item.TimelineImage

class LightboxDiffCallBack(
    private val mOldData: List<TimelineImage>,
    private val mNewData: List<TimelineImage>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return mOldData.size
    }

    override fun getNewListSize(): Int {
        return mNewData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return if (mOldData[oldItemPosition].itemId == mNewData[newItemPosition].itemId) {
            true
        } else {
            val oldUri = mOldData[oldItemPosition].localUri
            val newUri = mNewData[newItemPosition].localUri
            // Two null uris never match, so items with different ids and no local uri are treated
            // as distinct.
            oldUri != null && newUri != null && oldUri == newUri
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldData[oldItemPosition].cacheKey == mNewData[newItemPosition].cacheKey
    }
}
