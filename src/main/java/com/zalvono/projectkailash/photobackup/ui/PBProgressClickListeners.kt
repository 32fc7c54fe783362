package com.zalvono.projectkailash.photobackup.ui

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus

/**
 * What a tap on the backup progress does while backup is stopped by an error.
 */
internal object NoStoragePermissionListener : PBProgressFragment.MyClickListener {
    override fun onClick(activity: BaseActivity) {
        activity.showNoStoragePermissionDialog()
    }
}

/**
 * The account may not upload to the backup space; the dialog offers to turn backup off.
 */
internal object NoSpacePermissionListener : PBProgressFragment.MyClickListener {
    override fun onClick(activity: BaseActivity) {
        SimpleAlertDialog.createPositiveNegativeDialog(
            PBProgressFragment.DIALOG_BACKUP_NO_SPACE_PERMISSION,
            0,
            activity.getString(R.string.str_upload_status_suspended),
            PBProgressDisplayUtil.getProgressErrorString(activity, ServiceStatus.ERROR_NO_SPACE_PERMISSION),
            activity.getString(R.string.str_ok),
            activity.getString(R.string.str_cancel),
            true
        ).showIfNotShowing(activity.supportFragmentManager)
    }
}

internal class CertificateUntrustedListener(private val fragment: PBProgressFragment) : PBProgressFragment.MyClickListener {
    override fun onClick(activity: BaseActivity) {
        fragment.certificateManager.handleCertificateError(activity)
    }
}

internal class ErrorListener(
    private val fragment: PBProgressFragment,
    private val status: ServiceStatus
) : PBProgressFragment.MyClickListener {
    override fun onClick(activity: BaseActivity) {
        fragment.showErrorAlert(status, PBProgressDisplayUtil.getProgressErrorString(activity, status))
    }
}
