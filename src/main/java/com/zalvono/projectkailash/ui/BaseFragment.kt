/*
 * Dagger-injected base fragment that passes bottom-sheet menu, action-mode, dialog-result and
 * permission-change callbacks down to its child fragments, so a call on the top fragment reaches
 * nested pages. The bottom-sheet and permission callbacks go to every qualifying child, while
 * dialog results and action-mode calls stop at the first match. Selection state comes from the
 * injected SelectionModeManager, keyed by the host activity's mode, and data refresh is refused
 * while that mode is selecting. The injected lateinit fields must be set before
 * isRefreshDataForbidden or the analytics helper are used.
 */
package com.zalvono.projectkailash.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import dagger.android.support.DaggerFragment
import javax.inject.Inject

open class BaseFragment : DaggerFragment(),
        SimpleAlertDialog.Listener,
        SelectionModeScopeProvider {

    @set:JvmName("supportSelectionModeCallBack")
    var isSupportSelectionModeCallBack = false

    fun setSupportSelectionModeCallBack(support: Boolean) {
        isSupportSelectionModeCallBack = support
    }

    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    @Inject
    @get:JvmName("viewModelFactory")
    lateinit var viewModelFactory: ViewModelProvider.Factory
    fun getViewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    @Inject
    lateinit var selectionModeManager: SelectionModeManager

    open fun isRefreshDataForbidden(): Boolean {
        // Throws if called before injection has set selectionModeManager.
        return selectionModeManager.isSelecting(key())
    }

    override fun key(): SelectionModeManager.Mode {
        // Falls back to Mode.NONE when there is no host activity or it does not provide a
        // selection scope.
        return (activity as? SelectionModeScopeProvider)?.key() ?: SelectionModeManager.Mode.NONE
    }

    /**
     * Called when the user's space permissions change (BaseActivity.onUserSettingsPermissionChanged).
     * The default passes it on to the child BaseFragments; pages that show space data reload.
     */
    open fun onPermissionChanged() {
        childFragmentManager.fragments.forEach { (it as? BaseFragment)?.onPermissionChanged() }
    }

    open fun onCreateBottomSheetOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // override and start dispatching
        childFragmentManager
            .fragments
            .forEach {
                // Only children whose menu visibility is on take part; the others add nothing to
                // the shared menu.
                if (it is BaseFragment && it.isMenuVisible) {
                    it.onCreateBottomSheetOptionsMenu(menu, inflater)
                }
            }
    }

    open fun onPrepareBottomSheetOptionsMenu(menu: Menu) {
        // override and start dispatching
        childFragmentManager
            .fragments
            .forEach {
                if (it is BaseFragment && it.isMenuVisible) {
                    it.onPrepareBottomSheetOptionsMenu(menu)
                }
            }
    }

    open fun onBottomSheetItemSelected(item: MenuItem) {
        // override and start dispatching
        childFragmentManager
            .fragments
            .forEach {
                if (it is BaseFragment && it.isMenuVisible) {
                    it.onBottomSheetItemSelected(item)
                }
            }
    }

    override fun onDialogResult(
            dialogID: Int,
            result: Int,
            extra: Bundle?
    ) {
        // override and start dispatching
        childFragmentManager
            .fragments
            .forEach {
                // This checks for the listener interface rather than BaseFragment, and the return
                // leaves the whole method after the first visible listener, so a result reaches at
                // most one child.
                if (it is SimpleAlertDialog.Listener && it.isMenuVisible) {
                    it.onDialogResult(dialogID, result, extra)
                    return
                }
            }
    }

    open fun onPrepareActionModeMenuItem(menu: Menu) {
        childFragmentManager
            .fragments
            .forEach {
                if (it !is BaseFragment) {
                    // return@forEach only skips this child, while the plain return below leaves
                    // the method, so only the first visible child that opted in gets the menu.
                    return@forEach
                }
                if (it.isMenuVisible && it.isSupportSelectionModeCallBack) {
                    it.onPrepareActionModeMenuItem(menu)
                    return
                }
            }
    }

    open fun onActionModeItemClicked(item: MenuItem?) {
        childFragmentManager
            .fragments
            .forEach {
                if (it !is BaseFragment) {
                    return@forEach
                }
                // Same first-match rule as onPrepareActionModeMenuItem.
                if (it.isMenuVisible && it.isSupportSelectionModeCallBack) {
                    it.onActionModeItemClicked(item)
                    return
                }
            }
    }

    fun requestUploadPermission() {
        // Does nothing when the host is not a BaseActivity.
        when (activity) {
            is BaseActivity -> {
                val baseActivity = activity as BaseActivity
                // With upload-picker permission but no storage permission the activity's dialog is
                // shown; in the other two cases the read-storage permissions are requested for
                // this fragment under OPEN_UPLOAD_VIEW.
                if (PermissionUtil.hasUploadPickerPermission(baseActivity)) {
                    if (!PermissionUtil.hasStoragePermission(baseActivity)) {
                        baseActivity.showNoStoragePermissionDialog()
                    } else {
                        PermissionUtil.requestPermission(
                                fragment = this,
                                permissions = PermissionUtil.getReadExternalStoragePermissions(),
                                requestCode = PermissionUtil.RequestCode.OPEN_UPLOAD_VIEW)
                    }
                } else {
                    PermissionUtil.requestPermission(
                            fragment = this,
                            permissions = PermissionUtil.getReadExternalStoragePermissions(),
                            requestCode = PermissionUtil.RequestCode.OPEN_UPLOAD_VIEW)
                }
            }
        }
    }
}
