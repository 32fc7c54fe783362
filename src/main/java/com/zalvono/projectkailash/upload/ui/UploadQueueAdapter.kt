package com.zalvono.projectkailash.upload.ui

import android.content.Context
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
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.toHumanReadableMagnitude
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadQueueAdapter @Inject constructor(
    private val context: Context,
    private val uploadTaskManager: UploadTaskManager
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface UploadQueueProvider {
        val progressData: UploadStatusProgressData
        val uploadQueueList: List<IUploadQueueItem>
        fun getCachePath(srcPath: String) : String?
    }

    companion object {
        const val PAYLOAD_PROGRESS_BAR = "payload_progress_bar"
        const val PAYLOAD_ITEM_STATUS = "payload_item_status"
        const val PAYLOAD_HEADER_INFO = "payload_header_info"

        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_EMPTY = 2
    }

    /**
     * Must be set through initProvider before the adapter is attached. Every count, type and bind
     * call reads it, and an unset lateinit throws.
     */
    lateinit var provider: UploadQueueProvider
    var currentPopupMenu: PopupMenu? = null
    fun initProvider(provider: UploadQueueProvider) {
        this.provider = provider
    }

    /**
     * Rows that are neither a header nor an UploadQueueTable fall back to the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (provider.uploadQueueList[position]) {
            is UploadQueueHeader -> TYPE_HEADER
            is UploadQueueTable -> TYPE_ITEM
            else -> TYPE_EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(ItemUploadQueueHeaderBinding.inflate(inflater, parent, false))
            TYPE_ITEM -> StatusViewHolder(ItemUploadQueueStatusBinding.inflate(inflater, parent, false))
            else -> EmptyViewHolder(ItemUploadQueueEmptyBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return provider.uploadQueueList.size
    }

    /**
     * Partial bind checks only the first payload. If it is not a known payload, or the holder and
     * item types do not match it, this falls back to a full bind through super.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val item = provider.uploadQueueList[position]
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
     * Empty rows have nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = provider.uploadQueueList[position]

        if (holder is HeaderViewHolder && item is UploadQueueHeader) {
            holder.setTitle(item)
            bindHeaderInfo(holder, item)
        } else if (holder is StatusViewHolder && item is UploadQueueTable) {
            // The thumbnail is set only on a full bind, so progress and status payloads never
            // reload the image.
            holder.bindCacheThumb(provider.getCachePath(item.srcUri))
            holder.bindItem(item)
            bindProgressData(holder, item)
        }
    }

    private fun bindHeaderInfo(holder: HeaderViewHolder, item: UploadQueueHeader) {
        holder.setButtons(item)
        holder.setCount(item.count)
    }

    /**
     * Only the item equal to uploadTaskManager.currentTask gets live progress. Any other item
     * still flagged uploading shows a full bar. Everything else has both bars reset.
     */
    private fun bindProgressData(holder: StatusViewHolder, item: UploadQueueTable) {
        if (item == uploadTaskManager.currentTask) {
            holder.bindProgressData(provider.progressData, item)
        } else if (item.isUploading) {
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

        fun setButtons(item: UploadQueueHeader) {
            if (item.isInProcess) {
                setInProcessButton(item.isAllTasksPaused)
            } else {
                ivButton.setImageResource(R.drawable.bt_clean)
                ivButton.setOnClickListener { uploadTaskManager.clearCompletedTasks() }
                ivResume.setVisibility(View.GONE)
            }
        }

        private fun setInProcessButton(isAllTasksPaused: Boolean) {
            if (isAllTasksPaused) {
                ivButton.setImageResource(R.drawable.bt_close)
                ivButton.setOnClickListener { view ->
                    val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
                        1, 0, context.getString(R.string.str_delete_task),
                        context.getString(R.string.str_alert_title_delete_all_tasks),
                        context.getString(R.string.str_ok),
                        context.getString(R.string.str_cancel),
                        true
                    )
                    // The clicked view's context must be an UploadQueueActivity. Any other host
                    // throws ClassCastException here.
                    val activity = view.context as UploadQueueActivity
                    dialog.showIfNotShowing(activity.supportFragmentManager)
                }
                ivResume.setVisibility(View.VISIBLE)
                ivResume.setOnClickListener { uploadTaskManager.resumeAllJobTasks() }
            } else {
                ivButton.setImageResource(R.drawable.bt_pause)
                ivButton.setOnClickListener { uploadTaskManager.pauseAllJobTasks() }
                ivResume.setVisibility(View.GONE)
            }
        }

        fun setCount(count: Int) {
            // A count of 0 hides both the count and the header button.
            tvCount.setVisibility((count != 0).toVisibility())
            ivButton.setVisibility((count != 0).toVisibility())
            // For example, a count of 5 displays as " (5)".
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
            // Clips the thumbnail to the container's outline.
            thumbCacheContainer.setClipToOutline(true)
        }

        fun bindCacheThumb(path: String?) {
            if (path == null) {
                // A null cache path shows a flat color, replacing any image left on a recycled
                // view.
                thumbCache.setImageResource(R.color.colorEmpty)
            } else {
                Glide.with(context).asBitmap().apply(RequestOptions().centerCrop()).load(path).into(thumbCache)
            }
        }

        fun bindItem(item: UploadQueueTable) {
            convertingMask.setVisibility(item.isConverting.toVisibility())
            convertingProgress.setVisibility(item.isConverting.toVisibility())
            uploadFileProgress.setVisibility(item.isUploading.toVisibility())
            // The progress text and the error text are never visible together.
            uploadStringProgress.setVisibility((!item.isError).toVisibility())
            uploadStringError.setVisibility(item.isError.toVisibility())

            imageStatus.setText(context.getString(item.status.displayName))
            // Error text precedence is file access error, then certificate error, then a nonzero
            // web API code, then the raw error message.
            if (item.isError) {
                if (item.isAccessFileError) {
                    uploadStringError.setText(context.getString(item.accessFileError.displayId))
                } else if (item.isCertificateError) {
                    uploadStringError.setText(context.getString(R.string.error_https_certificate_have_replaced))
                } else if (item.errorCode != null && item.errorCode != 0) {
                    uploadStringError.setText(ExceptionInterpreter.interpretWebApiErrorCode(context, item.errorCode!!, true))
                } else {
                    uploadStringError.setText(item.errorMessage)
                }
            } else if (!item.isConverting && !item.isUploading) {
                uploadStringProgress.setText(displayedBytesReadSize(item.getDisplayedFileSize()))
            }
            // Rebound on every bind so the menu acts on the item currently shown in this row.
            btMore.setOnClickListener { view -> setupPopupMenu(view.context, item) }
        }

        private fun setupPopupMenu(context: Context, item: UploadQueueTable) {
            // A new menu is built on every click and kept in currentPopupMenu, replacing the
            // previous reference.
            currentPopupMenu = PopupMenu(context, btMore, Gravity.END)
            if (item.isCompleted) {
                currentPopupMenu?.inflate(R.menu.popup_menu_upload_queue_complete)
            } else if (item.isPaused || item.isError) {
                currentPopupMenu?.inflate(R.menu.popup_menu_upload_queue_paused)
                if (item.isUnrecoverableError) {
                    // A task with an unrecoverable error cannot be resumed.
                    val menuItem = currentPopupMenu?.menu?.findItem(R.id.action_resume_task)
                    menuItem?.setVisible(false)
                }
            } else {
                currentPopupMenu?.inflate(R.menu.popup_menu_upload_queue_incomplete)
                if (item.isUploading) {
                    // Pause is offered only for the task the manager is running. Other uploading
                    // items hide it.
                    if (uploadTaskManager.currentTask != item) {
                        val menuItem = currentPopupMenu?.menu?.findItem(R.id.action_pause_task)
                        menuItem?.setVisible(false)
                    }
                }
            }
            currentPopupMenu?.setOnMenuItemClickListener { menuItem ->
                AppScope.launch(Dispatchers.IO) {
                    try {
                        when (menuItem.itemId) {
                            R.id.action_pause_task -> uploadTaskManager.pauseTaskById(item.id)
                            R.id.action_resume_task -> uploadTaskManager.resumeTaskById(item.id)
                            R.id.action_clear_task, R.id.action_delete_task -> uploadTaskManager.removeTask(item)
                        }
                    } catch (e: Throwable) {
                        SnackbarHelper.showError(e)
                    }
                }
                // Returning true marks the click consumed before the background work finishes.
                true
            }
            currentPopupMenu?.show()
        }

        fun bindProgressData(progressData: UploadStatusProgressData, item: UploadQueueTable) {
            if (progressData.status == UploadStatus.CONVERTING && item.isConverting) {
                // The mask fades as conversion advances. At 25 percent the alpha is 0.75, and at
                // 100 it is 0.
                convertingMask.setAlpha(1.0f - (progressData.convertingPercent / 100.0f))
                convertingProgress.setProgress(progressData.convertingPercent)
                uploadStringProgress.setText(displayedBytesReadSize(item.getDisplayedFileSize()))
                // Zero the other phase's bar so a recycled row keeps no stale upload progress.
                resetUploadFileProgress()
            } else if (progressData.status == UploadStatus.UPLOADING && item.isUploading) {
                uploadFileProgress.setProgress(progressData.uploadProgressPercent)
                uploadStringProgress.setText(getProgressString(progressData.uploadProgressData))
                resetConvertingProgress()
            } else {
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
            // Used for uploading items other than the current task, shown as complete. Both sides
            // of the text equal the displayed file size.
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

        private fun getProgressString(progressData: UploadProgress.ProgressData): String {
            val formatBytesRead = displayedBytesReadSize(progressData.bytesRead)
            val formatContentLength = displayedBytesReadSize(progressData.contentLength)
            return "$formatBytesRead / $formatContentLength"
        }

        private fun displayedBytesReadSize(bytes: Long): String {
            // Appends 'B' to the magnitude string for byte sizes.
            return bytes.toHumanReadableMagnitude(false) + 'B'
        }
    }

    inner class EmptyViewHolder(binding: ItemUploadQueueEmptyBinding) : RecyclerView.ViewHolder(binding.root)
}
