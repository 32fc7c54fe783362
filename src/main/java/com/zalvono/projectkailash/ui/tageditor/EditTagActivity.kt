/*
 * Provides a screen for editing the tags of a set of items, driven by EditTagViewModel. onCreate
 * builds the view model from the intent extras (item ids and a team-library flag), hands it to the
 * injected adapter, and observes its live data to refresh the list, the loading panel and the save
 * menu item. The search box sends its query text straight to the view model. Saving runs on the IO
 * dispatcher. On success it posts a sticky cover-refresh event and finishes with RESULT_OK; on
 * failure it hides the loading panel and shows the error.
 */
package com.zalvono.projectkailash.ui.tageditor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityEditTagBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.sylibx.ui.style.InsetsHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class EditTagActivity : BaseActivity() {

    @Inject
    lateinit var mAdapter: TagAdapter

    internal lateinit var mViewModel: EditTagViewModel

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLoadingPanel: View
    private lateinit var binding: ActivityEditTagBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditTagBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mRecyclerView = binding.recyclerView
        mLoadingPanel = binding.loadingPanel.root

        // initViewModel must run before setupRecyclerView and the observers below, because both
        // read the lateinit mViewModel, which would throw if read before it is assigned.
        initViewModel()
        setupToolbar()
        setupRecyclerView()

        /** Observe view model live data */
        mViewModel.tagsLiveData.observe(this) {
            // Update tag list
            mAdapter.notifyDataSetChanged()
            refreshLoadingPanelVisibility()

            // Clear search query
            if (mViewModel.searchText.isEmpty() && binding.searchBox.query.isNotEmpty()) {
                binding.searchBox.setQuery("", false)
            }
        }
        mViewModel.isModifiedLiveData.observe(this) {
            // Refresh save menu item UI
            invalidateOptionsMenu()
        }
        mViewModel.refreshLoadingPanelLiveData.observe(this) {
            // Refresh loading panel UI
            refreshLoadingPanelVisibility()
        }
        // While saving, the panel covers the list and isModified is posted as the inverse, so the
        // save item stays disabled during a save and comes back enabled once this value returns to
        // false after a failure.
        mViewModel.savingChangesLiveData.observe(this) {
            mLoadingPanel.visibility = it.toVisibility()

            // Refresh is modified status
            mViewModel.isModifiedLiveData.postValue(!it)
        }

        // Set search query listener
        binding.searchBox.setOnQueryTextListener(mViewModel)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory)[EditTagViewModel::class.java]

        @Suppress("UNCHECKED_CAST")
        mViewModel.itemIds = intent.getSerializableExtra(ITEM_IDS) as ArrayList<Long>?
            ?: emptyList()

        // Reads false when either the extra or the whole extras bundle is absent.
        mViewModel.inTeamLib = intent.extras?.getBoolean(IN_TEAM_LIB, false) ?: false

        mViewModel.initDataSet()
    }


    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        // Setup tool bar
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.bt_close)
            setNavigationOnClickListener {
                // Closing through the navigation icon drops any edits and reports RESULT_CANCELED.
                setResult(RESULT_CANCELED)
                finish()
            }
        }

        InsetsHelper.applyWindowInsets(binding.appBar, InsetsHelper.Direction.HORIZONTAL)
    }

    private fun setupRecyclerView() {
        // The adapter gets the view model as its data source before it is attached, so the first
        // bind can already read from it.
        mAdapter.initProvider(mViewModel)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(this)

        // Set initial status of loading panel
        refreshLoadingPanelVisibility()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_edit_tag, menu)

        // The listener sits on the item's action view, so taps bypass onOptionsItemSelected and
        // are gated only by the isEnabled check below.
        menu.findItem(R.id.action_save)?.let { item ->
            item.actionView?.setOnClickListener {
                if (item.isEnabled) {
                    // Disable at once so a second tap before the posted values arrive is ignored
                    item.isEnabled = false
                    // Save changes
                    mViewModel.savingChangesLiveData.postValue(true)
                    lifecycleScope.launch(Dispatchers.IO) {
                        @Suppress("TooGenericExceptionCaught")
                        try {
                            mViewModel.saveChanges()

                            // Stop receiving events here and post a sticky cover refresh event
                            EventBus.getDefault().unregister(this@EditTagActivity)
                            EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())

                            // Show completion message
                            val message = getString(R.string.str_edit_tag_completed)
                            SnackbarHelper.showSticky(message)

                            // Finish activity
                            withContext(Dispatchers.Main) {
                                setResult(RESULT_OK)
                                finish()
                            }
                        } catch (throwable: Throwable) {
                            // Stop showing loading panel
                            mViewModel.savingChangesLiveData.postValue(false)

                            // Show error
                            SnackbarHelper.showError(throwable)
                        }
                    }
                }
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_save)?.let {
            // A null value, before anything has been posted, counts as not modified, so the item
            // starts disabled.
            it.isEnabled = mViewModel.isModifiedLiveData.value ?: false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The list is shown only once the view model's loading panel helper reports its view as
     * initialized; until then the loading panel takes its place.
     */
    private fun refreshLoadingPanelVisibility() {
        if (mViewModel.loadingPanelHelper.isViewInited()) {
            mLoadingPanel.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        } else {
            mLoadingPanel.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        }
    }

    companion object {
        private const val ITEM_IDS = "item_ids"
        private const val IN_TEAM_LIB = "in_team_lib"

        /**
         * Builds the intent whose extras initViewModel reads; itemIds is an ArrayList so that it
         * can travel as a Serializable extra.
         */
        fun getIntent(context: Context, itemIds: ArrayList<Long>, inTeamLib: Boolean): Intent {
            return Intent(context, EditTagActivity::class.java).apply {
                putExtra(ITEM_IDS, itemIds)
                putExtra(IN_TEAM_LIB, inTeamLib)
            }
        }
    }
}
