/*
 * Shows either a folder list or a timeline as a child fragment in R.id.container, chosen by the
 * home list mode stored in PreferenceManager, and passes scroll, fast-scroll and selection-mode
 * calls on to whichever child is current. Each child is created on first need and cached in
 * fragmentMap by mode, so switching back reuses the same instance. The mode changes from the
 * bottom sheet menu or from the overlay helper's capsule through setViewMode. Both paths write the
 * preference and then call replaceFragment, which swaps the child and updates the toolbar. Upload
 * asks for storage permission, may show a notification prompt, then opens the picker, passing the
 * current folder in folder mode.
 */
package com.zalvono.projectkailash.ui.main

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.HomeOverlayHelper
import com.zalvono.projectkailash.ui.folder.FolderFragment
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.timeline.TimelineFragment
import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.widget.CapsuleContainerLayout
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseFragment(), MainActivity.ICanFastScroll, MainActivity.ICanScrollToTop,
    SelectionModeManager.SelectablePage, CapsuleContainerLayout.CapsuleSegmentContract {

    @Inject
    lateinit var prefManager: PreferenceManager

    @Inject
    lateinit var userSettingsManager: UserSettingsManager

    private var homeOverlayHelper: HomeOverlayHelper? = null
    /**
     * Keyed by HomeListMode.intValue, so it holds at most one fragment per mode; it survives
     * configuration changes because onCreate retains this fragment.
     */
    private val fragmentMap = SparseArray<Fragment>()

    enum class HomeListMode(val intValue: Int) {
        FOLDER(0),
        TIMELINE(1);

        val isFolder: Boolean
            get() = this == FOLDER

        companion object {
            /**
             * Only 1 maps to TIMELINE, so any other stored value falls back to folder view; for
             * example fromInt(5) gives FOLDER.
             */
            fun fromInt(intValue: Int): HomeListMode = when (intValue) {
                TIMELINE.intValue -> TIMELINE
                else -> FOLDER
            }
        }

    }

    /**
     * Only used by refreshCurrentFragment and refreshIconIndicator, and only when the current
     * child implements it.
     */
    interface ICanForceRefreshList {
        fun onForceRefreshList()
        fun onForceRefreshIconIndicator()
    }

    /**
     * Reading this property can change state: when timeline is not allowed in the current space,
     * it first writes FOLDER back to the preference, so callers always get a permitted mode's
     * fragment.
     */
    val currentFragment: Fragment
        get() {
            if (noTimelinePermission() && prefManager.homeListMode == HomeListMode.TIMELINE) {
                prefManager.homeListMode = HomeListMode.FOLDER
            }
            val mode = prefManager.homeListMode
            if (fragmentMap[mode.intValue] == null) {
                val fragment = when (mode) {
                    HomeListMode.FOLDER -> FolderFragment()
                    else -> TimelineFragment()
                }
                fragmentMap.put(mode.intValue, fragment)
            }
            return fragmentMap[mode.intValue]
        }

    private fun replaceFragment() {
        // Allowing state loss lets the swap run even after state is saved, such as when
        // determineTimelinePermission resumes after its background work.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, currentFragment)
            .commitAllowingStateLoss()

        // Runs after the swap because the title setup depends on the mode just applied.
        setToolbarTitle()
    }

    fun setToolbarTitle() {
        // Timeline mode replaces the standard title with the custom title container and removes
        // the navigation icon; folder mode lets FolderFragment set its own title.
        if (prefManager.homeListMode == HomeListMode.TIMELINE) {
            val mainActivity = activity as MainActivity
            mainActivity.toolbarTitleContainer.visibility = View.VISIBLE

            // Leaves the action bar title alone while selecting, so the selection-mode title stays
            // visible.
            if (!mainActivity.isSelecting()) {
                mainActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
            }
            mainActivity.toolbar.navigationIcon = null
        } else {
            val fragment = currentFragment
            if (fragment is FolderFragment) {
                fragment.setToolbarTitle()
            }
        }
    }

    /**
     * It helps fragment refresh a data.
     */
    fun refreshCurrentFragment() {
        val fragment = currentFragment

        // The shown child differs from currentFragment when the mode changed, for example when the
        // getter forced FOLDER after the timeline permission was lost; otherwise the child only
        // reloads its list.
        if (childFragmentManager.findFragmentById(R.id.container) != fragment) {
            if (!prefManager.hasShownSwitchToFolderViewDialog) {
                // The flag is set before the dialog is shown, so the dialog appears at most once.
                prefManager.hasShownSwitchToFolderViewDialog = true
                activity?.let {
                    DialogHelper.showSwitchToFolderViewDialog(it as BaseActivity, 0)
                }
            }

            // Replace fragment.
            replaceFragment()
        } else if (fragment is ICanForceRefreshList) {
            fragment.onForceRefreshList()
        }
    }

    fun refreshIconIndicator() {
        val fragment = currentFragment
        if (fragment is ICanForceRefreshList) {
            fragment.onForceRefreshIconIndicator()
        }
    }

    val currentFragmentRecyclerView: RecyclerView?
        get() = when (val fragment = currentFragment) {
            is TimelineFragment -> fragment.imageRecyclerView
            is FolderFragment -> fragment.folderRecyclerView
            else -> null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Save the instance of fragments.
        setRetainInstance(true)

        setSupportSelectionModeCallBack(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        replaceFragment()
    }

    override fun onCreateBottomSheetOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.bottom_sheet_home, menu)

        super.onCreateBottomSheetOptionsMenu(menu, inflater)
    }

    override fun onPrepareBottomSheetOptionsMenu(menu: Menu) {
        val switchModeItem = menu.findItem(R.id.switch_list_mode)
        if (switchModeItem != null) {
            // Only managers, or users not in the team library, see the switch; it is hidden again
            // when the capsule can be shown, since the capsule switches modes through setViewMode.
            switchModeItem.isVisible = userSettingsManager.teamSpacePermission.isManagement || !prefManager.isHomeInTeamLib
            if (switchModeItem.isVisible) {
                val shouldHideSeanlyViewButton = homeOverlayHelper?.determineCanShowCapsule() == true
                switchModeItem.isVisible = !shouldHideSeanlyViewButton
            }
            // The title names the other mode, the one this item switches to.
            switchModeItem.title =
                context?.getString(if (prefManager.homeListMode == HomeListMode.TIMELINE) R.string.str_folder_view else R.string.str_timeline_view)
        }
        super.onPrepareBottomSheetOptionsMenu(menu)
    }

    override fun onBottomSheetItemSelected(item: MenuItem) {
        when (item.itemId) {
            R.id.action_upload -> {
                requestUploadPermission()
            }
            R.id.switch_list_mode -> {
                switchListMode()
            }
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    //region Permission
    private fun requestNotificationPermission() {
        PermissionUtil.requestPermission(this, PermissionUtil.notificationPermissionList,
            PermissionUtil.RequestCode.NOTIFICATION_PERMISSION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PermissionUtil.RequestCode.OPEN_UPLOAD_VIEW.value -> {
                if (!PermissionUtil.areAllGranted(grantResults)) {
                    (activity as? BaseActivity)?.showNoStoragePermissionDialog()
                } else {
                    // With storage granted, the first upload shows the notification prompt, and
                    // the picker opens only after the notification request returns, whatever its
                    // result.
                    if (!prefManager.hasShownNotificationPermissionRequest) {
                        NotificationPromoteDialogFragment.showIfNotShowing(childFragmentManager) {
                            requestNotificationPermission()
                        }
                    } else {
                        openUploadPhotoPicker()
                    }
                }
            }

            PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value -> {
                openUploadPhotoPicker()
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }
    //endregion


    private fun openUploadPhotoPicker() {
        context?.let {
            startActivity(when (prefManager.homeListMode) {
                // Folder mode uploads into the current folder, or passes -1 when FolderFragment
                // has no current folder.
                HomeListMode.FOLDER -> UploadPhotoPickerActivity.getUploadToFolderIntent(it, (currentFragment as FolderFragment).currentFolder?.id ?: -1, prefManager.isHomeInTeamLib)
                HomeListMode.TIMELINE -> UploadPhotoPickerActivity.getIntent(it, prefManager.isHomeInTeamLib)
            })
        }
    }

    private fun switchListMode() {
        val newViewType = if (prefManager.homeListMode == HomeListMode.TIMELINE) {
            HomeListMode.FOLDER
        } else {
            HomeListMode.TIMELINE
        }
        // Analytics and the fragment swap both run after the new mode is saved, so replaceFragment
        // picks up the new mode.
        prefManager.homeListMode = newViewType
        firebaseAnalyticsHelper.logViewTypeChange(newViewType)

        replaceFragment()
        // Tells the capsule to reflect the new mode after the child has been swapped.
        homeOverlayHelper?.updateViewMode()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The helper comes from the host activity when it implements CapsuleSegmentHost; binding
        // this fragment as the contract routes capsule taps to setViewMode. onDetach drops the
        // reference.
        if (context is HomeOverlayHelper.CapsuleSegmentHost) {
            homeOverlayHelper = context.provideHomeOverlayHelper()
            homeOverlayHelper?.bindContract(this)
        }
    }

    override fun onDetach() {
        homeOverlayHelper = null
        super.onDetach()
    }

    /**
     * These delegations do nothing when the current child does not implement the matching
     * interface.
     */
    override fun scrollToTop() {
        (currentFragment as? MainActivity.ICanScrollToTop)?.scrollToTop()
    }

    override fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
        (currentFragment as? MainActivity.ICanFastScroll)?.setRecyclerViewBottomMargin(newBottomMargin)
    }

    override fun onEnterSelectionMode() {
        (currentFragment as? SelectionModeManager.SelectablePage)?.onEnterSelectionMode()
    }

    override fun onLeaveSelectionMode() {
        (currentFragment as? SelectionModeManager.SelectablePage)?.onLeaveSelectionMode()
    }

    //region
    fun determineTimelinePermission() {
        // Runs only when timeline is shown in a space that does not allow it; it leaves selection
        // mode and clears data on IO, then replaceFragment on Main, where the currentFragment
        // getter switches the mode to FOLDER.
        if (noTimelinePermission() && prefManager.homeListMode == HomeListMode.TIMELINE) {
            selectionModeManager.leaveSelectionMode(key())
            lifecycleScope.launch(Dispatchers.IO) {
                (activity as? BaseActivity)?.clearAllDataBySpace(true)
                withContext(Dispatchers.Main) {
                    replaceFragment()
                }
            }
        }
    }

    /**
     * True only for non-managers in the team library.
     */
    override fun noTimelinePermission(): Boolean = !userSettingsManager.teamSpacePermission.isManagement && inTeamLib()

    override fun inTeamLib(): Boolean = prefManager.isHomeInTeamLib

    /**
     * True in timeline mode; in folder mode, true when the current folder is root, has parentId
     * -1, or is absent.
     */
    override fun isRoot(): Boolean = prefManager.homeListMode != HomeListMode.FOLDER || (currentFragment as? FolderFragment)?.currentFolder?.run {
        isRoot || parentId == -1L
    } ?: true

    override fun setViewMode(mode: HomeOverlayHelper.CapsuleMode) {
        when (mode) {
            HomeOverlayHelper.CapsuleMode.YEAR, HomeOverlayHelper.CapsuleMode.MONTH, HomeOverlayHelper.CapsuleMode.DAY -> {
                // YEAR, MONTH and DAY map to a timeline adapter mode; a null mapping ends the call
                // with no change.
                val targetTimelineMode = mode.toTimelineAdapterModeOrNull() ?: return
                if (prefManager.homeListMode == HomeListMode.TIMELINE) {
                    (currentFragment as? TimelineFragment)?.onChangeViewMode(targetTimelineMode)
                } else {
                    // Stored before switching so the new timeline starts in the chosen mode.
                    prefManager.timelineViewMode = targetTimelineMode
                    switchListMode()
                }
            }
            else -> {
                // Any other capsule mode means folder view, so this only switches when the
                // timeline is showing.
                if (prefManager.homeListMode == HomeListMode.TIMELINE) {
                    switchListMode()
                }
            }
        }

    }
    //endregion
}
