/*
 * A RecyclerView adapter for choosing which media folders to free up space from. Row 0 is always a
 * "select all" row and each later row shows one FolderCountItem. The adapter keeps no selection or
 * list state of its own. It reads everything from a FreeUpSpaceProvider, which must be set through
 * setupProvider before the RecyclerView asks for a count or a bind, and it passes every click back
 * to that provider. Callers can refresh just the check marks by notifying with
 * PAYLOAD_SET_CHECKED.
 */
package com.zalvono.projectkailash.freeupspace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemFreeUpFolderSelAllBinding
import com.zalvono.projectkailash.databinding.ItemPhotoBackupFolderSelectorBinding
import com.zalvono.projectkailash.widget.ToggleImageView
import com.zalvono.symediawatcher.common.FolderCountItem
import com.zalvono.symediawatcher.common.MediaPath
import com.zalvono.symediawatcher.common.MediaSourceItem
import javax.inject.Inject

class FreeUpPathAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Aggregate selection of the DCIM subfolders, shown on the DCIM row's checkbox: ALL is
     * checked, SEMI_SELECTED is checked at half alpha, and NONE is unchecked.
     */
    enum class DCIMSubFolderSelectState {
        ALL,
        SEMI_SELECTED,
        NONE
    }

    companion object {
        /**
         * Payload for notifyItemChanged. When it is the first payload, binding updates only the
         * checkbox and keeps the texts and listeners already set on the row.
         */
        const val PAYLOAD_SET_CHECKED = "payload_set_checked"

        private const val TYPE_SELECT_ALL = 0
        private const val TYPE_ITEM = 1

        private const val ALPHA_NORMAL = 1.0F
        private const val ALPHA_SEMI_CHECKED = 0.5F
    }

    interface FreeUpSpaceProvider {
        fun isContainedDCIM(): Boolean
        fun setContainedDCIM(value: Boolean)
        fun isDCIMExpanded(): Boolean
        fun setDCIMExpanded(isDCIMExpanded: Boolean)
        fun isAllFolderSelected(): Boolean
        fun getFolderCountList(): List<FolderCountItem>
        fun getDcimSubFolderSelectState(): DCIMSubFolderSelectState

        fun isItemsSelected(folderPath: String): Boolean
        fun toggleSelectAllFolder()
        fun setFolderChecked(folderPath: String)
        fun toggleDCIMExpand()
    }

    /**
     * Being lateinit, reading this before setupProvider throws
     * UninitializedPropertyAccessException, so even getItemCount fails until a provider is set.
     */
    private lateinit var freeUpSpaceProvider: FreeUpSpaceProvider

    fun setupProvider(provider: FreeUpSpaceProvider) {
        freeUpSpaceProvider = provider
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SELECT_ALL) {
            val binding = ItemFreeUpFolderSelAllBinding.inflate(layoutInflater, parent, false)
            SelectAllViewHolder(binding)
        } else {
            val binding = ItemPhotoBackupFolderSelectorBinding.inflate(layoutInflater, parent, false)
            FolderViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        // need additional 1 for 'Select all'
        return freeUpSpaceProvider.getFolderCountList().size + 1
    }

    /**
     * Position 0 is the select-all row. Every other position p shows folder list index p - 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_SELECT_ALL
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. The select-all branch has no return, so after setting
        // the check it also reaches super, whose default runs the full bind below.
        if (payloads.isNotEmpty() && payloads[0] == PAYLOAD_SET_CHECKED) {
            if (holder is SelectAllViewHolder) {
                holder.setChecked(freeUpSpaceProvider.isAllFolderSelected())
            } else if (holder is FolderViewHolder) {
                // The offset skips the select-all row, so position 3 reads list index 2.
                val item = freeUpSpaceProvider.getFolderCountList()[position - 1]
                holder.setChecked(item)
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelectAllViewHolder) {
            holder.setChecked(freeUpSpaceProvider.isAllFolderSelected())
            // The whole select-all row is clickable. Folder rows react only to their checkbox.
            holder.setOnClickListener { freeUpSpaceProvider.toggleSelectAllFolder() }
        } else if (holder is FolderViewHolder) {
            val item = freeUpSpaceProvider.getFolderCountList()[position - 1]
            holder.setItem(item)
            holder.setChecked(item)
            // The folder path is taken when the row is bound, so the provider must rebind rows if
            // the list order changes.
            holder.checkBox.setOnClickListener { freeUpSpaceProvider.setFolderChecked(item.sourceFolder.folderPath) }
        }
    }

    inner class SelectAllViewHolder(binding: ItemFreeUpFolderSelAllBinding) : RecyclerView.ViewHolder(binding.root) {
        private val root: ViewGroup = binding.root
        private val checkBox: ToggleImageView = binding.cbSelectAll

        fun setChecked(checked: Boolean) {
            checkBox.setChecked(checked)
        }

        fun setOnClickListener(listener: View.OnClickListener) {
            root.setOnClickListener(listener)
        }
    }

    inner class FolderViewHolder(binding: ItemPhotoBackupFolderSelectorBinding) : RecyclerView.ViewHolder(binding.root) {
        private val subfolderSpace: View = binding.subfolderSpace
        private val btExpand: ImageView = binding.btExpand
        private val title: TextView = binding.title
        private val subtitle: View = binding.subtitle
        private val tvVolume: TextView = binding.volumeName
        private val tvPath: TextView = binding.path
        private val count: TextView = binding.count
        val checkBox: ToggleImageView = binding.check

        /**
         * The indent spacer appears only on DCIM subfolder rows, and the expand button only on the
         * DCIM row. The NON_DCIM branch is explained by its own comment.
         */
        fun setItem(item: FolderCountItem) {
            when (item.sourceFolder.type) {
                MediaSourceItem.SourceFolderType.DCIM_SUBFOLDER -> {
                    subfolderSpace.isVisible = true
                    btExpand.isVisible = false
                }
                MediaSourceItem.SourceFolderType.DCIM -> {
                    subfolderSpace.isVisible = false
                    btExpand.isVisible = true
                    // After toggling, the listener reads the provider's state again so the icon
                    // matches whatever the provider decided. This listener does not add or remove
                    // rows.
                    btExpand.setOnClickListener {
                        freeUpSpaceProvider.toggleDCIMExpand()
                        setExpanded(freeUpSpaceProvider.isDCIMExpanded())
                    }
                    // Sets the icon when the row is bound, because a recycled view may still show
                    // the icon from an earlier state.
                    setExpanded(freeUpSpaceProvider.isDCIMExpanded())
                }
                MediaSourceItem.SourceFolderType.NON_DCIM -> {
                    subfolderSpace.isVisible = false
                    // keep the indent of the expand button only when a DCIM row is shown
                    btExpand.visibility = if (freeUpSpaceProvider.isContainedDCIM()) View.INVISIBLE else View.GONE
                }
            }
            setTitle(item)
        }

        private fun setTitle(item: FolderCountItem) {
            // title
            title.text = item.sourceFolder.folderName
            // count
            count.isVisible = true
            // Any count of 0 or 1 uses the single-photo text. A count of 5 formats str_photo_count
            // with 5.
            count.text = if (item.count <= 1) {
                itemView.context.getString(R.string.str_photo_count_single)
            } else {
                itemView.context.getString(R.string.str_photo_count, item.count)
            }
            // volume & path
            val mediaPath = MediaPath.fromSyPath(item.sourceFolder.folderPath)
            // The volume and relative path show when the folder asks for its full path or lies
            // outside device storage. Folders in device storage without that flag show only the
            // title and count.
            if (mediaPath != null && (item.sourceFolder.isShowFullPath || !mediaPath.isInDeviceStorage)) {
                // Gives the volume's display name followed by ": ", which sits in front of the
                // relative path.
                val volume = StringBuffer(mediaPath.getUserFriendlyVolumeName(itemView.context))
                    .append(": ")
                    .toString()
                tvVolume.text = volume
                tvPath.text = mediaPath.relativePath
                subtitle.isVisible = true
            } else {
                subtitle.isVisible = false
            }
        }

        fun setChecked(item: FolderCountItem) {
            // check box
            if (item.sourceFolder.isDCIM) {
                when (freeUpSpaceProvider.getDcimSubFolderSelectState()) {
                    DCIMSubFolderSelectState.ALL -> {
                        checkBox.setChecked(true)
                        checkBox.alpha = ALPHA_NORMAL
                    }
                    DCIMSubFolderSelectState.SEMI_SELECTED -> {
                        checkBox.setChecked(true)
                        checkBox.alpha = ALPHA_SEMI_CHECKED
                    }
                    DCIMSubFolderSelectState.NONE -> {
                        checkBox.setChecked(false)
                        checkBox.alpha = ALPHA_NORMAL
                    }
                }
            } else {
                // Non-DCIM rows always reset the alpha to normal, so a recycled row that last
                // showed DCIM's half state does not stay faded.
                checkBox.setChecked(freeUpSpaceProvider.isItemsSelected(item.sourceFolder.folderPath))
                checkBox.alpha = ALPHA_NORMAL
            }
        }

        /**
         * Shows the close icon while expanded and the expand icon while collapsed.
         */
        private fun setExpanded(isExpanded: Boolean) {
            btExpand.setImageDrawable(
                ContextCompat.getDrawable(
                    btExpand.context,
                    if (isExpanded) R.drawable.bt_close_s else R.drawable.bt_expand_s
                )
            )
        }
    }
}
