/*
 * Holds the views of one image row of the free-up preview, exposing the image, error and video
 * markers, extra text and touchPanel to whoever binds the row.
 */
package com.zalvono.projectkailash.freeupspace

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvono.projectkailash.databinding.ItemFreeUpImageBinding
import com.zalvono.projectkailash.widget.ToggleImageView

class FreeUpItemViewHolder(binding: ItemFreeUpImageBinding)
    : AbsFreeUpPreviewViewHolder(binding.root) {

    val imageView: ImageView = binding.imageView
    val errorIndicator: ImageView = binding.errorIndicator
    val videoIcon: ImageView = binding.videoIcon
    val additionalText: TextView = binding.additionalText
    val touchPanel: View = binding.touchPanel
    private val check: ToggleImageView = binding.check

    /**
     * The only way to change the check mark, which stays private to the holder.
     */
    fun setChecked(checked: Boolean) {
        check.isChecked = checked
    }
}
