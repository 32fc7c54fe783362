/*
 * Builds the screen in code (a toolbar above a scroll view that holds the inflated info layout and
 * a map container) and fills it from [PhotoInfoViewModel]. onCreate hands the intent extras to the
 * view model and binds at once with what it already has. It then asks for the full info and binds
 * everything again on each updateImageInfoLiveData update, so [bindInfo] and the methods it calls
 * must cope with running many times. Edits are gathered in the view model: the rating through the
 * rating bar listener and the description through the view model acting as text watcher.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.LayoutLightboxInfoBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.dateeditor.EditDateSheet
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.map.MapManager
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.tagview.MyTag
import com.zalvono.projectkailash.widget.tagview.TagAdapter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The information of one photo: date, description, file, camera, place (with a map), rating,
 * people and tags. A description or rating given here is saved when the screen is left; a tap on
 * the place opens the places map there.
 */
class PhotoInfoActivity : BaseActivity() {

    @Inject
    lateinit var mPeopleAdapter: PeopleAdapter

    private val mViewModel: PhotoInfoViewModel by viewModels { viewModelFactory }
    private lateinit var binding: LayoutLightboxInfoBinding
    private lateinit var mapContainer: FrameLayout
    private var isMapSetUp = false
    /**
     * Text the last [bindDescription] put into the description field, null until the first bind.
     * If the field holds other text, that is the user's typing, and later binds must not overwrite
     * it.
     */
    private var boundDescription: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any binding, so the view model knows which item to show.
        intent.extras?.let { mViewModel.init(it) }
        setContentView(createContentView())
        setupViews()

        mViewModel.updateImageInfoLiveData.observe(this) { bindInfo() }
        mViewModel.getImageFullInfo()
        bindInfo()
    }

    private fun createContentView(): View {
        val toolbar = Toolbar(this).apply {
            setTitle(R.string.str_info)
            setNavigationIcon(R.drawable.bt_back)
            setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }
        binding = LayoutLightboxInfoBinding.inflate(layoutInflater)
        // Starts hidden; [setupMap] shows it only for a photo with GPS on a device that supports
        // maps.
        mapContainer = FrameLayout(this).apply {
            id = R.id.map_container
            visibility = View.GONE
        }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(binding.root)
            // The map gets a fixed height of MAP_HEIGHT_DP, so 200 dp is 400 px at density 2.
            addView(mapContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(MAP_HEIGHT_DP, this@PhotoInfoActivity)))
        }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 lets the scroll view fill all the space under the toolbar, so
            // the toolbar stays put while the content scrolls.
            addView(NestedScrollView(this@PhotoInfoActivity).apply { addView(content) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private fun setupViews() {
        mPeopleAdapter.initProvider(mViewModel, PEOPLE_COLUMN_COUNT)
        binding.personList.layoutManager = GridLayoutManager(this, PEOPLE_COLUMN_COUNT)
        binding.personList.adapter = mPeopleAdapter

        // Setting the rating in [bindInfo] also fires this listener, but with fromUser false, so
        // only the user's changes are recorded.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) mViewModel.newRating = rating.toInt()
        }

        // Does nothing until the full info has loaded, and opens the date editor only when the
        // view model allows changing the date.
        binding.dateView.setOnClickListener {
            val imageInfo = mViewModel.currentImageInfo ?: return@setOnClickListener
            if (mViewModel.isCanSetDate) {
                EditDateSheet.showIfNotShowing(supportFragmentManager, TimelineImage.fromImageTable(imageInfo), mViewModel.albumItem)
            }
        }

        binding.geoInfoView.setOnClickListener {
            val gps = mViewModel.gps ?: return@setOnClickListener
            startActivity(SmartAlbumActivity.getMapIntent(this, mViewModel.inTeamLib, gps, mViewModel.itemId))
        }
    }

    private fun bindInfo() {
        binding.infoTextviewDate.text = mViewModel.dateStr
        binding.infoTextviewTime.text = mViewModel.timeStr
        bindDescription()
        binding.infoTextviewFilename.text = mViewModel.fileNameStr
        // Lines with null or empty text are left out. For example, a null remote path and an empty
        // local path leave only the metadata line.
        binding.infoTextviewFilemeta.text = listOfNotNull(mViewModel.fileMetaStr, mViewModel.remotePath, mViewModel.localPath)
            .filter { it.isNotEmpty() }
            .joinToString("\n")

        binding.exifView.visibility = mViewModel.isShowExif.toVisibility()
        binding.infoTextviewExifCamera.text = mViewModel.exifCamera
        binding.infoTextviewExif.text = mViewModel.exifExposure
        binding.infoTextviewExif.visibility = mViewModel.isShowExifExposure.toVisibility()

        binding.geoInfoView.visibility = mViewModel.isShowGeoInfo.toVisibility()
        binding.infoTextviewLandmark.text = mViewModel.addressStr
        binding.infoTextviewLandmark.visibility = mViewModel.isShowAddress.toVisibility()
        binding.infoTextviewGps.text = mViewModel.gpsStr
        binding.infoTextviewGps.visibility = mViewModel.isShowGpsInfo.toVisibility()
        setupMap()

        binding.ratingBar.visibility = mViewModel.isSupportRating.toVisibility()
        binding.ratingBar.rating = mViewModel.rating.toFloat()
        binding.ratingBar.setIsIndicator(!mViewModel.isCanEdit)

        binding.infoTextviewPersonTitle.visibility = mViewModel.isShowPeopleList.toVisibility()
        binding.personList.visibility = mViewModel.isShowPeopleList.toVisibility()
        // The adapter reads the people from the view model given to it in [setupViews], so a full
        // refresh after new info is enough.
        mPeopleAdapter.notifyDataSetChanged()

        binding.infoTextviewTagTitle.visibility = mViewModel.isShowTagList.toVisibility()
        binding.tagList.visibility = mViewModel.isShowTagList.toVisibility()
        // A new adapter is built from the current tag list on each bind; a tapped tag opens its
        // smart album only when the view model allows entering tags.
        binding.tagList.setAdapter(TagAdapter(this, mViewModel.tagList, R.layout.tag_condition).apply {
            setOnItemClickListener(object : TagAdapter.OnItemClickListener {
                override fun onItemClick(item: MyTag?) {
                    if (item != null && mViewModel.canEnterTag) openTag(item)
                }
            })
        })
    }

    /**
     * The text is set with the view model's watcher off, so only the user's typing reaches it, and
     * only while the user has not changed what was set last. The watcher comes on once the info is
     * loaded.
     */
    private fun bindDescription() {
        val description = binding.infoTextviewDescription
        description.isEnabled = mViewModel.isCanEdit
        // The field is hidden only when it can't be edited and there is no description to show.
        description.visibility = (mViewModel.isCanEdit || mViewModel.descriptionStr.isNotEmpty()).toVisibility()
        // Example: the field was bound with "Beach" and the user typed "Beach trip"; a reload that
        // brings "Beach" returns here, and the typed text stays.
        if (boundDescription != null && description.text.toString() != boundDescription) return
        description.removeTextChangedListener(mViewModel)
        description.text = mViewModel.descriptionStr
        boundDescription = description.text.toString()
        if (mViewModel.currentImageInfo != null) description.addTextChangedListener(mViewModel)
    }

    private fun setupMap() {
        val gps = mViewModel.gps
        MapManager.initialize(this)
        mapContainer.visibility = (gps != null && MapManager.supportMap).toVisibility()
        // The ready listener and the map fragment are installed only once, and only for a photo
        // with GPS; later binds just update the container's visibility.
        if (gps == null || isMapSetUp) return
        isMapSetUp = true
        mViewModel.mapManager.setMapReadyListener(object : MapManager.OnMapReady {
            override fun onMapReady() {
                // GPS is read again when the map is ready, not taken from the moment of setup.
                mViewModel.gps?.let {
                    mViewModel.mapManager.setMapMarker(it)
                    mViewModel.mapManager.moveToGps(it)
                }
            }
        }, true)
        mViewModel.mapManager.setMapFragment(this)
    }

    private fun openTag(tag: MyTag) {
        startActivity(
            SmartAlbumContentActivity.getIntent(this, AlbumRepository.SmartAlbumType.TAG, tag.id, mViewModel.inTeamLib, tag.name, true)
        )
    }

    override fun onPause() {
        // onPause also runs when this screen opens the map, a tag's album or another activity, so
        // changes are saved then as well. The save runs on the IO dispatcher, and a failure shows
        // as a snackbar.
        if (mViewModel.isPhotoInfoChanged) {
            val viewModel = mViewModel
            AppScope.launch(Dispatchers.IO) {
                runCatching { viewModel.saveChanges() }.onFailure { SnackbarHelper.showError(it) }
            }
        }
        super.onPause()
    }

    companion object {
        private const val PEOPLE_COLUMN_COUNT = 6
        private const val MAP_HEIGHT_DP = 200f

        /**
         * onCreate passes these extras (id, type, in_team_lib and manage_permission) on to the
         * view model.
         */
        fun getStartIntent(
            context: Context,
            itemId: Long,
            typeStr: String,
            inTeamLib: Boolean,
            managePermission: Boolean,
        ): Intent = Intent(context, PhotoInfoActivity::class.java).putExtras(Bundle().apply {
            putLong("id", itemId)
            putString("type", typeStr)
            putBoolean("in_team_lib", inTeamLib)
            putBoolean("manage_permission", managePermission)
        })

        fun getStartAlbumIntent(
            context: Context,
            itemId: Long,
            typeStr: String,
            inTeamLib: Boolean,
            albumItem: LightboxAlbumItem,
            isProvidedByMe: Boolean,
            managePermission: Boolean,
        ): Intent = getStartIntent(context, itemId, typeStr, inTeamLib, managePermission).apply {
            putExtra("album_item", albumItem)
            putExtra("provided_by_me", isProvidedByMe)
        }
    }
}
