/*
 * Lists the provider's grid images, using a separate top-pick layout for images flagged isTopPick.
 * Taps and long presses are pushed as positions into two PublishSubjects: subscribeOnClick turns
 * taps into preview-lightbox launches, and subscribeLongClick turns long presses into drag
 * selection. Selection state lives in SelectionModeManager under the key supplied by the provider.
 * Checkbox-only changes are redrawn through the PAYLOAD_ITEM_CHECKBOX partial bind, so the
 * thumbnail is not reloaded. initProviders must be called before RecyclerView asks for the item
 * count, because provider and dragSelectListener are lateinit.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.ui.grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.databinding.ItemTimelineImageBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageGridTopPickBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.projectkailash.ui.lightbox.preview.ui.PreviewLightboxActivity
import com.zalvono.projectkailash.ui.timeline.ItemViewHolder
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.widget.IConcatableDragSelection
import com.zalvono.projectkailash.widget.MyDragSelectListener

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class GridViewAdapter @Inject constructor(
    private val thumbBindingHelper: ThumbBindingHelper,
    override val selectionModeManager: SelectionModeManager
) : RecyclerView.Adapter<ItemViewHolder>(), IConcatableDragSelection, SelectionModeScope {

    companion object {
        /**
         * Sent by toggleImageItem so that onBindViewHolder refreshes only the checkbox and the
         * image info.
         */
        const val PAYLOAD_ITEM_CHECKBOX = "payload_item_checkbox"
        private const val VIEW_TYPE_GRID_TOP_PICK = 0
        private const val VIEW_TYPE_GRID_ITEM = 1
    }

    interface GridViewProvider : SelectionModeScopeProvider {
        fun getGridItems(): List<TimelineImage>
    }

    private lateinit var provider: GridViewProvider
    private lateinit var dragSelectListener: MyDragSelectListener

    private inner class GridCoverViewHolder(binding: ItemTimelineImageGridTopPickBinding) : ItemViewHolder(binding) {
        private val favIconMargin: View = binding.favIconMargin
        /**
         * mIsNeedShowFavorite is read after the superclass call, so the margin follows whatever
         * that call has set.
         */
        override fun setFavorite(isFavorite: Boolean, viewMode: TimelineAdapter.ViewMode) {
            super.setFavorite(isFavorite, viewMode)
            favIconMargin.visibility = if (mIsNeedShowFavorite) View.VISIBLE else View.GONE
        }
    }

    private inner class GridItemViewHolder(binding: ItemTimelineImageBinding) : ItemViewHolder(binding)

    /**
     * PublishSubject does not replay, so taps made before subscribing are lost. The caller must
     * dispose the returned Disposable to stop launching activities from this context.
     */
    fun subscribeOnClick(context: Context): Disposable {
        return onClickSubject.subscribe {
            context.startActivity(
                    PreviewLightboxActivity.getSimilarIntent(context, it)
            )
        }
    }

    private val onClickSubject = PublishSubject.create<Int>()

    private val onLongClickSubject = PublishSubject.create<Int>()

    /**
     * offset converts a local position into the drag listener's coordinates: with offset 3, a long
     * press at position 2 reaches the listener as 5.
     */
    fun subscribeLongClick(offset: Int): Disposable {
        return onLongClickSubject.subscribe {
            startDragSelection(it, offset)
        }
    }

    fun initProviders(provider: GridViewProvider, listener: MyDragSelectListener) {
        this.provider = provider
        this.dragSelectListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // Each item's layout depends only on its own isTopPick flag, so a top pick can appear at
        // any position.
        return if (!provider.getGridItems()[position].isTopPick) VIEW_TYPE_GRID_ITEM else VIEW_TYPE_GRID_TOP_PICK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_GRID_TOP_PICK -> GridCoverViewHolder(ItemTimelineImageGridTopPickBinding.inflate(layoutInflater, parent, false))
            else -> GridItemViewHolder(ItemTimelineImageBinding.inflate(layoutInflater, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return provider.getGridItems().size
    }

    /**
     * An empty payload list means a full bind. A list holding PAYLOAD_ITEM_CHECKBOX updates only
     * the selection state and the image info. Any other payload leaves the holder as it is.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else if (payloads.contains(PAYLOAD_ITEM_CHECKBOX))
            bindItemCheckBox(holder, provider.getGridItems()[position])
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val image = provider.getGridItems()[position]
        with(holder.thumbImage) {
            thumbBindingHelper.bindItem(this, holder.errorIndicator, image)
            setOnClickListener {
                // Emits the position captured at bind time, whereas the check panel below reads
                // bindingAdapterPosition when it is clicked.
                onClickSubject.onNext(position)
            }
            setOnLongClickListener {
                onLongClickSubject.onNext(position)
                true
            }
        }

        holder.checkTouchPanel?.let { v ->
            v.setOnClickListener {
                // Taps on the panel do nothing unless selection mode is active for this adapter's
                // key.
                if (selectionModeManager.isSelecting(key())) {
                    toggleImageItem(holder.bindingAdapterPosition)
                }
            }
        }
        bindItemCheckBox(holder, image)
        holder.setFavorite(image.isFavorite)
    }

    private fun bindItemCheckBox(holder: ItemViewHolder, item: TimelineImage) {
        selectionModeManager.provideDataSource(key()).also {
            holder.setIsSelecting(it.isSelecting)
            holder.setChecked(it.contains(item))
        }
        holder.setImageInfo(item.type, item.duration)
    }

    /**
     * The item is toggled in the data source first, and then only its checkbox is redrawn through
     * the payload.
     */
    private fun toggleImageItem(position: Int) {
        selectionModeManager.provideDataSource(key()).also {
            it.toggleSelectedItem(provider.getGridItems()[position])
        }
        notifyItemChanged(position, PAYLOAD_ITEM_CHECKBOX)
    }

    /**
     * Inverts the pressed image's selection and passes on its previous state. For example, an
     * unselected image becomes selected and the listener receives false, which it can use to
     * select across the dragged range. This path does a full rebind of the item, not a payload
     * bind.
     */
    override fun startDragSelection(localPosition: Int, offset: Int) {
        selectionModeManager.provideDataSource(key()).also {
            val image = provider.getGridItems()[localPosition]
            val isCurrentlySelected = it.contains(image)
            it.setSelected(listOf(image), !isCurrentlySelected)
            notifyItemChanged(localPosition)
            dragSelectListener.startDragSelection(localPosition + offset, isCurrentlySelected)
        }
    }

    /**
     * Delegates to the provider, so this adapter and its provider always share one selection data
     * source.
     */
    override fun key(): SelectionModeManager.Mode {
        return provider.key()
    }
}
