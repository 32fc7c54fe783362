/*
 * Shows the backup source folders as checkable rows. The row list comes from a SourceProvider.
 * Each check box reads the current selection from the shared PBChooseSourceManager, so a row shows
 * whatever the manager holds at bind time. A tap only forwards the row's position to the
 * provider's toggleItem; the row changes when the adapter is notified again. setupProvider must be
 * called before the adapter is used, because the provider is a lateinit field.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemPhotoBackupFolderSelectorBinding
import com.zalvono.symediawatcher.common.MediaPath
import com.zalvono.symediawatcher.common.MediaSourceItem
import javax.inject.Inject

/**
 * One checkable row per backup source folder.
 */
class PBChooseSourceAdapter @Inject constructor(
    private val backupSourceManager: PBChooseSourceManager
) : RecyclerView.Adapter<PBChooseSourceAdapter.FolderViewHolder>() {

    companion object {
        /**
         * Passed as a change payload to rebind only a row's check box instead of the whole row.
         */
        const val PAYLOAD_SET_CHECKED = "payload_set_checked"
    }

    interface SourceProvider {
        fun getSourceItemList(): List<MediaSourceItem>
        fun toggleItem(position: Int)
    }

    private lateinit var sourceProvider: SourceProvider

    fun setupProvider(provider: SourceProvider) {
        sourceProvider = provider
    }

    override fun getItemCount(): Int = sourceProvider.getSourceItemList().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        return FolderViewHolder(ItemPhotoBackupFolderSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any other payload, or none, falls back to a full bind through the two-argument
        // onBindViewHolder.
        if (payloads.contains(PAYLOAD_SET_CHECKED)) {
            holder.setChecked(sourceProvider.getSourceItemList()[position])
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val item = sourceProvider.getSourceItemList()[position]
        holder.setItem(item)
        holder.setChecked(item)
        holder.itemView.setOnClickListener {
            // Reads the holder's position at tap time, since the bound position can be stale once
            // rows move. NO_POSITION means the row has no current position, and the tap is
            // dropped.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                sourceProvider.toggleItem(adapterPosition)
            }
        }
    }

    inner class FolderViewHolder(binding: ItemPhotoBackupFolderSelectorBinding) : RecyclerView.ViewHolder(binding.root) {
        private val title = binding.title
        private val subtitle = binding.subtitle
        private val tvVolume = binding.volumeName
        private val tvPath = binding.path
        private val checkBox = binding.check

        init {
            // This layout's subfolder, expand and count views are not used for these rows.
            binding.subfolderSpace.visibility = View.GONE
            binding.btExpand.visibility = View.GONE
            binding.count.visibility = View.GONE
        }

        fun setItem(item: MediaSourceItem) {
            title.text = item.getFolderName()
            // The volume and path show for folders outside the device storage, or to tell apart
            // folders that share a name.
            val mediaPath = MediaPath.fromSyPath(item.folderPath)
            if (!item.isDCIM() && mediaPath != null && (item.isShowFullPath || !mediaPath.isInDeviceStorage)) {
                tvVolume.text = mediaPath.getUserFriendlyVolumeName(itemView.context) + ": "
                tvPath.text = mediaPath.relativePath
                subtitle.isVisible = true
            } else {
                subtitle.isVisible = false
            }
        }

        fun setChecked(item: MediaSourceItem) {
            // The DCIM row follows the single isDCIMSelected flag; every other row checks its own
            // folder path in the set.
            checkBox.setChecked(
                if (item.isDCIM()) backupSourceManager.isDCIMSelected
                else backupSourceManager.selectFolderSet.contains(item.folderPath)
            )
        }
    }
}
