/*
 * Runs an album's image grid: reads the album's identity and header fields from a fragment
 * argument Bundle, loads image pages from the connection manager into a local list, and gives
 * padded copies to the shared timeline adapter. Loading starts with checkToLoadMore, called with
 * the focused position, or with force to restart from an empty list. Only one page job runs at a
 * time, and isBusy reports progress. initValuesFromArguments must run before loading so that
 * albumId, passphrase and the shared flag pick the right listing call. The header is drawn as an
 * item decoration, and the same image list goes to the lightbox through the image repository.
 */
package com.zalvono.projectkailash.ui.album.viewmodel

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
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
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem.GetParamBuilder
import com.zalvono.projectkailash.datasource.items.AlbumConditionRequestItem
import com.zalvono.projectkailash.datasource.items.AlbumItem
import com.zalvono.projectkailash.datasource.items.ITimelineItem
import com.zalvono.projectkailash.datasource.items.TimelineImage
import com.zalvono.projectkailash.ui.AbstractViewItemDecoration
import com.zalvono.projectkailash.ui.lightbox.LightboxFragment
import com.zalvono.projectkailash.ui.lightbox.LightboxPositionHelper
import com.zalvono.projectkailash.ui.lightbox.LightboxPositionHelper.EntryType
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.addDummyItems
import com.zalvono.projectkailash.util.event.RefreshAlbumConditionEvent
import com.zalvono.projectkailash.util.toVisibility
import io.reactivex.disposables.Disposable
import java.time.Instant
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumContentViewModel @Inject constructor(
    application: Application,
    val connectionManager: ConnectionManager,
    val adapter: TimelineAdapter,
    private val preferenceManager: PreferenceManager,
    private val sortingManager: SortingManager,
    private val imageRepository: ImageRepository,
    private val lightboxPositionHelper: LightboxPositionHelper
) : AndroidViewModel(application) {

    /**
     * Columns per row. It sets the load-ahead threshold, the number of dummy cells that pad the
     * last row, and which positions sit under the header.
     */
    private val spanSize = adapter.spanSize
    val isBusy = MutableLiveData<Boolean>()
    /**
     * The page coroutine in flight. Keeping it lets a second call see that a load is running
     * instead of starting another page at the same offset.
     */
    private var loadMoreJob: Job? = null

    private var isViewInited: Boolean = false
    private var albumName: String = ""
    /**
     * Stays at -1 until initValuesFromArguments reads a real id.
     */
    private var albumId: Long = ALBUM_ID_NOT_FOUND
    /**
     * An empty value means a normal album. When non-empty and isSharedWithMe is set, images come
     * from the shared-with-me listing, and the lightbox uses a key built from the passphrase.
     */
    private var passphrase: String = ""
    var isSharedWithMe: Boolean = false
        private set
    private var getParamBuilder: GetParamBuilder? = null

    /**
     * Has no local copy; each read and write goes straight to preferenceManager.
     */
    var inTeamLib: Boolean
        get() = preferenceManager.isHomeInTeamLib
        set(inTeamLib) {
            preferenceManager.isHomeInTeamLib = inTeamLib
        }

    private var isAllAlbumsLoaded = false
    /**
     * Holds only real images, never dummy cells. Its size is the offset for the next page and the
     * index space used by the lightbox.
     */
    private val images = ArrayList<TimelineImage>()
    val realLoadedSize: Int
        get() = images.size

    private var decoration: AlbumContentItemDecoration? = null

    private fun addTimelineImages(albums: List<TimelineImage>, isLoadFinish: Boolean) {
        images.addAll(albums)
        isAllAlbumsLoaded = isLoadFinish
    }

    /**
     * Loads the next page when the position is near the loaded end. With force, it first discards
     * everything and reloads from offset 0.
     */
    fun checkToLoadMore(position: Int = 0, force: Boolean = false) {
        if (force) {
            // Cancels before clearing so that an older job cannot append its page to the emptied
            // list.
            loadMoreJob?.cancel()
            loadMoreJob = null
            images.clear()
            adapter.submitList(emptyList())
            adapter.notifyDataSetChanged()
            isAllAlbumsLoaded = false
        }

        if (loadMoreJob?.isActive == true) {
            return
        } else if (isNeedMore(position) || force) {
            isBusy.postValue(true)
            loadMoreJob = viewModelScope.launch(Dispatchers.IO) {
                try {
                    if (!isAllAlbumsLoaded) {
                        // Read on the IO thread. For example, after two full pages this is 2000,
                        // and the server is asked for the next one.
                        val offset = images.size

                        val timelineImages = with(sortingManager) {
                            val sortBy = getSortBy(SortingManager.Page.ALBUM_CONTENT)
                            val sortByDirection =
                                getSortDirection(SortingManager.Page.ALBUM_CONTENT)

                            if (isSharedWithMe && passphrase.isNotEmpty()) {
                                connectionManager.listSharedWithMeAlbumImages(
                                    offset,
                                    passphrase,
                                    sortBy,
                                    sortByDirection
                                )
                            } else {
                                connectionManager.listNormalAlbumImages(
                                    offset,
                                    albumId,
                                    sortBy,
                                    sortByDirection
                                )
                            }
                        }
                        // The list and the finished flag change on the main thread, the same
                        // thread that later submits the adapter copy.
                        withContext(Dispatchers.Main) {
                            // A page with fewer than 1000 images is the last one
                            if (timelineImages.isNotEmpty()) {
                                addTimelineImages(
                                    timelineImages,
                                    timelineImages.size < 1000
                                )
                            }

                            // A page of 1000 means more may follow. A page of 999 or 0 ends
                            // paging, and a page of 0 adds nothing.
                            if (timelineImages.size < 1000) {
                                isAllAlbumsLoaded = true
                            }
                        }
                    }

                    withContext(Dispatchers.Main) {
                        // A fresh list is submitted each time. Dummy items are added only to this
                        // copy, so the images list stays free of padding. This step also runs when
                        // everything was already loaded, which re-submits the current images.
                        val itemsCopy = arrayListOf<ITimelineItem>()
                        itemsCopy.addAll(images)
                        addDummyItems(itemsCopy, spanSize, itemsCopy.size)
                        adapter.submitList(itemsCopy)
                    }
                } catch (error: Throwable) {
                    // Rethrown so cancellation ends the coroutine instead of showing an error
                    // snackbar.
                    if (error is CancellationException) throw error
                    SnackbarHelper.showError(error)
                } finally {
                    // Cleared on success and error. A cancelled job leaves it to the load that
                    // replaced it.
                    if (isActive) isBusy.postValue(false)
                }
            }
        }
    }

    /**
     * Example: with spanSize 4 the threshold is 20 items. With 100 loaded, position 85 leaves 15
     * and triggers a load, while position 70 leaves 30 and does not.
     */
    private fun isNeedMore(position: Int): Boolean {
        return !isAllAlbumsLoaded && realLoadedSize - position < spanSize * LOAD_MORE_ROW_TRIGGER
    }

    /**
     * Reads the album's condition and writes it back through a request item built from it. If the
     * read returns null, nothing is written, but the refresh event is still posted.
     */
    fun refreshAlbumCondition() {
        isBusy.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                connectionManager.getAlbumCondition(albumId)?.let { roCondition ->
                    val setConditionParam = AlbumConditionRequestItem.fromAlbumCondition(roCondition)
                    connectionManager.setAlbumCondition(albumId, setConditionParam)
                }
                SnackbarHelper.postEvent(RefreshAlbumConditionEvent(goBack = false))
            } catch (error: Throwable) {
                SnackbarHelper.showError(error)
            } finally {
                isBusy.postValue(false)
            }
        }
    }

    /**
     * Inflates the header, fills it from the arguments and keeps the decoration. The title takes
     * gridView.width as it is at call time.
     */
    fun addAlbumItemDecoration(arguments: Bundle?, gridView: VerticalGridView) {
        val binding = HeaderAlbumContentBinding.inflate(LayoutInflater.from(gridView.context))
        parseArgumentsAndFillView(arguments, binding)
        val itemDecoration = AlbumContentItemDecoration(binding, gridView.width)
        decoration = itemDecoration
        gridView.addItemDecoration(itemDecoration)
    }

    fun getLightboxBundle(
        clickedItem: ITimelineItem? = null,
        isSlideshowMode: Boolean = false
    ): Bundle {
        // Uses the same passphrase test as the listing choice, except that isSharedWithMe is not
        // checked here.
        val key: ImageListKey = if (passphrase.isEmpty()) {
            ImageListKey.getAlbumKey(albumId)
        } else {
            ImageListKey.getSharedWithMeAlbumKey(passphrase)
        }
        // Gets the undecorated images list, so startIndex counts only real images.
        imageRepository.putImageList(key, images)
        // indexOf gives -1 for null or for a dummy cell, and that becomes 0, which opens at the
        // first image.
        val startIndex = images.indexOf(clickedItem).coerceAtLeast(0)
        return LightboxFragment.getStartBundle(
            key,
            EntryType.ALBUM,
            startIndex,
            isSlideshowMode,
            LightboxFragment.Subject.ALBUM,
            getParamBuilder
        )
    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop updates.
     */
    fun subscribeLightboxPosition(onUpdatePosition: (position: Int) -> Unit): Disposable {
        return lightboxPositionHelper.subscribePosition(EntryType.ALBUM, onUpdatePosition)
    }

    /**
     * Fills only the header view. The local isSharedWithMe hides the property of the same name and
     * does not change it.
     */
    fun parseArgumentsAndFillView(bundle: Bundle?, binding: HeaderAlbumContentBinding) {
        if (bundle == null) return

        val title = bundle.getString(KEY_TITLE, "")
        val isSharedWithMe = bundle.getBoolean(KEY_IS_SHARED_WITH_ME, false)
        val isShared = bundle.getBoolean(KEY_IS_SHARED, false)
        val hasExpiration = bundle.getBoolean(KEY_HAS_EXPIRATION, false)
        val enablePassword = bundle.getBoolean(KEY_ENABLE_PASSWORD, false)
        val ownerName = bundle.getString(KEY_OWNER_NAME)
        val startTime = bundle.getLong(KEY_ALBUM_START_TIME, 0)
        val endTime = bundle.getLong(KEY_ALBUM_END_TIME, 0)

        with(binding) {
            this.title.text = title
            albumShareInfo.text = getIntervalString(startTime, endTime)

            // The sharing icon shows only for albums not shared with the user that have sharing, a
            // password or an expiration set.
            val shouldShowSharingInfo = !isSharedWithMe && (isShared || enablePassword || hasExpiration)
            sharingInfo.visibility = shouldShowSharingInfo.toVisibility()
            if (shouldShowSharingInfo) {
                sharingInfo.setImageResource(
                    AlbumItem.getSharingIndicatorRes(
                        enablePassword,
                        hasExpiration
                    )
                )
            }
            shareType.visibility = isSharedWithMe.toVisibility()
            // Reads albumShareInfo's text, which is set above, so the order of these lines
            // matters. An empty interval hides the indicator.
            shareIndicator.visibility = (albumShareInfo.text.isNotEmpty() && isSharedWithMe).toVisibility()
            shareType.text =
                shareType.context.getString(R.string.str_shared_by, ownerName ?: "")
        }
    }

    /**
     * Times are epoch seconds taken as UTC dates. If both are 0 the result is empty. If only one
     * is 0, that side becomes the epoch day. Equal date strings collapse to one date.
     */
    private fun getIntervalString(startTime: Long, endTime: Long): String {
        if (startTime == 0L && endTime == 0L) return ""

        val startDate = Instant.ofEpochSecond(startTime).atZone(ZoneOffset.UTC).toLocalDate()
        val endDate = Instant.ofEpochSecond(endTime).atZone(ZoneOffset.UTC).toLocalDate()

        val startDateString = DateUtil.getDateString(startDate, startDate.year != endDate.year)
        val endDateString = DateUtil.getDateString(endDate, startDate.year != endDate.year)

        // If both dates are in the same year and it is not the current year, the dates are shown
        // without a year and the year is added once at the end. If the years differ, each date
        // carries its own year.
        val shouldDisplayYear = (startDate.year == endDate.year && !DateUtil.isCurrentYear(startDate))
        var dateRangeText = if (startDateString == endDateString) {
            startDateString
        } else {
            "$startDateString~$endDateString"
        }
        if (shouldDisplayYear) {
            dateRangeText += ", ${startDate.year}"
        }
        return dateRangeText
    }

    /**
     * Runs only once per non-null bundle while isViewInited is false. It also gives
     * getParamBuilder to the adapter for its own requests.
     */
    fun initValuesFromArguments(bundle: Bundle?) {
        if (isViewInited || bundle == null) return

        albumName = bundle.getString(KEY_TITLE, "")
        albumId = bundle.getLong(KEY_ALBUM_ID, ALBUM_ID_NOT_FOUND)
        passphrase = bundle.getString(KEY_PASSPHRASE, "") ?: ""
        isSharedWithMe = bundle.getBoolean(KEY_IS_SHARED_WITH_ME, false)
        getParamBuilder = bundle.getSerializable(KEY_GET_PARAM) as? GetParamBuilder
        adapter.getParamBuilder = getParamBuilder
    }

    /**
     * Maps an index in images to its index in the adapter's current list. It returns -1 if the
     * index is out of range or that image is not in the submitted list.
     */
    fun getConvertedAdapterPosition(position: Int): Int {
        return adapter.currentList.indexOf(images.getOrNull(position))
    }

    companion object {
        private const val LOAD_MORE_ROW_TRIGGER = 5

        private const val ALBUM_ID_NOT_FOUND = -1L

        private const val KEY_TITLE = "key_title"
        private const val KEY_IS_SHARED_WITH_ME = "is_shared_with_me"
        private const val KEY_ALBUM_START_TIME = "album_start_time"
        private const val KEY_ALBUM_END_TIME = "album_end_time"
        private const val KEY_HAS_EXPIRATION = "key_has_expiration"
        private const val KEY_ENABLE_PASSWORD = "key_enable_password"
        private const val KEY_OWNER_NAME = "owner_name"
        private const val KEY_PASSPHRASE: String = "passphrase"
        private const val KEY_ALBUM_ID = "album_id"
        private const val KEY_IS_SHARED = "is_shared"
        private const val KEY_GET_PARAM = "get_param"

        /**
         * Builds the bundle that initValuesFromArguments and parseArgumentsAndFillView read back.
         * The keys and value types must match those readers.
         */
        fun getArguments(albumItem: AlbumItem): Bundle = Bundle().apply {
            putString(KEY_TITLE, albumItem.name)
            putLong(KEY_ALBUM_ID, albumItem.id)
            putString(KEY_PASSPHRASE, albumItem.passphrase)
            putBoolean(KEY_IS_SHARED, albumItem.isShared)
            putBoolean(KEY_IS_SHARED_WITH_ME, albumItem.isSharedWithMe)
            putBoolean(KEY_HAS_EXPIRATION, albumItem.hasExpiration)
            putBoolean(KEY_ENABLE_PASSWORD, albumItem.enablePassword)
            putLong(KEY_ALBUM_START_TIME, albumItem.startTime)
            putLong(KEY_ALBUM_END_TIME, albumItem.endTime)
            putString(KEY_OWNER_NAME, albumItem.ownerName)
            putSerializable(KEY_GET_PARAM, GetParamBuilder.fromAlbumItem(albumItem))
        }
    }

    /**
     * Draws the inflated header above the first grid row and reserves space for it through top
     * offsets.
     */
    private inner class AlbumContentItemDecoration(
        binding: HeaderAlbumContentBinding,
        width: Int
    ) : AbstractViewItemDecoration(binding.root) {
        private val headerMarginTop = Utils.dp2px(20f, binding.root.context)
        private val headerMarginBottom = Utils.dp2px(20f, binding.root.context)

        /**
         * The title width is set before generateScreenShot so that the call sees the header at the
         * grid's width.
         */
        init {
            binding.title.width = width
            generateScreenShot()
        }

        /**
         * Only first-row positions get the offset. For example, with spanSize 4, positions 0 to 3
         * each get the header height plus the 20 dp top margin.
         */
        override fun getTopOffset(position: Int): Int {
            return when {
                position < spanSize -> headerHeight + headerMarginTop
                else -> 0
            }
        }

        override fun getHeaderMarginBottom(): Int {
            return headerMarginBottom
        }
    }
}
