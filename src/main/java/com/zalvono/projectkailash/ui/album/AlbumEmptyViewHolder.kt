package com.zalvono.projectkailash.ui.album

import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemAlbumEmptyViewBinding

/**
 * The row shown in place of an empty album list or album; its add button calls back the host.
 */
class AlbumEmptyViewHolder(
    binding: ItemAlbumEmptyViewBinding,
    callback: OnAddButtonCallback?,
) : RecyclerView.ViewHolder(binding.root) {

    interface OnAddButtonCallback {
        fun onAddButtonClicked()
    }

    val addBtn = binding.addBtn
    val emptyImage = binding.emptyImage
    val tvNoItems = binding.tvNoItems

    /**
     * The top margin of the image, as a dimension resource.
     */
    @DimenRes
    var imageMarginTop: Int = 0
        @JvmName("imageMarginTop")
        set(value) {
            field = value
            (emptyImage.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = itemView.resources.getDimensionPixelSize(value)
                emptyImage.layoutParams = it
            }
        }

    fun setImageMarginTop(@DimenRes marginTop: Int) {
        imageMarginTop = marginTop
    }

    init {
        addBtn.setOnClickListener { callback?.onAddButtonClicked() }
    }
}
