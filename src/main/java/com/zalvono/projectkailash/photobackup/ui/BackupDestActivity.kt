/*
 * Lets the user pick where backups go and hands the choice back to the caller as an activity
 * result. Starting values come from the launch intent built by getIntent and are copied into
 * BackupDestViewModel once. After that, every control writes its edits into the view model and
 * redraws the preview from it. The done action puts the view model's values into a result intent
 * under the same keys getIntent uses, so a caller can read the result with the companion's read
 * functions.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityBackupDestBinding
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig.BackupDestinationSpace
import com.zalvono.projectkailash.ui.BaseActivity

/**
 * Where backups go: the space (when both may be used), a folder path (empty for the default
 * MobileBackup folder) and whether dated subfolders are made. The choice is returned as the
 * result.
 */
class BackupDestActivity : BaseActivity() {

    private lateinit var binding: ActivityBackupDestBinding
    private lateinit var mViewModel: BackupDestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBackupDestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mViewModel = ViewModelProvider(this, getViewModelFactory())[BackupDestViewModel::class.java]
        // The view model outlives activity recreation, so this flag keeps a rotation from
        // resetting the user's edits to the intent values.
        if (!mViewModel.isInitialized) {
            mViewModel.destSpace = getDestSpaceFromIntent(intent)
            mViewModel.destPath = getDestPathFromIntent(intent)
            mViewModel.createDateFolders = getCreateDateFoldersFromIntent(intent)
            mViewModel.isInitialized = true
        }
        setupViews()
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // When choosing is not allowed, the group is hidden, but the space from the intent is
        // still returned.
        binding.spaceGroup.isVisible = mViewModel.isAllowChooseSpace
        binding.spaceGroup.check(
            if (mViewModel.destSpace.isTeamSpace) R.id.rb_team_space else R.id.rb_personal_space
        )
        binding.spaceGroup.setOnCheckedChangeListener { _, checkedId ->
            mViewModel.destSpace =
                if (checkedId == R.id.rb_team_space) BackupDestinationSpace.TEAM_SPACE else BackupDestinationSpace.PERSONAL_SPACE
            updatePreview()
        }

        binding.destPath.setText(mViewModel.destPath)
        binding.destPath.doAfterTextChanged {
            // Whitespace is trimmed and a null text reads as empty, e.g. "  Photos " is kept as
            // "Photos".
            mViewModel.destPath = it?.toString()?.trim().orEmpty()
            updatePreview()
        }

        binding.createDateFoldersContainer.isVisible = mViewModel.isSupportCustomUploadDateFolder
        binding.cbCreateDateFolders.isChecked = mViewModel.createDateFolders
        // Tapping the row toggles the box, which fires the listener below just as a direct tap
        // would.
        binding.createDateFoldersContainer.setOnClickListener { binding.cbCreateDateFolders.toggle() }
        binding.cbCreateDateFolders.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.createDateFolders = isChecked
            updatePreview()
        }
        // Draws the preview once for the starting values; the listeners only cover later changes.
        updatePreview()
    }

    private fun updatePreview() {
        binding.destPreview.text = mViewModel.destinationPreviewString
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_photo_backup_settings, menu)
        // The done tap is taken from the item's action view. The space goes out as its isTeamSpace
        // flag and the path in normalized form.
        menu.findItem(R.id.action_done)?.actionView?.setOnClickListener {
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra(KEY_DEST_SPACE, mViewModel.destSpace.isTeamSpace)
                    .putExtra(KEY_DEST_PATH, normalizePath(mViewModel.destPath))
                    .putExtra(KEY_CREATE_DATE_FOLDERS, mViewModel.createDateFolders)
            )
            finish()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /** A path is stored from the space root, so "Photos/Phone/" becomes "/Photos/Phone". */
    private fun normalizePath(path: String): String =
        if (path.isEmpty()) "" else "/" + path.trim('/')

    /**
     * The launch intent and the result intent share these keys, so one set of read functions
     * serves both.
     */
    companion object {
        private const val KEY_DEST_SPACE = "dest_space"
        private const val KEY_DEST_PATH = "dest_path"
        private const val KEY_CREATE_DATE_FOLDERS = "create_date_folders"
        private const val KEY_IS_INITIALIZING = "is_initializing"

        fun getIntent(
            context: Context,
            space: BackupDestinationSpace,
            path: String,
            createDateFolders: Boolean,
            isInitializing: Boolean = false
        ): Intent = Intent(context, BackupDestActivity::class.java)
            .putExtra(KEY_DEST_SPACE, space.isTeamSpace)
            .putExtra(KEY_DEST_PATH, path)
            .putExtra(KEY_CREATE_DATE_FOLDERS, createDateFolders)
            .putExtra(KEY_IS_INITIALIZING, isInitializing)

        // A missing intent or extra reads as false before fromValue maps it to a space.
        fun getDestSpaceFromIntent(intent: Intent?): BackupDestinationSpace =
            BackupDestinationSpace.fromValue(intent?.getBooleanExtra(KEY_DEST_SPACE, false) ?: false)

        // A missing intent or path gives the empty string.
        fun getDestPathFromIntent(intent: Intent?): String = intent?.getStringExtra(KEY_DEST_PATH).orEmpty()

        // Unlike the other reads, this defaults to true when the extra is absent.
        fun getCreateDateFoldersFromIntent(intent: Intent?): Boolean =
            intent?.getBooleanExtra(KEY_CREATE_DATE_FOLDERS, true) ?: true
    }
}
