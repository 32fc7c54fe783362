package com.zalvono.projectkailash.ui.sharetab

import androidx.recyclerview.widget.DiffUtil
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable

/**
 * A request is the same request when its passphrase is; its row is unchanged when the data class
 * fields all are.
 */
class PhotoRequestDiffCallback(
    private val oldList: List<PhotoRequestTable>,
    private val newList: List<PhotoRequestTable>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].passphrase == newList[newItemPosition].passphrase

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
