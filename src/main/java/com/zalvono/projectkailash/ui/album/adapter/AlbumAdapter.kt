/*
 * Turns a list of album items into grid cells: a smart-album collage cell, a normal or
 * shared-with-me album card, or a placeholder cell for any other item. getItemViewType picks the
 * cell kind from the item's class and the isSharedWithMe flag. onCreateViewHolder then inflates
 * the matching layout, and onBindViewHolder casts the item, fills the holder and wires clicks to
 * the optional listener. Cover URLs come from the injected composer and are loaded through Glide.
 */
package com.zalvono.projectkailash.ui.album.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemAlbumSmartBinding
import com.zalvono.projectkailash.datasource.items.AlbumItem
import com.zalvono.projectkailash.datasource.items.IAlbumItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumCoverItem
import com.zalvono.projectkailash.datasource.items.ThumbSize
import com.zalvono.projectkailash.ui.OnItemClickListener
import com.zalvono.projectkailash.ui.photos.DummyViewHolder
import com.zalvono.projectkailash.util.AlbumCoverUrlComposer
import com.zalvono.projectkailash.util.toVisibility
import javax.inject.Inject

class AlbumAdapter @Inject constructor(
    private val urlComposer: AlbumCoverUrlComposer,
) : ListAdapter<IAlbumItem, RecyclerView.ViewHolder>(IAlbumItem.ItemDiffCallback()) {

    /**
     * Chooses between the two album card layouts and the two album placeholder layouts; it is read
     * only when cells are typed or created.
     */
    private var isSharedWithMe = false
    private var onItemClickListener: OnItemClickListener<IAlbumItem>? = null

    val spanSize = SPAN_SIZE

    /**
     * True when the first item is a smart-album cover; first-row placeholders then use the
     * smart-album placeholder layout.
     */
    private val hasSmartAlbum: Boolean
        get() = currentList.getOrNull(0) is SmartAlbumCoverItem

    /**
     * Shared binding for album cards: it looks up the common views once per holder and fills them
     * from an AlbumItem on each bind.
     */
    private abstract inner class AbstractAlbumViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val thumbImage: ShapeableImageView = itemView.findViewById(R.id.iv_thumb)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val description: TextView = itemView.findViewById(R.id.description)
        private val sharingInfo: ImageView = itemView.findViewById(R.id.sharing_info)

        open fun bind(item: AlbumItem?) {
            // A failed cast in onBindViewHolder arrives here as null, and the recycled views then
            // keep their previous content.
            if (item == null) return
            with(itemView.context) {
                // Loads the XL thumbnail, center-cropped, with a placeholder shown while it loads;
                // dontAnimate skips Glide's transition when a recycled cell gets a new image.
                Glide.with(thumbImage.context)
                    .load(Uri.parse(urlComposer.getThumbUrl(item, ThumbSize.XL)))
                    .dontAnimate()
                    .placeholder(R.drawable.thumb_placeholder)
                    .apply(RequestOptions().centerCrop())
                    .into(thumbImage)

                title.text = item.name
                description.text =
                    if (item.realType.isCondition) {
                        getString(R.string.str_conditional_album)
                    } else {
                        String.format(getString(R.string.str_items_count_desc), item.itemCount)
                    }

                // The sharing badge shows only for albums not shared with the user that are
                // shared, password-protected or expiring. For example, isSharedWithMe=false with
                // hasExpiration=true shows it, while any album with isSharedWithMe=true hides it.
                val showSharingInfo = !item.isSharedWithMe && (
                    item.isShared ||
                        item.enablePassword ||
                        item.hasExpiration
                    )
                sharingInfo.visibility = showSharingInfo.toVisibility()
                if (showSharingInfo) {
                    sharingInfo.setImageResource(AlbumItem.getSharingIndicatorRes(item))
                }
            }
        }
    }

    private inner class NormalAlbumViewHolder(view: View) :
        AbstractAlbumViewHolder(view)

    private inner class DummyAlbumViewHolder(view: View) : DummyViewHolder(view)

    private inner class DummySmartAlbumViewHolder(view: View) : DummyViewHolder(view)

    private inner class SharedWithMeAlbumViewHolder(view: View) :
        AbstractAlbumViewHolder(view) {
        private val owner: TextView = itemView.findViewById(R.id.owner)

        /**
         * Adds the owner line for albums shared with the user; otherwise the owner view is GONE so
         * the card collapses.
         */
        override fun bind(item: AlbumItem?) {
            if (item == null) return

            super.bind(item)

            if (item.isSharedWithMe) {
                owner.visibility = View.VISIBLE
                owner.text = item.ownerName
            } else {
                owner.visibility = View.GONE
            }
        }
    }

    private inner class SmartAlbumViewHolder(binding: ItemAlbumSmartBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val cover = binding.ivThumb
        private val emptyIcon = binding.emptyIcon
        private val title = binding.title

        fun bind(item: SmartAlbumCoverItem?) {
            if (item == null) return

            title.text = item.type.getDisplayName(title.context)

            // Maps each collage entry to a URL; a null collage becomes an empty list, so
            // bindImages always receives a list.
            val covers = item.coverCollage?.map { albumCoverItem ->
                urlComposer.composeSmartAlbumThumbUrl(item.type, albumCoverItem)
            } ?: emptyList()
            cover.bindImages(covers)

            // With no covers the type's empty icon is set and shown; otherwise the icon is hidden.
            emptyIcon.isVisible = covers.isEmpty().also {
                if (it) emptyIcon.setImageResource(item.type.emptyIconResource)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener<IAlbumItem>) {
        onItemClickListener = listener
    }

    /**
     * Does not notify the adapter, so cells already created keep their type until they are rebound
     * or recreated.
     */
    fun setIsSharedWithMe(isSharedWithMe: Boolean) {
        this.isSharedWithMe = isSharedWithMe
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each view type maps to one holder; VIEW_TYPE_DUMMY_ALBUM and any unknown type fall
        // through to the album placeholder layout chosen by isSharedWithMe.
        return when (viewType) {
            VIEW_TYPE_SMART_ALBUM -> {
                val binding = ItemAlbumSmartBinding.inflate(
                    inflater,
                    parent,
                    false,
                )

                SmartAlbumViewHolder(binding)
            }
            VIEW_TYPE_NORMAL_ALBUM ->
                NormalAlbumViewHolder(inflater.inflate(R.layout.item_album_normal, parent, false))
            VIEW_TYPE_SHARED_WITH_ME_ALBUM ->
                SharedWithMeAlbumViewHolder(
                    inflater.inflate(
                        R.layout.item_album_shared_with_me,
                        parent,
                        false,
                    ),
                )
            VIEW_TYPE_DUMMY_SMART_ALBUM ->
                DummySmartAlbumViewHolder(
                    inflater.inflate(
                        R.layout.item_dummy_album_smart,
                        parent,
                        false,
                    ),
                )

            else -> DummyAlbumViewHolder(
                inflater.inflate(
                    if (isSharedWithMe) {
                        R.layout.item_dummy_album_shared_with_me
                    } else {
                        R.layout.item_dummy_album_normal
                    },
                    parent,
                    false,
                ),
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The click listener is set again on each bind so it captures the item now at this
        // position. A cast yields null if the item class disagrees with the holder.
        when (holder) {
            is AbstractAlbumViewHolder -> {
                holder.bind(item as? AlbumItem)
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(item)
                }
            }
            is SmartAlbumViewHolder -> {
                holder.bind(item as? SmartAlbumCoverItem)
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(item)
                }
            }
            is DummyViewHolder -> holder.onBindViewHolder(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is SmartAlbumCoverItem -> VIEW_TYPE_SMART_ALBUM
            item is AlbumItem -> if (isSharedWithMe) {
                VIEW_TYPE_SHARED_WITH_ME_ALBUM
            } else {
                VIEW_TYPE_NORMAL_ALBUM
            }

            else -> {
                // With SPAN_SIZE 5, positions 0 to 4 are the first row. If position 0 holds a
                // smart cover, a placeholder at position 3 gets VIEW_TYPE_DUMMY_SMART_ALBUM, while
                // one at position 5 gets VIEW_TYPE_DUMMY_ALBUM.
                if (position < spanSize && hasSmartAlbum) {
                    VIEW_TYPE_DUMMY_SMART_ALBUM
                } else {
                    VIEW_TYPE_DUMMY_ALBUM
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Only a leanback VerticalGridView gets its column count set here; other RecyclerViews
        // rely on their own layout manager.
        if (recyclerView is VerticalGridView) {
            recyclerView.numColumns = spanSize
        }

        super.onAttachedToRecyclerView(recyclerView)
    }

    companion object {
        private const val VIEW_TYPE_SMART_ALBUM = 1
        private const val VIEW_TYPE_NORMAL_ALBUM = 2
        private const val VIEW_TYPE_SHARED_WITH_ME_ALBUM = 3
        private const val VIEW_TYPE_DUMMY_ALBUM = 4
        private const val VIEW_TYPE_DUMMY_SMART_ALBUM = 5

        /**
         * Columns per grid row; it also bounds the first-row placeholder check in getItemViewType.
         */
        private const val SPAN_SIZE = 5
    }
}
