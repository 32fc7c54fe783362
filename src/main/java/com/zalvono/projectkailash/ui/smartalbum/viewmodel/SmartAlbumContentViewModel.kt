/*
 * Backs a smart album screen shown on a leanback vertical grid, either for a person, tag or place
 * item or for a type-only album. The arguments built by getArguments are read by
 * initValuesFromArguments into name, id, type and the team-library flag. checkToLoadMore then
 * pages content from ConnectionManager on an IO coroutine into TimelineData and submits the result
 * to the TimelineAdapter, with isBusy tracking the load. getLightboxBundle publishes the loaded
 * images to ImageRepository so the lightbox can open at a clicked item, and
 * getConvertedAdapterPosition maps positions it reports back onto adapter rows.
 */
package com.zalvono.projectkailash.ui.smartalbum.viewmodel

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.HeaderAlbumContentBinding
import com.zalvono.projectkailash.datasource.ConnectionManager
import com.zalvono.projectkailash.datasource.ImageListKey
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.items.GeneralTagItem
import com.zalvono.projectkailash.datasource.items.GeocodingItem
import com.zalvono.projectkailash.datasource.items.ITimelineItem
import com.zalvono.projectkailash.datasource.items.PersonItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.ui.AbstractViewItemDecoration
import com.zalvono.projectkailash.ui.lightbox.LightboxFragment
import com.zalvono.projectkailash.ui.lightbox.LightboxPositionHelper
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.ui.timeline.TimelineData
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SmartAlbumContentViewModel @Inject constructor(
    application: Application,
    val connectionManager: ConnectionManager,
    val adapter: TimelineAdapter,
    val preferenceManager: PreferenceManager,
    private val imageRepository: ImageRepository,
    private val userSettingsManager: UserSettingsManager,
    private val lightboxPositionHelper: LightboxPositionHelper
) : AndroidViewModel(application) {
    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_ID = "id"
        private const val KEY_TYPE = "type"
        private const val KEY_IN_TEAM_LIB = "in_team_lib"
        /**
         * Rows from the end at which the next page is fetched; with a spanSize of 4, a load starts
         * once fewer than 20 image items remain after the current position.
         */
        private const val LOAD_MORE_ROW_TRIGGER = 5

        /**
         * Sentinel id kept when the bundle has no id, as with the type-only getArguments overload.
         */
        private const val ALBUM_ID_NOT_FOUND = -1L

        fun getArguments(item: PersonItem) = Bundle().apply {
            putString(KEY_TITLE, item.name)
            putLong(KEY_ID, item.id)
            putString(KEY_TYPE, SmartAlbumType.PERSON.type)
            putBoolean(KEY_IN_TEAM_LIB, item.inTeamLib)
        }

        fun getArguments(item: GeneralTagItem) = Bundle().apply {
            putString(KEY_TITLE, item.name)
            putLong(KEY_ID, item.id)
            putString(KEY_TYPE, SmartAlbumType.TAG.type)
            putBoolean(KEY_IN_TEAM_LIB, item.inTeamLib)
        }

        fun getArguments(item: GeocodingItem) = Bundle().apply {
            putString(KEY_TITLE, item.name)
            putLong(KEY_ID, item.id)
            putString(KEY_TYPE, SmartAlbumType.PLACE.type)
            putBoolean(KEY_IN_TEAM_LIB, item.inTeamLib)
        }

        /**
         * Puts no title or id, so name stays null (the header falls back to the type's display
         * name) and id stays ALBUM_ID_NOT_FOUND.
         */
        fun getArguments(type: SmartAlbumType, inTeamLib: Boolean) = Bundle().apply {
            putString(KEY_TYPE, type.type)
            putBoolean(KEY_IN_TEAM_LIB, inTeamLib)
        }
    }

    /**
     * Holds the loaded items, the paging offset and the all-loaded flag; it is changed both from
     * the IO load coroutine and from main-thread calls.
     */
    private val timelineData = TimelineData()
    private val spanSize: Int = adapter.spanSize

    private var decoration: AlbumContentItemDecoration? = null
    private var isViewInited = false
    private var loadMoreJob: Job? = null

    var name: String? = null
        private set
    private var id = ALBUM_ID_NOT_FOUND
    val isBusy: MutableLiveData<Boolean> = MutableLiveData()

    var type: SmartAlbumType = SmartAlbumType.RECENTLY_ADDED

    var inTeamLib = false
    /**
     * Posted true when a load finds the permission changed and re-ran space selection, so the view
     * can react to a possibly switched library.
     */
    val isSpaceChanged: MutableLiveData<Boolean> = MutableLiveData()

    val isEmpty: Boolean
        get() = timelineData.isEmpty

    /**
     * Position is the image index near the viewport. Example: 100 images loaded, spanSize 5,
     * position 80 gives 20 remaining, below 25, so a page is requested.
     */
    fun checkToLoadMore(position: Int = 0, force: Boolean = false) {
        // A forced reload cancels any running load and empties both the data and the grid, so the
        // next page starts again from offset zero.
        if (force) {
            loadMoreJob?.cancel()
            loadMoreJob = null
            timelineData.clear()
            adapter.submitList(timelineData.addItems(listOf()))
            adapter.notifyDataSetChanged()
        }

        // Only one load runs at a time; calls made during a load are dropped, not queued.
        if (loadMoreJob?.isActive == true) {
            return
        }

        if (!isNeedMore(position)) {
            return
        }

        // isBusy is cleared in the submitList commit callback or in the error handler.
        isBusy.postValue(true)
        loadMoreJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                userSettingsManager.userSetting
                // Space is re-evaluated before the fetch so the request below uses the updated
                // inTeamLib.
                if (userSettingsManager.isPermissionChanged) {
                    determineAvailableSpace()
                    isSpaceChanged.postValue(true)
                }
                if (timelineData.isAllItemsLoaded) return@launch
                // With no visible timeline an empty page is used, which is under 1000 items and so
                // marks the album as fully loaded.
                val items = if (userSettingsManager.noVisibleTimeline) {
                    listOf()
                } else {
                    connectionManager.listSmartAlbumContent(
                        id, type, timelineData.offset, inTeamLib
                    )
                }
                // A forced reload may have cancelled this load while the call was blocking.
                if (!isActive) return@launch
                // addItems merges the page into the existing data and returns the full list for
                // the adapter.
                val newItems = timelineData.addItems(items, type.isRecentlyAdded)
                adapter.submitList(newItems) {
                    isBusy.postValue(false)
                }
                // A page shorter than 1000 items means the album is fully loaded
                if (items.size < 1000) {
                    timelineData.isAllItemsLoaded = true
                }
            } catch (throwable: Throwable) {
                SnackbarHelper.showError(throwable)
                isBusy.postValue(false)
            }
        }
    }

    /**
     * Example: 40 images loaded, spanSize 4, position 25 gives 15 remaining, under 20, so more are
     * needed unless everything is already loaded.
     */
    private fun isNeedMore(position: Int): Boolean {
        return !timelineData.isAllItemsLoaded &&
            timelineData.imageItems.size - position < spanSize * LOAD_MORE_ROW_TRIGGER
    }

    fun addAlbumItemDecoration(gridView: VerticalGridView) {
        // The title is set to the grid's current width before generateScreenShot runs, so what it
        // produces reflects that text and width.
        decoration = AlbumContentItemDecoration(HeaderAlbumContentBinding.inflate(LayoutInflater.from(gridView.context), null, false)).apply {
            setTitle(name, type, gridView.width)
            generateScreenShot()
            gridView.addItemDecoration(this)
        }
        timelineData.addTimelineDecoration(gridView)
    }

    fun initValuesFromArguments(bundle: Bundle?) {
        // Missing keys fall back to ALBUM_ID_NOT_FOUND, RECENTLY_ADDED and a false team flag; a
        // null bundle leaves all values untouched.
        if (!isViewInited && bundle != null) {
            name = bundle.getString(KEY_TITLE)
            id = bundle.getLong(KEY_ID, ALBUM_ID_NOT_FOUND)
            type = SmartAlbumType.fromTypeOrNull(bundle.getString(KEY_TYPE)) ?: SmartAlbumType.RECENTLY_ADDED
            // Location labels are hidden for place albums and recently added, and shown for the
            // other types.
            timelineData.showLocation = type != (SmartAlbumType.PLACE) && type != (SmartAlbumType.RECENTLY_ADDED)
            inTeamLib = bundle.getBoolean(KEY_IN_TEAM_LIB)
            determineAvailableSpace()
        }
    }

    val showSpace: Boolean
        get() = type.isGenerateFromTimeline && userSettingsManager.isBothTimelineVisible

    /**
     * When exactly one timeline is visible, inTeamLib is forced to that one and stored per type.
     * Example: isTimelineVisible(true) false gives false; isTimelineVisible(false) false with true
     * visible gives true. Both visible changes nothing, and none visible returns early.
     */
    private fun determineAvailableSpace() {
        if (userSettingsManager.noVisibleTimeline) return
        if (type.isGenerateFromTimeline) {
            if (!userSettingsManager.isTimelineVisible(true) || !userSettingsManager.isTimelineVisible(false)) {
                val useTeamSpace = when {
                    !userSettingsManager.isTimelineVisible(true) -> false
                    userSettingsManager.isTimelineVisible(false) -> inTeamLib
                    else -> true
                }
                if (useTeamSpace != inTeamLib) {
                    inTeamLib = useTeamSpace
                    preferenceManager.setSmartAlbumTypeInTeamLib(type, inTeamLib)
                }
            }
        }
    }

    /**
     * The whole loaded image list is stored under a key derived from id; a null or unknown clicked
     * item gives indexOf -1, coerced to start at 0.
     */
    fun getLightboxBundle(clickedItem: ITimelineItem? = null, isSlideshowMode: Boolean = false): Bundle {
        val imageKey = ImageListKey.getSmartAlbumKey(id)
        imageRepository.putImageList(imageKey, timelineData.imageItems)

        val startPosition = timelineData.imageItems.indexOf(clickedItem).coerceAtLeast(0)
        return LightboxFragment.getStartBundle(
            imageKey,
            LightboxPositionHelper.EntryType.SMART_ALBUM,
            startPosition,
            isSlideshowMode
        )
    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop receiving lightbox
     * positions.
     */
    fun subscribeLightboxPosition(onUpdatePosition: (position: Int) -> Unit): Disposable {
        return lightboxPositionHelper.subscribePosition(LightboxPositionHelper.EntryType.SMART_ALBUM, onUpdatePosition)
    }

    // return the position of the adapter that contains this image item
    fun getConvertedAdapterPosition(position: Int): Int {
        // Adapter positions can differ from image indices; the result is -1 when the position is
        // out of range or the item is not in the adapter's current list.
        return adapter.currentList.indexOf(timelineData.imageItems.getOrNull(position))
    }

    /**
     * Draws the album title header above the first grid row.
     */
    private inner class AlbumContentItemDecoration(
        private val binding: HeaderAlbumContentBinding
    ) : AbstractViewItemDecoration(binding.root) {
        private val context = binding.root.context
        private val headerMarginTop = Utils.dp2px(24f, context)
        private val headerMarginBottom = Utils.dp2px(24f, context)
        private val folderTimelineHeaderHeight = context.resources.getDimension(R.dimen.margin_bottom_folder_item).toInt()

        init {
            // The share-info section of the header layout is always hidden here.
            binding.albumShareInfoParent.visibility = View.GONE
        }

        fun setTitle(title: String?, type: SmartAlbumType, viewWidth: Int) {
            binding.title.setWidth(viewWidth)
            binding.title.text = title ?: type.getDisplayName(context)
        }

        override fun getTopOffset(itemPosition: Int): Int {
            // Only items in the first row, index below spanSize, are pushed down, by the header
            // height plus its 24 dp top margin.
            return if (itemPosition < spanSize) headerHeight + headerMarginTop else 0
        }

        override fun getHeaderMarginBottom(): Int {
            // The 24 dp margin is added to the folder item bottom-margin dimension.
            return headerMarginBottom + folderTimelineHeaderHeight
        }
    }
}
