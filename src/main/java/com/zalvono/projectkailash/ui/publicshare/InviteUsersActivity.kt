/*
 * Builds its layout in code: a toolbar, the candidate editor bound to the view model's candidate
 * manager, and the permission options. Changes in the candidate manager re-evaluate the options
 * menu, so Done is enabled only while something is picked. Done hands the picks to the view model,
 * returns RESULT_OK and finishes. The chosen role lives in the view model, and suggestions load
 * only on first creation.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.LayoutSharingPermissionOptionsBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.candidate.CandidateEditLayout
import io.reactivex.disposables.Disposable

/**
 * Invites users and groups of the server to the item being shared: the user picks them from the
 * suggestions of what they type, and the permission they get.
 */
class InviteUsersActivity : BaseActivity() {

    /**
     * viewModelFactory comes from BaseActivity.
     */
    private val mViewModel: InviteUsersViewModel by viewModels { viewModelFactory }
    private lateinit var permissionOptions: LayoutSharingPermissionOptionsBinding
    /**
     * Kept so the subscription can be disposed in onDestroy, instead of outliving the activity.
     */
    private var candidateChangeDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this).apply {
            setTitle(R.string.str_add)
            setNavigationIcon(R.drawable.bt_back)
            setNavigationOnClickListener { finish() }
        }
        // The editor and the view model share one candidate manager, so the editor's picks are
        // exactly what hasCandidates and invite read.
        val candidateEditLayout = CandidateEditLayout(this).apply { setup(mViewModel.candidateManager) }
        permissionOptions = LayoutSharingPermissionOptionsBinding.inflate(layoutInflater)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(candidateEditLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(permissionOptions.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        // The toolbar becomes the action bar, so the Done item from onCreateOptionsMenu appears on
        // it.
        setSupportActionBar(toolbar)
        setupPermissionOptions()

        // Each change to the candidate data invalidates the menu, which reruns
        // onPrepareOptionsMenu and updates whether Done is enabled.
        candidateChangeDisposable = mViewModel.candidateManager.notifyDataChangeSubject.subscribe { invalidateOptionsMenu() }
        // The view model survives a configuration change, so its suggestions are not fetched again
        // after recreation.
        if (savedInstanceState == null) {
            mViewModel.loadCandidates()
        }
    }

    private fun setupPermissionOptions() = with(permissionOptions) {
        // As on the invitee's own permission screen: upload is not offered for conditional
        // albums, management only for folders.
        uploadContainer.visibility = (!mViewModel.isConditionalAlbum()).toVisibility()
        managementContainer.visibility = mViewModel.isFolder().toVisibility()
        // The upload label differs for folders and albums, so its text is set from the share type.
        uploadPermissionTitle.text = SharingManager.ShareRoleType.UPLOAD.getDisplayString(this@InviteUsersActivity, mViewModel.isFolder())
        viewContainer.setOnClickListener { chooseRole(SharingManager.ShareRoleType.VIEW) }
        downloadContainer.setOnClickListener { chooseRole(SharingManager.ShareRoleType.DOWNLOAD) }
        uploadContainer.setOnClickListener { chooseRole(SharingManager.ShareRoleType.UPLOAD) }
        managementContainer.setOnClickListener { chooseRole(SharingManager.ShareRoleType.MANAGEMENT) }
        // Applies the role held by the view model: VIEW on first open, or the last choice after
        // recreation. This keeps the radio group and the role in step.
        chooseRole(mViewModel.role)
    }

    /**
     * Stores the role first, then checks the matching button. Any role other than DOWNLOAD, UPLOAD
     * or MANAGEMENT, such as VIEW, checks the view button.
     */
    private fun chooseRole(roleType: SharingManager.ShareRoleType) {
        mViewModel.role = roleType
        permissionOptions.rgPermissionSettings.check(
            when (roleType) {
                SharingManager.ShareRoleType.DOWNLOAD -> R.id.rb_download
                SharingManager.ShareRoleType.UPLOAD -> R.id.rb_upload
                SharingManager.ShareRoleType.MANAGEMENT -> R.id.rb_management
                else -> R.id.rb_view
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_done, Menu.NONE, R.string.str_done)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Done stays disabled until at least one candidate is picked. The menu may be null here,
        // hence the safe calls.
        menu?.findItem(R.id.action_done)?.isEnabled = mViewModel.hasCandidates
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            // invite only hands the invitees to the sharing manager. The caller reloads its list
            // on any result from this screen.
            mViewModel.invite()
            setResult(RESULT_OK)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposing here stops menu invalidation after the activity is gone.
        candidateChangeDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, InviteUsersActivity::class.java)
    }
}
