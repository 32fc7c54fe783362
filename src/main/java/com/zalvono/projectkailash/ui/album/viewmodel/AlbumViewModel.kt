/*
 * Loads the album grid's smart albums and paged normal albums, merges them into one padded list
 * for the adapter, and draws section titles above them. refresh and checkToLoadMore start one IO
 * job at a time. The job fetches smart albums once, then the next page of normal albums, and
 * switches to the main thread to change the lists and submit them. Cover collages for smart albums
 * load in separate coroutines that each update one index. The item decoration reads the same two
 * lists on every layout and draw to place the headers.
 */
package com.zalvono.projectkailash.ui.album.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AppScope
import com.zalvono.projectkailash.datasource.ConnectionManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.items.AlbumCoverItem
import com.zalvono.projectkailash.datasource.items.AlbumItem
import com.zalvono.projectkailash.datasource.items.IAlbumItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumCoverItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.ui.album.adapter.AlbumAdapter
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.addDummyItems
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumViewModel @Inject constructor(
    application: Application,
    val connectionManager: ConnectionManager,
    val adapter: AlbumAdapter,
    val preferenceManager: PreferenceManager,
    private val userSettingsManager: UserSettingsManager
) : AndroidViewModel(application) {

    /**
     * Number of columns, read from the adapter on each use. It drives row padding, which positions
     * get headers, and the load-more threshold.
     */
    private val spanSize: Int
        get() = adapter.spanSize

    /**
     * True if the home is in team lib. It is saved in preference.
     */
    var inTeamLib: Boolean
        get() = preferenceManager.isHomeInTeamLib
        set(value) {
            preferenceManager.isHomeInTeamLib = value
        }

    /**
     * True while albums are being loaded.
     */
    val isBusy = MutableLiveData<Boolean>()

    /**
     * All the loaded albums.
     */
    internal val smartAlbums = ArrayList<SmartAlbumCoverItem>()
    /**
     * Normal albums grow page by page, and their size is the offset sent with the next page
     * request.
     */
    private val normalAlbums = ArrayList<AlbumItem>()

    /**
     * Counts real albums only, not the dummy items that contentList adds.
     */
    val realLoadedSize: Int
        get() = smartAlbums.size + normalAlbums.size
    /**
     * Whether all normal albums and the smart albums have been loaded.
     */
    private var isAllAlbumsLoaded = false
    /**
     * Set once smart albums have been fetched, even if none came back. Only refresh resets it, so
     * a forced load on its own does not fetch them again.
     */
    private var isSmartAlbumsLoaded = false

    /**
     * Used to skip a new load while one is still running. A forced load cancels it first.
     */
    private var loadMoreJob: Job? = null
    private var mLoadSmartAlbumCoverJob: Job? = null

    /**
     * Built fresh on each call: smart albums, padding, normal albums, padding. The header
     * decoration expects normal albums to start at position spanSize when both sections exist, so
     * the smart section must fill exactly one padded row.
     */
    private val contentList: List<IAlbumItem>
        get() {
            val list = mutableListOf<IAlbumItem>()
            if (smartAlbums.isNotEmpty()) {
                list.addAll(smartAlbums)
                list.addDummyItems(spanSize, smartAlbums.size)
            }

            if (normalAlbums.isNotEmpty()) {
                list.addAll(normalAlbums)
                list.addDummyItems(spanSize, normalAlbums.size)
            }

            return list
        }

    init {
        adapter.setIsSharedWithMe(false)
    }

    /**
     * Clears smart albums and their flag so the forced load fetches them again. The forced path
     * clears the normal albums itself.
     */
    fun refresh() {
        smartAlbums.clear()
        isSmartAlbumsLoaded = false
        checkToLoadMore(0, true)
    }

    /**
     * position is the adapter position the user has reached. force drops any running load and
     * restarts the normal albums from offset 0.
     */
    fun checkToLoadMore(position: Int = 0, force: Boolean = false) {
        if (force) {
            loadMoreJob?.cancel()
            loadMoreJob = null
            normalAlbums.clear()
            // Submits the smart-only list at once, so old normal albums are not shown while the
            // reload runs.
            adapter.submitList(contentList)
            isAllAlbumsLoaded = false
        }
        // && binds tighter than ||. So this returns if a job is active, or if the load is neither
        // forced nor needed. After a forced reset the job is null, so only a forced call gets past
        // the need check.
        if (loadMoreJob?.isActive == true || !isNeedMore(position) && !force) {
            return
        }

        isBusy.postValue(true)
        loadMoreJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                userSettingsManager.userSetting
                if (!isSmartAlbumsLoaded) {
                    // With the timeline hidden, an empty list is still passed on, so the smart
                    // albums are marked as loaded.
                    val smartAlbumItems = if (userSettingsManager.noVisibleTimeline) {
                        emptyList()
                    } else {
                        getEnabledSmartAlbumItemList()
                    }
                    withContext(Dispatchers.Main) { addSmartAlbums(smartAlbumItems) }
                }

                if (!isAllAlbumsLoaded) {
                    val albumList = if (userSettingsManager.noVisibleSpace) {
                        emptyList()
                    } else {
                        val offset = normalAlbums.size
                        connectionManager.listNormalAlbum(offset).map { AlbumItem.fromNormalAlbumVo(it, false) }
                    }
                    if (albumList.isNotEmpty()) {
                        // A page shorter than 1000 ends paging. For example, 1000 items means more
                        // may follow, while 640 marks all albums as loaded.
                        withContext(Dispatchers.Main) { addNormalAlbums(albumList, albumList.size < 1000) }
                    }
                    if (albumList.size < 1000) {
                        // Also reached for an empty page, including when the space is hidden, so
                        // paging stops.
                        withContext(Dispatchers.Main) { isAllAlbumsLoaded = true }
                    }
                }

                withContext(Dispatchers.Main) { adapter.submitList(contentList) }
            } catch (e: Throwable) {
                // Cancellation is rethrown so that a job cancelled by a forced reload ends quietly
                // instead of showing an error.
                if (e is CancellationException) throw e
                SnackbarHelper.showError(e)
            } finally {
                // Busy is cleared on success and error. A cancelled job leaves it to the load that replaced it.
                if (isActive) isBusy.postValue(false)
            }
        }
    }

    /**
     * Replaces the smart albums rather than appending to them. Cover loading starts only when
     * there is something to fill.
     */
    private fun addSmartAlbums(list: List<SmartAlbumCoverItem>) {
        smartAlbums.clear()
        if (list.isNotEmpty()) {
            smartAlbums.addAll(list)
            loadSmartAlbumCovers()
        }
        isSmartAlbumsLoaded = true
    }

    private fun addNormalAlbums(list: List<AlbumItem>, isFinished: Boolean) {
        normalAlbums.addAll(list)
        isAllAlbumsLoaded = isFinished
    }

    /**
     * Adds a decoration that reserves space above header rows and draws section titles there. It
     * reads the live lists, so it follows every submitted change.
     */
    fun addAlbumItemDecoration(gridView: VerticalGridView) {
        val context = gridView.context
        gridView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val firstRowMarginBottom = Utils.dp2px(24F, context)
            private val otherRowMarginBottom = Utils.dp2px(20F, context)
            private val headerHeight = Utils.dp2px(36F, context)
            private val bottom = Utils.dp2px(12F, context)
            private val titlePaint = TextPaint().apply {
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                isAntiAlias = true
                textSize = Utils.dp2px(24F, context).toFloat()
                color = ContextCompat.getColor(context, R.color.c1)
                textAlign = Paint.Align.LEFT
            }

            // Every item gets a bottom gap. Items in a header row also get header height plus a
            // margin on top, and the first row gets a larger margin. With 4 columns and both
            // sections, positions 0–3 get 36+24 dp and 4–7 get 36+20 dp.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val list = contentList
                if (list.isEmpty()) {
                    return
                }

                val adapterPosition = parent.getChildAdapterPosition(view)
                if (needsHeader(adapterPosition)) {
                    if (adapterPosition < spanSize) {
                        outRect.top = headerHeight + firstRowMarginBottom
                    } else {
                        outRect.top = headerHeight + otherRowMarginBottom
                    }
                }
                outRect.bottom = bottom
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                // The first title is drawn at position 0 for whichever section comes first. The
                // second title, at spanSize, is drawn only when both sections exist.
                if (smartAlbums.isNotEmpty() || normalAlbums.isNotEmpty()) {
                    onDrawHeader(c, parent, 0)
                }

                if (smartAlbums.isNotEmpty() && normalAlbums.isNotEmpty()) {
                    onDrawHeader(c, parent, spanSize)
                }
            }

            private fun onDrawHeader(c: Canvas, parent: RecyclerView, position: Int) {
                val header = parent.context.getString(
                    if (position == 0 && smartAlbums.isNotEmpty()) {
                        R.string.str_smart_albums
                    } else {
                        R.string.str_albums
                    }
                )

                val textBound = Rect()
                titlePaint.getTextBounds(header, 0, header.length, textBound)
                // drawText takes a baseline. The baseline sits above the item by the centring gap
                // within the header height plus the row margin.
                val space = (headerHeight - textBound.height()) / 2 + if (position == 0) firstRowMarginBottom else otherRowMarginBottom
                // No title is drawn when the header item has no laid-out view holder, for example
                // after it scrolls off screen.
                parent.findViewHolderForAdapterPosition(position)?.let {
                    val view = it.itemView ?: return
                    val top = (view.top - space).toFloat()
                    c.drawText(header, view.x, top, titlePaint)
                }
            }

            // Smart only: the first row. Both sections: the first two rows. Normal only: every
            // position returns true, but getItemOffsets sizes the first row and all later rows the
            // same way.
            private fun needsHeader(adapterPosition: Int): Boolean {
                return if (smartAlbums.isEmpty()) {
                    normalAlbums.isNotEmpty()
                } else if (normalAlbums.isNotEmpty()) {
                    adapterPosition < spanSize * 2
                } else {
                    adapterPosition < spanSize
                }
            }
        })
    }

    /**
     * With 4 columns, the threshold is 4*5=20. If 100 albums are loaded and position is 85, then
     * 15 < 20, so another page loads.
     */
    private fun isNeedMore(position: Int): Boolean {
        return isAllAlbumsLoaded.not() && realLoadedSize - position < spanSize * LOAD_MORE_ROW_TRIGGER
    }

    private suspend fun getEnabledSmartAlbumItemList(): List<SmartAlbumCoverItem> {
        // A failed request is treated like an empty reply, so it falls back to every type.
        val enabledSmartAlbums = try {
            connectionManager.listEnabledSmartAlbum()
        } catch (e: Throwable) {
            emptyList()
        }

        if (enabledSmartAlbums.isEmpty()) {
            // show all smart albums if no enabled smart albums are returned
            return SmartAlbumType.values()
                .filter { it != SmartAlbumType.PERSON } // disable People always
                .map { SmartAlbumCoverItem(it) }
        }

        val smartAlbumItems = mutableListOf<SmartAlbumCoverItem>()
        // Order follows the SmartAlbumType declaration, not the order the server returns.
        for (smartAlbumType in SmartAlbumType.values()) {
            if (enabledSmartAlbums.contains(smartAlbumType.type)) {
                smartAlbumItems.add(SmartAlbumCoverItem(smartAlbumType))
            }
        }
        return smartAlbumItems
    }

    private fun loadSmartAlbumCovers() {
        // Cancels cover requests still running from the previous smart list before new ones start.
        mLoadSmartAlbumCoverJob?.cancelChildren()
        mLoadSmartAlbumCoverJob = AppScope.launch(Dispatchers.IO) {
            val size = smartAlbums.size
            for (i in 0 until size) {
                val type = smartAlbums[i].type
                // One child coroutine per smart album, so covers arrive independently and each one
                // refreshes only its own item.
                launch {
                    listCategoryCover(type, i)
                }
            }
        }
    }

    /**
     * Tries personal covers first, unless the home service is off or people are disabled for the
     * personal space for PERSON. It falls back to team covers when that yields nothing and the
     * user has management permission. An empty result is still written.
     */
    internal suspend fun listCategoryCover(type: SmartAlbumType, index: Int) {
        try {
            var coverList = emptyList<AlbumCoverItem>()
            if (userSettingsManager.enableHomeService &&
                !(type == SmartAlbumType.PERSON && !userSettingsManager.personalSpaceEnablePerson)) {
                coverList = listSmartAlbumCover(type, false)
            }
            if (coverList.isEmpty() && userSettingsManager.teamSpacePermission.isManagement) {
                coverList = listSmartAlbumCover(type, true)
            }
            withContext(Dispatchers.Main) {
                smartAlbums[index].coverCollage = coverList
                adapter.notifyItemChanged(index)
            }
        } catch (e: Throwable) {
            // Only errors that determineNoSpacePermissionError accepts are shown; all others are
            // dropped.
            if (ApiException.determineNoSpacePermissionError(e)) {
                SnackbarHelper.showError(e)
            }
        }
    }

    private suspend fun listSmartAlbumCover(smartAlbumType: SmartAlbumType, isTeam: Boolean): List<AlbumCoverItem> {
        val coverList = mutableListOf<AlbumCoverItem>()
        try {
            // Timeline-based types take covers from timeline images, and the others from category
            // covers.
            if (smartAlbumType.isGenerateFromTimeline) {
                connectionManager.listTimelineImageCover(smartAlbumType, isTeam).mapTo(coverList) {
                    AlbumCoverItem.fromImageObjectVo(it)
                }
            } else {
                connectionManager.listCategoryCover(smartAlbumType, isTeam).mapTo(coverList) {
                    AlbumCoverItem.fromSmartCategoryObjectVo(it, isTeam)
                }
            }
        } catch (ignore: Exception) {
        }
        return coverList
    }

    companion object {
        /**
         * Number of rows left before the end of the loaded albums at which more albums are loaded.
         */
        private const val LOAD_MORE_ROW_TRIGGER = 5
    }
}
