/*
 * Wires the invitee list to InviteeListViewModel. The adapter reads its rows from the view model,
 * and LiveData observers drive the list refresh, toolbar count, loading panel, errors and
 * completion. Leaving by the toolbar or back never finishes directly: it asks the view model to
 * save. The activity finishes when the save-complete LiveData reports true or an error arrives.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityAlbumMemberListBinding
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.toVisibility

/**
 * The people an item is shared with and their permissions; from here more are invited. Opened
 * from the sharing screen (whose changes it shows) or from an album, whose invitees it loads and
 * saves when it is left.
 */
class InviteeListActivity : BaseActivity() {

    private val mViewModel: InviteeListViewModel by viewModels { viewModelFactory }
    private lateinit var binding: ActivityAlbumMemberListBinding
    private lateinit var mAdapter: InviteeListAdapter

    /**
     * Any result, including a cancel, reloads the list, so invitees added on the invite screen
     * show here.
     */
    private val inviteUsersLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        mViewModel.listInviteeList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlbumMemberListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.bt_back)
        binding.toolbar.setNavigationOnClickListener { leave() }
        // With interception on, back presses reach handleOnBackPressed below, so back saves the
        // same way the toolbar arrow does.
        setInterceptBackPressed(true)

        // The adapter gets the view model and reads rows from it, so the list observer only needs
        // notifyDataSetChanged.
        mAdapter = InviteeListAdapter(this, mViewModel)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mAdapter

        observeViewModel()
        // init reads the intent to set the mode that isEditShareSettingMode and isAddInviteeMode
        // report.
        mViewModel.init(intent)
        if (mViewModel.isEditShareSettingMode()) {
            mViewModel.listInviteeList()
        }
    }

    private fun observeViewModel() {
        mViewModel.isBusyLiveData.observe(this) { binding.loadingPanel.root.visibility = it.toVisibility() }
        mViewModel.inviteeListLiveData.observe(this) {
            mAdapter.notifyDataSetChanged()
            // Only ShareRoleItem rows are counted, so other row types do not change the title. A
            // count of 2 picks the plural string; a count of 0 or 1 picks the singular.
            val count = it.count { item -> item is ShareRoleItem }
            binding.toolbar.title = getString(
                if (count > 1) R.string.str_invitees_list_desc_plural else R.string.str_invitees_list_desc, count
            )
            // Opened to add invitees: the invite screen follows once the invitees are known.
            if (mViewModel.isAddInviteeMode()) {
                // Runs on every list update while the mode reports true. The view model is told
                // the invite page was launched before it opens.
                mViewModel.addInviteePageLaunched()
                openInviteUsers()
            }
        }
        mViewModel.isErrorLiveData.observe(this) {
            // Any error is shown and the screen closes, whether it came from loading or saving.
            SnackbarHelper.showError(it)
            finish()
        }
        // Only a true value finishes; a false one leaves the screen open.
        mViewModel.isSaveChangeCompleteLiveData.observe(this) { if (it) finish() }
    }

    private fun openInviteUsers() {
        inviteUsersLauncher.launch(InviteUsersActivity.getIntent(this))
    }

    override fun onResume() {
        super.onResume()
        // A permission changed or an invitee removed on the invitee's own screen shows here.
        mViewModel.listInviteeList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, R.string.str_add)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_ADD) {
            openInviteUsers()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun handleOnBackPressed() {
        leave()
    }

    private fun leave() {
        mViewModel.saveChanges()
    }

    companion object {
        /**
         * The id of the Add item, kept apart from R.id values.
         */
        private const val MENU_ADD = Menu.FIRST

        /**
         * The invitees of the item the sharing screen shows.
         */
        fun getIntent(context: Context): Intent = Intent(context, InviteeListActivity::class.java)

        /**
         * The album extras are built by the view model. With isAddInviteeMode true, the invite
         * screen opens as soon as the invitees are loaded.
         */
        fun getGotoAddInviteeIntent(context: Context, albumId: Long, isAddInviteeMode: Boolean = false): Intent =
            Intent(context, InviteeListActivity::class.java)
                .putExtras(InviteeListViewModel.generateAlbumArguments(albumId, isAddInviteeMode))
    }
}
