/*
 * Shows the upload queue as a list: each resume asks the view model to reload all tasks, and each
 * new list is diffed against the one on screen so only the changes reach the adapter. The list
 * stream is debounced on the io scheduler and applied on the ui scheduler. After each diff the new
 * list becomes the view model's queueList, so the next diff starts from it. A separate progress
 * stream rebinds single rows. Opened for sharing, the screen closes once no task is uncomplete;
 * opened from a notification, back leads to the main screen.
 */
package com.zalvono.projectkailash.upload.queue

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityUploadQueueBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.upload.datasource.IUploadQueueItem
import com.zalvono.projectkailash.upload.datasource.UploadQueueEmpty
import com.zalvono.projectkailash.upload.datasource.UploadQueueHeader
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.queue.adapter.UploadQueueAdapter
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.event.StartUploadEvent
import com.zalvono.projectkailash.datasource.network.AppScope
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UploadQueueActivity : BaseActivity() {

    companion object {
        /**
         * Extra read by finishWhenComplete; only getIntentForShareExt sets it to true.
         */
        private const val KEY_FINISH_WHEN_COMPLETE = "finish_when_complete"
        // start by notification
        const val ACTION_VIEW_UPLOAD_PROGRESS = "action_view_upload_progress"
        /**
         * Dialog id handled in onDialogResult, where a positive answer clears the job tasks.
         */
        const val DIALOG_CLEAR_IN_PROCESS = 1

        fun getIntent(context: Context) = Intent(context, UploadQueueActivity::class.java)

        fun getIntentForShareExt(context: Context): Intent {
            val intent = getIntent(context)
            intent.putExtra(KEY_FINISH_WHEN_COMPLETE, true)
            // Plain assignment replaces any flags the intent already had.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
        // start by notification
        fun getIntentForNotification(context: Context): Intent {
            val intent = getIntent(context)
            intent.action = ACTION_VIEW_UPLOAD_PROGRESS
            return intent
        }
    }

    private lateinit var binding: ActivityUploadQueueBinding
    private lateinit var mToolbar: Toolbar
    private lateinit var mRecyclerView: RecyclerView
    @Inject
    lateinit var mAdapter: UploadQueueAdapter
    private lateinit var mViewModel: UploadQueueViewModel
    private var uploadQueueListDisposable: Disposable? = null
    private var uploadProgressDisposable: Disposable? = null

    /**
     * Read from the current intent on every access; false when the extra is absent, as with
     * getIntent and getIntentForNotification.
     */
    private val finishWhenComplete: Boolean
        get() = intent.getBooleanExtra(KEY_FINISH_WHEN_COMPLETE, false)

    override fun onBackPressed() {
        // A notification launch has no main screen under it, so back opens MainActivity with a
        // clear-top intent instead of just closing.
        intent.action?.let {
            if (it == ACTION_VIEW_UPLOAD_PROGRESS) {
                startActivity(MainActivity.getClearTopIntent(this))
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first; results arrive through uploadQueueListSubject.
        mViewModel.listAllUploadTasks()
    }

    override fun onDestroy() {
        // Only a sharing launch drops the sticky StartUploadEvent.
        if (finishWhenComplete) {
            EventBus.getDefault().removeStickyEvent(StartUploadEvent::class.java)
        }
        // Stops both subscriptions so their callbacks no longer reach this activity or its
        // adapter.
        uploadQueueListDisposable?.dispose()
        uploadProgressDisposable?.dispose()
        super.onDestroy()
    }

    private fun initView() {
        binding = ActivityUploadQueueBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // viewModelFactory comes from BaseActivity; the provider returns the same view model while
        // this activity's store lives.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(UploadQueueViewModel::class.java)
    }

    private fun setupViews() {
        mToolbar = binding.uploadQueueToolbar
        setSupportActionBar(mToolbar)
        supportActionBar?.title = getString(R.string.str_upload_queue)
        mToolbar.setNavigationIcon(R.drawable.bt_back)
        mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        mRecyclerView = binding.uploadQueueRecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.divider)?.let {
            divider.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(divider)
        // The provider is set before the adapter is attached, so the first bind already has the
        // view model.
        mAdapter.initProvider(mViewModel)
        mRecyclerView.adapter = mAdapter
    }

    private fun observeLiveData() {
        // Debounce keeps only the last list of a burst; lists sent 30 ms apart, three in a row,
        // give one diff 100 ms after the third.
        uploadQueueListDisposable = mViewModel.uploadQueueListSubject
                .debounce(100, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    val diffResult = DiffUtil.calculateDiff(DiffCallBack(mViewModel.queueList, it), true)
                    diffResult.dispatchUpdatesTo(mAdapter)
                    mViewModel.queueList = it
                    // An open row menu may now point at a shifted or removed position, so it is
                    // closed.
                    mAdapter.currentPopupMenu?.dismiss()
                    if (finishWhenComplete) {
                        // With zero uncomplete tasks the sharing flow is done and the screen
                        // closes itself.
                        if (mViewModel.uploadTaskManager.getUnCompleteTaskNum() == 0) {
                            finish()
                        }
                    }
                }
        uploadProgressDisposable = mViewModel.uploadProgressObservable.subscribe {
            // Progress only rebinds the row of its task, using a progress-bar payload.
            val position = mViewModel.getTaskPosition(it.task)
            // A negative position means the task is not in the current list, so nothing is
            // rebound.
            if (position >= 0) {
                mAdapter.notifyItemChanged(position, UploadQueueAdapter.PAYLOAD_PROGRESS_BAR)
            }
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        when (dialogID) {
            DIALOG_CLEAR_IN_PROCESS -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    // Runs in AppScope on the IO dispatcher, so clearing continues after this
                    // activity is gone.
                    AppScope.launch(Dispatchers.IO) {
                        mViewModel.uploadTaskManager.clearJobTasks()
                    }
                }
            }
        }
        super.onDialogResult(dialogID, result, extra)
    }

    /**
     * Tells DiffUtil how rows, headers and empty placeholders map between two list snapshots.
     */
    inner class DiffCallBack(private val oldData: List<IUploadQueueItem>,
                             private val newData: List<IUploadQueueItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        /**
         * Identity is per kind: rows by id, headers by headerType, placeholders by type. Items of
         * different kinds are never the same.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldData[oldItemPosition]
            val newItem = newData[newItemPosition]
            if (oldItem is UploadQueueTable && newItem is UploadQueueTable) {
                return oldItem.id == newItem.id
            } else if (oldItem is UploadQueueHeader && newItem is UploadQueueHeader) {
                return oldItem.headerType == newItem.headerType
            } else if (oldItem is UploadQueueEmpty && newItem is UploadQueueEmpty) {
                return oldItem.type == newItem.type
            }
            return false
        }

        /**
         * Reached only for pairs judged the same. Rows differ only by status and headers by count
         * or paused state; any other pair counts as unchanged.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldData[oldItemPosition]
            val newItem = newData[newItemPosition]
            if (oldItem is UploadQueueTable && newItem is UploadQueueTable) {
                return oldItem.status == newItem.status
            } else if (oldItem is UploadQueueHeader && newItem is UploadQueueHeader) {
                return oldItem.count == newItem.count && oldItem.isAllTasksPaused == newItem.isAllTasksPaused
            }
            return true
        }

        /**
         * The payload tells the adapter which part to rebind; a row whose status changed gets
         * "payload_item_status" rather than a full rebind.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldData[oldItemPosition]
            val newItem = newData[newItemPosition]
            if (oldItem is UploadQueueTable && newItem is UploadQueueTable) {
                return "payload_item_status"
            } else if (oldItem is UploadQueueHeader && newItem is UploadQueueHeader) {
                return "payload_header_info"
            }
            return super.getChangePayload(oldItemPosition, newItemPosition)
        }
    }
}
