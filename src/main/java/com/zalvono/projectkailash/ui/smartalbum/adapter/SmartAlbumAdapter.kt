/*
 * A RecyclerView ListAdapter that shows a mixed list of smart album entries: people, tags,
 * geocoded places, dummy entries, and place rows that each hold their own horizontal grid of
 * geocoding items. getItemViewType maps each item's runtime class to a view type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder checks the holder and
 * item types again before binding. All clicks reach the one listener given to
 * setOnItemClickListener; place rows send clicks from their more button and inner grid rather than
 * from the row itself. Inner grid selections are saved when a row is recycled and restored when it
 * is bound again, keyed by adapter position.
 */
package com.zalvono.projectkailash.ui.smartalbum.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemAlbumNormalBinding
import com.zalvono.projectkailash.databinding.ItemAlbumPersonBinding
import com.zalvono.projectkailash.databinding.ItemAlbumPlaceBinding
import com.zalvono.projectkailash.databinding.ItemAlbumTagBinding
import com.zalvono.projectkailash.datasource.items.AlbumCoverItem
import com.zalvono.projectkailash.datasource.items.DummyItem
import com.zalvono.projectkailash.datasource.items.GeneralTagItem
import com.zalvono.projectkailash.datasource.items.GeocodingItem
import com.zalvono.projectkailash.datasource.items.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.items.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.items.PersonItem
import com.zalvono.projectkailash.datasource.items.PlaceItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.ui.OnItemClickListener
import com.zalvono.projectkailash.ui.photos.DummyViewHolder
import com.zalvono.projectkailash.util.AlbumCoverUrlComposer
import com.zalvono.projectkailash.widget.CustomStateLinearLayout
import javax.inject.Inject

class SmartAlbumAdapter @Inject constructor(
    private val urlComposer: AlbumCoverUrlComposer,
) :
    ListAdapter<ISmartAlbumItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; each one must
     * appear in both places, and the values only need to be distinct.
     */
    companion object {
        private const val TYPE_PERSON = 0
        private const val TYPE_PLACE = 1
        private const val TYPE_PLACE_GEOCODING = 2
        private const val TYPE_TAG = 3
        private const val TYPE_DUMMY = 4
    }

    /**
     * Stays null until setOnItemClickListener is called, so clicks before then do nothing because
     * of the safe calls.
     */
    private var onItemClickListener: OnItemClickListener<ISmartAlbumItem>? = null
    /**
     * Maps a place row's outer adapter position to the selected index of its inner grid;
     * onViewRecycled writes to it and bindPlace reads from it.
     */
    private val lastSelectedItemPositionMap = HashMap<Int, Int>()

    fun setOnItemClickListener(listener: OnItemClickListener<ISmartAlbumItem>) {
        this.onItemClickListener = listener
    }

    /**
     * getItemViewType only returns the five codes, so the generic Exception branch is reached only
     * if a new code is added there without being added here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_PERSON -> {
                val binding = ItemAlbumPersonBinding.inflate(layoutInflater, parent, false)
                PersonViewHolder(binding)
            }
            TYPE_PLACE -> {
                val binding = ItemAlbumPlaceBinding.inflate(layoutInflater, parent, false)
                PlaceViewHolder(binding)
            }
            TYPE_PLACE_GEOCODING -> {
                val binding = ItemAlbumNormalBinding.inflate(layoutInflater, parent, false)
                GeocodingViewHolder(binding)
            }
            TYPE_TAG -> {
                val binding = ItemAlbumTagBinding.inflate(layoutInflater, parent, false)
                TagViewHolder(binding)
            }
            TYPE_DUMMY -> {
                val view = layoutInflater.inflate(R.layout.item_dummy_album_smart, parent, false)
                DummyViewHolder(view)
            }
            else -> throw Exception()
        }
    }

    /**
     * The item is fetched once and checked against the holder type; if they don't match, binding
     * is skipped with no error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is PersonViewHolder -> {
                if (item is PersonItem) {
                    holder.bindPerson(item)
                }
            }
            is PlaceViewHolder -> {
                if (item is PlaceItem) {
                    holder.bindPlace(item)
                }
            }
            is GeocodingViewHolder -> {
                if (item is GeocodingItem) {
                    holder.bindPlace(item)
                }
            }
            is TagViewHolder -> {
                if (item is GeneralTagItem) {
                    holder.bindTag(item)
                }
            }
            is DummyViewHolder -> {
                if (item is DummyItem) {
                    // DummyViewHolder receives only the position, not the item.
                    holder.onBindViewHolder(position)
                }
            }
        }
        // Place rows get no row-level click listener; their clicks come from the more button and
        // the inner grid items set up in bindPlace. Every other row gets a new listener on each
        // bind, capturing the item bound at that moment.
        if (holder !is PlaceViewHolder) {
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(item)
            }
        }
    }

    /**
     * The first matching branch wins, and any other item class throws here, before a view holder
     * is created.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PersonItem -> TYPE_PERSON
            is GeneralTagItem -> TYPE_TAG
            is PlaceItem -> TYPE_PLACE
            is GeocodingItem -> TYPE_PLACE_GEOCODING
            is DummyItem -> TYPE_DUMMY
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Stores the inner grid's selection before the holder is reused, so a place row that scrolls
     * off and back keeps its place; for example, a row at position 4 with its sixth item selected
     * stores 4 to 5.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is PlaceViewHolder) {
            lastSelectedItemPositionMap[holder.absoluteAdapterPosition] = holder.selectedPosition
        }
        super.onViewRecycled(holder)
    }

    private inner class PersonViewHolder(binding: ItemAlbumPersonBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val thumbImage: ImageView = binding.ivThumb
        private val personTitle: TextView = binding.personTitle
        private val personCount: TextView = binding.personCount

        fun bindPerson(item: PersonItem) {
            personTitle.text = item.name
            setItemCount(personCount, item.itemCount)

            val url = urlComposer.composeSmartAlbumThumbUrl(
                SmartAlbumType.PERSON,
                AlbumCoverItem.fromSmartAlbumBaseTable(item)
            )
            // Glide ties the request to the view's context, shows the placeholder while loading,
            // skips the fade-in and centre-crops the result; a new load into the same ImageView
            // replaces the earlier request for it.
            Glide.with(thumbImage.context)
                .load(Uri.parse(url))
                .dontAnimate()
                .placeholder(R.drawable.thumb_placeholder)
                .apply(RequestOptions().centerCrop())
                .into(thumbImage)
        }
    }

    private inner class PlaceViewHolder(binding: ItemAlbumPlaceBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val placeTitle: TextView = binding.title
        private val moreButton: CustomStateLinearLayout = binding.btnMore.root
        private val list: HorizontalGridView = binding.contentList
        /**
         * Read live from the grid each time, so onViewRecycled gets the selection as it was at
         * recycle time.
         */
        val selectedPosition: Int
            get() {
                return list.selectedPosition
            }

        init {
            binding.btnMore.icon.setImageResource(R.drawable.bt_next)

            // A single row makes the grid a horizontal strip; removing the item animator stops
            // change animations when submitList updates the strip.
            list.numRows = 1
            list.itemAnimator = null

            // Routes D-pad focus between rows: Up from the more button goes to the previous row's
            // grid, Up from a grid child goes to this row's more button, Down from the more button
            // goes to the grid, and Down from a grid child goes to the next row's more button. For
            // a row at position 3, Up from its more button looks up position 2; if that row is not
            // a place row or is not laid out, the result is null.
            binding.root.setOnFocusSearchListener { focused, direction ->
                when (direction) {
                    View.FOCUS_UP -> {
                        // indexOfChild matches only direct children of the grid, so a view nested
                        // inside a grid item falls to the last branch.
                        if (focused.id == moreButton.id) {
                            // more button
                            findPlaceViewHolderForAdapterPosition(absoluteAdapterPosition - 1)?.list
                        } else if (list.indexOfChild(focused) != -1) {
                            // grid view
                            moreButton
                        } else {
                            // other views
                            null
                        }
                    }
                    View.FOCUS_DOWN -> {
                        if (focused.id == moreButton.id) {
                            // more button
                            list
                        } else if (list.indexOfChild(focused) != -1) {
                            // grid view
                            findPlaceViewHolderForAdapterPosition(
                                absoluteAdapterPosition + 1
                            )?.moreButton
                        } else {
                            // other views
                            null
                        }
                    }
                    else -> null
                }
            }
        }

        /**
         * Finds only rows that the parent RecyclerView currently holds; a detached holder, a
         * missing row or a non-place row gives null.
         */
        private fun findPlaceViewHolderForAdapterPosition(position: Int): PlaceViewHolder? {
            val parent = itemView.parent as? RecyclerView
            return parent?.findViewHolderForAdapterPosition(position) as? PlaceViewHolder
        }

        /**
         * The more button listener is set again on each bind so it always sends the item currently
         * shown. A row that was never recycled has no saved entry and starts at index 0.
         */
        fun bindPlace(item: PlaceItem) {
            moreButton.setOnClickListener {
                onItemClickListener?.onItemClick(item)
            }
            placeTitle.text = item.name
            getAdapterOrDefault(list).submitList(item.list)
            list.scrollToPosition(
                lastSelectedItemPositionMap[absoluteAdapterPosition] ?: 0
            )
        }

        /**
         * The inner adapter is created once per grid and then reused. Later binds therefore call
         * submitList on the same adapter, which diffs against whatever list the grid showed
         * before. The inner click lambda reads onItemClickListener at click time, so a listener
         * set later still receives grid clicks.
         */
        private fun getAdapterOrDefault(gridView: HorizontalGridView): GeocodingAdapter {
            if (gridView.adapter !is GeocodingAdapter) {
                val adapter = GeocodingAdapter(urlComposer)
                adapter.setOnItemClickListener { item ->
                    onItemClickListener?.onItemClick(item)
                }
                gridView.adapter = adapter
            }
            // This cast holds because the branch above installs a GeocodingAdapter whenever the
            // grid has none.
            return gridView.adapter as GeocodingAdapter
        }
    }

    /**
     * Uses the normal album layout and builds its thumbnail URL with the PLACE type, while
     * bindPerson and bindTag use PERSON and TAG.
     */
    private inner class GeocodingViewHolder(binding: ItemAlbumNormalBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val placeName: TextView = binding.title
        private val itemCount: TextView = binding.description
        private val thumbImage: ShapeableImageView = binding.ivThumb
        fun bindPlace(item: GeocodingItem) {
            placeName.text = item.name
            setItemCount(itemCount, item.itemCount)

            val url = urlComposer.composeSmartAlbumThumbUrl(
                SmartAlbumType.PLACE,
                AlbumCoverItem.fromSmartAlbumBaseTable(item)
            )
            Glide.with(thumbImage.context)
                .load(Uri.parse(url))
                .dontAnimate()
                .placeholder(R.drawable.thumb_placeholder)
                .apply(RequestOptions().centerCrop())
                .into(thumbImage)
        }
    }

    private inner class TagViewHolder(binding: ItemAlbumTagBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        private val tagName: TextView = binding.tagTitle
        private val itemCount: TextView = binding.itemCount
        private val thumbImage: ShapeableImageView = binding.ivThumb

        fun bindTag(item: GeneralTagItem) {
            tagName.text = item.name
            setItemCount(itemCount, item.itemCount)

            val url = urlComposer.composeSmartAlbumThumbUrl(
                SmartAlbumType.TAG,
                AlbumCoverItem.fromSmartAlbumBaseTable(item)
            )
            Glide.with(thumbImage.context)
                .load(Uri.parse(url))
                .dontAnimate()
                .placeholder(R.drawable.thumb_placeholder)
                .apply(RequestOptions().centerCrop())
                .into(thumbImage)
        }
    }

    /**
     * Person, geocoding and tag items are matched by id, and place rows by name. Contents are
     * compared with equals. Any other pair, including two dummy items or items of different types,
     * returns false, so DiffUtil treats those as a removal plus an insertion instead of an update.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<ISmartAlbumItem>() {
        override fun areItemsTheSame(
            oldItem: ISmartAlbumItem,
            newItem: ISmartAlbumItem
        ): Boolean {
            return if (oldItem is PersonItem && newItem is PersonItem) {
                oldItem.id == newItem.id
            } else if (oldItem is PlaceItem && newItem is PlaceItem) {
                oldItem.name == newItem.name
            } else if (oldItem is GeocodingItem && newItem is GeocodingItem) {
                oldItem.id == newItem.id
            } else if (oldItem is GeneralTagItem && newItem is GeneralTagItem) {
                oldItem.id == newItem.id
            } else {
                false
            }
        }

        override fun areContentsTheSame(
            oldItem: ISmartAlbumItem,
            newItem: ISmartAlbumItem
        ): Boolean {
            return if (oldItem is PersonItem && newItem is PersonItem) {
                oldItem.equals(newItem)
            } else if (oldItem is PlaceItem && newItem is PlaceItem) {
                oldItem.equals(newItem)
            } else if (oldItem is GeocodingItem && newItem is GeocodingItem) {
                oldItem.equals(newItem)
            } else if (oldItem is GeneralTagItem && newItem is GeneralTagItem) {
                oldItem.equals(newItem)
            } else {
                false
            }
        }
    }

    /**
     * Formats the count into the string resource using Kotlin's String.format, so the resource
     * must contain a placeholder that accepts an Int.
     */
    private fun setItemCount(textView: TextView, itemCount: Int) {
        val descStr = textView.context.getString(R.string.str_items_count_desc)
        textView.text = descStr.format(itemCount)
    }
}
