/*
 * Shows a group of similar images as a list whose first cell is an entry into the full grid view,
 * followed by one thumbnail cell per image in the group. The entry cell shows the number of images
 * and, when tapped, logs an analytics event and opens SimilarGridViewActivity for the provider's
 * current group and gallery position. Every adapter position after 0 maps to provider index
 * position minus one. Thumbnails are bound through ThumbBindingHelper, and their bitmaps are
 * released when a holder is recycled.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.zalvono.projectkailash.databinding.ItemGalleryGridEntryBinding
import com.zalvono.projectkailash.databinding.ItemGalleryItemBinding
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.lightbox.similar.ui.grid.SimilarGridViewActivity
import com.zalvono.projectkailash.util.tryReleaseBitmap
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.widget.DaggerViewHolder

import javax.inject.Inject

class GalleryAdapter(private val provider: StackGalleryProvider, private val firebaseHelper: FirebaseAnalyticsHelper) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {
    companion object {
        private const val TYPE_GRID_ENTRY = 0
        private const val TYPE_ITEM = 1
    }

    /**
     * Ignores its position and shows galleryCountString, so with 5 images in the provider the cell
     * reads "5".
     */
    inner class GridEntryViewHolder(binding: ItemGalleryGridEntryBinding) : GalleryViewHolder(binding.root) {
        private val gallerySize: TextView = binding.gallerySize

        override fun bindItem(position: Int) {
            gallerySize.text = galleryCountString
            itemView.setOnClickListener(gridEntryOnClickListener)
        }
    }

    inner class GridItemViewHolder(binding: ItemGalleryItemBinding) : GalleryViewHolder(binding.root) {
        /**
         * Must be set before bindItem runs, or the lateinit access throws.
         */
        @Inject lateinit var thumbBindingHelper: ThumbBindingHelper

        private val topPickIndicator: ShapeableImageView = binding.indicator
        private val thumbImage: ShapeableImageView = binding.thumbImage
        private val errorIndicator: ImageView = binding.errorIndicator

        override fun bindItem(position: Int) {
            val image = getItem(position)
            // Set on every bind because recycled holders may still show the indicator from an
            // earlier top-pick image.
            topPickIndicator.visibility = if (image.isTopPick) View.VISIBLE else View.GONE
            thumbBindingHelper.bindItem(thumbImage, errorIndicator, image)
        }

        /**
         * Called from onViewRecycled, so a scrolled-off thumbnail drops its bitmap before the
         * holder is reused.
         */
        override fun clearView() {
            thumbImage.tryReleaseBitmap()
        }
    }

    /**
     * The analytics event is logged before the null check, so it fires even when no group is
     * loaded and no activity opens.
     */
    val gridEntryOnClickListener = View.OnClickListener { view ->
        firebaseHelper.logEnterStackGrid()
        val groupItem = provider.groupItem ?: return@OnClickListener
        view.context.startActivity(
                SimilarGridViewActivity.getIntent(view.context, groupItem.groupId, groupItem.inTeamLib, provider.galleryPosition)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_GRID_ENTRY -> GridEntryViewHolder(ItemGalleryGridEntryBinding.inflate(layoutInflater, parent, false))
            else -> GridItemViewHolder(ItemGalleryItemBinding.inflate(layoutInflater, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the entry cell at position 0; with an empty provider the list still
        // holds that one cell, showing "0".
        return provider.itemCount + 1
    }

    /**
     * Subtracts the entry cell again, so this equals provider.itemCount.
     */
    val galleryCountString: String
        get() = (itemCount - 1).toString()

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        // Only these two holder types are bound; any other GalleryViewHolder subclass would be
        // left unbound.
        when (holder) {
            is GridEntryViewHolder -> holder.bindItem(position)
            is GridItemViewHolder -> holder.bindItem(position)
        }
    }

    override fun onViewRecycled(holder: GalleryViewHolder) {
        // Releases the thumbnail before RecyclerView takes the holder back into its pool.
        holder.clearView()
        super.onViewRecycled(holder)
    }

    // Position 0 is the grid entry, so gallery items are shifted by one.
    private fun getItem(adapterPosition: Int) = provider.getItem(adapterPosition - 1)

    abstract class GalleryViewHolder(view: View) : DaggerViewHolder(view) {
        abstract fun bindItem(position: Int)

        open fun clearView() {}
    }

    override fun getItemViewType(position: Int) = when (position) {
        0 -> TYPE_GRID_ENTRY
        else -> TYPE_ITEM
    }

    /**
     * getItem takes a zero-based gallery index, not an adapter position; the adapter does the
     * shift by one.
     */
    interface StackGalleryProvider {
        val groupItem: SimilarGroup?
        fun getItem(position: Int): TimelineImage
        var galleryPosition: Int
        fun setGalleryItems(group: SimilarGroup)
        val itemCount: Int
    }
}
