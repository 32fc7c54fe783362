package com.zalvono.projectkailash.datasource

import android.content.Context
import android.text.TextUtils
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.FolderImageTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter.ViewMode
import com.zalvono.projectkailash.ui.timeline.TimelineHelper
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.LogUtils
import com.zalvono.projectkailash.util.SchedulerProvider
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class ImageRepository constructor(
        private val context: Context,
        private val connectionManager: ConnectionManager,
        private val preferenceManager: PreferenceManager,
        private val sortingManager: SortingManager,
        private val objectBoxHelper: ObjectBoxHelper,
        private val localMappingManager: LocalMappingManager
) {
    /**
     * A PublishSubject sends only to current subscribers, so an emission made before subscribing
     * is lost.
     */
    internal val headerIndexChangeSubject: PublishSubject<Boolean> = PublishSubject.create()

    private var timelineHelper: TimelineHelper? = null

    internal suspend fun updateDb(imageList: List<ImageObjectVo>, loadingPanelHelper: LoadingPanelHelper?): List<ImageTable> {
        if (imageList.isEmpty()) {
            return emptyList()
        }
        // Without a link nothing is written, and the caller gets an empty list.
        if (!connectionManager.isLinked()) {
            return emptyList()
        }
        val images = imageList.toList()
        // The panel is marked unobserved before the database changes.
        loadingPanelHelper?.setDatabaseObserved(false)
        objectBoxHelper.insertImageTableFromRemote(images)
        // Built after the insert, from the same image box.
        val imageTables = images.map { vo ->
            ImageTable.fromImageObjectVo(objectBoxHelper.getImageTableBox(), vo, vo.inTeamLib, vo.isSharedWithMe())
        }
        localMappingManager.onRemoteItemInsert(imageTables)
        // Addresses are written in the background, so this method returns before they are stored.
        AppScope.launch(Dispatchers.IO) {
            objectBoxHelper.updateImageAddressFromRemote(images)
        }
        return imageTables
    }

    fun onLocalItemListedAll(mediaStoreItems: List<MediaStoreItem>, skippedPathWithTimestamp: List<Pair<String, Long>> = emptyList()) {
        // Only IllegalStateException is caught; other exceptions still reach the caller.
        try {
            val itemsToBeAdded = mediaStoreItems.toImageTableForInsert()
            localMappingManager.onLocalItemListedAll(itemsToBeAdded, skippedPathWithTimestamp)
        } catch (e: IllegalStateException) {
            // log the failure instead of crashing (issue 1869)
            LogUtils.logIssue1869WhenListAll()
        }
    }

    fun onLocalItemModified(mediaStoreItems: List<MediaStoreItem>,) {
        try {
            val itemsToBeAdded = mediaStoreItems.toImageTableForInsert()
            localMappingManager.onLocalItemInsert(itemsToBeAdded)
        } catch (e: IllegalStateException) {
            // log the failure instead of crashing (issue 1869)
            val mediaStoreItemsPath = mediaStoreItems.map { mediaStoreItem ->
                mediaStoreItem.syPath + mediaStoreItem.fileName
            }
            LogUtils.logIssue1869WhenLocalModified(mediaStoreItemsPath)
        }
    }

    fun onLocalItemDeleted(deletedIds: List<Long>) {
        localMappingManager.onLocalItemDeleted(deletedIds)
    }

    fun getCurrentTimelineByViewMode(originTimelineHelper: TimelineHelper, viewMode: TimelineAdapter.ViewMode = preferenceManager.timelineViewMode): TimelineHelper {
        // The new helper reuses the images of the given helper and replaces the stored one before
        // listeners are notified.
        timelineHelper = TimelineHelper(context, originTimelineHelper.timelineImages, viewMode)
        notifyHeaderChange()
        return timelineHelper!!
    }

    fun notifyHeaderChange() {
        headerIndexChangeSubject.onNext(true)
    }

    fun getLocation(viewMode: ViewMode, localDate: LocalDate, items: List<TimelineImage>?, inTeamLib: Boolean): String {
        return when (viewMode) {
            ViewMode.DAY -> getLocation(viewMode, localDate.year, localDate.monthValue, localDate.dayOfMonth, items, inTeamLib)
            // MONTH and YEAR ignore the day, or the day and month, so the window starts on the
            // first day of that period.
            ViewMode.MONTH -> getLocation(viewMode, localDate.year, localDate.monthValue, 1, items, inTeamLib)
            ViewMode.YEAR -> getLocation(viewMode, localDate.year, 1, 1, items, inTeamLib)
        }

    }

    private fun getLocation(viewMode: ViewMode, year: Int, month: Int, day: Int, items: List<TimelineImage>?, inTeamLib: Boolean): String {
        // The window runs from 00:00 UTC on the start date to the same time one day, month or year
        // later, in epoch seconds. The end is exclusive, so a DAY window is 86400 seconds long.
        val date = LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC)
        val endDate = when (viewMode) {
            ViewMode.DAY -> date.plusDays(1)
            ViewMode.MONTH -> date.plusMonths(1)
            ViewMode.YEAR -> date.plusYears(1)
        }
        return calculateLocation(viewMode, date.toEpochSecond(), endDate.toEpochSecond(), items, inTeamLib)
    }

    private fun calculateLocation(viewMode: ViewMode,startTime: Long, endTime: Long, items: List<TimelineImage>?, inTeamLib: Boolean): String {
        var addressLevel = 1
        val maxAddressLevel = viewMode.getMaxAddressLevel()
        var smallList: List<String?>? = null
        var largeList: List<String?>? = null
        val imageAddressList = objectBoxHelper.distinctItemAddressList(startTime, endTime, items, inTeamLib)
        // Go one level deeper while all items share the same address
        while (true) {
            val addressList = distinctItemAddressLevel(imageAddressList, addressLevel, viewMode)
            // No name at this level ends the search without shifting, so smallList and largeList
            // keep the last level that had a name.
            if (addressList.isEmpty() || (addressList.size == 1 && addressList[0].isNullOrEmpty())) {
                break
            }
            addressLevel ++
            largeList = smallList
            smallList = addressList
            // Stop at the first level where items split into several names, or once levels past
            // the view mode's maximum would be read. For example, a country level with one name
            // followed by a city level with two names ends here with the cities in smallList and
            // the country in largeList.
            if (addressList.size != 1 || addressLevel > maxAddressLevel) {
                break
            }
        }

        return getDisplayAddress(smallList, largeList)
    }

    // A city is unique to a country, A sub-city is unique to a city...
    private fun distinctItemAddressLevel(imageAddressList: List<ImageAddressTable>, level: Int, viewMode: ViewMode): List<String?> {
        val addressList = imageAddressList.mapNotNull {
            val address = when (viewMode) {
                ViewMode.DAY -> {
                    val addressTable = it.address.target ?: return@mapNotNull null
                    when (level) {
                        1 -> addressTable.level1
                        2 -> addressTable.level2
                        3 -> addressTable.level3
                        4 -> addressTable.level4
                        5 -> addressTable.level5
                        else -> addressTable.level6
                    }
                }
                ViewMode.MONTH -> {
                    val addressTable = it.cityAddress.target ?: return@mapNotNull null
                    when (level) {
                        1 -> addressTable.level1
                        2 -> addressTable.level2
                        3 -> addressTable.level3
                        else -> addressTable.level4
                    }
                }
                // YEAR ignores level and always yields the country name.
                ViewMode.YEAR -> {
                    it.countryAddress.target?.level1 ?: return@mapNotNull null
                }
            }
            val itemId = it.itemId
            return@mapNotNull itemId to address
        }

        // With one pair or none there is nothing to count or sort. Otherwise each address is
        // grouped with its item count and smallest itemId.
        var result = if (addressList.size <= 1) {
            addressList.map { it.second }
        } else {
            val addressLevelMap = hashMapOf<String?, Pair<Int, Long?>>()
            for (addressPair in addressList) {
                val address = addressLevelMap[addressPair.second]
                if (address != null) {
                    // The stored pair holds the item count and the smallest itemId seen for this
                    // address.
                    addressLevelMap[addressPair.second] = address.first + 1 to minOf(addressPair.first!!, address.second!!)
                } else {
                    addressLevelMap[addressPair.second] = 1 to addressPair.first
                }
            }
            // Most frequent address first; ties go to the address whose smallest itemId is lowest.
            val list = addressLevelMap.toList().sortedWith(compareByDescending<Pair<String?, Pair<Int, Long?>>> { it.second.first }.thenBy { it.second.second })
            list.map { it.first }
        }
        return result
    }

    private fun getDisplayAddress(smallList: List<String?>?, largeList: List<String?>?): String {
        if (smallList == null || smallList.isEmpty()) return ""

        val subLocationList = mutableListOf<String>()
        for (address in smallList) {
            // At most three non-empty names are shown, so a result reads like "Japan - Tokyo,
            // Osaka, Kyoto".
            if (subLocationList.size < 3) {
                if (!address.isNullOrEmpty()) {
                    subLocationList.add(address)
                }
            } else {
                break
            }
        }
        // The shared parent is prefixed only when it has a name.
        return if (!largeList.isNullOrEmpty() && !largeList[0].isNullOrEmpty()) {
            String.format("%s - %s", largeList[0], TextUtils.join(", ", subLocationList))
        } else {
            TextUtils.join(", ", subLocationList)
        }
    }

    fun observeFolderImageList(folderId: Long, loadingPanelHelper: LoadingPanelHelper? = null, updateAfterServerDone: Boolean = false): Observable<List<TimelineImage>> {
        return RxQuery.observable(objectBoxHelper.getFolderImageTableBox().query(FolderImageTable_.folderId.equal(folderId)).build())
                .debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .map {
                    // Drops rows whose image relation is unset or points to id -1, so every
                    // remaining target is an image.
                    val validFolderImages =  it.filter { folderImageTable ->
                        !folderImageTable.image.isNull && folderImageTable.image.targetId != -1L
                    }.map { it.image.target }

                    val timelineImageList = validFolderImages.map { TimelineImage.fromImageTable(it) }
                    // Each folder has its own sort field and direction.
                    val sortedList = SortingManager.getSortedImageList(timelineImageList, sortingManager.getFolderSortBy(folderId), sortingManager.getFolderSortDirection(folderId))

                    loadingPanelHelper?.databaseObserved(sortedList, !updateAfterServerDone)
                    sortedList
                }
    }
}
