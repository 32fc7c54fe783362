/*
 * Binds each position of the preview view model's list to a page. It loads the image with Glide
 * when the item is a MediaStoreItem and ties the check box to the view model's selection. A tap
 * toggles the selection through the view model, then rebinds that one page so the box shows the
 * stored state.
 */
package com.zalvono.projectkailash.ui.lightbox.preview.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.databinding.ItemPreviewLightboxBinding
import com.zalvono.projectkailash.upload.MediaStoreItem

/**
 * The pages of the upload picker's preview: each photo of the phone, large, with its check box.
 */
class PreviewLightboxAdapter(
    private val viewModel: PreviewLightboxViewModel,
) : RecyclerView.Adapter<PreviewLightboxAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemPreviewLightboxBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemPreviewLightboxBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Follows the view model's originalList size, so the count changes only when that list is
     * replaced.
     */
    override fun getItemCount(): Int = viewModel.itemCount

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (viewModel.getItem(position) as? MediaStoreItem)?.let { item ->
            Glide.with(holder.binding.largePhoto).load(item.uri).into(holder.binding.largePhoto)
        }
        // Set on every bind, because a recycled holder still carries the check state of the page
        // it showed before.
        holder.binding.check.isChecked = viewModel.isItemSelected(position)
        holder.binding.check.setOnClickListener {
            // Taken at tap time rather than captured at bind, since the item may have moved since;
            // NO_POSITION means the holder is leaving the list.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            viewModel.toggleSelectedItem(adapterPosition)
            // Rebinds only this page, which re-reads isChecked from the toggled selection.
            notifyItemChanged(adapterPosition)
        }
    }
}
