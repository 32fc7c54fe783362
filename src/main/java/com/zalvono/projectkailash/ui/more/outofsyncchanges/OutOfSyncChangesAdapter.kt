/*
 * Shows the out-of-sync images as a grid of thumbnails and links each cell to the shared selection
 * state for this screen. Item data and the selection key come from an OutOfSyncChangesProvider,
 * and the drag listener comes from the caller; both are set by initProviders. A tap opens the
 * preview lightbox. A long press is sent through a subject to startDragSelection, which flips the
 * item and starts drag selection at its global position. Selection changes rebind only the
 * checkbox state, using a payload.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemTimelineImageBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.projectkailash.ui.lightbox.preview.ui.PreviewLightboxActivity
import com.zalvono.projectkailash.ui.timeline.ItemViewHolder
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.widget.IConcatableDragSelection
import com.zalvono.projectkailash.widget.MyDragSelectListener
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class OutOfSyncChangesAdapter @Inject constructor(
    private val thumbBindingHelper: ThumbBindingHelper,
    override val selectionModeManager: SelectionModeManager
) : RecyclerView.Adapter<ItemViewHolder>(), IConcatableDragSelection, SelectionModeScope {

    /**
     * Both are lateinit, so initProviders must run before the list is bound or key() is called, or
     * an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var provider: OutOfSyncChangesProvider
    private lateinit var dragSelectListener: MyDragSelectListener
    /**
     * Long presses are emitted here instead of being handled directly, so nothing happens until
     * subscribeLongClick has a subscriber.
     */
    private val onLongClickSubject: PublishSubject<Int> = PublishSubject.create()

    override fun key(): SelectionModeManager.Mode {
        return provider.key()
    }

    /**
     * The offset turns a position inside this adapter into a position in the combined list that
     * the drag listener works on.
     */
    fun subscribeLongClick(offset: Int): Disposable {
        return onLongClickSubject.subscribe { startDragSelection(it, offset) }
    }

    fun initProviders(provider: OutOfSyncChangesProvider, listener: MyDragSelectListener) {
        this.provider = provider
        this.dragSelectListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            ItemTimelineImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * A payload bind that includes PAYLOAD_ITEM_CHECKBOX redraws only the selection state. A
     * non-empty payload without it leaves the view as it is.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        if (payloads.contains(PAYLOAD_ITEM_CHECKBOX)) {
            bindItemCheckBox(holder, provider.outOfSyncChangesItemList[position])
            return
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val image = provider.outOfSyncChangesItemList[position]
        holder.thumbImage.also {
            thumbBindingHelper.bindItem(
                imageView = it,
                errorIndicator = holder.errorIndicator,
                item = image,
            )
            it.setOnClickListener { view ->
                view.context.startActivity(
                    PreviewLightboxActivity.getOutOfSyncPageIntent(
                        view.context,
                        holder.bindingAdapterPosition
                    )
                )
            }
            it.setOnLongClickListener {
                onLongClickSubject.onNext(holder.bindingAdapterPosition)
                true
            }
        }

        // A tap on the check area toggles the item only while this screen's selection mode is
        // active, and does nothing otherwise.
        holder.checkTouchPanel?.setOnClickListener {
            if (selectionModeManager.isSelecting(key())) {
                toggleImageItem(holder.bindingAdapterPosition)
            }
        }

        bindItemCheckBox(holder, image)
        bindFavorite(holder)
    }

    private fun bindItemCheckBox(holder: ItemViewHolder, item: TimelineImage) {
        val dataSource = selectionModeManager.provideDataSource(key())
        holder.setIsSelecting(dataSource.isSelecting)
        holder.setChecked(dataSource.contains(item))
        holder.setImageInfo(item.type, item.duration)
    }

    private fun bindFavorite(holder: ItemViewHolder) {
        // Out-of-sync items are never shown as favorite.
        holder.setFavorite(false)
    }

    private fun toggleImageItem(adapterPosition: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        dataSource.toggleSelectedItem(provider.outOfSyncChangesItemList[adapterPosition])
        notifyItemChanged(adapterPosition, PAYLOAD_ITEM_CHECKBOX)
    }

    override fun getItemCount(): Int {
        return provider.outOfSyncChangesItemList.size
    }

    /**
     * The item's selection is flipped and the row fully rebound. The listener gets the item's
     * state from before the flip. For example, an unselected item at local position 3 with offset
     * 10 becomes selected, and the listener gets (13, false).
     */
    override fun startDragSelection(localPosition: Int, offset: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        val imageItem = provider.outOfSyncChangesItemList[localPosition]
        val isSelected = dataSource.contains(imageItem)
        dataSource.setSelected(listOf(imageItem), !isSelected)
        notifyItemChanged(localPosition)
        dragSelectListener.startDragSelection(localPosition + offset, isSelected)
    }

    companion object {
        const val PAYLOAD_ITEM_CHECKBOX = "payload_item_checkbox"
    }

    /**
     * Any selection key and item list this adapter reads is supplied through this interface.
     */
    interface OutOfSyncChangesProvider : SelectionModeScopeProvider {
        val outOfSyncChangesItemList: List<TimelineImage>
    }
}
