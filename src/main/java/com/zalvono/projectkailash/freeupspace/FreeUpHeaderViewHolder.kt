/*
 * Holds the views of one header row of the free-up preview; title and touchArea are exposed for
 * binding, while the check mark is reached only through setChecked.
 */
package com.zalvono.projectkailash.freeupspace

import android.view.View
import android.widget.TextView
import com.zalvono.projectkailash.databinding.ItemFreeUpHeaderBinding
import com.zalvono.projectkailash.widget.ToggleImageView

class FreeUpHeaderViewHolder(binding: ItemFreeUpHeaderBinding)
    : AbsFreeUpPreviewViewHolder(binding.root) {

    val title: TextView = binding.title
    val touchArea: View = binding.touchArea
    private val check: ToggleImageView = binding.check

    fun setChecked(checked: Boolean) {
        check.isChecked = checked
    }
}
