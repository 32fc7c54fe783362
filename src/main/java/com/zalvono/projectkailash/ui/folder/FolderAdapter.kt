/*
 * Shows one folder's contents as a grid with header rows, subfolder cells and photo cells, reading
 * every item, count and mode flag from a FolderProvider supplied through initProviders. Cell
 * clicks and long clicks are pushed as adapter positions into two PublishSubjects; subscribeClick
 * and subscribeLongClick consume them to open a folder, open the lightbox, toggle a selection or
 * start a drag selection. Selection state lives in the data source that selectionModeManager
 * returns for key(), and each change is redrawn through a partial bind carrying
 * PAYLOAD_ITEM_CHECKBOX. Both lateinit fields must be set by initProviders before the adapter is
 * attached or any subscription fires.
 */
package com.zalvono.projectkailash.ui.folder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemFolderGridBinding
import com.zalvono.projectkailash.databinding.ItemFolderHeaderBinding
import com.zalvono.projectkailash.databinding.ItemFolderImageBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionParam
import com.zalvono.projectkailash.ui.SharingInfoHelper
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxFolderItem
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.timeline.ItemViewHolder
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.ICanDragSelection
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.IHeaderItem
import com.zalvono.projectkailash.widget.fastscroll.StickyHeaderAdapter

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class FolderAdapter @Inject constructor(
    override val selectionModeManager: SelectionModeManager,
    private val thumbBindingHelper: ThumbBindingHelper
) : StickyHeaderAdapter(),
    ICanDragSelection,
    FastScrollGridLayoutManager.FastScrollSpanSizeLookup,
    SelectionModeScope {

    companion object {
        const val PAYLOAD_ITEM_CHECKBOX = "payload_item_checkbox"
        const val PAYLOAD_ITEM_INDICATOR = "payload_item_indicator"
        private const val TYPE_HEADER = 0
        private const val TYPE_FOLDER = 1
        private const val TYPE_PHOTO = 2
        /**
         * Counts the distinct view-type constants, which gives 3.
         */
        val VIEW_TYPE_COUNT = setOf(TYPE_HEADER, TYPE_FOLDER, TYPE_PHOTO).size
    }

    private lateinit var folderProvider: FolderProvider
    private val onClickSubject = PublishSubject.create<Int>()
    private val onLongClickSubject = PublishSubject.create<Int>()
    private lateinit var dragSelectListener: MyDragSelectListener

    fun subscribeClick(context: Context): Disposable = onClickSubject.subscribe { position ->
        when (val item = folderProvider.folderContent.getItemFromHeaderList(position)) {
            is FolderTable -> {
                when {
                    // In photo chooser mode a folder tap never toggles a selection; it only
                    // navigates, and only while isFolderEnabled holds, meaning no image has been
                    // selected yet.
                    folderProvider.isInPhotoChooserMode -> if (isFolderEnabled()) folderProvider.enterFolder(item, position)
                    isSelectionMode() -> toggleImageItem(position)
                    else -> folderProvider.enterFolder(item, position)
                }
            }
            is TimelineImage -> {
                // When chooser mode lacks download permission, photo taps are ignored entirely,
                // matching the disable mask drawn in onBindViewHolder.
                if (!disallowSelectPhotoInFolder()) {
                    if (isSelectionMode()) {
                        toggleImageItem(position)
                    } else {
                        // The index passed is the full-content position of the tapped cell minus
                        // the subfolder count.
                        folderProvider.enterLightbox(
                            context,
                            folderProvider.folderContent.getItemPositionOfFullContent(position) - folderProvider.folderContent.subfolderList.size,
                            newTask = true
                        )
                    }
                }
            }
        }
    }

    /**
     * A long click in single chooser mode does nothing; otherwise an ImageSelectionModeActivity
     * context that is not yet selecting is switched into selection mode with its own key first.
     */
    fun subscribeLongClick(context: Context): Disposable = onLongClickSubject.subscribe { position ->
        if (folderProvider.isInSingleChooserMode) return@subscribe
        (context as? ImageSelectionModeActivity)?.let { activity ->
            if (!activity.isSelecting()) activity.enterSelectionMode(activity.key())
        }
        startDragSelection(position)
    }

    fun initProviders(provider: FolderProvider, listener: MyDragSelectListener) {
        this.folderProvider = provider
        this.dragSelectListener = listener
    }

    /**
     * Any item that is neither a FolderTable nor a TimelineImage, including null, is treated as a
     * header row.
     */
    override fun getItemViewType(position: Int) = when (folderProvider.folderContent.getItemFromHeaderList(position)) {
        is FolderTable -> TYPE_FOLDER
        is TimelineImage -> TYPE_PHOTO
        else -> TYPE_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> ItemFolderHeaderBinding.inflate(inflater, parent, false)
                .let { HeaderViewHolder(it) }
            TYPE_FOLDER -> ItemFolderGridBinding.inflate(inflater, parent, false)
                .let { FolderViewHolder(it) }
            else -> ItemFolderImageBinding.inflate(inflater, parent, false)
                .let { PhotoViewHolder(it) }
        }
    }

    /**
     * sizeWithHeader is used so that header rows count as adapter positions alongside folders and
     * photos.
     */
    override fun getItemCount() = folderProvider.folderContent.sizeWithHeader

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = folderProvider.folderContent.getItemFromHeaderList(position)
        // Each branch reports whether it handled a payload. The infix or evaluates both sides, so
        // a bind carrying both payloads updates the checkbox and the thumbnail.
        val payloadsUpdated = when {
            payloads.contains(PAYLOAD_ITEM_CHECKBOX) -> when {
                holder is FolderViewHolder && item is FolderTable -> {
                    bindFolderCheckBox(holder, item)
                    true
                }
                holder is PhotoViewHolder && item is TimelineImage -> {
                    bindItemCheckBox(holder, item)
                    true
                }
                else -> false
            }
            else -> false
        } or when {
            // The indicator payload only rebinds the thumbnail of an image whose isSmAmeDefect is
            // true. An image with that flag false reports nothing handled, and a payload list of
            // only PAYLOAD_ITEM_INDICATOR then reaches the superclass bind.
            payloads.contains(PAYLOAD_ITEM_INDICATOR) && holder is PhotoViewHolder && item is TimelineImage && item.isSmAmeDefect -> {
                bindItemThumb(holder, item)
                true
            }
            else -> false
        }

        // Unhandled or empty payload lists are passed to the superclass bind instead of being
        // dropped.
        if (!payloadsUpdated) super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = folderProvider.folderContent.getItemFromHeaderList(position)
        when {
            holder is FolderViewHolder && item is FolderTable -> {
                holder.folderName.text = item.folderName
                holder.setCover(item)
                // holder.adapterPosition is read when the click happens, not captured at bind
                // time, so the emitted position stays current after items shift without a rebind.
                holder.itemView.setOnClickListener { onClickSubject.onNext(holder.adapterPosition) }
                holder.itemView.setOnLongClickListener {
                    onLongClickSubject.onNext(holder.adapterPosition)
                    true
                }
                bindFolderCheckBox(holder, item)
            }
            holder is PhotoViewHolder && item is TimelineImage -> {
                bindItemThumb(holder, item)
                holder.disableMask.visibility = disallowSelectPhotoInFolder().toVisibility()
                holder.itemView.setOnClickListener { onClickSubject.onNext(holder.adapterPosition) }
                holder.itemView.setOnLongClickListener {
                    onLongClickSubject.onNext(holder.adapterPosition)
                    true
                }
                bindItemCheckBox(holder, item)
                holder.setImageInfo(item.type, item.duration)
                holder.filename.text = item.fileName
                holder.setFavorite(item.isFavorite)
            }
            // Only the header at position 0 reads Folders, and only when subfolders exist; any
            // other header reads Photos.
            holder is HeaderViewHolder -> bindHeader(holder, FolderHeader(isSubFolderExists() && position == 0))
        }
    }

    private fun bindFolderCheckBox(holder: FolderViewHolder, item: FolderTable) {
        val dataSource = selectionModeManager.provideDataSource(key())
        holder.setIsSelecting(dataSource.isSelecting, item.thumbnailCoverList.isEmpty())
        // The checked state is applied only while selecting outside photo chooser mode, because
        // setIsSelecting hides the check view in every other case.
        if (dataSource.isSelecting && !folderProvider.isInPhotoChooserMode) {
            holder.setChecked(dataSource.contains(item), item.thumbnailCoverList.isEmpty())
        }
        holder.setEnabled(isFolderEnabled())
    }

    /**
     * Outside photo chooser mode folders are always enabled; inside it they become disabled once
     * selectedItemCount is above zero.
     */
    private fun isFolderEnabled() =
        selectionModeManager.provideDataSource(key()).let { dataSource ->
            !folderProvider.isInPhotoChooserMode || dataSource.selectedItemCount == 0
        }

    private fun bindItemCheckBox(holder: PhotoViewHolder, item: TimelineImage) {
        val dataSource = selectionModeManager.provideDataSource(key())
        // The check view shows only while selecting and while photo selection is allowed, but the
        // checked flag is still written whenever selecting.
        holder.setIsSelecting(!disallowSelectPhotoInFolder() && dataSource.isSelecting)
        if (dataSource.isSelecting) holder.setChecked(dataSource.contains(item))
    }

    private fun bindItemThumb(holder: ItemViewHolder, item: TimelineImage) {
        // The thumbnail is bound first, then a contribution is requested with this folder's id and
        // download permission, both writing to the same error indicator.
        thumbBindingHelper.bindItem(holder.thumbImage, holder.errorIndicator, item)
        val thumbContributionParam = ThumbContributionParam(
            folderId = folderProvider.folderId,
            folderPermission = folderProvider.currentFolderPermission.download
        )
        thumbBindingHelper.contributeThumb(item, thumbContributionParam, holder.errorIndicator, true)
    }

    /**
     * Toggles the item at [position]; in single chooser mode the previously selected image is refreshed too.
     */
    private fun toggleImageItem(position: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        folderProvider.folderContent.getItemFromHeaderList(position)?.let { item ->
            if (folderProvider.isInSingleChooserMode) {
                // The first selected image is read before the toggle, since
                // toggleSelectedItemSingle may replace it.
                val initialSelected = dataSource.selectedImageList.getOrNull(0)
                val index = dataSource.toggleSelectedItemSingle(item, position)
                // The returned index is used as the adapter position of the previously selected
                // image; a negative index, or no earlier selection, skips refreshing it.
                if (index >= 0 && initialSelected != null) {
                    notifyCheckedChanged(initialSelected, index)
                }
            } else {
                dataSource.toggleSelectedItem(item)
            }
            notifyCheckedChanged(item, position)
        }
    }

    override fun startDragSelection(position: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        // The data source is fetched before these early returns, which exit without changing any
        // state.
        if (folderProvider.isInSingleChooserMode) return
        // In photo chooser mode a drag can start only on an image, and only when the folder grants
        // download permission.
        if (folderProvider.isInPhotoChooserMode &&
            (folderProvider.folderContent.getItemFromHeaderList(position) !is TimelineImage || !folderProvider.currentFolderPermission.download)
        ) return
        folderProvider.folderContent.getItemFromHeaderList(position)?.let {
            // original checked state before setSelected
            val checked = dataSource.contains(it)
            // The start item is flipped to the opposite of checked, while the drag listener
            // receives checked itself.
            dataSource.setSelected(listOf(it), !checked)
            notifyCheckedChanged(it, position)
            dragSelectListener.startDragSelection(position, checked)
        }
    }

    override fun isFullSpan(position: Int) = getItemViewType(position) == TYPE_HEADER

    /**
     * Positions are shifted to count from the first cell of each section. With 3 subfolders the
     * layout is header 0, folders 1 to 3, header 4, photos from 5, so with spanCount 4 position 5
     * gives 0 and position 9 gives (9 minus 3 minus 2) rem 4, which is 0. Without subfolders the
     * first photo sits at position 1 and gives 0.
     */
    override fun getSpanIndex(position: Int, spanCount: Int)= when (getItemViewType(position)) {
        TYPE_PHOTO -> (if (isSubFolderExists())
            position - folderProvider.folderContent.subfolderList.size - 2
        else
            position - 1
                ).rem(spanCount)
        // Folders always begin at position 1, right after the first header.
        TYPE_FOLDER -> (position - 1).rem(spanCount)
        else -> 0
    }

    private fun notifyCheckedChanged(item: IFolderItem, position: Int) {
        notifyItemChanged(position, PAYLOAD_ITEM_CHECKBOX)
        // In photo chooser mode, selecting an image can change isFolderEnabled, so the first
        // header and every folder cell are refreshed too. With 3 subfolders the range starts at 0
        // with a count of 4.
        if (item is TimelineImage && folderProvider.isInPhotoChooserMode && isSubFolderExists()) {
            notifyItemRangeChanged(0, folderProvider.folderContent.subfolderList.size + 1, PAYLOAD_ITEM_CHECKBOX)
        }
    }

    private fun isSubFolderExists() = folderProvider.folderContent.subfolderList.isNotEmpty()

    private fun disallowSelectPhotoInFolder() =
        folderProvider.isInPhotoChooserMode && !folderProvider.currentFolderPermission.download

    override fun key() = folderProvider.key()

    /**
     * Returns null for empty content. A sectioned position up to the subfolder count is given the
     * Folders header when subfolders exist; every later position is given the Photos header.
     */
    override fun getHeader(sectionedPosition: Int): FolderHeader? {
        val folderContent = folderProvider.folderContent
        if (folderContent.size == 0) return null
        val isFolder = isSubFolderExists() && sectionedPosition <= folderContent.subfolderList.size
        return FolderHeader(isFolder)
    }

    override fun bindHeader(holder: RecyclerView.ViewHolder, header: IHeaderItem) {
        if (holder is HeaderViewHolder && header is FolderHeader) {
            holder.setTitle(header.isFolder)
        }
    }

    data class FolderHeader(val isFolder: Boolean) : IHeaderItem

    /**
     * Declared inner because setIsSelecting and setCover read the adapter's folderProvider and
     * thumbBindingHelper.
     */
    inner class FolderViewHolder(binding: ItemFolderGridBinding) : RecyclerView.ViewHolder(binding.root) {
        val folderName = binding.folderName
        private val checkImageView = binding.check
        private val selectOverlay = binding.selectOverlay
        private val overlay = binding.imageOverlay
        private val coverCollage = binding.coverCollage
        private val emptyContainer = binding.emptyContainer
        private val emptyIcon = binding.emptyIcon
        private val disabledCover = binding.disabledCover
        private val sharingHelper = SharingInfoHelper(binding.sharingInfoLayout)

        /**
         * Outside selection, or in photo chooser mode, all three selection views are hidden.
         * Inside selection the select overlay is shown only for folders that have cover
         * thumbnails.
         */
        fun setIsSelecting(isSelecting: Boolean, isThumbnailEmpty: Boolean) = when {
            isSelecting && !folderProvider.isInPhotoChooserMode -> {
                checkImageView.visibility = View.VISIBLE
                selectOverlay.visibility = (!isThumbnailEmpty).toVisibility()
            }
            else -> {
                checkImageView.visibility = View.GONE
                overlay.visibility = View.GONE
                selectOverlay.visibility = View.GONE
            }
        }

        fun setChecked(checked: Boolean, isThumbnailEmpty: Boolean) {
            checkImageView.isChecked = checked
            // The checked overlay and the select overlay never show together: overlay follows
            // checked, while selectOverlay needs unchecked and a non-empty cover.
            overlay.visibility = checked.toVisibility()
            selectOverlay.visibility = (!checked && !isThumbnailEmpty).toVisibility()
        }

        fun setEnabled(enabled: Boolean) {
            disabledCover.visibility = (!enabled).toVisibility()
        }

        /**
         * A folder with no cover thumbnails shows an empty container whose icon comes from the
         * sharing helper; otherwise the collage is bound with each cover and the folder id.
         */
        fun setCover(item: FolderTable) {
            val thumbnailCoverList = item.thumbnailCoverList
            val isEmpty = thumbnailCoverList.isEmpty()

            if (folderProvider.showSharingIndicator()) {
                sharingHelper.bindFolderItem(item, !isEmpty)
            }

            if (isEmpty) {
                emptyContainer.visibility = View.VISIBLE
                emptyIcon.setImageResource(sharingHelper.bindFolderIcon(item, false))
                coverCollage.visibility = View.GONE
            } else {
                emptyContainer.visibility = View.GONE
                coverCollage.visibility = View.VISIBLE
                coverCollage.bindImages(thumbnailCoverList) { iv, cover ->
                    thumbBindingHelper.bindFolderCover(iv, cover, item.id)
                }
            }
        }
    }

    class PhotoViewHolder(binding: ItemFolderImageBinding) : ItemViewHolder(binding) {
        val filename = binding.photoFilename
        /**
         * Shown over photos that cannot be selected because chooser mode lacks download
         * permission.
         */
        val disableMask = binding.thumbMask
    }

    class HeaderViewHolder(binding: ItemFolderHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        private val tvTitle = binding.title
        fun setTitle(isFolder: Boolean) {
            tvTitle.setText(if (isFolder) R.string.str_folders else R.string.str_photos)
        }
    }

    interface FolderProvider : SelectionModeScopeProvider {
        val isInPhotoChooserMode: Boolean
        val isInSingleChooserMode: Boolean
        val folderContent: FolderContentItem
        val folderId: Long
        val currentFolderIsRoot: Boolean
        val currentFolderPermission: AccessPermission
        /**
         * The default getter builds a new LightboxFolderItem on every read from the folder id, the
         * root flag and the download and manage permissions.
         */
        val lightboxFolderItem: LightboxFolderItem
            get() = LightboxFolderItem(
                folderId,
                currentFolderIsRoot,
                currentFolderPermission.download,
                currentFolderPermission.manage
            )
        fun enterLightbox(context: Context, position: Int, newTask: Boolean, startingSlideshow: Boolean = false)
        fun enterFolder(folder: FolderTable, enterPosition: Int = 0, silentWhenFail: Boolean = true)
        fun showSharingIndicator() : Boolean
    }
}
