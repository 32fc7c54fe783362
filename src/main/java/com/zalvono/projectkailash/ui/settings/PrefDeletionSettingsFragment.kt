/*
 * Lets the user pick, with two radio rows, whether deleting a photo also removes the copy on the
 * device, and keeps the choice in a fragment-scoped view model. The view model's current value
 * sets the radios when the view is created. Each tap goes through onChosen, which stores the
 * value, marks the edit and redraws the radios. A note appears only when backup is on and its last
 * rule does not cover all photos.
 */
package com.zalvono.projectkailash.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentPrefDeletionSettingsBinding
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.util.toVisibility
import javax.inject.Inject

/**
 * The deletion setting: whether deleting a photo also deletes its copy on this device, or only
 * the one on the server.
 */
class PrefDeletionSettingsFragment : BaseFragment() {

    @Inject
    lateinit var photoBackupConfig: PhotoBackupConfig

    private val viewModel: DeletionSettingsViewModel by viewModels { viewModelFactory }

    /**
     * Held only between onCreateView and onDestroyView. Every use checks for null, so a call after
     * the view is gone does nothing.
     */
    private var binding: FragmentPrefDeletionSettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentPrefDeletionSettingsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        setChecked(viewModel.deleteLocalPhoto)
        // The row container and its radio button lead to the same choice, so a tap anywhere on the
        // row counts.
        binding.rbEnableContainer.setOnClickListener { onChosen(true) }
        binding.rbEnable.setOnClickListener { onChosen(true) }
        binding.rbDisableContainer.setOnClickListener { onChosen(false) }
        binding.rbDisable.setOnClickListener { onChosen(false) }
        // Photos outside the backup rule have no copy on the server to fall back on.
        binding.backupRuleNoteWithoutBackupAll.visibility =
            (photoBackupConfig.isBackupActivated && !photoBackupConfig.lastBackupRule.isAll).toVisibility()
    }

    override fun onResume() {
        super.onResume()
        (activity as? PreferencePresentContract)?.apply {
            // Set only when the host implements the settings contract; with any other host the
            // toolbar is left unchanged.
            setToolbarTitle(R.string.str_delete)
            setToolbarNavIcon(R.drawable.bt_back)
        }
    }

    private fun onChosen(deleteLocalPhoto: Boolean) {
        // The view model is updated first and the radios then follow the same value, so after a
        // tap the two agree.
        viewModel.deleteLocalPhoto = deleteLocalPhoto
        viewModel.userEdited()
        setChecked(deleteLocalPhoto)
    }

    private fun setChecked(deleteLocalPhoto: Boolean) {
        binding?.rbEnable?.isChecked = deleteLocalPhoto
        binding?.rbDisable?.isChecked = !deleteLocalPhoto
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
