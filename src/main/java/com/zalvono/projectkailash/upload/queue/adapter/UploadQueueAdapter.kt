/*
 * Renders the upload queue as a RecyclerView of section headers, task rows and empty rows, all
 * read from a provider that must be set through initProvider before the list first asks for its
 * size. A full bind draws everything for a row. A partial bind, keyed by one of the payload
 * strings, redraws only the progress bars, the task status, or the header's buttons and count.
 * Header buttons and task popup menus call UploadTaskManager to pause, resume or stop work. Menu
 * actions run on an IO coroutine in AppScope, and their errors are reported through a snackbar.
 */
package com.zalvono.projectkailash.upload.queue.adapter

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemUploadQueueEmptyBinding
import com.zalvono.projectkailash.databinding.ItemUploadQueueHeaderBinding
import com.zalvono.projectkailash.databinding.ItemUploadQueueStatusBinding
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.UploadStatusProgressData
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.IUploadQueueItem
import com.zalvono.projectkailash.upload.datasource.UploadQueueHeader
import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.toHumanReadableMagnitude
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadQueueAdapter @Inject constructor(
    private val thumbBindingHelper: ThumbBindingHelper,
    private val uploadTaskManager: UploadTaskManager
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions index into getUploadQueueList, which is read again on every count, type and bind
     * call. A non-null getProgressData result drives the live bars and also decides whether the
     * pause menu item is shown.
     */
    interface UploadQueueProvider {
        fun getUploadQueueList(): List<IUploadQueueItem>
        fun getProgressData(task: UploadQueueTable): UploadStatusProgressData?
        fun deleteTask(task: UploadQueueTable)
    }

    companion object {
        /**
         * Only the first payload in a bind is compared against these.
         */
        const val PAYLOAD_PROGRESS_BAR = "payload_progress_bar"
        const val PAYLOAD_ITEM_STATUS = "payload_item_status"
        const val PAYLOAD_HEADER_INFO = "payload_header_info"

        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_EMPTY = 2
    }

    /**
     * Reading this before initProvider throws UninitializedPropertyAccessException.
     */
    lateinit var provider: UploadQueueProvider
    /**
     * Holds the most recently opened task menu. Each new menu replaces the reference without
     * dismissing the old one.
     */
    var currentPopupMenu: PopupMenu? = null
    fun initProvider(provider: UploadQueueProvider) {
        this.provider = provider
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is neither a header nor a task row maps to TYPE_EMPTY.
        return when (provider.getUploadQueueList()[position]) {
            is UploadQueueHeader -> TYPE_HEADER
            is UploadQueueTable -> TYPE_ITEM
            else -> TYPE_EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than header or item gets an EmptyViewHolder.
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(ItemUploadQueueHeaderBinding.inflate(inflater, parent, false))
            TYPE_ITEM -> StatusViewHolder(ItemUploadQueueStatusBinding.inflate(inflater, parent, false))
            else -> EmptyViewHolder(ItemUploadQueueEmptyBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return provider.getUploadQueueList().size
    }

    /**
     * Partial bind: the first payload is used only when the holder and item types agree with it.
     * For example, notifyItemChanged(pos, PAYLOAD_PROGRESS_BAR) on a task row updates only the
     * bars and leaves the thumbnail load alone. Any other payload or a type mismatch falls through
     * to super, which does a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // The item is fetched at bind time, so the row reflects the provider's current list.
            val item = provider.getUploadQueueList()[position]
            if (payloads[0] == PAYLOAD_PROGRESS_BAR && holder is StatusViewHolder && item is UploadQueueTable) {
                bindProgressData(holder, item)
                return
            } else if (payloads[0] == PAYLOAD_ITEM_STATUS && holder is StatusViewHolder && item is UploadQueueTable) {
                holder.bindItem(item)
                return
            } else if (payloads[0] == PAYLOAD_HEADER_INFO && holder is HeaderViewHolder && item is UploadQueueHeader) {
                bindHeaderInfo(holder, item)
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Full bind. An empty row has nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = provider.getUploadQueueList()[position]

        if (holder is HeaderViewHolder && item is UploadQueueHeader) {
            holder.setTitle(item)
            bindHeaderInfo(holder, item)
        } else if (holder is StatusViewHolder && item is UploadQueueTable) {
            // The thumbnail is loaded only on a full bind, so payload updates never restart the
            // image request.
            holder.bindThumb(item.srcUri)
            holder.bindItem(item)
            bindProgressData(holder, item)
        }
    }

    /**
     * Shared by the full bind and the PAYLOAD_HEADER_INFO bind, so both set the buttons before the
     * count.
     */
    private fun bindHeaderInfo(holder: HeaderViewHolder, item: UploadQueueHeader) {
        holder.setButtons(item)
        holder.setCount(item.count)
    }

    /**
     * Tasks the uploader is running get live progress. An indexing task has sent its whole file and
     * shows a full bar. Everything else has both bars reset.
     */
    private fun bindProgressData(holder: StatusViewHolder, item: UploadQueueTable) {
        // Checked in order: live data first, then indexing, then reset.
        val progressData = provider.getProgressData(item)
        if (progressData != null) {
            holder.bindProgressData(progressData, item)
        } else if (item.isIndexing) {
            holder.setReindexProgress(item)
        } else {
            holder.clearProgressData()
        }
    }

    inner class HeaderViewHolder(binding: ItemUploadQueueHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        private val tvTitle = binding.tvTitle
        private val tvCount = binding.tvCount
        private val ivButton = binding.ivButton
        private val ivResume = binding.ivResume

        fun setTitle(item: UploadQueueHeader) {
            if (item.isInProcess) {
                tvTitle.setText(R.string.str_uploading_tasks_title)
            } else {
                tvTitle.setText(R.string.str_complete_tasks_title)
            }
        }

        /**
         * Completed tasks leave the queue, so only the in-process header has buttons. The paused
         * state is read from the manager, so a pause or resume shows without waiting for the list.
         */
        fun setButtons(item: UploadQueueHeader) {
            if (item.isInProcess) {
                setInProcessButton(uploadTaskManager.isAllTasksPaused)
            }
        }

        /**
         * When paused, the main button becomes a delete-all confirmation and the resume button
         * appears. When running, the main button pauses everything and the resume button is
         * hidden.
         */
        private fun setInProcessButton(isAllTasksPaused: Boolean) {
            val context = itemView.context
            if (isAllTasksPaused) {
                ivButton.setImageResource(R.drawable.bt_close)
                ivButton.setOnClickListener { view ->
                    val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
                        UploadQueueActivity.DIALOG_CLEAR_IN_PROCESS, 0, context.getString(R.string.str_delete_task),
                        context.getString(R.string.str_alert_title_delete_all_tasks),
                        context.getString(R.string.str_ok),
                        context.getString(R.string.str_cancel),
                        true
                    )
                    // The dialog is shown through the fragment manager of the activity that hosts
                    // the view.
                    val activity = view.context as UploadQueueActivity
                    dialog.showIfNotShowing(activity.supportFragmentManager)
                }
                ivResume.setVisibility(View.VISIBLE)
                // The header is rebound without a payload, so setButtons reads the manager's new
                // paused state and swaps the buttons.
                ivResume.setOnClickListener {
                    uploadTaskManager.resumeAllJobTasks()
                    notifyItemChanged(bindingAdapterPosition)
                }
            } else {
                ivButton.setImageResource(R.drawable.bt_pause)
                // Same rebind after pausing, which brings up the close and resume buttons.
                ivButton.setOnClickListener {
                    uploadTaskManager.pauseAllJobTasks()
                    notifyItemChanged(bindingAdapterPosition)
                }
                ivResume.setVisibility(View.GONE)
            }
        }

        /**
         * A count of 0 hides both the count and the main button. A count of 3 shows " (3)".
         */
        fun setCount(count: Int) {
            tvCount.setVisibility((count != 0).toVisibility())
            ivButton.setVisibility((count != 0).toVisibility())
            tvCount.setText(" ($count)")
        }
    }

    inner class StatusViewHolder(binding: ItemUploadQueueStatusBinding) : RecyclerView.ViewHolder(binding.root) {
        private val thumbCacheContainer = binding.thumbCacheContainer
        private val thumbCache = binding.thumbCache
        private val imageStatus = binding.imageStatus
        private val convertingMask = binding.convertingProgressMask
        private val convertingProgress = binding.convertingProgressBar
        private val uploadFileProgress = binding.uploadFileProgress
        private val uploadStringProgress = binding.uploadStrProgress
        private val uploadStringError = binding.uploadStrError
        private val btMore = binding.btnMore

        init {
            // Makes the thumbnail follow the outline of its container.
            thumbCacheContainer.setClipToOutline(true)
        }

        fun bindThumb(srcUri: String) {
            if (srcUri.isEmpty()) {
                // Replaces any image left on a recycled view.
                thumbBindingHelper.bindEmptyPlaceHolder(thumbCache)
            } else {
                // Loads the URI as a bitmap, center-cropped to fill the view.
                Glide.with(thumbCache).asBitmap().apply(RequestOptions().centerCrop()).load(Uri.parse(srcUri)).into(thumbCache)
            }
        }

        /**
         * Every visibility is set on each bind because views are recycled. The progress text and
         * the error text are always opposites.
         */
        fun bindItem(item: UploadQueueTable) {
            val context = itemView.context
            convertingMask.setVisibility(item.isConverting.toVisibility())
            convertingProgress.setVisibility(item.isConverting.toVisibility())
            uploadFileProgress.setVisibility(item.isUploading.toVisibility())
            uploadStringProgress.setVisibility((!item.isError).toVisibility())
            uploadStringError.setVisibility(item.isError.toVisibility())

            imageStatus.setText(context.getString(item.status.displayName))
            // A web API code is explained; otherwise the stored message is shown.
            if (item.isError) {
                // An error code of 0 counts as no code.
                if (item.errorCode != null && item.errorCode != 0) {
                    uploadStringError.setText(ExceptionInterpreter.interpretWebApiErrorCode(context, item.errorCode!!, true))
                } else {
                    uploadStringError.setText(item.errorMessage)
                }
            } else if (!item.isConverting && !item.isUploading) {
                // An idle task that has not failed shows only its file size. Converting and
                // uploading rows get their text from bindProgressData.
                uploadStringProgress.setText(displayedBytesReadSize(item.getDisplayedFileSize()))
            }
            // The listener is set again on each bind so it captures the item currently in this
            // row.
            btMore.setOnClickListener { view -> setupPopupMenu(view.context, item) }
        }

        private fun setupPopupMenu(context: Context, item: UploadQueueTable) {
            // A new menu is built on each tap, so its items match the task's state at that moment.
            currentPopupMenu = PopupMenu(context, btMore, Gravity.END)
            if (item.isError) {
                // Failed tasks get the paused menu. Other tasks get the incomplete menu.
                currentPopupMenu?.inflate(R.menu.popup_menu_upload_queue_paused)
            } else {
                currentPopupMenu?.inflate(R.menu.popup_menu_upload_queue_incomplete)
                // Pause is offered only for a task the uploader is running.
                if (provider.getProgressData(item) == null) {
                    currentPopupMenu?.menu?.findItem(R.id.action_pause_task)?.setVisible(false)
                }
            }
            currentPopupMenu?.setOnMenuItemClickListener { menuItem ->
                AppScope.launch(Dispatchers.IO) {
                    try {
                        when (menuItem.itemId) {
                            R.id.action_pause_task -> uploadTaskManager.stopTask(item)
                            R.id.action_resume_task -> uploadTaskManager.resumeTasks(listOf(item), true)
                            R.id.action_delete_task -> provider.deleteTask(item)
                        }
                    } catch (e: Throwable) {
                        // A failure of any of the three actions is shown as an error rather than
                        // thrown.
                        SnackbarHelper.showError(e)
                    }
                }
                true
            }
            currentPopupMenu?.show()
        }

        fun bindProgressData(progressData: UploadStatusProgressData, item: UploadQueueTable) {
            // Live data is used only when its status matches the row's stored state. For example,
            // convertingPercent 40 gives mask alpha 0.6 and a bar at 40, and the upload bar is
            // zeroed.
            if (progressData.status == UploadStatus.CONVERTING && item.isConverting) {
                convertingMask.setAlpha(1.0f - (progressData.convertingPercent / 100.0f))
                convertingProgress.setProgress(progressData.convertingPercent)
                uploadStringProgress.setText(displayedBytesReadSize(item.getDisplayedFileSize()))
                resetUploadFileProgress()
            } else if (progressData.status == UploadStatus.UPLOADING && item.isUploading) {
                // The upload bar takes the percentage, and the text shows bytes read against the
                // total.
                uploadFileProgress.setProgress(progressData.uploadProgressPercent)
                uploadStringProgress.setText(getProgressString(progressData.uploadProgressData))
                resetConvertingProgress()
            } else {
                // When the status and the stored state disagree, both bars reset and only the file
                // size is shown.
                clearProgressData()
                uploadStringProgress.setText(displayedBytesReadSize(item.getDisplayedFileSize()))
            }
        }

        private fun resetConvertingProgress() {
            convertingMask.setAlpha(0f)
            convertingProgress.setProgress(0)
        }

        private fun resetUploadFileProgress() {
            uploadFileProgress.setProgress(0)
        }

        fun setReindexProgress(item: UploadQueueTable) {
            // The bar is full and the text reads "size / size", with both sides equal to the
            // displayed file size.
            uploadFileProgress.setProgress(100)
            uploadStringProgress.setText(
                getProgressString(
                    UploadProgress.ProgressData(
                        item.getDisplayedFileSize(),
                        item.getDisplayedFileSize()
                    )
                )
            )
            resetConvertingProgress()
        }

        fun clearProgressData() {
            resetConvertingProgress()
            resetUploadFileProgress()
        }

        /**
         * Formats as "<read> / <total>", with each side passed through displayedBytesReadSize.
         */
        private fun getProgressString(progressData: UploadProgress.ProgressData): String {
            val formatBytesRead = displayedBytesReadSize(progressData.bytesRead)
            val formatContentLength = displayedBytesReadSize(progressData.contentLength)
            return "$formatBytesRead / $formatContentLength"
        }

        private fun displayedBytesReadSize(bytes: Long): String {
            // Appends 'B' to the magnitude string from toHumanReadableMagnitude(false).
            return bytes.toHumanReadableMagnitude(false) + 'B'
        }
    }

    inner class EmptyViewHolder(binding: ItemUploadQueueEmptyBinding) : RecyclerView.ViewHolder(binding.root)
}
