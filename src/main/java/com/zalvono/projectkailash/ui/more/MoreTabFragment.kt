/*
 * Builds the "more" tab: it shows the login account, address and avatar, and rows for freeing up
 * space, out-of-sync changes, thumbnail conversion, the upload queue, settings and logout. Data
 * comes from injected managers and from view model LiveData, which is observed against the view
 * lifecycle. A contributor status listener is added in onResume and removed in onPause. Row
 * visibility is checked again on each resume and whenever backup or contributor status changes.
 */
package com.zalvono.projectkailash.ui.more

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentMoreTabBinding
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceActivity
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.photobackup.ui.PBStatusLiveData
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager
import com.zalvono.projectkailash.thumbcontributor.ui.ThumbContributorStatusDisplayUtil
import com.zalvono.projectkailash.thumbcontributor.ui.ThumbContributorStatusHelper
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.more.outofsyncchanges.OutOfSyncChangesActivity
import com.zalvono.projectkailash.ui.more.outofsyncchanges.datasource.OutOfSyncChangesManager
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.sylibx.ui.style.InsetsHelper
import javax.inject.Inject

class MoreTabFragment : BaseFragment() {

    @Inject
    lateinit var certificateManager: CertificateManager
    @Inject
    lateinit var connectionManager: ConnectionManager
    @Inject
    lateinit var outOfSyncChangesManager: OutOfSyncChangesManager
    @Inject
    lateinit var uploadTaskManager: UploadTaskManager
    @Inject
    lateinit var thumbContributionPrefManager: ThumbContributionPrefManager
    @Inject
    lateinit var thumbContributorStatusHelper: ThumbContributorStatusHelper
    @Inject
    lateinit var kWatcherSettings: KWatcherSettings
    @Inject
    lateinit var pbStatusLiveData: PBStatusLiveData
    private lateinit var mViewModel: MoreTabViewModel
    private lateinit var mBinding: FragmentMoreTabBinding
    /**
     * Only registered between onResume and onPause, so it writes to mBinding only while the view
     * exists. It recomputes the row's visibility from taskCount, so taskCount 0 hides the row even
     * when the feature is enabled.
     */
    private val contributorStatusListener = object : ThumbContributorStatusHelper.StatusListener {
        override fun onStatusChanged(status: ThumbContributorStatusHelper.ContributorStatus) {
            checkThumbContribution(status.taskCount > 0)

            ThumbContributorStatusDisplayUtil.updateStatusUi(
                mBinding.convertingFileIcon, mBinding.convertingFileStatus, status)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created in onAttach so the view model is ready before onCreateView and onViewCreated use
        // it.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(MoreTabViewModel::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance is kept across configuration changes, but the view is still
        // rebuilt, so mBinding is reassigned in every onCreateView.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentMoreTabBinding.inflate(inflater, container, false)
        // Horizontal insets are applied as padding, and clipToPadding false lets scrolling content
        // draw into that padded area.
        mBinding.applyWindowInsets(InsetsHelper.Direction.HORIZONTAL) { mBinding.root.setClipToPadding(false) }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData observers only receive values once the view lifecycle is started, which is
        // after bindClickListeners runs. So the free-up-space listener set here replaces the one
        // set in bindClickListeners once a status value arrives.
        setDisplayData()

        bindObservers()
        bindClickListeners()

    }

    private fun setDisplayData() {
        mBinding.loginAccount.text = connectionManager.loginAccount
        mBinding.loginAddress.text = connectionManager.loginAddress
        // The emitted value is ignored; each emission reloads the avatar from connectionManager.
        mViewModel.userInfoPhotoLiveData.observe(viewLifecycleOwner, Observer {
            setAvatar()
        })

        mViewModel.releaseSpaceStatusLiveData.observe(viewLifecycleOwner, Observer { status ->
            if (status == RequestStatus.idle) {
                mBinding.freeUpSpaceTitle.text = getString(R.string.str_start_free_up_space)
                mBinding.freeUpSpaceLayout.setOnClickListener {
                    context?.let { context ->
                        startActivity(FreeUpSpaceActivity.getIntent(context))
                    }
                }
            } else {
                mBinding.freeUpSpaceTitle.text = getString(R.string.str_clearing)
                mBinding.freeUpSpaceLayout.setOnClickListener {
                    (activity as? AppCompatActivity)?.let { activity ->
                        DialogHelper.showReleaseSpaceClearingAlert(activity, 0)
                    }
                }
            }
        })
    }


    private fun setAvatar() {
        mBinding.avatar.let {
            // When there is no avatar, nothing is loaded and the view keeps whatever it last
            // showed, not the placeholder.
            connectionManager.userInfoAvatar?.run {
                Glide.with(it)
                    .load(this)
                    .placeholder(R.drawable.ic_people_thumbnail)
                    .into(it)
            }
        }
    }

    /**
     * Registers the LiveData observers.
     */
    private fun bindObservers() {

        certificateManager.isCertificateErrorLiveData.observe(viewLifecycleOwner, Observer {
            // True shows the bubble variant of the settings icon. The zeros leave the top, right
            // and bottom drawables empty.
            mBinding.settingsTitle.setCompoundDrawablesWithIntrinsicBounds(if(it) R.drawable.ic_setting_bubble else R.drawable.ic_setting, 0,0,0)
        })

        pbStatusLiveData.observe(viewLifecycleOwner, Observer {
           // The backup status value itself is unused; each emission re-reads the watcher setting.
           checkBackupActivation()
        })
    }

    private fun bindClickListeners() {
        mBinding.outOfSyncChangesLayout.setOnClickListener {
            // Taps are ignored while the entry is disabled; checkOutOfSyncChanges also hides the
            // row in that case.
            if (mViewModel.enableOutOfSyncChangesEntry) {
                startActivity(OutOfSyncChangesActivity.getIntent(it.context))
            }
        }
        mBinding.freeUpSpaceLayout.setOnClickListener {
            startActivity(FreeUpSpaceActivity.getIntent(it.context))
        }
        mBinding.convertingFileLayout.setOnClickListener {
            it.context.startActivity(
                PrefSettingsActivity.getGenerateThumbnailSettingsIntent(it.context)
            )
        }

        mBinding.uploadQueueEntry.root.setOnClickListener {
            startActivity(UploadQueueActivity.getIntent(it.context))
        }

        mBinding.settingsTitle.setOnClickListener {
            startActivity(PrefSettingsActivity.getGeneralSettingsIntent(it.context))
        }

        mBinding.logoutTitle.setOnClickListener {
           (it.context as? BaseActivity)?.logoutConfirm()
        }
    }

    override fun onResume() {
        super.onResume()

        // User settings are queried again only when the view model flags them as stale.
        if(mViewModel.isNeedRefreshUserInfo){
            mViewModel.userSettingsQueryHelper.getUserSettingAsync()
        }
        checkBackupActivation()
        checkOutOfSyncChanges()
        // The helper's current task state sets the row before the listener's first callback
        // arrives.
        checkThumbContribution(thumbContributorStatusHelper.hasTask)

        thumbContributorStatusHelper.addStatusListener(true, contributorStatusListener)
    }

    override fun onPause() {
        // Removed before super.onPause so registrations stay paired with the add in onResume.
        thumbContributorStatusHelper.removeStatusListener(contributorStatusListener)
        super.onPause()
    }

    private fun checkBackupActivation() {
        val enabled = kWatcherSettings.isWatcherEnabled
        // The queue row's visibility follows the negated watcher flag, so only a disabled watcher
        // leads to the count observer below.
        mBinding.uploadQueueLayout.visibility = (!enabled).toVisibility()
        if(!enabled){
            // This method runs on every resume and every backup status emission. Clearing this
            // owner's observers first stops duplicate count observers from piling up.
            uploadTaskManager.unCompletedCountLiveData.removeObservers(viewLifecycleOwner)
            uploadTaskManager.unCompletedCountLiveData.observe(
                viewLifecycleOwner,
                Observer { integer ->
                    mBinding.uploadQueueEntry.tvItemCount.text = integer.toString()
                    // The count badge is hidden at zero. For example, 3 unfinished uploads show
                    // "3" and 0 hides the badge.
                    mBinding.uploadQueueEntry.tvItemCount.visibility = (integer != 0).toVisibility()
                }
            )
        }
    }

    private fun checkOutOfSyncChanges() {
        // Both the view model flag and pending unsynced changes must be true, or the row is
        // hidden.
        mBinding.outOfSyncChangesLayout.isVisible =
            mViewModel.enableOutOfSyncChangesEntry && outOfSyncChangesManager.hasNotSyncChanges
    }

    private fun checkThumbContribution(hasTask: Boolean) {
        // All three must hold. For example, with contribution enabled and the server supporting
        // converted uploads, but hasTask false, the row is hidden.
        mBinding.convertingFileLayout.isVisible =
            thumbContributionPrefManager.isEnabledThumbContribution() &&
                    connectionManager.apiCapabilities.isSupportUploadConvertedFile &&
                    hasTask
    }
}
