/*
 * Binds the banner row's sort button and description text, forwarding sort-button taps to a
 * callback.
 */
package com.zalvono.projectkailash.freeupspace

import android.widget.ImageView
import android.widget.TextView
import com.zalvono.projectkailash.databinding.ItemFreeUpBannerBinding

class FreeUpBannerViewHolder(binding: ItemFreeUpBannerBinding)
    : AbsFreeUpPreviewViewHolder(binding.root) {

    val sortBtn: ImageView = binding.btnSorting
    val description: TextView = binding.tvDescription

    /**
     * Each call replaces the previous click listener, so only the latest callback receives taps.
     */
    fun setOnSortBtnClickListener(callback: OnSortBtnClickCallback) {
        sortBtn.setOnClickListener {
            callback.onSortBtnClinked()
        }
    }
}
