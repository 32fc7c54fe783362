/*
 * Shows one invitee's sharing permission and lets the user change its role or stop sharing. The
 * launch intent carries a ShareRoleItem, which becomes the view model's currentItem. Row clicks
 * send the chosen role to the view model, and each value from shareRoleLiveData redraws the
 * summary text and the selected radio button. The view model's init runs on every resume. The
 * screen closes on a missing item, an UNKNOWN role, stopping sharing or a LeaveAlbumEvent.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPublicShareAccountPermissionBinding
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.InviteeItemUtils
import org.greenrobot.eventbus.Subscribe

class AccountPermissionActivity : BaseActivity() {

    private lateinit var binding: ActivityPublicShareAccountPermissionBinding
    private lateinit var mViewModel: AccountPermissionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the binding must exist, and the view model must hold currentItem,
        // before setupViews reads them.
        initView()
        initViewModel()
        setupViews()
        observeData()
    }

    private fun initView() {
        binding = ActivityPublicShareAccountPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, getViewModelFactory()).get(AccountPermissionViewModel::class)
        // A missing or wrong-typed extra gives null through as?. finish() only schedules the
        // close, so onCreate keeps running, and setupViews guards with currentItem?.let.
        mViewModel.currentItem = intent.getSerializableExtra(KEY_SHARE_ROLE_ITEM) as? ShareRoleItem
        if (mViewModel.currentItem == null) {
            finish()
        }
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        mViewModel.currentItem?.let { item ->
            val isGroup = item.type == SharingManager.UserType.GROUP
            // Groups show the group icon, and individuals show the initial instead.
            binding.ivGroup.visibility = isGroup.toVisibility()
            binding.avatarInitial.visibility = (!isGroup).toVisibility()
            // The initial is the name's first character, uppercased, so "kim" gives "K". That
            // character also picks the avatar background colour.
            val initial = item.name.substring(0, 1).capitalize()
            val bgColor = InviteeItemUtils.getAvatarBgColor(this, initial.toCharArray()[0])
            binding.avatarInitial.text = initial
            binding.avatar.setBackgroundColor(bgColor)
            binding.inviteeName.text = item.name
        }
        binding.sharingPermissionOptions.apply {
            // The upload row is hidden for conditional albums, and the management row appears only
            // for folders. The upload title's wording depends on whether the item is a folder.
            uploadContainer.visibility = (!mViewModel.isConditionalAlbum()).toVisibility()
            managementContainer.visibility = mViewModel.isFolder().toVisibility()
            uploadPermissionTitle.text = SharingManager.ShareRoleType.UPLOAD.getDisplayString(this@AccountPermissionActivity, mViewModel.isFolder())

            // Each row click checks its radio button at once and asks the view model for the new
            // role. updateViewSettings later re-checks the group from shareRoleLiveData.
            viewContainer.setOnClickListener {
                binding.sharingPermissionOptions.rbView.isChecked = true
                mViewModel.updateRole(SharingManager.ShareRoleType.VIEW)
            }
            downloadContainer.setOnClickListener {
                binding.sharingPermissionOptions.rbDownload.isChecked = true
                mViewModel.updateRole(SharingManager.ShareRoleType.DOWNLOAD)
            }
            uploadContainer.setOnClickListener {
                binding.sharingPermissionOptions.rbUpload.isChecked = true
                mViewModel.updateRole(SharingManager.ShareRoleType.UPLOAD)
            }
            managementContainer.setOnClickListener {
                binding.sharingPermissionOptions.rbManagement.isChecked = true
                mViewModel.updateRole(SharingManager.ShareRoleType.MANAGEMENT)
            }
        }

        binding.btnStopSharing.setOnClickListener {
            // stopSharing is started and the screen closes without waiting for its result.
            mViewModel.stopSharing()
            finish()
        }
    }

    private fun observeData() {
        mViewModel.shareRoleLiveData.observe(this) {
            // The !! requires shareRoleLiveData to emit a non-null role.
            updateViewSettings(it!!)
        }
    }

    private fun updateViewSettings(shareRoleType: SharingManager.ShareRoleType) {
        // A missing item or an UNKNOWN role closes the screen instead of drawing it.
        if (mViewModel.currentItem == null || shareRoleType == SharingManager.ShareRoleType.UNKNOWN) {
            finish(); return
        }

        binding.inviteeInfo.text = shareRoleType.getDisplayString(this, mViewModel.isFolder())

        // The role maps to its radio button id, and VIEW or any other role selects rb_view.
        binding.sharingPermissionOptions.rgPermissionSettings.check(when (shareRoleType) {
            SharingManager.ShareRoleType.DOWNLOAD -> R.id.rb_download
            SharingManager.ShareRoleType.UPLOAD -> R.id.rb_upload
            SharingManager.ShareRoleType.MANAGEMENT -> R.id.rb_management
            else -> R.id.rb_view
        })
    }

    override fun onResume() {
        super.onResume()
        // init runs on every resume, so coming back to this screen asks the view model again.
        mViewModel.init()
    }

    /**
     * Receives LeaveAlbumEvent from the EventBus and closes this screen.
     */
    @Subscribe
    fun onLeaveAlbumEvent(e: LeaveAlbumEvent) {
        finish()
    }

    companion object {
        private const val KEY_SHARE_ROLE_ITEM = "share_role_item"

        /**
         * The item is sent as a Serializable extra under KEY_SHARE_ROLE_ITEM, which initViewModel
         * reads back.
         */
        fun getIntent(context: Context, shareRoleItem: ShareRoleItem): Intent {
            return Intent(context, AccountPermissionActivity::class.java).apply {
                putExtra(KEY_SHARE_ROLE_ITEM, shareRoleItem)
            }
        }
    }
}
