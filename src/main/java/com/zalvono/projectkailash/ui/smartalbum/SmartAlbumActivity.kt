/*
 * Shows one smart album, chosen by the type passed in the intent, as a grid or, for places, as a
 * map, in a single fragment container, and lets the user switch between personal and team space.
 * onCreate inflates the layout, passes the intent extras to the view model, then sets up the
 * toolbar, the fragment and the space tab. The view model holds the shared state: the album type,
 * whether the screen was opened from photo info, the current space and whether the map is showing.
 * Each UI method reads that state when it runs. Space changes update inTeamLib first, then refresh
 * the current fragment, then relabel the tab.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivitySmartAlbumBinding
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableGps
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewFragment
import com.zalvono.projectkailash.util.toVisibility
import javax.inject.Inject

class SmartAlbumActivity : BaseActivity() {

    @Inject lateinit var mAdapter: SmartAlbumGridAdapter

    private lateinit var binding: ActivitySmartAlbumBinding

    /**
     * Built by the injected factory and scoped to this activity, so its state survives recreation.
     */
    private val mViewModel by viewModels<SmartAlbumViewModel> { viewModelFactory }
    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Order matters: setupView reads the binding and view-model fields such as type and
        // isFromPhotoInfo, so both must be set up first.
        initView()
        initViewModel()
        setupView()
    }

    private fun initView() {
        binding = ActivitySmartAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // Without extras, init is not called and the view model keeps its defaults.
        intent.extras?.let { mViewModel.init(it) }
    }

    private fun setupView() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(if (mViewModel.isFromPhotoInfo) R.drawable.bt_close else R.drawable.bt_back)
        binding.toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarTitle.text = mViewModel.type.getDisplayName(this)
        // verticalOffset is 0 when the bar is fully expanded and negative as it collapses, so the
        // sum is the visible toolbar height. For example, with height 150 and offset -120 the sum
        // is 30. With a top inset of 60, 30 < 60 turns status-bar contrast on. The same 30 becomes
        // the grid's bottom margin.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            (verticalOffset + binding.toolbar.height)
                .let { enforceStatusBarContrast(it < binding.toolbar.insets.top) }
                .also { setRecyclerViewBottomMargin(binding.toolbar.height + verticalOffset) }
        })
        setToolbarParams()
        replaceFragment()
        setSpaceTab()
    }

    private fun setSpaceTab() {
        determineSupportSpace()
        binding.toolbarSpaceContainer.setOnClickListener { showSwitchSpaceBottomSheet() }
    }

    private fun replaceFragment() {
        // Skips the swap when the container already holds a fragment of the right kind, for
        // example one the fragment manager restored after recreation.
        val isMapFragment = currentFragment is MapViewFragment
        if (currentFragment != null && isMapFragment == mViewModel.inMapView) {
            return
        }
        setToolbarParams()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, mViewModel.generateNewCurrentFragment())
            .commit()
        // Forces onPrepareOptionsMenu to run again so the map-switch icon and title match the new
        // fragment.
        invalidateOptionsMenu()
    }

    private fun setToolbarParams() {
        // The toolbar scrolls with content only outside map view.
        binding.toolbar.let { it.setScrollable(!mViewModel.inMapView) }
    }

    private fun determineSupportSpace() {
        // The first match wins. Here neither space is allowed, and execution still continues to
        // setSelectSpaceTab.
        when {
            !mViewModel.isDisplayPersonalLib && !mViewModel.isDisplayTeamLib -> finish()
            // Team space is no longer allowed while showing it. A screen opened from photo info
            // closes, otherwise it falls back to personal space.
            !mViewModel.isDisplayTeamLib && mViewModel.inTeamLib -> when {
                mViewModel.isFromPhotoInfo -> {
                    finish()
                    return
                }
                else -> {
                    mViewModel.inTeamLib = false
                    refreshCurrentContent()
                }
            }
            // This mirrors the case above: personal space is not allowed, so it either closes or
            // moves to team space.
            !mViewModel.isDisplayPersonalLib && !mViewModel.inTeamLib -> when {
                mViewModel.isFromPhotoInfo -> {
                    finish()
                    return
                }
                else -> {
                    mViewModel.inTeamLib = true
                    refreshCurrentContent()
                }
            }
        }
        setSelectSpaceTab()
    }

    private fun setSelectSpaceTab() {
        binding.tvToolbarSpace.text = getString(if (mViewModel.inTeamLib) R.string.team_space else R.string.personal_space)
        binding.toolbarSpaceContainer.visibility = mViewModel.isDisplaySpaceTab.toVisibility()
        // A shown space tab switches the title to the LF5 style, and a hidden one uses LF3.
        TextViewCompat.setTextAppearance(binding.toolbarTitle, if (mViewModel.isDisplaySpaceTab) R.style.LF5 else R.style.LF3)
    }

    /**
     * Only the grid and map fragments can reload. Any other content, or an empty container, is
     * left alone.
     */
    private fun refreshCurrentContent() = when (val fragment = currentFragment) {
        is SmartAlbumGridFragment -> fragment.refreshCurrentContent()
        is MapViewFragment -> fragment.refreshCurrentContent()
        else -> {}
    }

    /**
     * Opens the switch-space sheet with the current space pre-checked. The choice returns through
     * onBottomSheetItemSelected.
     */
    private fun showSwitchSpaceBottomSheet() =
        when (mViewModel.inTeamLib) {
            true -> R.id.action_team_space
            false -> R.id.action_personal_space
        }.let {
            MainDialogFragment.getCheckableInstance(
                R.menu.bottom_sheet_home_switch_space,
                it
            )
        }
            .show(supportFragmentManager, "")

    private fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
        val fragment = currentFragment ?: return
        // Only the grid fragment has a recycler view margin to adjust.
        if (fragment !is SmartAlbumGridFragment) {
            return
        }
        fragment.setRecyclerViewBottomMargin(newBottomMargin)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_smart_album, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_search)?.let {
            it.isVisible = !mViewModel.isFromPhotoInfo
        }
        menu?.findItem(R.id.action_map_switch)?.let {
            // The map toggle appears only for place albums that were not opened from photo info.
            it.isVisible = !mViewModel.isFromPhotoInfo && mViewModel.type == SmartAlbumType.PLACE
            it.icon = ContextCompat.getDrawable(
                this,
                if (mViewModel.isPlaceInMapView) R.drawable.bt_grid_view else R.drawable.bt_map_view
            )
            it.title = getString(
                if (mViewModel.isPlaceInMapView) R.string.str_category_view else R.string.str_map_view
            )
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_map_switch -> {
                // Flips the mode and then swaps the fragment, which also refreshes the menu.
                mViewModel.isPlaceInMapView = !mViewModel.isPlaceInMapView
                replaceFragment()
            }
        }
        // Every selection still goes to the base class, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            // Choosing the space already active does nothing, which avoids a needless reload.
            R.id.action_team_space -> when {
                !mViewModel.inTeamLib -> {
                    mViewModel.inTeamLib = true
                    refreshCurrentContent()
                    setSelectSpaceTab()
                }
                else -> {}
            }
            R.id.action_personal_space -> when {
                mViewModel.inTeamLib -> {
                    mViewModel.inTeamLib = false
                    refreshCurrentContent()
                    setSelectSpaceTab()
                }
                else -> {}
            }
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecks which spaces are allowed each time the screen comes back to the foreground.
        determineSupportSpace()
    }

    override fun onUserSettingsPermissionChanged() {
        // Applies the new space rules before the base class handles the change.
        determineSupportSpace()
        super.onUserSettingsPermissionChanged()
    }

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_IS_FROM_PHOTO_INFO = "is_from_photo_info"
        const val KEY_IN_TEAM_LIB = "in_team_lib"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_DEFAULT_ITEM_ID = "default_item_id"

        /**
         * Only the album type is set. The other extras are absent and the view model uses its
         * defaults.
         */
        fun getIntent(context: Context, type: SmartAlbumType) =
            Intent(context, SmartAlbumActivity::class.java).apply {
                putExtra(KEY_TYPE, type.type)
            }

        /**
         * Opens a place album as if from photo info, so the screen closes instead of switching
         * spaces and receives the coordinates and the item to show by default.
         */
        fun getMapIntent(
            context: Context,
            isInTeamLib: Boolean,
            gps: ImageTableGps,
            defaultItemId: Long
        ) =
            Intent(context, SmartAlbumActivity::class.java).apply {
                putExtra(KEY_TYPE, SmartAlbumType.PLACE.type)
                putExtra(KEY_IS_FROM_PHOTO_INFO, true)
                putExtra(KEY_IN_TEAM_LIB, isInTeamLib)
                putExtra(KEY_LATITUDE, gps.latitude)
                putExtra(KEY_LONGITUDE, gps.longitude)
                putExtra(KEY_DEFAULT_ITEM_ID, defaultItemId)
            }
    }
}
