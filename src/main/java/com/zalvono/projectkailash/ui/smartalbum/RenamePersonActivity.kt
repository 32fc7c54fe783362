/*
 * Screen for naming or renaming a smart-album person, or for naming a face being separated from
 * one, with a search box and a list of existing people to merge into. onCreate inflates the
 * layout, copies the launch extras into the view model, then sets up the toolbar, progress dialog
 * and list. It observes the people list to redraw, and the helper's status to show or hide the
 * progress dialog. Confirming a name or picking a person runs work on AppScope with Dispatchers.IO
 * and refreshes the affected people. On success it leaves smart-album selection mode and finishes
 * with RESULT_OK; each launched block posts idle in its finally.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityRenamePersonBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.capitalizeWords
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.ui.style.InsetsHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The adapter calls back into this activity through onRenamePerson and onSelectPerson.
 */
class RenamePersonActivity : BaseActivity(), RenamePersonAdapter.CallbackListener {
    companion object {
        private const val KEY_PERSON_ID = "person_id"
        private const val KEY_NAME = "name"
        private const val KEY_IN_TEAM_LIB = "in_team_lib"
        private const val KEY_METHOD = "method"
        /**
         * Public so the caller can read the result extra set in leaveSelectionModeAndFinish, which
         * is -1 unless a rename merged two people.
         */
        const val KEY_MERGED_ID = "id"

        /**
         * Rename mode carries the current name, which setupView uses to choose between the two
         * toolbar titles.
         */
        fun getRenameIntent(context: Context, personId: Long, name: String, inTeamLib: Boolean): Intent {
            val intent = Intent(context, RenamePersonActivity::class.java)
            intent.putExtra(KEY_METHOD, RenamePersonViewModel.Method.RENAME.key)
            intent.putExtra(KEY_PERSON_ID, personId)
            intent.putExtra(KEY_NAME, name)
            intent.putExtra(KEY_IN_TEAM_LIB, inTeamLib)
            return intent
        }

        /**
         * No name extra is added, so initViewModel leaves personName as "" in this mode.
         */
        fun getSeparateIntent(context: Context, personId: Long, inTeamLib: Boolean): Intent {
            val intent = Intent(context, RenamePersonActivity::class.java)
            intent.putExtra(KEY_METHOD, RenamePersonViewModel.Method.SEPARATE.key)
            intent.putExtra(KEY_PERSON_ID, personId)
            intent.putExtra(KEY_IN_TEAM_LIB, inTeamLib)
            return intent
        }

        /**
         * Id handed to createProgressDialog for the busy dialog.
         */
        private const val DIALOG_BUSY_PROGRESS = 0
    }

    private lateinit var binding: ActivityRenamePersonBinding
    private lateinit var mViewModel: RenamePersonViewModel
    private lateinit var mRecyclerView: RecyclerView

    @Inject
    lateinit var mAdapter: RenamePersonAdapter
    private lateinit var mLoadingPanel: View
    private lateinit var mProgressDialog: SimpleAlertDialog

    @Inject
    lateinit var personProgressStatusHelper: PersonProgressStatusHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupView()
        // Any change redraws the whole list and rechecks isViewInited to swap the loading panel
        // for the list.
        mViewModel.displayPeopleListLiveData.observe(this) {
            mAdapter.notifyDataSetChanged()
            refreshLoadingPanelVisibility()
        }

        // Only BUSY shows the dialog and every other status dismisses it; the
        // IfShowing/IfNotShowing calls keep repeated posts from stacking or failing.
        personProgressStatusHelper.reqStatusLiveData.observe(this) { status ->
            if (status == PersonProgressStatusHelper.ProgressStatus.BUSY)
                mProgressDialog.showIfNotShowing(supportFragmentManager)
            else
                mProgressDialog.dismissIfShowing(supportFragmentManager)
        }
    }

    private fun initView() {
        binding = ActivityRenamePersonBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // The view model is scoped to this activity, so it outlives configuration changes, and the
        // extras below are copied into it again on each onCreate.
        mViewModel = ViewModelProvider(this, viewModelFactory)
            .get(RenamePersonViewModel::class.java)

        // With no extras the fields keep the view model's defaults; a missing key gives -1, "",
        // method key 0 or false.
        intent.extras?.run {
            mViewModel.personId = getLong(KEY_PERSON_ID, -1L)
            mViewModel.personName = getString(KEY_NAME, "")
            mViewModel.method = RenamePersonViewModel.Method.fromKey(getInt(KEY_METHOD, 0))
            mViewModel.inTeamLib = getBoolean(KEY_IN_TEAM_LIB, false)
        }

    }

    private fun setupView() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.bt_back)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        InsetsHelper.applyWindowInsets(binding.appBar, InsetsHelper.Direction.HORIZONTAL)

        // RENAME with an empty name and SEPARATE both show the "name person" title; RENAME with an
        // existing name shows "change name".
        binding.toolbar.title = when (mViewModel.method) {
            RenamePersonViewModel.Method.RENAME -> {
                if (mViewModel.personName.isEmpty())
                    getString(R.string.str_name_person)
                else
                    getString(R.string.str_change_name)
            }
            RenamePersonViewModel.Method.SEPARATE -> {
                getString(R.string.str_name_person)
            }
        }.capitalizeWords()

        mProgressDialog = SimpleAlertDialog.createProgressDialog(
            DIALOG_BUSY_PROGRESS, getString(R.string.processing)
        )

        mLoadingPanel = binding.loadingPanel.root

        setRecyclerView()

        // The view model receives the search text directly, and the SEPARATE branch of
        // onRenamePerson reads it back as searchText.
        binding.searchBox.setOnQueryTextListener(mViewModel)
    }

    private fun setRecyclerView() {
        mRecyclerView = binding.recyclerView
        // Providers are set before the adapter is attached, so the adapter has the view model and
        // callback by the time it binds rows.
        mAdapter.initProviders(mViewModel, this)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(this, R.drawable.divider)
        divider?.let {
            dividerItemDecoration.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration)
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        // Called here so the loading panel shows until the first list arrives and isViewInited
        // turns true.
        refreshLoadingPanelVisibility()
    }

    private fun refreshLoadingPanelVisibility() {
        if (mViewModel.isViewInited) {
            mLoadingPanel.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        } else {
            mLoadingPanel.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded every time the screen comes back to the front, not just on
        // creation.
        mViewModel.listPersonAlbum()
    }

    override fun onRenamePerson() {
        if (mViewModel.method == RenamePersonViewModel.Method.RENAME) {
            AppScope.launch(Dispatchers.IO) {
                try {
                    // Busy is posted inside the try, so the finally posts idle even when
                    // renamePerson throws.
                    personProgressStatusHelper.postBusy()
                    mViewModel.renamePerson()
                    // Only the renamed person's content is refreshed.
                    mViewModel.updatePeopleContent(listOf(mViewModel.personId))
                    // Finishing touches the activity, so it is switched to the main thread.
                    withContext(Dispatchers.Main) {
                        leaveSelectionModeAndFinish()
                    }
                } catch (e: Throwable) {
                    // On failure the error is shown and the screen stays open; idle is still
                    // posted below.
                    SnackbarHelper.showError(e)
                } finally {
                    personProgressStatusHelper.postIdle()
                }
            }
        }
        else {
            // separateFace gets the typed search text and 0L, and the refresh runs only in its
            // callback; this branch posts no busy itself but still posts idle when done.
            mViewModel.confirmFaceManager.separateFace(mViewModel.searchText, 0L) {
                AppScope.launch(Dispatchers.IO) {
                    try {
                        mViewModel.updatePeopleContent(listOf(mViewModel.personId))
                        withContext(Dispatchers.Main) {
                            leaveSelectionModeAndFinish()
                        }
                    } catch (e: Throwable) {
                        SnackbarHelper.showError(e)
                    } finally {
                        personProgressStatusHelper.postIdle()
                    }
                }
            }
        }
    }

    override fun onSelectPerson(mergedPerson: PersonTable) {
        // The chosen person is handed to the view model before either dialog is created.
        mViewModel.setupMergedPerson(mergedPerson)

        // RENAME shows the merge dialog with false and SEPARATE shows the confirm-face dialog;
        // both then refresh the current and chosen people.
        val mergePeopleFragment = if (mViewModel.method == RenamePersonViewModel.Method.RENAME) {
            MergePeopleDialogFragment.getMergePeopleInstance(false) {
                AppScope.launch(Dispatchers.IO) {
                    try {
                        val mergeIds = listOf(mViewModel.personId, mergedPerson.id)
                        mViewModel.updatePeopleContent(mergeIds)
                        withContext(Dispatchers.Main) {
                            // Only a rename merge reports the chosen person's id back; the
                            // separate path below uses the default -1.
                            leaveSelectionModeAndFinish(mergedPerson.id)
                        }
                    } catch (e: Throwable) {
                        SnackbarHelper.showError(e)
                    } finally {
                        personProgressStatusHelper.postIdle()
                    }
                }
            }
        } else {
            MergePeopleDialogFragment.getConfirmFaceInstance {
                AppScope.launch(Dispatchers.IO) {
                    try {
                        val mergeIds = listOf(mViewModel.personId, mergedPerson.id)
                        mViewModel.updatePeopleContent(mergeIds)
                        withContext(Dispatchers.Main) {
                            leaveSelectionModeAndFinish()
                        }
                    } catch (e: Throwable) {
                        SnackbarHelper.showError(e)
                    } finally {
                        personProgressStatusHelper.postIdle()
                    }
                }
            }
        }

        // The dialog is shown with an empty tag.
        mergePeopleFragment.show(supportFragmentManager, "")
    }

    /**
     * mergedId defaults to -1 for every path that did not merge two people.
     */
    internal fun leaveSelectionModeAndFinish(mergedId: Long = -1L) {
        selectionModeManager.leaveSelectionMode(SelectionModeManager.Mode.SMART_ALBUM)
        setResult(Activity.RESULT_OK, intent)
        // The result intent is the launch intent, so it also carries the original extras along
        // with KEY_MERGED_ID.
        intent.putExtra(KEY_MERGED_ID, mergedId)
        finish()
    }
}
