/*
 * The adapter binds the picker grid to the list held by the view model, and it reads and writes
 * the selection through that model. Each holder gets its listeners once, when it is created. Every
 * listener looks up the holder's position when the click happens. A full bind loads the thumbnail
 * with Glide, while a bind carrying PAYLOAD_CHECK only redraws the check mark.
 */
package com.zalvono.projectkailash.upload.picker

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemTimelineImageBinding
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.ui.timeline.ItemViewHolder
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.widget.MyDragSelectListener
import io.reactivex.subjects.PublishSubject

/**
 * Grid of the device's media for the upload picker, always in selection mode: the check area
 * toggles an item, a long press starts drag selection and a tap opens the large preview.
 */
class UploadPhotoPickerAdapter(
    private val thumbBindingHelper: ThumbBindingHelper,
    private val viewModel: UploadPhotoPickerViewModel,
    private val provider: UploadPhotoPickerProvider,
    private val dragSelectListener: MyDragSelectListener,
) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * The host gets the tapped position and opens the large preview there.
     */
    interface UploadPhotoPickerProvider {
        fun onThumbViewClicked(adapterPosition: Int)
    }

    /**
     * The picked media and the selection, shared by the picker and its large preview.
     */
    interface MediaStoreProvider {
        val selectedItemCountSubject: PublishSubject<Int>
        fun getSelectedItems(): HashSet<MediaStoreItem>
        fun getMediaStoreItems(): List<MediaStoreItem>
        fun toggleSelectedItem(position: Int)
        fun isItemSelected(position: Int): Boolean
        fun getSelectedItemCount(): Int
        fun setSelectedItem(position: Int, isSelect: Boolean)
    }

    companion object {
        /**
         * A bind that carries this token updates only the check mark, so the thumbnail is not
         * loaded again.
         */
        const val PAYLOAD_CHECK = "payload_check"
    }

    /**
     * The getter reads the view model's list on every access, so a replaced list is used at once.
     */
    private val items: List<MediaStoreItem>
        get() = viewModel.mMediaStoreItemList

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = ItemViewHolder(ItemTimelineImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // The listeners are attached here and not in bind. That is why each one reads
        // bindingAdapterPosition at click time instead of keeping a position.
        holder.setIsSelecting(true)
        holder.checkTouchPanel?.setOnClickListener {
            // The position is NO_POSITION while the holder is waiting for layout or has been
            // removed; a click at that moment is ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                viewModel.toggleSelectedItem(position)
            }
        }
        holder.thumbImage.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                provider.onThumbViewClicked(position)
            }
        }
        holder.thumbImage.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // The pressed item flips first; the drag then applies the same change.
                val isSelected = viewModel.isItemSelected(position)
                viewModel.setSelectedItem(listOf(items[position]), !isSelected)
                notifyItemChanged(position, PAYLOAD_CHECK)
                dragSelectListener.startDragSelection(position, isSelected)
            }
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any other payload falls through to super, which runs the full two-argument bind.
        if (payloads.contains(PAYLOAD_CHECK)) {
            holder.setChecked(viewModel.isItemSelected(position))
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // A non-null duration marks the item as a video, and the duration is passed on for
        // display.
        val isVideo = item.duration != null
        holder.setImageInfo(if (isVideo) ImageTable.ImageType.VIDEO else ImageTable.ImageType.PHOTO, item.duration)
        holder.setChecked(viewModel.isItemSelected(position))
        // An item with an empty uri gets the placeholder instead of a Glide load.
        if (item.uri.isEmpty()) {
            thumbBindingHelper.bindEmptyPlaceHolder(holder.thumbImage)
        } else {
            // centerCrop fills the cell without distorting the image.
            Glide.with(holder.thumbImage).load(Uri.parse(item.uri))
                .apply(RequestOptions().centerCrop())
                .into(holder.thumbImage)
        }
    }
}
