/*
 * Keeps the app's local ObjectBox cache of photos, addresses, albums, smart categories, folders,
 * photo requests and upload favourites in step with server value objects, and builds the queries
 * and RxQuery observables the UI reads from. Every Box getter goes back through boxStoreHelper on
 * each access, so no Box is held across calls. The replace methods delete the old rows and put the
 * new ones inside one boxStore.runInTx, so other readers see either the old set or the new set,
 * never the gap between them. Many methods split rows into a personal and a team space with the
 * inTeamLib flag and filter on it. Long id lists are cut into batches of 100 before being used in
 * oneOf conditions.
 */
package com.zalvono.projectkailash.datasource.database

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationCityTable
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationCountryTable
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationTable
import com.zalvono.projectkailash.datasource.database.entity.AddressTable
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable_
import com.zalvono.projectkailash.datasource.database.entity.ConceptTable
import com.zalvono.projectkailash.datasource.database.entity.ConceptTable_
import com.zalvono.projectkailash.datasource.database.entity.FolderImageTable
import com.zalvono.projectkailash.datasource.database.entity.FolderImageTable_
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.database.entity.FolderTable_
import com.zalvono.projectkailash.datasource.database.entity.GeneralTagTable
import com.zalvono.projectkailash.datasource.database.entity.GeneralTagTable_
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable_
import com.zalvono.projectkailash.datasource.database.entity.ImagePeopleRelationTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.entity.LocalImageUriTable
import com.zalvono.projectkailash.datasource.database.entity.NormalContentImageTable
import com.zalvono.projectkailash.datasource.database.entity.NormalContentImageTable_
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable_
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable_
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable
import com.zalvono.projectkailash.datasource.database.entity.SimilarTable
import com.zalvono.projectkailash.datasource.database.entity.SimilarTable_
import com.zalvono.projectkailash.datasource.database.entity.SmartContentAlbumTable
import com.zalvono.projectkailash.datasource.database.entity.SmartContentAlbumTable_
import com.zalvono.projectkailash.datasource.database.entity.SmartContentImageTable
import com.zalvono.projectkailash.datasource.database.entity.SmartContentImageTable_
import com.zalvono.projectkailash.datasource.database.entity.TagTable
import com.zalvono.projectkailash.datasource.database.entity.UploadFavTable
import com.zalvono.projectkailash.datasource.database.entity.UploadFavTable_
import com.zalvono.projectkailash.datasource.database.entity.UserInfoTable
import com.zalvono.projectkailash.datasource.database.entity.toPseudoItemId
import com.zalvono.projectkailash.datasource.device.hasRemoteCondition
import com.zalvono.projectkailash.datasource.device.showOnTimelineCondition
import com.zalvono.projectkailash.datasource.device.type1Condition
import com.zalvono.projectkailash.datasource.device.type2Condition
import com.zalvono.projectkailash.datasource.device.type3Condition
import com.zalvono.projectkailash.datasource.device.withNotSyncReason
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.vo.objects.FolderObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.PhotoRequestObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.map.Directional180DegreeLatLngBounds
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryCondition
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import java.time.ZoneOffset
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Singleton facade over one BoxStore; the store comes from the named boxStoreHelper, and
 * preferenceManager supplies the current user id when album rows are built.
 */
@Singleton
class ObjectBoxHelper @Inject constructor(
    private val context: Context,
    @Named("synology.photo.db") private val boxStoreHelper: BoxStoreHelper,
    private val preferenceManager: PreferenceManager
) {

    /**
     * Resolved on every read rather than cached, so any store that boxStoreHelper hands out later,
     * for example after tearDownTestingBoxStore, is what all the getters below use.
     */
    val boxStore: BoxStore
        get() = boxStoreHelper.getBoxStore()

    /**
     * Each table getter calls boxFor again on every access, so callers should keep the returned
     * Box in a local variable for a loop rather than reading the property repeatedly.
     */
    val imageTableBox: Box<ImageTable> get() = boxStore.boxFor(ImageTable::class.java)
    val addressTableBox: Box<AddressTable> get() = boxStore.boxFor(AddressTable::class.java)
    val addressAggregationTableBox: Box<AddressAggregationTable> get() = boxStore.boxFor(AddressAggregationTable::class.java)
    val addressAggregationCityTableBox: Box<AddressAggregationCityTable> get() = boxStore.boxFor(AddressAggregationCityTable::class.java)
    val addressAggregationCountryTableBox: Box<AddressAggregationCountryTable> get() = boxStore.boxFor(AddressAggregationCountryTable::class.java)
    val imageAddressTableBox: Box<ImageAddressTable> get() = boxStore.boxFor(ImageAddressTable::class.java)
    val albumTableBox: Box<AlbumTable> get() = boxStore.boxFor(AlbumTable::class.java)
    val normalContentImageTableBox: Box<NormalContentImageTable> get() = boxStore.boxFor(NormalContentImageTable::class.java)
    val conceptTableBox: Box<ConceptTable> get() = boxStore.boxFor(ConceptTable::class.java)
    val personTableBox: Box<PersonTable> get() = boxStore.boxFor(PersonTable::class.java)
    val geocodingTableBox: Box<GeocodingTable> get() = boxStore.boxFor(GeocodingTable::class.java)
    val generalTagTableBox: Box<GeneralTagTable> get() = boxStore.boxFor(GeneralTagTable::class.java)
    /**
     * Private; in this class only insertImageTableFromRemote writes to it.
     */
    private val tagTableBox: Box<TagTable> get() = boxStore.boxFor(TagTable::class.java)
    val smartContentImageTableBox: Box<SmartContentImageTable> get() = boxStore.boxFor(SmartContentImageTable::class.java)
    val smartContentAlbumTableBox: Box<SmartContentAlbumTable> get() = boxStore.boxFor(SmartContentAlbumTable::class.java)
    val photoRequestTableBox: Box<PhotoRequestTable> get() = boxStore.boxFor(PhotoRequestTable::class.java)
    val folderTableBox: Box<FolderTable> get() = boxStore.boxFor(FolderTable::class.java)
    val folderImageTableBox: Box<FolderImageTable> get() = boxStore.boxFor(FolderImageTable::class.java)
    val localImageUriTableBox: Box<LocalImageUriTable> get() = boxStore.boxFor(LocalImageUriTable::class.java)
    val userInfoTableBox: Box<UserInfoTable> get() = boxStore.boxFor(UserInfoTable::class.java)
    val searchHistoryTableBox: Box<SearchHistoryTable> get() = boxStore.boxFor(SearchHistoryTable::class.java)
    val imagePeopleRelationTableBox: Box<ImagePeopleRelationTable> get() = boxStore.boxFor(ImagePeopleRelationTable::class.java)
    val similarTableBox: Box<SimilarTable> get() = boxStore.boxFor(SimilarTable::class.java)
    val uploadFavTableBox: Box<UploadFavTable> get() = boxStore.boxFor(UploadFavTable::class.java)

    val widgetSettingsBox: Box<WidgetSettingTable> get() = boxStore.boxFor(WidgetSettingTable::class.java)
    val widgetSnapshotImageBox: Box<WidgetSnapshotImageTable> get() = boxStore.boxFor(WidgetSnapshotImageTable::class.java)

    // not retrieve data from network
    fun insertImageTableFromRemote(images: List<ImageObjectVo>) {
        // insert persons
        images
            .mapNotNull { image -> image.imageTableAdditional?.person?.map { PersonTable.fromSmartCategory(it, image.inTeamLib) } }
            .flatten().apply {
                // Images with no imageTableAdditional or no person list are dropped by mapNotNull;
                // each person row takes the inTeamLib flag of the image it came from. Only person,
                // relation and tag rows are written here: the ImageTable rows themselves are not
                // put by this method, and the three puts run as separate writes, not in one
                // transaction.
                personTableBox.put(this)
            }

        // insert relations
        images
            .mapNotNull { image -> image.imageTableAdditional?.person?.map { ImagePeopleRelationTable.fromSmartCategory(it, image.inTeamLib) } }
            .flatten().apply {
                // Built from the same person lists as the step above, so every relation row has
                // its person row written by the previous put.
                imagePeopleRelationTableBox.put(this)
            }

        // insert tag
        val extractedTags = images
            .flatMap { it.imageTableAdditional?.tagList.orEmpty() }
            .map { TagTable(it.id, it.name.orEmpty()) }
        // A tag with a null name is stored with an empty name; all tags of all images go into a
        // single put.
        tagTableBox.put(extractedTags)
    }

    /**
     * Removes image rows and their address rows whose itemId is in imageIds. A null inTeamLib adds
     * no space condition, so matching rows from both spaces are removed; true or false limits
     * removal to that space. An empty list leaves both tables untouched.
     */
    fun deleteImage(imageIds: List<Long>, inTeamLib: Boolean? = null) {
        imageTableBox.let { box ->
            val itemIdProp = ImageTable_.itemId
            val inTeamLibCondition = inTeamLib?.let { ImageTable_.inTeamLib.equal(it) }
            if (imageIds.isNotEmpty()) {
                val removedImageTable = mutableListOf<ImageTable>()
                var remainIds = imageIds
                // query in batches of 100 ids
                while (remainIds.isNotEmpty()) {
                    // Each pass matches at most 100 ids, so 250 ids run three queries of 100, 100
                    // and 50 ids, and every match is collected before anything is removed.
                    var condition: QueryCondition<ImageTable> = itemIdProp.oneOf(remainIds.take(100).toLongArray())
                    if (inTeamLibCondition != null) {
                        condition = inTeamLibCondition.and(condition)
                    }
                    removedImageTable.addAll(box.query(condition).build().find())
                    remainIds = remainIds.drop(100)
                }
                // A single remove call for all collected rows, after the loop has finished
                // querying.
                box.remove(removedImageTable)
            }
        }
        // The same batching and optional space filter are applied to ImageAddressTable, keyed on
        // its own itemId and inTeamLib properties.
        imageAddressTableBox.let { box ->
            val itemIdProp = ImageAddressTable_.itemId
            val inTeamLibCondition = inTeamLib?.let { ImageAddressTable_.inTeamLib.equal(it) }
            if (imageIds.isNotEmpty()) {
                val removedImageTable = mutableListOf<ImageAddressTable>()
                var remainIds = imageIds
                // query in batches of 100 ids
                while (remainIds.isNotEmpty()) {
                    var condition: QueryCondition<ImageAddressTable> = itemIdProp.oneOf(remainIds.take(100).toLongArray())
                    if (inTeamLibCondition != null) {
                        condition = inTeamLibCondition.and(condition)
                    }
                    removedImageTable.addAll(box.query(condition).build().find())
                    remainIds = remainIds.drop(100)
                }
                box.remove(removedImageTable)
            }
        }
    }

    /**
     * Looks up image rows for the given ids in batches of 100. Ids with no row are simply skipped,
     * and the result follows batch order and then query order within each batch, not the order of
     * ids.
     */
    fun listImageTablesByIdsIn(ids: List<Long>): List<ImageTable> {
        val box = imageTableBox
        val prop = ImageTable_.itemId
        if (ids.isEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<ImageTable>()
        var remainIds = ids
        // query in batches of 100 ids
        while (remainIds.isNotEmpty()) {
            // Each batch finds the rows whose itemId is among the next 100 ids; for 150 ids the
            // second query uses the remaining 50.
            result.addAll(box.query(prop.oneOf(remainIds.take(100).toLongArray())).build().find())
            remainIds = remainIds.drop(100)
        }
        return result
    }

    //not retrieve data from network
    fun insertAddressFromImageTable(images: List<ImageObjectVo>, language: String = Utils.getCurrentAcceptLang(context)) {
        // The language default is read from the context when the call is made; all address writes
        // done by DatabaseAddressHelper share this transaction, so they commit together.
        boxStore.runInTx {
            DatabaseAddressHelper(this).insertAddressFromImageTable(images, language)
        }
    }

    /**
     * Returns the address rows of one space, in the current accept language, whose time lies in
     * the range from startTime up to but excluding endTime, ordered by itemId. Rows whose address
     * relation is unset or points to a missing target are filtered out afterwards.
     */
    fun distinctItemAddressList(startTime: Long, endTime: Long, items: List<TimelineImage>?, inTeamLib: Boolean): List<ImageAddressTable> {
        val language = Utils.getCurrentAcceptLang(context)
        // A null or empty items list means no item restriction, so every address row in the time
        // range qualifies.
        val checkItemExistCondition = if (items.isNullOrEmpty()) null else ImageAddressTable_.itemId.oneOf(items.map { it.itemId }.toLongArray())
        return imageAddressTableBox.run {
            // greater(startTime - 1) on a long is the same as time >= startTime; with startTime
            // 1000 and endTime 2000, times 1000 through 1999 match.
            var condition: QueryCondition<ImageAddressTable> = ImageAddressTable_.time.greater(startTime - 1).and(ImageAddressTable_.time.less(endTime))
                .and(ImageAddressTable_.language.equal(language, QueryBuilder.StringOrder.CASE_INSENSITIVE))
            if (checkItemExistCondition != null) condition = checkItemExistCondition.and(condition)
            // The space condition is added last, so it applies whether or not the item condition
            // was added.
            query(condition.and(ImageAddressTable_.inTeamLib.equal(inTeamLib))).order(ImageAddressTable_.itemId).build().find()
        }.filter { it.address.targetId != -1L && it.address.target != null }
    }

    /**
     * Returns the itemIds of one space's images that have no address row in the given language,
     * matched case-insensitively, as a mutable list.
     */
    fun getImageIdListWithoutLanguage(language: String, inTeamLib: Boolean) = imageTableBox.run {
        query(ImageTable_.inTeamLib.equal(inTeamLib)).build().property(ImageTable_.itemId).findLongs().toMutableList().apply {
            val addresssItemIds = imageAddressTableBox.query(ImageAddressTable_.language.equal(language, QueryBuilder.StringOrder.CASE_INSENSITIVE).and(ImageAddressTable_.inTeamLib.equal(inTeamLib))).build().property(ImageAddressTable_.itemId).findLongs()
            // removeAll drops every occurrence of each id that already has an address in this
            // language; for images [1,2,3] and addressed [2], the result is [1,3].
            removeAll(addresssItemIds.toList())
        }
    }

    /**
     * Upserts album rows; the boolean passed to the factory is true when the album owner differs
     * from the user id currently stored in preferences.
     */
    fun insertNormalAlbumTable(albums: List<NormalAlbumObjectVo>) {
        val currentUserId = preferenceManager.userInfoId
        albumTableBox.put(albums.map { AlbumTable.fromNormalAlbumVo(it, it.ownerUserId != currentUserId) })
    }

    /**
     * Removes every album row whose isSharedWithMe is false, then inserts the given albums, in one
     * transaction.
     */
    fun replaceNormalAlbumTable(albums: List<NormalAlbumObjectVo>) {
        boxStore.runInTx {
            albumTableBox.query(AlbumTable_.isSharedWithMe.equal(false)).build().remove()
            insertNormalAlbumTable(albums)
        }
    }

    /**
     * Removes the album row with this id, if present; its content relation rows are not touched
     * here.
     */
    fun removeNormalAlbumTableById(albumId: Long) {
        albumTableBox.query(AlbumTable_.id.equal(albumId)).build().remove()
    }

    /**
     * Adds relation rows linking the album to each id in idList that is not linked already. With
     * album 7, idList [1,2,3] and an existing row for 2, new rows are created only for 1 and 3,
     * each tagged with the current user id.
     */
    fun addItemToNormalAlbum(albumId: Long, idList: List<Long>) {
        val query = normalContentImageTableBox.query(NormalContentImageTable_.albumId.equal(albumId)
            .and(NormalContentImageTable_.imageId.oneOf(idList.toLongArray()))).build()
        normalContentImageTableBox.put(query.find().run {
            // Ids that already have a row are taken from the image relation's targetId of the rows
            // found.
            val existItemIds = map { it.image.targetId }
            idList
                .filter { !existItemIds.contains(it) }
                .map { NormalContentImageTable.newWithImageId(albumId, preferenceManager.userInfoId, it) }
        })
    }

    /**
     * Same rule as addItemToNormalAlbum for smart categories: the match is on categoryId, on
     * categoryType compared case-insensitively with type.type, and on imageId, and only the
     * missing ids get new rows.
     */
    fun addItemToSmartAlbum(categoryId: Long, type: SmartAlbumType, idList: List<Long>) {
        val query = smartContentImageTableBox.query(SmartContentImageTable_.categoryId.equal(categoryId)
            .and(SmartContentImageTable_.categoryType.equal(type.type, QueryBuilder.StringOrder.CASE_INSENSITIVE))
            .and(SmartContentImageTable_.imageId.oneOf(idList.toLongArray()))).build()
        smartContentImageTableBox.put(query.find().run {
            val existItemIds = map { it.image.targetId }
            idList
                .filter { !existItemIds.contains(it) }
                .map { SmartContentImageTable.get(categoryId, type, it) }
        })
    }

    /**
     * Renames the album inside a transaction; if no album has this id, nothing is written.
     */
    fun updateNormalAlbumName(albumId: Long, name: String) {
        boxStore.runInTx {
            val albumTable = albumTableBox.query(AlbumTable_.id.equal(albumId)).build().findFirst()
            albumTable?.apply {
                this.name = name
                albumTableBox.put(this)
            }
        }
    }

    /**
     * Puts one relation row per image for the album. With replaceAll the album's existing rows are
     * removed first, in the same transaction, so the album then holds exactly the given images.
     */
    fun insertImagesInNormalAlbum(albumId: Long, imageList: List<ImageObjectVo>, replaceAll: Boolean) {
        boxStore.runInTx {
            // The relations are built before any deletion; the provider user id comes from each
            // image's additional data and is null when that data is absent.
            val newImageTables = imageList.map { NormalContentImageTable.newWithImageId(albumId, it.imageTableAdditional?.providerUserId, it.itemId) }
            // need remove from data source
            if (replaceAll) {
                normalContentImageTableBox.query(NormalContentImageTable_.albumId.equal(albumId)).build().remove()
            }

            normalContentImageTableBox.put(newImageTables)
        }
    }

    /**
     * The counterpart of replaceNormalAlbumTable: it clears only rows whose isSharedWithMe is true
     * before inserting.
     */
    fun replaceAllSharedWithMeAlbumTable(albums: List<NormalAlbumObjectVo>) {
        boxStore.runInTx {
            albumTableBox.query(AlbumTable_.isSharedWithMe.equal(true)).build().remove()
            insertNormalAlbumTable(albums)
        }
    }

    /**
     * Concept categories of one space in ascending sortIndex order; the caller runs or observes
     * the returned query.
     */
    fun getConceptAlbumQuery(inTeamLib: Boolean): Query<ConceptTable> {
        return conceptTableBox.run {
            query(ConceptTable_.inTeamLib.equal(inTeamLib))
                .order(ConceptTable_.sortIndex)
                .build()
        }
    }

    /**
     * With listHide true (the default) both shown and hidden persons are returned; with false the
     * isShow filter keeps only shown persons.
     */
    fun getPersonAlbumQuery(inTeamLib: Boolean, listHide: Boolean = true): Query<PersonTable> {
        return personTableBox.run {
            query(
                PersonTable_.inTeamLib.equal(inTeamLib).let {
                    if (listHide) it
                    else PersonTable_.isShow.equal(true).and(it)
                }
            ).build()
        }
    }

    /**
     * Place categories of one space in serverOrder, the value set when refreshSmartAlbums and
     * refreshSmartCategoryItem store them.
     */
    fun getGeocodingAlbumQuery(inTeamLib: Boolean): Query<GeocodingTable> {
        return geocodingTableBox.run {
            query(GeocodingTable_.inTeamLib.equal(inTeamLib))
                .order(GeocodingTable_.serverOrder)
                .build()
        }
    }

    /**
     * Tag categories of one space, ordered by serverOrder in the same way as places.
     */
    fun getGeneralTagAlbumQuery(inTeamLib: Boolean): Query<GeneralTagTable> {
        return generalTagTableBox.run {
            query(GeneralTagTable_.inTeamLib.equal(inTeamLib))
                .order(GeneralTagTable_.serverOrder)
                .build()
        }
    }

    /**
     * Favourite images that pass showOnTimelineCondition for the space, newest first; itemId
     * breaks ties between equal times so paging stays stable.
     */
    fun getTimelineFavoriteQuery(inTeamLib: Boolean): Query<ImageTable> {
        return imageTableBox.run {
            query(
                showOnTimelineCondition(inTeamLib).and(ImageTable_.isFavorite.equal(true))
            ).orderDesc(ImageTable_.time).order(ImageTable_.itemId).build()
        }
    }

    /**
     * Matches type "video" or "video360", case-insensitively, among images shown on the timeline;
     * the ordering is the same newest-first with an itemId tie-break.
     */
    fun getTimelineVideoQuery(inTeamLib: Boolean): Query<ImageTable> {
        return imageTableBox.run {
            query(
                showOnTimelineCondition(inTeamLib).and(
                    ImageTable_.type.equal("video", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        .or(ImageTable_.type.equal("video360", QueryBuilder.StringOrder.CASE_INSENSITIVE))
                )
            )
                .orderDesc(ImageTable_.time).order(ImageTable_.itemId)
                .build()
        }
    }

    /**
     * Conditions chain left to right, so this reads (photo360 or video360) and the space and not
     * shared with me; showOnTimelineCondition is not applied here.
     */
    private fun getTimeline360Query(inTeamLib: Boolean): Query<ImageTable> {
        return imageTableBox.run {
            query(
                ImageTable_.type.equal("photo360", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .or(ImageTable_.type.equal("video360", QueryBuilder.StringOrder.CASE_INSENSITIVE))
                    .and(ImageTable_.inTeamLib.equal(inTeamLib))
                    .and(ImageTable_.isSharedWithMe.equal(false))
            ).orderDesc(ImageTable_.time).order(ImageTable_.itemId).build()
        }
    }

    /**
     * The database matches type motion_photo or live; isLiveOrMotion then runs on each matched
     * entity in memory, and only rows passing both checks are returned.
     */
    private fun getTimelineLiveQuery(inTeamLib: Boolean): Query<ImageTable> {
        return imageTableBox.run {
            query(
                ImageTable_.type.equal("motion_photo", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .or(ImageTable_.type.equal("live", QueryBuilder.StringOrder.CASE_INSENSITIVE))
                    .and(ImageTable_.inTeamLib.equal(inTeamLib))
                    .and(ImageTable_.isSharedWithMe.equal(false))
            ).filter {
                it.isLiveOrMotion()
            }.orderDesc(ImageTable_.time).order(ImageTable_.itemId).build()
        }
    }

    /**
     * Images of one space that are not shared with me, pass hasRemoteCondition and were indexed
     * within the last 30 days, newest indexedTime first.
     */
    fun getRecentlyAddedQuery(inTeamLib: Boolean): Query<ImageTable> {
        return imageTableBox.run {
            // Midnight 30 days before today, treated as UTC, in milliseconds: epoch seconds times
            // 1000. The value is fixed when the query is built, so a query kept for a long time
            // keeps the same cutoff.
            val thirtyDaysAgo = DateUtil.getCurrentDate()
                .minusDays(30)
                .atStartOfDay()
                .toEpochSecond(ZoneOffset.UTC)
                .times(1000)
            return query(
                ImageTable_.isSharedWithMe.equal(false)
                    .and(ImageTable_.inTeamLib.equal(inTeamLib))
                    .and(ImageTable_.indexedTime.greaterOrEqual(thirtyDaysAgo))
                    .and(hasRemoteCondition)
            ).orderDesc(ImageTable_.indexedTime).build()
        }
    }

    /**
     * Top-pick images of one space whose similarGroupId is non-zero, newest first.
     */
    fun getSimilarQuery(inTeamLib: Boolean): Query<ImageTable> {
        return imageTableBox.run {
            query(
                ImageTable_.isTopPick.equal(true)
                    .and(ImageTable_.inTeamLib.equal(inTeamLib))
                    .and(ImageTable_.similarGroupId.notEqual(0))
            ).orderDesc(ImageTable_.time).order(ImageTable_.itemId).build()
        }
    }

    /**
     * Replaces all categories of one type in one space with the given list, inside one
     * transaction. Types other than CONCEPT, PERSON, PLACE and TAG write nothing.
     */
    fun refreshSmartAlbums(type: SmartAlbumType, inTeamLib: Boolean, smartCategoryList: List<SmartCategoryObjectVo>) {
        boxStore.runInTx {
            when (type) {

                SmartAlbumType.CONCEPT -> {
                    conceptTableBox.run {
                        // Removal is limited to the same space, so the other space's concepts
                        // stay.
                        query(ConceptTable_.inTeamLib.equal(inTeamLib)).build().remove()
                        put(smartCategoryList.map { ConceptTable.fromSmartCategory(it, inTeamLib) })
                    }
                }

                SmartAlbumType.PERSON -> {
                    personTableBox.run {
                        query(PersonTable_.inTeamLib.equal(inTeamLib)).build().remove()
                        put(smartCategoryList.map { PersonTable.fromSmartCategory(it, inTeamLib) })
                    }
                }

                SmartAlbumType.PLACE -> {
                    geocodingTableBox.run {
                        query(GeocodingTable_.inTeamLib.equal(inTeamLib)).build().remove()
                        // For places and tags, each category's position in the list is passed in
                        // the argument that refreshSmartCategoryItem fills with a serverOrder, so
                        // the server's list order is what the ordered queries return later.
                        put(smartCategoryList.mapIndexed { index, vo ->
                            GeocodingTable.fromSmartCategory(vo, inTeamLib, index)
                        })
                    }
                }

                SmartAlbumType.TAG -> {
                    generalTagTableBox.run {
                        query(GeneralTagTable_.inTeamLib.equal(inTeamLib)).build().remove()
                        put(smartCategoryList.mapIndexed { index, vo ->
                            GeneralTagTable.fromSmartCategory(vo, inTeamLib, index)
                        })
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Emits the category list of one type and space, and emits again whenever RxQuery sees the box
     * change.
     */
    fun querySmartAlbums(type: SmartAlbumType, inTeamLib: Boolean): Observable<out List<ISmartAlbumBaseInfo>> {

        val query = when (type) {
            SmartAlbumType.CONCEPT -> getConceptAlbumQuery(inTeamLib)
            // Uses the default listHide = true, so hidden persons are included.
            SmartAlbumType.PERSON -> getPersonAlbumQuery(inTeamLib)
            SmartAlbumType.PLACE -> getGeocodingAlbumQuery(inTeamLib)
            SmartAlbumType.TAG -> getGeneralTagAlbumQuery(inTeamLib)
            else -> null
        }

        // Unsupported types emit a single empty list and complete, instead of a live stream.
        return query?.let {
            RxQuery.observable(it)
        } ?: Observable.fromCallable { emptyList() }
    }

    /**
     * Renames only the person with this id in the given space; a missing row leaves the data
     * unchanged.
     */
    fun renamePersonAlbum(personId: Long, inTeamLib: Boolean, name: String) {
        boxStore.runInTx {
            val albumTable = personTableBox.query(PersonTable_.id.equal(personId).and(PersonTable_.inTeamLib.equal(inTeamLib))).build().findFirst()
            albumTable?.apply {
                this.name = name
                personTableBox.put(this)
            }
        }
    }

    /**
     * Removes the person category's relation rows whose imageId is in faceId; the image rows
     * themselves stay. An empty list does nothing.
     */
    fun removeFromPersonAlbum(personId: Long, faceId: List<Long>) {
        smartContentImageTableBox.let {
            val imageIdProp = SmartContentImageTable_.imageId
            val relationCondtioin = SmartContentImageTable_.categoryType.equal(SmartAlbumType.PERSON.type, QueryBuilder.StringOrder.CASE_INSENSITIVE).and(
                SmartContentImageTable_.categoryId.equal(
                    personId
                )
            )

            if (faceId.isNotEmpty()) {
                val removeInPersonAlbum = mutableListOf<SmartContentImageTable>()
                var remainIds = faceId
                // query in batches of 100 ids
                while (remainIds.isNotEmpty()) {
                    // Each batch adds the PERSON type and personId condition, so rows of other
                    // categories that share an imageId are not touched.
                    val condition = relationCondtioin.and(imageIdProp.oneOf(remainIds.take(100).toLongArray()))
                    removeInPersonAlbum.addAll(it.query(condition).build().find())
                    remainIds = remainIds.drop(100)
                }
                it.remove(removeInPersonAlbum)
            }
        }
    }

    /**
     * Sets isShow to true for showIdList and false for hideIdList in one transaction. Ids are
     * matched in both spaces, and the hide pass runs second, so an id in both lists ends up
     * hidden.
     */
    fun showHidePersonAlbum(showIdList: List<Long>, hideIdList: List<Long>) {
        boxStore.runInTx {

            personTableBox.query(PersonTable_.id.oneOf(showIdList.toLongArray())).build().find().onEach {
                it.isShow = true
            }.let {
                personTableBox.put(it)
            }

            personTableBox.query(PersonTable_.id.oneOf(hideIdList.toLongArray())).build().find().onEach {
                it.isShow = false
            }.let {
                personTableBox.put(it)
            }
        }
    }

    /**
     * Removes the concept category's relation rows for the given image ids, in batches of 100,
     * exactly as removeFromPersonAlbum does for persons.
     */
    fun hideFromConceptAlbum(conceptId: Long, hideIdList: List<Long>) {
        smartContentImageTableBox.let {
            val imageIdProp = SmartContentImageTable_.imageId
            val relationCondtioin = SmartContentImageTable_.categoryType.equal(SmartAlbumType.CONCEPT.type, QueryBuilder.StringOrder.CASE_INSENSITIVE).and(
                SmartContentImageTable_.categoryId.equal(
                    conceptId
                )
            )

            if (hideIdList.isNotEmpty()) {
                val removedContentTables = mutableListOf<SmartContentImageTable>()
                var remainIds = hideIdList
                // query in batches of 100 ids
                while (remainIds.isNotEmpty()) {
                    val condition = relationCondtioin.and(imageIdProp.oneOf(remainIds.take(100).toLongArray()))
                    removedContentTables.addAll(it.query(condition).build().find())
                    remainIds = remainIds.drop(100)
                }
                it.remove(removedContentTables)
            }
        }
    }

    /**
     * Maps a timeline-based smart album type to its image query and observes it; other types emit
     * one empty list and complete.
     */
    fun querySmartContentFromTimeline(type: SmartAlbumType, inTeamLib: Boolean): Observable<List<ImageTable>> {

        val query = when (type) {
            SmartAlbumType.SIMILAR -> getSimilarQuery(inTeamLib)
            SmartAlbumType.VIDEO -> getTimelineVideoQuery(inTeamLib)
            SmartAlbumType.RECENTLY_ADDED -> getRecentlyAddedQuery(inTeamLib)
            SmartAlbumType.PANORAMA -> getTimeline360Query(inTeamLib)
            // Motion photos and live photos share one query, which matches both types.
            SmartAlbumType.MOTION_PHOTO, SmartAlbumType.LIVE -> getTimelineLiveQuery(inTeamLib)
            SmartAlbumType.FAVORITE -> getTimelineFavoriteQuery(inTeamLib)
            else -> null
        }
        return query?.let {
            RxQuery.observable(it)
        } ?: Observable.fromCallable { emptyList() }
    }

    /**
     * Observes the relation rows of one category of the given type.
     */
    fun querySmartContentFromSmartCategory(id: Long, type: SmartAlbumType): Observable<List<SmartContentImageTable>> {
        return smartContentImageTableBox.run {
            query(
                SmartContentImageTable_.categoryId.equal(id)
                    .and(
                        SmartContentImageTable_.categoryType.equal(type.type, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    )
            ).build()
        }.run {
            // Each emission drops rows whose image relation is unset or has targetId -1, so
            // consumers can read image.target without a missing link.
            RxQuery.observable(this)
        }.map { smartContetnList ->
            smartContetnList.filter { smartContentItem -> !smartContentItem.image.isNull && smartContentItem.image.targetId != -1L }
        }
    }

    /**
     * Observes timeline images of one space whose coordinates fall inside the tolerated form of
     * the bounds, newest first.
     */
    fun queryTimelineImageFromLatLngBounds(latLngBounds: Directional180DegreeLatLngBounds, inTeamLib: Boolean): Observable<List<ImageTable>> {
        val normalizedBounds = latLngBounds.toTolerated()
        // Rejects only rows whose latitude and longitude are both exactly 0.0, the value used for
        // images with no position; any non-zero coordinate passes.
        val effectiveBoundPropertyFilter = ImageTable_.latitude.greater(0.0)
            .or(ImageTable_.latitude.less(0.0))
            .or(ImageTable_.longitude.greater(0.0))
            .or(ImageTable_.longitude.less(0.0))

        val latPropertyFilter = ImageTable_.latitude.between(normalizedBounds.southWest.latitude, normalizedBounds.northEast.latitude)
        // When isAntiClockwise is true, a single longitude range from southWest to northEast is
        // used.
        val lngPropertyFilter = if (normalizedBounds.isAntiClockwise) {
            ImageTable_.longitude.between(normalizedBounds.southWest.longitude, normalizedBounds.northEast.longitude)
        } else {
            // Otherwise two ranges are accepted; with southWest longitude -20 and northEast
            // longitude 30, longitudes from -180 to -20 and from 30 to 180 match.
            ImageTable_.longitude.between(-180.0, normalizedBounds.southWest.longitude).or(ImageTable_.longitude.between(normalizedBounds.northEast.longitude, 180.0))
        }

        val query = imageTableBox.query(
            latPropertyFilter
                .and(lngPropertyFilter)
                .and(effectiveBoundPropertyFilter)
                .and(showOnTimelineCondition(inTeamLib))
        ).orderDesc(ImageTable_.time).order(ImageTable_.itemId).build()
        return RxQuery.observable(query)
    }

    /**
     * Observes every timeline image of one space that has a non-zero latitude or longitude, using
     * the same position test as the bounds query, with no ordering.
     */
    fun queryTimelineImageWithValidGps(inTeamLib: Boolean): Observable<List<ImageTable>> {
        val query = imageTableBox.run {
            query(
                showOnTimelineCondition(inTeamLib).and(
                    ImageTable_.latitude.greater(0.0).or(ImageTable_.latitude.less(0.0))
                        .or(ImageTable_.longitude.greater(0.0)).or(ImageTable_.longitude.less(0.0))
                )
            ).build()
        }
        return RxQuery.observable(query)
    }

    /**
     * Puts one relation row per image for the category; with replaceAll the category's existing
     * rows of this type go first, in the same transaction.
     */
    fun insertImagesInSmartAlbum(id: Long, type: SmartAlbumType, imageList: List<ImageObjectVo>, replaceAll: Boolean) {

        boxStore.runInTx {
            if (replaceAll) {
                smartContentImageTableBox.query(
                    SmartContentImageTable_.categoryId.equal(id).and(
                        SmartContentImageTable_.categoryType.equal(type.type, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    )
                ).build().remove()
            }

            imageList.map {
                SmartContentImageTable.get(id, type, it.itemId)
            }.let { tables ->
                smartContentImageTableBox.put(tables)
            }
        }
    }

    /**
     * Always replaces the category's album links: the album rows are upserted, then the old links
     * for this id and type are removed and new ones put, all in one transaction.
     */
    fun replaceAlbumsInSmartAlbum(id: Long, type: SmartAlbumType, albumList: List<NormalAlbumObjectVo>) {
        boxStore.runInTx {
            // Writing the album rows first means every link put below has an album row in the same
            // commit.
            insertNormalAlbumTable(albumList)
            smartContentAlbumTableBox.query(
                SmartContentAlbumTable_.categoryId.equal(id).and(
                    SmartContentAlbumTable_.categoryType.equal(type.type, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                )
            ).build().remove()

            albumList.map {
                SmartContentAlbumTable.get(id, type, it.id)
            }.let { tables ->
                smartContentAlbumTableBox.put(tables)
            }
        }
    }

    /**
     * Observes a single category by id and type, without a space filter. A concept matches only
     * while its displayThreshold is above 0.
     */
    fun querySmartAlbumsById(categoryId: Long, type: SmartAlbumType): Observable<out List<ISmartAlbumBaseInfo>> {
        val query = when (type) {
            // A concept with displayThreshold 0 or below makes the stream emit an empty list.
            SmartAlbumType.CONCEPT -> conceptTableBox.query(ConceptTable_.id.equal(categoryId).and(ConceptTable_.displayThreshold.greater(0))).build()
            SmartAlbumType.PLACE -> geocodingTableBox.query(GeocodingTable_.id.equal(categoryId)).build()
            SmartAlbumType.PERSON -> personTableBox.query(PersonTable_.id.equal(categoryId)).build()
            SmartAlbumType.TAG -> generalTagTableBox.query(GeneralTagTable_.id.equal(categoryId)).build()
            else -> null
        }

        return query?.let {
            RxQuery.observable(it)
        } ?: Observable.fromCallable { emptyList() }
    }

    /**
     * Updates one category from the server. An empty list means the category is gone: its row is
     * deleted outside any transaction. Otherwise the given entries are upserted in one
     * transaction.
     */
    fun refreshSmartCategoryItem(categoryId: Long, type: SmartAlbumType, inTeamLib: Boolean, smartCategoryList: List<SmartCategoryObjectVo>) {
        if (smartCategoryList.isEmpty()) {
            // getSmartAlbumQueryById has no displayThreshold filter, so a concept row is deleted
            // whatever its threshold; unsupported types return null and nothing happens.
            getSmartAlbumQueryById(type, categoryId)?.remove()
        } else {
            boxStore.runInTx {
                when (type) {

                    SmartAlbumType.CONCEPT -> {
                        conceptTableBox.put(smartCategoryList.map { ConceptTable.fromSmartCategory(it, inTeamLib) })
                    }

                    SmartAlbumType.PERSON -> {
                        personTableBox.put(smartCategoryList.map { PersonTable.fromSmartCategory(it, inTeamLib) })
                    }

                    // Reads the stored row's serverOrder before overwriting it so the category
                    // keeps its place in the ordered place list; a missing row, or one of another
                    // type, gives 0.
                    SmartAlbumType.PLACE -> {
                        ((getSmartAlbumQueryById(type, categoryId)?.findFirst() as? GeocodingTable)?.serverOrder ?: 0)
                            .let { serverOrder ->
                                geocodingTableBox.put(smartCategoryList.map { GeocodingTable.fromSmartCategory(it, inTeamLib, serverOrder) })
                            }
                    }

                    SmartAlbumType.TAG -> {
                        ((getSmartAlbumQueryById(type, categoryId)?.findFirst() as? GeneralTagTable)?.serverOrder ?: 0)
                            .let { serverOrder ->
                                generalTagTableBox.put(smartCategoryList.map { GeneralTagTable.fromSmartCategory(it, inTeamLib, serverOrder) })
                            }
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * Builds an id-only query for the category table that matches the type, with no space or
     * threshold condition; other types return null.
     */
    private fun getSmartAlbumQueryById(type: SmartAlbumType, categoryId: Long): Query<out ISmartAlbumBaseInfo>? {
        return when (type) {
            SmartAlbumType.CONCEPT -> conceptTableBox.query(ConceptTable_.id.equal(categoryId)).build()
            SmartAlbumType.PERSON -> personTableBox.query(PersonTable_.id.equal(categoryId)).build()
            SmartAlbumType.PLACE -> geocodingTableBox.query(GeocodingTable_.id.equal(categoryId)).build()
            SmartAlbumType.TAG -> generalTagTableBox.query(GeneralTagTable_.id.equal(categoryId)).build()
            else -> null
        }
    }

    /**
     * Converts the folder value objects with the given space flag and upserts them through the
     * list overload below.
     */
    fun insertFolders(folderObjects: List<FolderObjectVo>, inTeamLib: Boolean) {
        folderObjects.map { FolderTable.fromFolderVo(it, inTeamLib) }.run {
            insertFolders(this)
        }
    }

    /**
     * Plain upsert of already built folder rows, with no transaction of its own.
     */
    fun insertFolders(folderTables: List<FolderTable>) {
        folderTableBox.put(folderTables)
    }

    /**
     * In one transaction, removes the folders with these ids and every folder-image relation row
     * whose folderId is among them; both steps run in batches of 100. An empty list changes
     * nothing.
     */
    fun deleteFoldersById(idList: List<Long>) {
        boxStore.runInTx {

            folderTableBox.let {
                // delete folders
                val folderIdProp = FolderTable_.id
                if (idList.isNotEmpty()) {
                    val removedFolderTable = mutableListOf<FolderTable>()
                    var remainIds = idList
                    // query in batches of 100 ids
                    while (remainIds.isNotEmpty()) {
                        val removeCondition = folderIdProp.oneOf(remainIds.take(100).toLongArray())
                        removedFolderTable.addAll(it.query(removeCondition).build().find())
                        remainIds = remainIds.drop(100)
                    }
                    it.remove(removedFolderTable)
                }
            }

            // Keyed on FolderImageTable's folderId, so all image links of a removed folder go with
            // it.
            folderImageTableBox.let {

                // delete folder images, folder id
                val folderIdProp = FolderImageTable_.folderId
                if (idList.isNotEmpty()) {
                    val removedFolderImageTable = mutableListOf<FolderImageTable>()
                    var remainIds = idList
                    // query in batches of 100 ids
                    while (remainIds.isNotEmpty()) {
                        val removeCondition = folderIdProp.oneOf(remainIds.take(100).toLongArray())
                        removedFolderImageTable.addAll(it.query(removeCondition).build().find())
                        remainIds = remainIds.drop(100)
                    }
                    it.remove(removedFolderImageTable)
                }
            }
        }
    }

    /**
     * Replaces the direct children of parentId with the given folders in one transaction.
     */
    fun replaceFoldersById(parentId: Long, folderObjects: List<FolderObjectVo>, inTeamLib: Boolean) {
        boxStore.runInTx {
            // notEqual(parentId) keeps a row whose parentId is its own id; for parentId 5, rows
            // with parentId 5 are removed except folder 5 itself.
            folderTableBox.query(FolderTable_.parentId.equal(parentId).and(FolderTable_.id.notEqual(parentId))).build().remove()
            insertFolders(folderObjects, inTeamLib)
        }
    }

    fun renameFolder(folderId: Long, name: String) {
        boxStore.runInTx {
            // replaceAfterLast turns "a/b/old" into "a/b/" followed by the new name; a path with
            // no '/' is returned unchanged, so such a folder keeps its old path. A missing folder
            // writes nothing.
            folderTableBox.query(FolderTable_.id.equal(folderId)).build().findFirst()
                ?.apply {
                    // replace the last path segment with the new name
                    folderPath = folderPath.replaceAfterLast('/', name)
                }?.let { folderTableBox.put(it) }
        }
    }

    /**
     * Clears every image link of the folder and puts one link per given image, in one transaction.
     */
    fun replaceImagesInFolder(folderId: Long, imageList: List<ImageObjectVo>) {
        boxStore.runInTx {
            folderImageTableBox.query(FolderImageTable_.folderId.equal(folderId)).build().remove()
            folderImageTableBox.put(imageList.map { FolderImageTable.fromRelation(folderId, it.itemId) })
        }
    }

    /**
     * Each request row takes its space flag from its own value object, so one call can store rows
     * for both spaces.
     */
    fun insertPhotoRequestVo(prObjects: List<PhotoRequestObjectVo>) {
        prObjects.map { PhotoRequestTable.fromPhotoRequestVo(it, it.inTeamLib()) }.run {
            insertPhotoRequestTable(this)
        }
    }

    private fun insertPhotoRequestTable(prObjects: List<PhotoRequestTable>) {
        photoRequestTableBox.put(prObjects)
    }

    /**
     * Removes every request row whose passphrase equals the given row's passphrase, compared
     * case-sensitively, not only the row passed in.
     */
    fun deletePhotoRequestTable(prTable: PhotoRequestTable) {
        boxStore.runInTx {
            val passphraseProp = PhotoRequestTable_.passphrase
            val passphrase = prTable.passphrase

            val remainOrderedImages = photoRequestTableBox.query(passphraseProp.equal(passphrase, QueryBuilder.StringOrder.CASE_SENSITIVE)).build()
            remainOrderedImages.remove()
        }
    }

    /**
     * Returns the first row found with this exact passphrase, or null when none matches.
     */
    fun queryPhotoRequestTable(passPhrase: String): PhotoRequestTable? {
        val remainOrderedImages = photoRequestTableBox.query(PhotoRequestTable_.passphrase.equal(passPhrase, QueryBuilder.StringOrder.CASE_SENSITIVE)).build()
        return remainOrderedImages.find().firstOrNull()
    }

    fun replacePhotoRequestTable(prTable: PhotoRequestObjectVo) {
        // A value object without a passphrase is ignored and nothing is written; otherwise every
        // row with that passphrase is replaced by this single request.
        val passphrase = prTable.passphrase ?: return
        boxStore.runInTx {
            val removedImages = photoRequestTableBox.query(PhotoRequestTable_.passphrase.equal(passphrase, QueryBuilder.StringOrder.CASE_SENSITIVE)).build()
            removedImages.remove()

            insertPhotoRequestVo(listOf(prTable))
        }
    }

    /**
     * Same replacement for an already built row; the row is put as given.
     */
    fun replacePhotoRequestTable(prTable: PhotoRequestTable) {
        boxStore.runInTx {
            val passphrase = prTable.passphrase
            val removedImages = photoRequestTableBox.query(PhotoRequestTable_.passphrase.equal(passphrase, QueryBuilder.StringOrder.CASE_SENSITIVE)).build()
            removedImages.remove()

            insertPhotoRequestTable(listOf(prTable))
        }
    }

    /**
     * Full reset: every request row is removed, then the given list is stored, in one transaction.
     */
    fun replacePhotoRequestTable(prObjects: List<PhotoRequestObjectVo>) {
        boxStore.runInTx {
            photoRequestTableBox.removeAll()
            insertPhotoRequestVo(prObjects)
        }
    }

    /**
     * True only when an upload-favourite row exists for the numeric id in the URI's last path
     * segment; a URI whose last segment is 42 checks mediaStoreId 42. A parse failure or query
     * error gives false.
     */
    fun isType1Favorite(srcUri: String): Boolean {
        return runCatching {
            val mediaStoreId = ContentUris.parseId(Uri.parse(srcUri))
            uploadFavTableBox.query(UploadFavTable_.mediaStoreId.equal(mediaStoreId)).build().count() > 0L
        }.getOrDefault(false)
    }

    /**
     * Removes the favourite rows for the URI's media id; any failure, such as a non-numeric last
     * segment, is swallowed.
     */
    fun removeType1FavRecord(srcUri: String) {
        runCatching {
            val mediaStoreId = ContentUris.parseId(Uri.parse(srcUri))
            uploadFavTableBox.query(UploadFavTable_.mediaStoreId.equal(mediaStoreId)).build().remove()
        }
    }

    /**
     * Runs on the IO dispatcher and empties every entity box except ImageTable, where only some
     * rows are deleted.
     */
    suspend fun clearTablesKeepLocalImage() = withContext(Dispatchers.IO) {
        for (entityClass in boxStore.allEntityClasses) {
            if (entityClass == ImageTable::class.java) {
                boxStore.boxFor(ImageTable::class.java).apply {
                    // From ImageTable, all rows matching type3Condition are removed, then rows
                    // matching the type1 condition combined by withLogoutCleanReasons; every other
                    // image row is kept.
                    query(type3Condition).build().remove()
                    query(type1Condition.withLogoutCleanReasons()).build().remove()
                }
            } else {
                boxStore.boxFor(entityClass).removeAll()
            }
        }
    }

    /**
     * Empties every box of the store in one call, with no rows kept.
     */
    fun clearAllTables() {
        boxStore.removeAllObjects()
    }

    /**
     * Removes one space's images and address rows except those a normal album still references,
     * then all of that space's folders, persons, places, tags and similar rows, in one
     * transaction.
     */
    fun clearAllDataBySpace(inTeamLib: Boolean) {
        boxStore.runInTx {
            // Computed inside the transaction, before any removal, so the kept ids reflect the
            // album links as they stood when the call started.
            val existsInAlbumIdSet = getExistsInAlbumIdSet(inTeamLib)
            imageTableBox.query(
                ImageTable_.inTeamLib.equal(inTeamLib).and(ImageTable_.itemId.notOneOf(existsInAlbumIdSet.toLongArray()))
            ).build().remove()
            imageAddressTableBox.query(
                ImageAddressTable_.inTeamLib.equal(inTeamLib).and(ImageAddressTable_.itemId.notOneOf(existsInAlbumIdSet.toLongArray()))
            ).build().remove()
            folderTableBox.query(FolderTable_.inTeamLib.equal(inTeamLib)).build().remove()
            personTableBox.query(PersonTable_.inTeamLib.equal(inTeamLib)).build().remove()
            geocodingTableBox.query(GeocodingTable_.inTeamLib.equal(inTeamLib)).build().remove()
            generalTagTableBox.query(GeneralTagTable_.inTeamLib.equal(inTeamLib)).build().remove()
            similarTableBox.query(SimilarTable_.inTeamLib.equal(inTeamLib)).build().remove()
        }
    }

    /**
     * Loads every normal album relation row into memory and keeps the image ids whose target image
     * is in this space and has isSharedWithMe false; a missing target compares unequal and is
     * skipped. The set removes duplicates.
     */
    private fun getExistsInAlbumIdSet(inTeamLib: Boolean): Set<Long> {
        return normalContentImageTableBox.all.filter {
            // images of this space that are referenced by a normal album and not shared with me
            it.image.target?.inTeamLib == inTeamLib && it.image.target?.isSharedWithMe == false
        }.map { it.image.targetId }.toSet()
    }

    /**
     * Clears one space's timeline in one transaction: type3 rows are removed, type2 rows become
     * type1 rows, and the space's address rows are removed.
     */
    fun clearTimelineDataBySpace(inTeamLib: Boolean) {
        runInTx {
            var condition: QueryCondition<ImageTable> = ImageTable_.inTeamLib.equal(inTeamLib)
            // In the personal space, rows shared with me are excluded from every step below; in
            // the team space all rows of the space are included.
            if (!inTeamLib) {
                condition = condition.and(ImageTable_.isSharedWithMe.equal(false))
            }
            imageTableBox.query(type3Condition.and(condition)).build().remove()

            val type2Query = imageTableBox.query(type2Condition.and(condition)).build()
            // Rows whose notSyncReason marks remote data pending relink are kept as they are; the
            // rest are turned into type1 items with USER_SKIP_BACKUP.
            val (keep, update) = type2Query.find().partition { it.notSyncReason.isRemoteDataPendingRelink }
            val type1Items = update.map {
                ImageTable.createType1Item(it, ImageTable.NotSyncReason.USER_SKIP_BACKUP)
            }
            // Every type2 row, the kept ones included, is removed before the put, so after the put
            // only the converted items and the kept rows remain from that set.
            type2Query.remove()
            imageTableBox.put(type1Items + keep)

            imageAddressTableBox.query(ImageAddressTable_.inTeamLib.equal(inTeamLib)).build().remove()
        }
    }

    /**
     * Runs on the IO dispatcher. It resets owner and reason on type1 rows, then replaces each
     * type2 row with a pseudo local item, without a surrounding transaction.
     */
    suspend fun resumeLocalItemRelation() = withContext(Dispatchers.IO) {
        imageTableBox.query(type1Condition).build().find().onEach {
            // Team-space rows get owner 0 and personal rows get null; REMOTE_DELETED becomes
            // USER_IGNORED, and every other reason is left as it was.
            it.ownerUserId = if (it.inTeamLib) 0L else null
            it.notSyncReason = when (it.notSyncReason) {
                ImageTable.NotSyncReason.REMOTE_DELETED -> ImageTable.NotSyncReason.USER_IGNORED
                else -> it.notSyncReason
            }
        }.let { imageTableBox.put(it) }

        imageTableBox.query(type2Condition).build().find()
            .let { type2Items ->
                val pseudoItems = type2Items.map { type2Item ->
                    ImageTable().apply {
                        // The pseudo id is derived from the media store id and the space, and only
                        // local file fields are copied over.
                        itemId = toPseudoItemId(type2Item.mediaStoreId, type2Item.inTeamLib)
                        mediaStoreId = type2Item.mediaStoreId
                        inTeamLib = type2Item.inTeamLib
                        localUri = type2Item.localUri
                        localPath = type2Item.localPath
                        mTime = type2Item.mTime
                        mediaStoreFileSize = type2Item.mediaStoreFileSize
                        notSyncReason = ImageTable.NotSyncReason.BACKED_UP_BEFORE_LOGOUT
                        // Here inTeamLib is the new item's own property, set from type2Item a few
                        // lines above, so that assignment must stay before this one.
                        ownerUserId = if (inTeamLib) 0L else null
                    }
                }
                imageTableBox.remove(type2Items)
                imageTableBox.put(pseudoItems)
            }
    }

    /**
     * Puts the matching relation row back unchanged; the write counts as a change to the box, so
     * RxQuery observers of the relation table run their queries again. A missing row writes
     * nothing.
     */
    fun triggerAlbumContentRelationUpdate(albumId: Long, itemId: Long) {
        boxStore.runInTx {
            normalContentImageTableBox
                .query(NormalContentImageTable_.albumId.equal(albumId).and(NormalContentImageTable_.imageId.equal(itemId)))
                .build()
                .findFirst()
                ?.run {
                    normalContentImageTableBox.put(this)
                }
        }
    }

    /**
     * Delegates to boxStoreHelper; later reads of boxStore get whatever store the helper returns
     * after this.
     */
    fun tearDownTestingBoxStore() {
        boxStoreHelper.tearDownTestingBoxStore()
    }

    /**
     * Runs the block in a transaction on the store current at call time; clearTimelineDataBySpace
     * uses it.
     */
    fun runInTx(runnable: () -> Unit) = boxStore.runInTx(runnable)

    /**
     * Passes the receiver and five NotSyncReason values to withNotSyncReason, then joins that
     * result with the receiver again through and.
     */
    private fun QueryCondition<ImageTable>.withLogoutCleanReasons() = withNotSyncReason(
        this,
        ImageTable.NotSyncReason.NONE,
        ImageTable.NotSyncReason.BACKUP_CHECK_NEEDED,
        ImageTable.NotSyncReason.BACKING_UP_FAIL_CLEARED,
        ImageTable.NotSyncReason.BACKING_UP_DUPLICATE,
        ImageTable.NotSyncReason.BACKING_UP_DUPLICATE_CLEARED,
    ).and(this)
}
