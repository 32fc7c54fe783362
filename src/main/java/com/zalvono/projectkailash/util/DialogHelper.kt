/*
 * Builds the app's dialogs from string resources and shows them, or, in the get functions, returns
 * them for the caller to show. Most go through the private showDialog, which hands the id and
 * texts to SimpleAlertDialog and shows the dialog with showIfNotShowing on the activity's fragment
 * manager. showConfirmDialog is showDialog with a Cancel second button. The share-limit and error
 * dialogs use a plain AlertDialog instead, so they carry no id, and their buttons go to a listener
 * or nowhere rather than to the activity.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetError.Companion.dialogErrorMsg
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.datasource.network.exception.CompatibilityException
import com.zalvono.projectkailash.widget.SimpleAlertDialog

/**
 * The app's shared dialogs. Each is a [SimpleAlertDialog] shown in the activity under the given
 * id, so its result comes back to the activity's [SimpleAlertDialog.Listener.onDialogResult]
 * (RESULT_POSITIVE for the confirming button, RESULT_NEGATIVE for the other one). Dialogs without
 * a choice only have an OK button.
 */
object DialogHelper {

    /**
     * The defaults give a single OK button and a dialog that can be cancelled; a null positive
     * leaves no confirming button, which showMobileCompatibilityDialog relies on.
     */
    private fun FragmentActivity.showDialog(
        id: Int,
        title: String?,
        message: String?,
        positive: String? = getString(R.string.str_ok),
        negative: String? = null,
        cancelable: Boolean = true,
    ) {
        SimpleAlertDialog.createPositiveNegativeDialog(id, 0, title, message, positive, negative, cancelable)
            .showIfNotShowing(supportFragmentManager)
    }

    /**
     * The confirming button shows the text of positiveRes and the other one reads Cancel.
     */
    private fun FragmentActivity.showConfirmDialog(id: Int, title: String?, message: String?, @StringRes positiveRes: Int) =
        showDialog(id, title, message, getString(positiveRes), getString(R.string.str_cancel))

    /**
     * Counts of 0 and 1 use oneRes and higher counts use pluralRes, each formatted with the count;
     * for example, 3 picks pluralRes filled with 3.
     */
    private fun Context.getCountString(count: Int, @StringRes oneRes: Int, @StringRes pluralRes: Int) =
        getString(if (count <= 1) oneRes else pluralRes, count)

    /**
     * A password input dialog with OK and Cancel; its result comes back to the activity under id
     * like the other dialogs.
     */
    fun showInputPasswordDialog(
        activity: FragmentActivity,
        id: Int,
        title: String = activity.getString(R.string.str_password_required),
        message: String? = null,
    ) {
        SimpleAlertDialog.createInputPasswordDialog(
            id, title, message, null, activity.getString(R.string.str_password), 0,
            activity.getString(R.string.str_ok), activity.getString(R.string.str_cancel)
        ).showIfNotShowing(activity.supportFragmentManager)
    }

    /**
     * An empty name is returned as the default album name.
     */
    fun getCreateAlbumDialog(context: Context, id: Int): SimpleAlertDialog =
        SimpleAlertDialog.createInputDialog(
            id, context.getString(R.string.str_create_album), null, null,
            context.getString(R.string.str_default_album_name), 0,
            context.getString(R.string.str_create), context.getString(R.string.str_cancel)
        )

    /**
     * Positive uploads the items that are only on this device too; negative leaves them out.
     */
    fun getUploadLocalItemDialog(context: Context, id: Int): SimpleAlertDialog =
        SimpleAlertDialog.createPositiveNegativeDialog(
            id, 0,
            context.getString(R.string.str_upload_local_items_title),
            context.getString(R.string.str_upload_local_items_desc),
            context.getString(R.string.str_upload), context.getString(R.string.str_no), false
        )

    /**
     * Has only OK, so it informs rather than asks; the count picks the singular or plural text.
     */
    fun getAllBackupNowItemsDuplicatedDialog(context: Context, id: Int, count: Int): SimpleAlertDialog =
        SimpleAlertDialog.createPositiveNegativeDialog(
            id, 0, null,
            context.getCountString(count, R.string.str_backup_now_duplicated, R.string.str_backup_now_duplicated_plurals),
            context.getString(R.string.str_ok), null, true
        )

    /**
     * Has no id and no button listener, so no result reaches the activity; the message carries
     * SelectionModeManager's share limit.
     */
    fun showShareTooMuchItemsDialog(context: Context) {
        AlertDialog.Builder(context, R.style.alertDialogTheme)
            .setMessage(context.getString(R.string.str_select_no_more_than_num_items, SelectionModeManager.SHARE_TO_3RD_PARTY_LIMIT))
            .setPositiveButton(R.string.str_ok, null)
            .show()
    }

    /**
     * ExceptionInterpreter turns the error into a user-facing message, which is then shown by the
     * String overload.
     */
    fun showErrorDialog(activity: FragmentActivity, @StringRes titleRes: Int, error: Throwable, listener: DialogInterface.OnClickListener) =
        showErrorDialog(activity, titleRes, ExceptionInterpreter.interpret(activity, error), listener)

    /**
     * Can't be cancelled, so OK, which calls the listener, is the only way out.
     */
    fun showErrorDialog(activity: FragmentActivity, @StringRes titleRes: Int, message: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity, R.style.alertDialogTheme)
            .setTitle(titleRes)
            .setMessage(message)
            .setPositiveButton(R.string.str_ok, listener)
            .setCancelable(false)
            .show()
    }

    /**
     * Positive opens the app store, so it is offered only when the app is the older side.
     * Negative signs out (forced) or goes on (recommended). The server side is for the admin to
     * update.
     */
    fun showMobileCompatibilityDialog(
        activity: FragmentActivity,
        id: Int,
        compatibility: CompatibilityException,
        isShowMinorSnackbar: Boolean,
        isAdmin: Boolean,
    ) {
        // The message is chosen in order: when isNewer is set the app-update text, else the admin
        // text for admins, else the general server text; for example, isNewer false and isAdmin
        // true give the admin text.
        val message = activity.getString(
            when {
                compatibility.isNewer -> R.string.str_compat_update_app_desc
                isAdmin -> R.string.str_compat_update_server_admin_desc
                else -> R.string.str_compat_update_server_desc
            }
        )
        // Can't be cancelled, so the user must pick a button; when isNewer is false the dialog has
        // only the negative button.
        activity.showDialog(
            id,
            activity.getString(if (compatibility.forceLogout) R.string.str_compat_required_title else R.string.str_compat_recommend_title),
            message,
            if (compatibility.isNewer) activity.getString(R.string.str_update) else null,
            activity.getString(if (compatibility.forceLogout) R.string.logout_title else R.string.str_later),
            false,
        )
    }

    /**
     * messageRes lets showConfirmDeleteConceptDialog swap the body while keeping the count-based
     * title.
     */
    fun showConfirmDeleteFilesDialog(activity: FragmentActivity, id: Int, count: Int, @StringRes messageRes: Int? = null) =
        activity.showConfirmDialog(
            id,
            activity.getCountString(count, R.string.str_delete_items_title, R.string.str_delete_items_title_plurals),
            activity.getString(messageRes ?: R.string.str_delete_items_desc),
            R.string.str_delete,
        )

    fun showConfirmDeleteConceptDialog(activity: FragmentActivity, id: Int, count: Int) =
        showConfirmDeleteFilesDialog(activity, id, count, R.string.str_delete_concept_items_desc)

    /**
     * Here the count decides the message rather than the title.
     */
    fun showRemoveFromAlbumDialog(activity: FragmentActivity, id: Int, count: Int) =
        activity.showConfirmDialog(
            id,
            activity.getString(R.string.str_remove_from_album),
            activity.getCountString(count, R.string.str_remove_from_album_desc, R.string.str_remove_from_album_desc_plurals),
            R.string.str_remove,
        )

    /**
     * [reachMinimum]: fewer photos than the subject needs to be shown would be left.
     */
    fun showRemoveFromConceptDialog(activity: FragmentActivity, id: Int, title: String, reachMinimum: Boolean) =
        activity.showConfirmDialog(
            id,
            activity.getString(R.string.str_remove_from_concept_title, title),
            activity.getString(if (reachMinimum) R.string.str_remove_from_concept_below_minimum_desc else R.string.str_remove_from_concept_desc),
            R.string.str_remove,
        )

    /**
     * The title follows the count and the confirming button reads Ignore.
     */
    fun showConfirmIgnoreDialog(activity: FragmentActivity, id: Int, count: Int) =
        activity.showConfirmDialog(
            id,
            activity.getCountString(count, R.string.str_ignore_items_title, R.string.str_ignore_items_title_plurals),
            activity.getString(R.string.str_ignore_items_desc),
            R.string.str_ignore,
        )

    fun showConfirmDeleteAlbumDialog(activity: FragmentActivity, id: Int) =
        activity.showConfirmDialog(
            id, activity.getString(R.string.str_delete_album_title), activity.getString(R.string.str_delete_album_desc), R.string.str_delete
        )

    /**
     * The current name is both the prefilled text and the value returned for an empty entry, so
     * clearing the field keeps the old name.
     */
    fun showRenameAlbumDialog(activity: FragmentActivity, id: Int, name: String) {
        SimpleAlertDialog.createInputDialog(
            id, activity.getString(R.string.str_rename_album), null, name, name, 0,
            activity.getString(R.string.str_ok), activity.getString(R.string.str_cancel)
        ).showIfNotShowing(activity.supportFragmentManager)
    }

    /**
     * Creates or renames a folder, [id] telling the caller which; an empty name is returned as
     * [name].
     */
    fun showFolderInputDialog(activity: FragmentActivity, id: Int, name: String) {
        SimpleAlertDialog.createInputDialog(
            id, activity.getString(R.string.str_folder_name), null, name, name, 0,
            activity.getString(R.string.str_ok), activity.getString(R.string.str_cancel)
        ).showIfNotShowing(activity.supportFragmentManager)
    }

    /**
     * Has only OK and can't be cancelled, so the activity always receives a positive result.
     */
    fun showRefreshAlbumConditionDialog(activity: FragmentActivity, isSharedWithMe: Boolean, id: Int) =
        activity.showDialog(
            id,
            activity.getString(if (isSharedWithMe) R.string.str_condition_update_shared_with_me_title else R.string.str_condition_update_title),
            activity.getString(if (isSharedWithMe) R.string.str_condition_update_shared_with_me_desc else R.string.str_condition_update_desc),
            cancelable = false,
        )

    fun showConfirmDefaultSortingDialog(activity: FragmentActivity, id: Int) =
        activity.showConfirmDialog(
            id, activity.getString(R.string.str_default_sorting), activity.getString(R.string.str_default_sorting_confirm_desc), R.string.str_ok
        )

    /**
     * createCertIllegalDialog gets a single continue button text.
     */
    fun showCertIllegalDialog(activity: FragmentActivity, id: Int) {
        SimpleAlertDialog.createCertIllegalDialog(
            id,
            activity.getString(R.string.str_illegal_cert_play_title),
            activity.getString(R.string.str_illegal_cert_play_desc),
            activity.getString(R.string.str_continue),
        ).showIfNotShowing(activity.supportFragmentManager)
    }

    fun showBackupSrcChangedDialog(activity: FragmentActivity, id: Int, folderAbleToResume: Boolean) {
        // createBackupRuleDialog picks its own texts; folderAbleToResume is passed through
        // unchanged.
        SimpleAlertDialog.createBackupRuleDialog(id, folderAbleToResume).showIfNotShowing(activity.supportFragmentManager)
    }

    fun showConfirmDisableBackupDialog(activity: FragmentActivity, id: Int) =
        activity.showConfirmDialog(
            id, activity.getString(R.string.str_disable_backup_title), activity.getString(R.string.str_disable_backup_desc), R.string.str_ok
        )

    /**
     * A message with OK and no title.
     */
    fun showNoBackupSpacePermissionDialog(activity: FragmentActivity, id: Int) =
        activity.showDialog(id, null, activity.getString(R.string.str_no_backup_space_permission_desc))

    /**
     * The confirming button reads Delete, because freeing space removes files.
     */
    fun showConfirmReleaseSpaceDialog(activity: FragmentActivity, id: Int) =
        activity.showConfirmDialog(
            id, activity.getString(R.string.str_free_up_space), activity.getString(R.string.str_free_up_space_confirm_desc), R.string.str_delete
        )

    /**
     * Android asks once for each item to be deleted; positive goes on to that.
     */
    fun showReleaseSpaceMultiPermissionCheckDialog(activity: FragmentActivity, id: Int) =
        activity.showConfirmDialog(
            id, activity.getString(R.string.str_free_up_space), activity.getString(R.string.str_free_up_multi_permission_desc), R.string.str_continue
        )

    /**
     * Has only OK; it only tells the user that freeing space has started.
     */
    fun showReleaseSpaceClearingAlert(activity: FragmentActivity, id: Int) =
        activity.showDialog(id, activity.getString(R.string.str_free_up_space), activity.getString(R.string.str_start_free_up_space))

    /**
     * Positive lets the user pick the root folder of the storage, to allow deleting from it.
     */
    fun showGainPermissionDialog(activity: FragmentActivity, id: Int, isPrimaryStorage: Boolean) =
        activity.showConfirmDialog(
            id,
            activity.getString(R.string.str_grant_storage_permission_title),
            activity.getString(if (isPrimaryStorage) R.string.str_grant_permission_internal_desc else R.string.str_grant_permission_sdcard_desc),
            R.string.str_continue,
        )

    /**
     * The message names the app through app_name, and the confirming button opens the settings
     * page.
     */
    fun showNoStoragePermissionDialog(activity: FragmentActivity, id: Int) =
        activity.showConfirmDialog(
            id, null, activity.getString(R.string.str_error_no_storage_permission, activity.getString(R.string.app_name)),
            R.string.str_go_to_setting_page,
        )

    /**
     * Positive lets thumbnails be generated over mobile data too; negative opens their settings.
     */
    fun showEnableSuggestionDialog(activity: FragmentActivity, id: Int) =
        activity.showDialog(
            id,
            activity.getString(R.string.str_thumb_contribution_enabled_title),
            activity.getString(R.string.str_thumb_contribution_wifi_only_desc),
            activity.getString(R.string.str_use_mobile_data),
            activity.getString(R.string.settings),
        )

    /**
     * An OK-only message with no title, like the two location dialogs below.
     */
    fun showServerMigrationDialog(activity: FragmentActivity, id: Int) =
        activity.showDialog(id, null, activity.getString(R.string.str_server_migration_desc))

    fun showNoLocationServiceDialog(activity: FragmentActivity, id: Int) =
        activity.showDialog(id, null, activity.getString(R.string.str_no_location_service_desc))

    fun showNoLocationPermissionDialog(activity: FragmentActivity, id: Int) =
        activity.showDialog(id, null, activity.getString(R.string.str_no_location_permission_desc))

    /**
     * Negative opens the help page.
     */
    fun showLoginToBeeErrorDialog(activity: FragmentActivity, id: Int) =
        activity.showDialog(
            id, activity.getString(R.string.error_login_failed), activity.getString(R.string.error_login_to_bee),
            activity.getString(R.string.str_ok), activity.getString(R.string.str_content_learn_more),
        )

    /**
     * Has only OK, with the folder view as its title.
     */
    fun showSwitchToFolderViewDialog(activity: FragmentActivity, id: Int) =
        activity.showDialog(id, activity.getString(R.string.str_folder_view), activity.getString(R.string.str_switch_to_folder_view_desc))

    /**
     * A WidgetError whose dialogErrorMsg is 0 has no text resource, so the dialog shows only the
     * title; the takeIf keeps getString from being called with 0.
     */
    fun showWidgetErrorDialog(activity: FragmentActivity, id: Int, error: WidgetError) =
        activity.showDialog(
            id, activity.getString(R.string.widget_unable_use_title),
            error.dialogErrorMsg.takeIf { it != 0 }?.let { activity.getString(it) },
        )
}
