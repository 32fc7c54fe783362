/*
 * Shows the members of one album in a vertical list, and closes itself when the list comes back
 * empty or a LeaveAlbumEvent arrives. The album id and passphrase travel in the Intent built by
 * getIntent and are copied into MemberListViewModel. The ViewModel is asked to load the list on
 * every onResume. Two LiveData streams drive the screen: a busy flag that swaps the loading panel
 * for the list, and the member list, whose change only triggers a full adapter refresh because the
 * adapter is handed the ViewModel rather than the list.
 */
package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ActivityAlbumMemberListBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.publicshare.InviteeListAdapter
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.toVisibility
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.Subscribe

class MemberListActivity : BaseActivity() {
    companion object {
        private const val KEY_ALBUM_ID = "album_id"
        private const val KEY_PASSPHRASE = "passphrase"

        /**
         * Both extras are required by initViewModel, which falls back to id 0 and an empty
         * passphrase when they are absent.
         */
        fun getIntent(context: Context, albumId: Long, passphrase: String): Intent {
            return Intent(context, MemberListActivity::class.java).apply {
                putExtra(KEY_ALBUM_ID, albumId)
                putExtra(KEY_PASSPHRASE, passphrase)
            }
        }
    }

    //region member variables
    private lateinit var binding: ActivityAlbumMemberListBinding
    private lateinit var mViewModel: MemberListViewModel

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: InviteeListAdapter
    //endregion

    //region life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the ViewModel must exist before setupViews passes it to the adapter,
        // and the adapter must exist before observeData's observer calls notifyDataSetChanged on
        // it.
        initView()
        initViewModel()
        setupViews()
        observeData()
    }

    private fun initView() {
        binding = ActivityAlbumMemberListBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory).get(MemberListViewModel::class.java)
        // With no extras the id becomes 0 and the query runs against that id.
        mViewModel.albumId = intent.extras?.getLong(KEY_ALBUM_ID) ?: 0
        mViewModel.passphrase = intent.extras?.getString(KEY_PASSPHRASE) ?: ""
    }

    private fun setupViews() {
        val toolbar: Toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            this.finish()
        }

        mRecyclerView = binding.recyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The ViewModel is the adapter's data source, so the adapter sees new members only after
        // the notifyDataSetChanged call in observeData.
        mAdapter = InviteeListAdapter(this, mViewModel)
        mRecyclerView.adapter = mAdapter
    }

    private fun observeData() {
        mViewModel.isBusyLiveData.observe(this, Observer { isBusy ->
            binding.loadingPanel.root.visibility = isBusy.toVisibility()
            binding.recyclerView.visibility = (!isBusy).toVisibility()
        })

        mViewModel.memberListLiveData.observe(this, Observer { memberList ->
            mAdapter.notifyDataSetChanged()
            // An empty result, including the empty list posted when the album itself is not found,
            // closes the screen, since there is nobody to show.
            if (memberList.isEmpty()) {
                this.finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen; the ViewModel skips the request while an earlier
        // subscription is still live.
        mViewModel.listMemberList()
    }
    //endregion

    //region Event Bus
    @Subscribe
    fun onLeaveAlbumEvent(e: LeaveAlbumEvent) {
        finish()
    }
    //endregion
}
