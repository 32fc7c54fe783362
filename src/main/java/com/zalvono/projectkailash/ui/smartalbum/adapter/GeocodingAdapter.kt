/*
 * Shows place-based smart albums as cards, each with a name, an item count and a cover thumbnail.
 * Callers replace the whole list through submitList, which redraws every row. Binding wires each
 * row's click to pass its item to the registered listener. Covers come from the injected composer
 * for the PLACE type and load through Glide, and attaching to a RecyclerView adds spacing between
 * cards.
 */
package com.zalvono.projectkailash.ui.smartalbum.adapter

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemAlbumNormalBinding
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.items.GeocodingItem
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.ui.OnItemClickListener
import com.zalvono.projectkailash.util.AlbumCoverUrlComposer
import com.zalvono.projectkailash.util.Utils

class GeocodingAdapter(
    private val urlComposer: AlbumCoverUrlComposer
) : RecyclerView.Adapter<GeocodingAdapter.PlaceViewHolder>() {

    /**
     * A separate list: submitList copies the given elements, so later changes to the caller's list
     * show only after the next submit.
     */
    private val data = ArrayList<GeocodingItem>()
    private var onItemClickListener: OnItemClickListener<ISmartAlbumItem>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<ISmartAlbumItem>) {
        onItemClickListener = listener
    }

    fun submitList(list: List<GeocodingItem>) {
        data.apply {
            clear()
            addAll(list)
        }
        // There is no diffing, so every visible row rebinds after each submit.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addItemDecoration(SpacingDecoration(recyclerView.context))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val binding = ItemAlbumNormalBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PlaceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        // A position past the end leaves the holder as it was instead of throwing.
        val item = data.getOrNull(position) ?: return
        holder.bindPlace(item)
        // The listener is read at click time, so one set after binding still gets the click, with
        // the item captured here.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item)
        }
    }

    inner class PlaceViewHolder(binding: ItemAlbumNormalBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val thumbImage: ShapeableImageView = binding.ivThumb
        private val title: TextView = binding.title
        private val itemCount: TextView = binding.description

        fun bindPlace(item: GeocodingItem) {
            title.text = item.name
            // The format string takes the count, so an item count of 5 fills in 5.
            itemCount.text = String.format(
                itemCount.context.getString(R.string.str_items_count_desc), item.itemCount
            )

            // The cover description is built from the same geocoding row the title comes from.
            val thumbUrl = urlComposer.composeSmartAlbumThumbUrl(
                SmartAlbumType.PLACE,
                AlbumCoverItem.fromSmartAlbumBaseTable(item)
            )
            Glide.with(thumbImage.context)
                .load(Uri.parse(thumbUrl))
                .dontAnimate()
                .placeholder(R.drawable.thumb_placeholder)
                .apply(RequestOptions().centerCrop())
                .into(thumbImage)
        }
    }

    private inner class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {

        /**
         * Converted to pixels once, when the decoration is made.
         */
        private val dp12 = Utils.dp2px(12f, context)

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.right = dp12
            // Only the first card gets a left gap, so three cards lay out as 12dp, A, 12dp, B,
            // 12dp, C, 12dp.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = dp12
            }
        }
    }
}
