package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityUploadQueueBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.upload.queue.adapter.UploadQueueAdapter
import javax.inject.Inject

/**
 * Lists the skipped files with their reason, in the upload queue's layout.
 */
class SkippedFileListActivity : BaseActivity() {

    @Inject
    lateinit var mAdapter: UploadQueueAdapter

    private lateinit var binding: ActivityUploadQueueBinding
    private lateinit var mViewModel: SkippedFileListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUploadQueueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mViewModel = ViewModelProvider(this, getViewModelFactory())[SkippedFileListViewModel::class.java]

        setSupportActionBar(binding.uploadQueueToolbar)
        supportActionBar?.title = getString(R.string.str_skipped_files)
        binding.uploadQueueToolbar.setNavigationIcon(R.drawable.bt_back)
        binding.uploadQueueToolbar.setNavigationOnClickListener { finish() }

        binding.uploadQueueRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter.initProvider(mViewModel)
        binding.uploadQueueRecyclerView.adapter = mAdapter

        mViewModel.skippedFilesLiveData.observe(this) {
            mAdapter.notifyDataSetChanged()
        }
        mViewModel.listSkippedFiles()
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, SkippedFileListActivity::class.java)
    }
}
