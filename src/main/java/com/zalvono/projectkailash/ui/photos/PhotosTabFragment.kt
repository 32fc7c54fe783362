/*
 * Hosts the photos tab, which shows either a folder list or a timeline in a child container,
 * chosen by a view mode and a personal/team space flag that are both stored in PreferenceManager.
 * The app bar gets a space spinner and sort, slideshow, view-mode and refresh buttons; their
 * clicks either start ActionMenuActivity screens, toggle the mode, or are passed to the child
 * fragment. Preference and sorting observers, bound to the view lifecycle, rebuild the child on a
 * space change or tell a FolderFragment that sorting changed. Vertical focus search jumps between
 * the app bar and the list, and slideshow requests go to the first child fragment.
 */
package com.zalvono.projectkailash.ui.photos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentPhotosTabBinding
import com.zalvono.projectkailash.datasource.ConnectionManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.FocusRecoverable
import com.zalvono.projectkailash.ui.MainFocusFinder
import com.zalvono.projectkailash.ui.actionmenu.ActionMenuActivity
import com.zalvono.projectkailash.ui.actionmenu.IPlaySlideshowCallback
import com.zalvono.projectkailash.ui.folder.FolderFragment
import com.zalvono.projectkailash.ui.timeline.TimelineFragment
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.RefreshUserInfoEvent
import com.zalvono.projectkailash.util.openSlideshowMenu
import com.zalvono.projectkailash.util.toInt
import com.zalvono.projectkailash.widget.KailashAppBar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fragment for Photos tab
 */
class PhotosTabFragment : BaseFragment(), IPlaySlideshowCallback, FocusRecoverable,
    MainFocusFinder.TwoColumnFocusFinder {
    @Inject
    lateinit var connectionManager: ConnectionManager
    /**
     * Set in onCreateView; any use before that, such as through appBar or provideAppBar, throws
     * because the property is lateinit.
     */
    private lateinit var mBinding: FragmentPhotosTabBinding
    @Inject
    lateinit var mPreferenceMgr: PreferenceManager
    @Inject
    lateinit var mSortingManager: SortingManager
    override var onGlobalFocusChangeListener: MainFocusFinder.OnGlobalFocusChangeListener? = null

    /**
     * intValue is the integer form of the mode; fromInt maps only 1 to TIMELINE and every other
     * value, such as 0 or 5, to FOLDER.
     */
    enum class HomeListMode(val intValue: Int) {
        FOLDER(0),
        TIMELINE(1);

        companion object {
            fun fromInt(intValue: Int): HomeListMode {
                return if (intValue == TIMELINE.intValue) {
                    TIMELINE
                } else {
                    FOLDER
                }
            }
        }

        fun isFolder(): Boolean {
            return this == FOLDER
        }

        /**
         * The returned class is passed to a fragment transaction, so the FragmentManager creates a
         * new instance of it each time.
         */
        fun getFragment(): Class<out Fragment> {
            return when (this) {
                FOLDER -> FolderFragment::class.java
                TIMELINE -> TimelineFragment::class.java
            }
        }
    }

    /**
     * Lazy holders create each listener once, so the same object is handed to its observe call.
     */
    private val spaceChangedListener by lazy { SpaceChangedListener() }
    private val sortingChangedListener by lazy { SortingChangedListener() }
    private val refreshUserInfoEventObserver by lazy { RefreshUserInfoEventObserver() }

    private val appBar: KailashAppBar                 get() = mBinding.appBarParent.appBar
    /**
     * There is no backing field: every read and write goes to the preference, so a value changed
     * elsewhere is seen on the next read.
     */
    private var currentViewMode: HomeListMode
        get() = mPreferenceMgr.homeListMode
        set(mode) {
            mPreferenceMgr.homeListMode = mode
        }
    private var inTeamLib: Boolean // false for personal; true for team
        get() = mPreferenceMgr.isHomeInTeamLib
        set(isTeamLib) {
            mPreferenceMgr.isHomeInTeamLib = isTeamLib
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        mBinding = FragmentPhotosTabBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFocusSearch()
        setupAppBar()
        initBrowseFragment()
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed; they are
        // registered after the first child fragment is placed.
        mPreferenceMgr.observePrefChangedListener(viewLifecycleOwner, spaceChangedListener)
        mSortingManager.observeSortingChangedListener(viewLifecycleOwner, sortingChangedListener)

        SnackbarHelper.observe(viewLifecycleOwner, refreshUserInfoEventObserver)
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and removed again in onPause, so the finder is never left
        // attached to a paused fragment.
        addFocusFinder(view, listOf(appBar, mBinding.listFragment))
    }

    override fun onPause() {
        removeFocusFinder(view)
        super.onPause()
    }

    /**
     * Only the first child fragment is checked; with no child, or one that does not implement
     * IPlaySlideshowCallback, the null result compares unequal to true and gives false.
     */
    override fun canPlaySlideshow(): Boolean {
        return childFragmentManager.fragments.getOrNull(0)
            .let { it as? IPlaySlideshowCallback }
            ?.canPlaySlideshow() == true
    }

    override fun playSlideshow() {
        // The check is repeated here, so a child that cannot play now is never asked to play.
        if (canPlaySlideshow()) {
            childFragmentManager.fragments.getOrNull(0)
                .let { it as? IPlaySlideshowCallback }
                ?.playSlideshow()
        }
    }

    private fun setupFocusSearch() {
        // Up always goes to the app bar and down to the list container; any other direction
        // returns null.
        mBinding.rootFrame.setOnFocusSearchListener { focused, direction ->
            when (direction) {
                View.FOCUS_UP -> {
                    return@setOnFocusSearchListener appBar
                }
                View.FOCUS_DOWN -> {
                    return@setOnFocusSearchListener mBinding.listFragment
                }
            }
            return@setOnFocusSearchListener null
        }
    }

    private fun setupAppBar() {
        appBar.setButtons(mutableListOf(
            KailashAppBar.Spinner.SPACE_SPINNER,
            KailashAppBar.Button.SORT,
            KailashAppBar.Button.SLIDESHOW,
            KailashAppBar.Button.VIEWMODE,
            KailashAppBar.Button.REFRESH))

        // Sort is only offered in folder mode; initViewModeButtons applies the same rule again
        // after any mode change.
        appBar.setItemVisibility(KailashAppBar.Button.SORT, currentViewMode.isFolder())

        initSpaceSpinner()
        initViewModeButtons()

        appBar.setCallback(object : KailashAppBar.AppBarCallback {
            override fun onButtonClick(button: KailashAppBar.Button) {
                when (button) {
                    KailashAppBar.Button.SORT -> {
                        if (currentViewMode.isFolder()) {
                            // This mode check mirrors the button's visibility, so a stray click in
                            // timeline mode does nothing.
                            with (appBar.context) {
                                startActivity(
                                    ActionMenuActivity.getChangeSortingIntent(
                                        this,
                                        SortingManager.Page.FOLDER
                                    )
                                )
                            }
                        }
                    }
                    KailashAppBar.Button.SLIDESHOW -> {
                        openSlideshowMenu(this@PhotosTabFragment, this@PhotosTabFragment)
                    }
                    KailashAppBar.Button.VIEWMODE -> {
                        changeViewMode()
                    }
                    // The current child is found by container id; if it does not implement
                    // IRefreshable, nothing happens.
                    KailashAppBar.Button.REFRESH -> {
                        (childFragmentManager.findFragmentById(R.id.list_fragment) as? IRefreshable)?.refresh()
                    }
                    else -> {}
                }
            }
            // Selecting a space here does not change it directly; it opens a switch screen, and
            // any resulting change arrives through SpaceChangedListener.
            override fun onSpinnerSelected(spinner: KailashAppBar.Spinner, position: Int) {
                if (spinner == KailashAppBar.Spinner.SPACE_SPINNER) {
                    appBar.context.apply {
                        startActivity(ActionMenuActivity.getSwitchSpaceIntent(this))
                    }
                }
            }
        })

        // The spinner position is applied on the next animation frame rather than immediately
        // after the buttons are set.
        appBar.postOnAnimation {
            setSpaceSpinner(inTeamLib)
        }
    }

    private fun initSpaceSpinner() {
        appBar.setItemVisibility(KailashAppBar.Spinner.SPACE_SPINNER, userSettingsManager.isBothSpacesVisible())
    }

    private fun setSpaceSpinner(inTeamLib: Boolean) {
        appBar.updateSpinnerPosition(KailashAppBar.Spinner.SPACE_SPINNER, inTeamLib.toInt())
    }

    private fun initBrowseFragment() {
        // replace drops whatever child is present, so a change of space rebuilds the list even
        // when the mode stays the same; commit schedules the transaction rather than running it at
        // once.
        childFragmentManager.beginTransaction().replace(R.id.list_fragment, currentViewMode.getFragment(), null).commit()
    }

    private fun changeSpace() {
        setSpaceSpinner(inTeamLib)
        // In a team space without management permission, timeline is unavailable, so the mode is
        // forced to FOLDER and persisted before the buttons and child are rebuilt.
        if (noTimelinePermission()) {
            currentViewMode = HomeListMode.FOLDER
        }
        initViewModeButtons()
        initBrowseFragment()
    }

    private fun changeViewMode() {
        // The new mode is stored first, because both initViewModeButtons and initBrowseFragment
        // read currentViewMode.
        currentViewMode = if (currentViewMode.isFolder()) HomeListMode.TIMELINE else HomeListMode.FOLDER
        initViewModeButtons()
        initBrowseFragment()
    }

    private fun initViewModeButtons() {
        // The view-mode button's label and icon offer the other mode, for example "change to
        // timeline" while in folder mode.
        appBar.setItemVisibility(KailashAppBar.Button.VIEWMODE, isViewModeButtonVisible())
        appBar.setItemVisibility(KailashAppBar.Button.SORT, currentViewMode.isFolder())
        if (currentViewMode.isFolder()) {
            appBar.updateButton(KailashAppBar.Button.VIEWMODE, R.string.change_to_timeline_view, R.drawable.bt_mode_timeline)
        } else {
            appBar.updateButton(KailashAppBar.Button.VIEWMODE, R.string.change_to_folder_view, R.drawable.bt_folder_view)
        }
    }

    /**
     * The switch between 'Folders' and 'Timeline' is hidden only in folder mode
     * when the user has no timeline permission.
     */
    private fun isViewModeButtonVisible(): Boolean {
        // Example: folder mode in a team space without management permission gives false; timeline
        // mode always gives true.
        if (currentViewMode.isFolder()) {
            if (noTimelinePermission()) {
                return false
            }
        }
        return true
    }

    /**
     * Condition: When the user can only access the folder view of a Team space
     */
    private fun noTimelinePermission(): Boolean {
        // Example: in the personal space (inTeamLib false) this is false whatever the team
        // permission is.
        return !userSettingsManager.teamSpacePermission.isManagement() && inTeamLib
    }

    /**
     * Returns the bar from the binding, so it must not be called before onCreateView.
     */
    fun provideAppBar() = appBar

    private inner class SortingChangedListener : Observer<String> {
        override fun onChanged(key: String) {
            // Only the folder page's sort-by and direction keys count, and only a FolderFragment
            // child is told about them.
            if (key == SortingManager.Page.FOLDER.sortByKey || key == SortingManager.Page.FOLDER.sortDirectionKey) {
                (childFragmentManager.findFragmentById(R.id.list_fragment) as? FolderFragment)?.onSortingChanged()
            }
        }
    }

    private inner class SpaceChangedListener : Observer<String> {
        override fun onChanged(key: String) {
            // Changes that arrive while the fragment is not visible are ignored by this listener.
            if (!isVisible) return

            if (key == PreferenceManager.getSpacePrefKey()) {
                changeSpace()
            }
        }
    }

    override fun onPermissionChanged() {
        // If the current space is no longer visible, the stored flag flips to the other space;
        // changeSpace then rebuilds everything for it, and initSpaceSpinner updates the spinner's
        // visibility.
        if (!userSettingsManager.isSpaceVisible(inTeamLib)) {
            inTeamLib = !inTeamLib
        }
        changeSpace()
        initSpaceSpinner()
    }

    /**
     * Children in the list container implement this so that the app bar's refresh button can reach
     * them.
     */
    interface IRefreshable {
        fun refresh()
    }

    internal inner class RefreshUserInfoEventObserver : Observer<Any> {
        override fun onChanged(value: Any) {
            val t = value
            if (t is RefreshUserInfoEvent) {
                // refreshUserInfo runs on the IO dispatcher inside the fragment's lifecycleScope,
                // so it is cancelled if the fragment is destroyed; any other value type is
                // ignored.
                lifecycleScope.launch(Dispatchers.IO) {
                    refreshUserInfo()
                }
            }
        }
    }
}
