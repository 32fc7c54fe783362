/*
 * Lets the user pick the photo backup source folders from a list and saves the choice. onCreate
 * inflates the layout, builds the view model from the intent extras and binds the adapter to it.
 * It then wires three update paths: a list change redraws every row, a submit-state change
 * refreshes the Done menu item, and a position from an Rx subject redraws one row. The Done action
 * either finishes straight away or first asks, in a dialog, which rule to apply to added sources;
 * that answer comes back through onDialogResult.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPhotoBackupChooseSourceBinding
import com.zalvono.projectkailash.photobackup.BackupRuleHelper
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.SchedulerProvider

import io.reactivex.disposables.Disposable

import javax.inject.Inject

class PBChooseSourceActivity: BaseActivity() {

    companion object {

        /**
         * onDialogResult uses this ID to tell this dialog's result apart from any other dialog's.
         */
        private const val DIALOG_ADD_SRC_RULE = 1

        const val KEY_IS_KEPT_SELECTION = "is_kept_selection"
        const val KEY_NEED_ASK_ADD_SRC_RULE = "need_ask_add_src_policy"

        /**
         * An extra is added only when its flag is true, so a call with the defaults gives an
         * intent with no extras.
         */
        fun getIntent(context: Context, isKeptSelection: Boolean = false, askAddSrcPolicy: Boolean = false) : Intent {
            val intent = Intent(context, PBChooseSourceActivity::class.java)
            if (isKeptSelection) {
                intent.putExtra(KEY_IS_KEPT_SELECTION, true)
            }
            if (askAddSrcPolicy) {
                intent.putExtra(KEY_NEED_ASK_ADD_SRC_RULE, true)
            }
            return intent
        }
    }

    @Inject
    lateinit var mAdapter: PBChooseSourceAdapter

    @Inject
    lateinit var backupSourceManager: PBChooseSourceManager

    private lateinit var mViewModel: PBChooseSourceViewModel

    private lateinit var mRecyclerView: RecyclerView

    private var refreshAdapterPositionDisposable: Disposable? = null

    private lateinit var binding: ActivityPhotoBackupChooseSourceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order matters: setupViews needs the binding from initView, and it passes the view
        // model from initViewModel to the adapter.
        initView()
        initViewModel()
        setupViews()

        mViewModel.sourceItemListLiveData.observe(this) {
            mAdapter.notifyDataSetChanged()
        }

        mViewModel.isEnableSubmitLiveData.observe(this) {
            // The flag is cached, and the menu is rebuilt only when the value really changes;
            // onPrepareOptionsMenu reads this cached value.
            if (it != mViewModel.isEnableSubmit) {
                mViewModel.isEnableSubmit = it
                invalidateOptionsMenu()
            }
        }

        // The subscription is kept so onDestroy can dispose it. Each emitted value is an adapter
        // position. The payload asks the adapter for a partial rebind of that row, not a full
        // bind.
        refreshAdapterPositionDisposable = mViewModel.refreshAdapterPositionSubject
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe { integer -> mAdapter.notifyItemChanged(integer!!, "payload_set_checked") }
    }

    private fun initView() {
        binding = ActivityPhotoBackupChooseSourceBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, getViewModelFactory())[PBChooseSourceViewModel::class.java]
        val extras = intent.extras
        mViewModel.init(extras)
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        mRecyclerView = binding.recyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val dividerDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.divider)?.let { dividerDecoration.setDrawable(it) }
        mRecyclerView.addItemDecoration(dividerDecoration)
        mAdapter.setupProvider(mViewModel)
        mRecyclerView.adapter = mAdapter
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // mViewModel is set in onCreate, so it is ready before the menu is prepared.
        menu?.findItem(R.id.action_done)?.isEnabled = mViewModel.isEnableSubmit
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_photo_backup_settings, menu)
        // Clicks are handled on the item's action view. If the item has no action view, no
        // listener is set here.
        var actionView = menu.findItem(R.id.action_done)?.actionView
        actionView?.setOnClickListener {
            if (mViewModel.needAskAddSrcRule) {
                askAddSrcRule()
            } else {
                done()
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, not only on first creation.
        mViewModel.listData(this)
    }

    override fun onDestroy() {
        refreshAdapterPositionDisposable?.dispose()
        super.onDestroy()
    }

    private fun askAddSrcRule() {

        // ASK shows the dialog and PROCEED finishes at once. Any other value does nothing, so the
        // tap has no effect.
        when(mViewModel.nextStep) {
            BackupRuleHelper.OpAfterChange.ASK -> {
                val isResume = mViewModel.backupSourceManager.hasPathAbleToResume()

                DialogHelper.showBackupSrcChangedDialog(this, DIALOG_ADD_SRC_RULE, isResume)
            }
            BackupRuleHelper.OpAfterChange.PROCEED -> {
                done()
            }
            else -> {}
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        if (dialogID == DIALOG_ADD_SRC_RULE) {
            if (result == Activity.RESULT_OK) {
                // The rule defaults to ordinal 0 when there are no extras or no "backup_rule" key.
                // For example, backup_rule=2 becomes fromOrdinal(2).
                var rule = 0
                if (extra != null) {
                    rule = extra.getInt("backup_rule", 0)
                }
                mViewModel.backupSourceManager
                        .setAddedSrcBackupRule(PBChooseSourceManager.BackupRule.fromOrdinal(rule))
                done()
            }
        }
        // super is called for every dialog ID and result, including this dialog's.
        super.onDialogResult(dialogID, result, extra)
    }

    private fun done() {
        // With no folder selected, nothing happens and the screen stays open.
        if (mViewModel.backupSourceManager.selectFolderSet.isNotEmpty()) {
            // When nothing changed, the activity finishes without setting RESULT_OK and without
            // saving.
            if (mViewModel.isDirty) {
                setResult(Activity.RESULT_OK)
                backupSourceManager.saveData()
            }
            finish()
        }
    }
}
