/*
 * Builds and sends the form-encoded POST requests of the Browse.Item web API: paged item lists,
 * item details, favorites, rating, description, rotation and time edits, copy, move, tagging, and
 * delete batches. Each public entry point gathers its request-specific values into a string map
 * through one of the nested builders. It then calls a shared private helper, or calls
 * BrowseItemApiRequests directly, on a Retrofit service created per call from the
 * ConnectionManager. Every request carries the path from getApiPathWithId, an API name chosen by
 * the inTeamLib flag, a method string and the version from getApiAvailableVersion. The additional
 * field is a JSON array of extra item attributes, trimmed by filterByApiVersion to what
 * apiCapabilities reports, and id lists and string values are JSON-encoded with Gson while plain
 * numbers are sent as text.
 */
package com.zalvono.projectkailash.datasource.network.api

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ItemEditException
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.ImageListVo
import com.zalvono.projectkailash.datasource.network.vo.ItemSetResultVo
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.apiInTeamLib
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Keeps no state besides the shared gson; every request passes this object to
 * getApiAvailableVersion, so its API_ID and API_VERSION are what the ConnectionManager receives.
 */
object ApiBrowseItem : BaseApi() {
    private const val RESTFUL_API_PATH = "Browse/Item"

    /**
     * Used both to resolve the request path through getApiPathWithId and to form the api field
     * through ApiName.getApiName.
     */
    override val API_ID: String = "Browse.Item"
    override val API_VERSION: Int = 7

    /**
     * Shared Gson for the additional arrays, the id and tag lists and the passphrase in
     * getComposedUrl; the builders' build methods create their own local instance instead.
     */
    @JvmField
    internal val gson = Gson()

    const val SUPPORT_RATING_VERSION = 2
    const val SUPPORT_MOTION_PHOTO_VERSION = 3
    const val SUPPORT_LOCAL_DISPLAY_VER = 5
    const val SUPPORT_CURSOR_LIST_TIMELINE = 6
    const val SUPPORT_FAVORITE_VER = 7

    private const val LIST_COVER_LIMIT = 4

    /**
     * These five keys are the capability-gated entries: filterByApiVersion removes each one when
     * its apiCapabilities flag is false and keeps every other key whatever the server reports.
     */
    const val ADDITIONAL_RATING = "rating"
    const val ADDITIONAL_MOTION_PHOTO = "motion_photo"
    const val ADDITIONAL_THUMB_VERSION = "thumb_version"
    const val ADDITIONAL_DUPLICATE_HASH = "duplicate_hash"
    const val ADDITIONAL_FAVORITE = "favorite"
    private const val KEY_ID = "id"
    private const val KEY_LIMIT = "limit"
    private const val KEY_OFFSET = "offset"
    private const val KEY_ALBUM_ID = "album_id"
    private const val KEY_FOLDER_ID = "folder_id"
    private const val KEY_PASSPHRASE = "passphrase"
    private const val KEY_GEOCODING_ID = "geocoding_id"
    private const val KEY_SORT_BY = "sort_by"
    private const val KEY_SORT_DIRECTION = "sort_direction"
    private const val KEY_GEOCODING_ACCEPT_LANGUAGE = "geocoding_accept_language"
    private const val KEY_TYPE = "type"
    private const val KEY_GENERAL_TAG_ID = "general_tag_id"
    private const val KEY_PERSON_ID = "person_id"
    private const val KEY_CONCEPT_ID = "concept_id"
    private const val KEY_FAVORITE_ONLY = "favorite_only"
    private const val KEY_ADDITIONAL = "additional"
    private const val KEY_RATING = "rating"
    private const val KEY_TIME = "time"
    private const val KEY_SHIFT_TIME = "shift_time"
    private const val KEY_FAVORITE = "favorite"
    private const val KEY_TARGET_ID = "target_folder_id"
    private const val KEY_ACTION = "action"
    private const val KEY_ID_BEFORE = "id_before"
    private const val KEY_DESCRIPTION = "description"
    private const val KEY_ROTATE_ACTION = "rotate_action"
    private const val KEY_TAG = "tag"
    private const val KEY_ADDRESS = "address"

    private const val METHOD_LIST = "list"
    private const val METHOD_LIST_ALL = "list_all"
    private const val METHOD_SET = "set"
    private const val METHOD_SET_FAVORITE = "set_favorite"
    private const val METHOD_COPY = "copy"
    private const val METHOD_MOVE = "move"
    private const val METHOD_GET = "get"
    private const val METHOD_COUNT = "count"
    private const val METHOD_ADD_TAG = "add_tag"
    private const val METHOD_REMOVE_TAG = "remove_tag"
    private const val METHOD_DELETE = "delete"

    const val TYPE_PHOTO = "photo"
    /**
     * Sent only as the type filter of getListVideoAlbumCoverResponse, where ListParamBuilder
     * JSON-quotes it, so the form value carries quotation marks around video.
     */
    private const val TYPE_VIDEO = "video"
    const val TYPE_LIVE = "live"
    const val TYPE_360 = "360"

    /**
     * Attribute set for one item's full info; compared with TIMELINE_FULL_ADDITIONAL it also asks
     * for person.
     */
    private val IMAGE_ITEM_INFO_ADDITIONAL = arrayOf(
        "description",
        "exif",
        "resolution",
        "orientation",
        "address",
        "gps",
        "geocoding_id",
        "thumbnail",
        "tag",
        "video_meta",
        "mobile_cache_mtime",
        "person",
        "folder",
        ADDITIONAL_RATING,
        ADDITIONAL_MOTION_PHOTO,
        ADDITIONAL_THUMB_VERSION,
        ADDITIONAL_DUPLICATE_HASH,
        ADDITIONAL_FAVORITE
    )

    /**
     * Used for FULL lists and, with thumb_version and duplicate_hash always stripped, for search
     * results.
     */
    private val TIMELINE_FULL_ADDITIONAL = arrayOf(
        "description",
        "exif",
        "resolution",
        "orientation",
        "address",
        "gps",
        "geocoding_id",
        "thumbnail",
        "tag",
        "video_meta",
        "mobile_cache_mtime",
        "folder",
        ADDITIONAL_RATING,
        ADDITIONAL_MOTION_PHOTO,
        ADDITIONAL_THUMB_VERSION,
        ADDITIONAL_DUPLICATE_HASH,
        ADDITIONAL_FAVORITE
    )

    /**
     * Reduced set for TIMELINE pages and list_all; of its keys only favorite is capability-gated,
     * so it is the only one filtering can drop.
     */
    private val TIMELINE_LIST_ADDITIONAL = arrayOf(
        "address",
        "geocoding_id",
        "thumbnail",
        "video_meta",
        "mobile_cache_mtime",
        "gps",
        "orientation",
        ADDITIONAL_FAVORITE
    )

    /**
     * Album item set: the full timeline attributes plus provider_user_id.
     */
    private val NORMAL_ALBUM_ITEM_ADDITIONAL = arrayOf(
        "description",
        "exif",
        "resolution",
        "orientation",
        "address",
        "gps",
        "geocoding_id",
        "thumbnail",
        "tag",
        "video_meta",
        "mobile_cache_mtime",
        "folder",
        "provider_user_id",
        ADDITIONAL_RATING,
        ADDITIONAL_MOTION_PHOTO,
        ADDITIONAL_THUMB_VERSION,
        ADDITIONAL_DUPLICATE_HASH,
        ADDITIONAL_FAVORITE
    )

    /**
     * Used by COVER lists, which ask for thumbnails only; none of its keys is capability-gated, so
     * filtering always returns it as is.
     */
    val THUMBNAIL_ADDITIONAL = arrayOf("thumbnail")

    /**
     * Order matters: getSetPhotoRotationResponse maps rotateIndex 1, 2 and 3 onto positions 0, 1
     * and 2 of this array.
     */
    private val ROTATE_ACTIONS = arrayOf("clockwise", "180", "counter_clockwise")

    /**
     * Each of these getters returns a new array built by filter and toTypedArray, so callers may
     * change it without touching the constant arrays.
     */
    fun getImageItemInfoAdditional(connectionManager: ConnectionManager) =
        filterByApiVersion(IMAGE_ITEM_INFO_ADDITIONAL, connectionManager)

    fun getTimelineFullAdditional(connectionManager: ConnectionManager) =
        filterByApiVersion(TIMELINE_FULL_ADDITIONAL, connectionManager)

    /**
     * Filters by capability first and then drops thumb_version and duplicate_hash unconditionally,
     * so search never asks for them even on servers that support them.
     */
    fun getSearchAdditional(connectionManager: ConnectionManager) =
        filterByApiVersion(TIMELINE_FULL_ADDITIONAL, connectionManager)
            .filter { it != ADDITIONAL_THUMB_VERSION }
            .filter { it != ADDITIONAL_DUPLICATE_HASH }
            .toTypedArray()

    fun getNormalAlbumItemAdditional(connectionManager: ConnectionManager) =
        filterByApiVersion(NORMAL_ALBUM_ITEM_ADDITIONAL, connectionManager)

    /**
     * Each filter keeps an entry unless it is the gated key and its capability is off. Example:
     * with rating unsupported and all else supported, IMAGE_ITEM_INFO_ADDITIONAL loses only rating
     * and the other keys keep their order.
     */
    private fun filterByApiVersion(
        additional: Array<String>,
        connectionManager: ConnectionManager
    ) = additional
        .filter { it != ADDITIONAL_RATING || connectionManager.apiCapabilities.isSupportRating }
        .filter {
            it != ADDITIONAL_MOTION_PHOTO || connectionManager.apiCapabilities.isSupportMotionPhoto
        }
        .filter {
            it != ADDITIONAL_THUMB_VERSION || connectionManager.apiCapabilities.isSupportThumbVersion
        }
        .filter {
            it != ADDITIONAL_DUPLICATE_HASH || connectionManager.apiCapabilities.isSupportDuplicateHash
        }
        .filter {
            it != ADDITIONAL_FAVORITE || connectionManager.apiCapabilities.isSupportFavorite
        }
        .toTypedArray()

    suspend fun getListTimelineResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        inTeamLib: Boolean
    ): Response<ImageListVo> {
        // Timeline pages send no optional parameters, only the caller's offset,
        // ListType.TIMELINE's limit of 1000 and the TIMELINE additional set.
        val optionalParams = ListParamBuilder().build()
        return getListResponse(connectionManager, offset, ListType.TIMELINE, optionalParams, inTeamLib)
    }

    suspend fun getListFavoriteResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        inTeamLib: Boolean
    ): Response<ImageListVo>{
        // favorite(true) is sent as favorite_only=true, and FULL additional keys are requested for
        // each of these items.
        val optionalParams = ListParamBuilder().favorite(true).build()
        return getListResponse(connectionManager, offset, ListType.FULL, optionalParams, inTeamLib)
    }

    suspend fun getListFavoriteCoverResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean
    ) : Response<ImageListVo> {
        val optionalParams = ListParamBuilder().favorite(true).build()
        // Cover requests always start at offset 0 and ask for ListType.COVER's limit of 4 items
        // with thumbnail data only.
        return getListResponse(connectionManager, 0, ListType.COVER, optionalParams, inTeamLib)
    }

    suspend fun getListNormalAlbumResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        albumId: Long,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection
    ): Response<ImageListVo> {
        val optionalParams = ListParamBuilder()
            .albumId(albumId)
            .sortBy(sortBy)
            .sortDirection(sortDirection).build()
        // Album listings always pass false for inTeamLib, so they use the non-team API name; the
        // album id goes as a plain number and the sort keys JSON-quoted.
        return getListResponse(connectionManager, offset, ListType.NORMAL_ALBUM, optionalParams, false)
    }

    suspend fun getListSharedWithMeAlbumResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        passphrase: String,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection
    ): Response<ImageListVo> {
        // Shared-with-me albums are addressed by passphrase instead of album id, with the same
        // sort parameters and the same NORMAL_ALBUM additional set.
        val optionalParams = ListParamBuilder()
            .passphrase(passphrase)
            .sortBy(sortBy)
            .sortDirection(sortDirection).build()
        return getListResponse(connectionManager, offset, ListType.NORMAL_ALBUM, optionalParams, false)
    }

    suspend fun getListGeoAlbumResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        geocodingId: Long,
        inTeamLib: Boolean
    ): Response<ImageListVo> {
        // The geocoding id is sent as a plain number under geocoding_id and the page uses the FULL
        // attribute set.
        val optionalParams = ListParamBuilder().geocodingId(geocodingId).build()
        return getListResponse(connectionManager, offset, ListType.FULL, optionalParams, inTeamLib)
    }

    suspend fun getListFolderResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        folderId: Long,
        inTeamLib: Boolean
    ): Response<ImageListVo>{
        val optionalParams = ListParamBuilder().folderId(folderId).build()
        return getListResponse(connectionManager, offset, ListType.FULL, optionalParams, inTeamLib)
    }

    suspend fun getListVideoAlbumCoverResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean
    ): Response<ImageListVo> {
        // The video cover is found by a type filter rather than by an album id, with offset 0 and
        // limit 4.
        val optionalParams = ListParamBuilder().type(TYPE_VIDEO).build()
        return getListResponse(connectionManager, 0, ListType.COVER, optionalParams, inTeamLib)
    }

    suspend fun getListGeneralTagAlbumResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        generalTagId: Long,
        inTeamLib: Boolean
    ): Response<ImageListVo> {
        // Tag, person and concept albums differ only in the single id filter they set; each goes
        // as a plain number with FULL attributes.
        val optionalParams = ListParamBuilder().generalTagId(generalTagId).build()
        return getListResponse(connectionManager, offset, ListType.FULL, optionalParams, inTeamLib)
    }

    suspend fun getListPersonAlbumResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        personId: Long,
        inTeamLib: Boolean
    ): Response<ImageListVo> {
        val optionalParams = ListParamBuilder().personId(personId).build()
        return getListResponse(connectionManager, offset, ListType.FULL, optionalParams, inTeamLib)
    }

    suspend fun getListConceptAlbumResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        conceptId: Long,
        inTeamLib: Boolean
    ): Response<ImageListVo> {
        val optionalParams = ListParamBuilder().conceptId(conceptId).build()
        return getListResponse(connectionManager, offset, ListType.FULL, optionalParams, inTeamLib)
    }

    /**
     * Common sink for every list request: the list type decides both the limit and which
     * additional keys are requested, and optionalParams are merged in as extra form fields. The
     * additional array is serialised to a JSON string, e.g. ["thumbnail"] for COVER.
     */
    private suspend fun getListResponse(
        connectionManager: ConnectionManager,
        offset: Int,
        listType: ListType,
        optionalParams: Map<String, String>,
        inTeamLib: Boolean
    ): Response<ImageListVo> = connectionManager.createApiService(BrowseItemApiRequests::class.java).list(
        connectionManager.getApiPathWithId(API_ID),
        ApiName.getApiName(API_ID, inTeamLib),
        METHOD_LIST,
        connectionManager.getApiAvailableVersion(this),
        offset,
        listType.limit,
        Utils.getCurrentAcceptLang(connectionManager.context),
        gson.toJson(listType.getAdditional(connectionManager)),
        optionalParams
    )

    /**
     * Pages by cursor rather than offset: idBefore is sent in place of an offset and, when it is
     * null, Retrofit omits the id_before field from the form; limit and additional come from
     * ListType.TIMELINE.
     */
    suspend fun getListAllResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean,
        idBefore: Long? = null
    ): Response<ImageListVo> {
        return connectionManager.createApiService(BrowseItemApiRequests::class.java).listAll(
            connectionManager.getApiPathWithId(API_ID),
            ApiName.getApiName(API_ID, inTeamLib),
            METHOD_LIST_ALL,
            connectionManager.getApiAvailableVersion(this),
            idBefore,
            ListType.TIMELINE.limit,
            Utils.getCurrentAcceptLang(connectionManager.context),
            gson.toJson(ListType.TIMELINE.getAdditional(connectionManager))
        )
    }

    suspend fun getImageAddressResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        inTeamLib: Boolean
    ): Response<ImageListVo> {
        // Asks only for the address attribute of the given items and sends no album context.
        return getGetResponse(connectionManager, idList, inTeamLib, arrayOf(KEY_ADDRESS), emptyMap())
    }

    /**
     * Gets the full information of an item.
     * @param getParamBuilder: the findings that can be acquired from an album, e.g. album id or passphrase.
     */
    suspend fun getImageFullInfoResponse(
        connectionManager: ConnectionManager,
        itemId: Long,
        itemInTeamLib: Boolean,
        getParamBuilder: GetParamBuilder?,
    ): Response<ImageListVo> {
        // The API name used for this item comes from apiInTeamLib, given the builder and the
        // item's own flag; a null builder adds no extra fields because emptyMap is sent.
        val itemInTeamLib = apiInTeamLib(getParamBuilder, itemInTeamLib)
        return getGetResponse(
            connectionManager,
            arrayListOf(itemId),
            itemInTeamLib,
            getImageItemInfoAdditional(connectionManager),
            getParamBuilder?.build() ?: emptyMap(),
        )
    }

    /**
     * Ids go as a JSON array and the flag as true or false; the response is returned as is,
     * without the errorList check the set calls apply.
     */
    suspend fun getSetFavoriteResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean,
        idList: List<Long>,
        favorite: Boolean
    ): Response<BaseVo> = connectionManager.createApiService(BrowseItemApiRequests::class.java).setFavorite(
        connectionManager.getApiPathWithId(API_ID),
        ApiName.getApiName(API_ID, inTeamLib),
        METHOD_SET_FAVORITE,
        connectionManager.getApiAvailableVersion(this),
        gson.toJson(idList),
        favorite)

    /**
     * Shared by the address and full-info requests; imageIds are sent as a JSON array such as
     * [12,34], alongside the accept language used for geocoding.
     */
    private suspend fun getGetResponse(
        connectionManager: ConnectionManager,
        imageIds: List<Long>,
        inTeamLib: Boolean,
        additional: Array<String>,
        optionalParams: Map<String, String>,
    ): Response<ImageListVo> = connectionManager.createApiService(BrowseItemApiRequests::class.java).get(
        connectionManager.getApiPathWithId(API_ID),
        ApiName.getApiName(API_ID, inTeamLib),
        METHOD_GET,
        connectionManager.getApiAvailableVersion(this),
        Utils.getCurrentAcceptLang(connectionManager.context),
        gson.toJson(additional),
        gson.toJson(imageIds),
        optionalParams,
    )

    /**
     * Move and copy call the same copyMove request and differ only in the method string;
     * action.value is sent unchanged under the action key.
     */
    suspend fun getMoveResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean,
        action: PreferenceManager.CopyMoveAction
    ): Response<BaseVo> = connectionManager.createApiService(BrowseItemApiRequests::class.java).copyMove(
        connectionManager.getApiPathWithId(API_ID),
        ApiName.getApiName(API_ID, inTeamLib),
        METHOD_MOVE,
        connectionManager.getApiAvailableVersion(this),
        gson.toJson(idList),
        targetId,
        action.value
    )

    suspend fun getCopyResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean,
        action: PreferenceManager.CopyMoveAction
    ): Response<BaseVo> = connectionManager.createApiService(BrowseItemApiRequests::class.java).copyMove(
        connectionManager.getApiPathWithId(API_ID),
        ApiName.getApiName(API_ID, inTeamLib),
        METHOD_COPY,
        connectionManager.getApiAvailableVersion(this),
        gson.toJson(idList),
        targetId,
        action.value
    )

    /**
     * Add and remove differ only in the method string; item ids and tag ids are both sent as JSON
     * arrays, in the id and tag fields.
     */
    suspend fun getAddTagResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        tagList: List<Long>,
        inTeamLib: Boolean
    ): Response<BaseVo> = connectionManager.createApiService(BrowseItemApiRequests::class.java).tagOperation(
        connectionManager.getApiPathWithId(API_ID),
        ApiName.getApiName(API_ID, inTeamLib),
        METHOD_ADD_TAG,
        connectionManager.getApiAvailableVersion(this),
        gson.toJson(idList),
        gson.toJson(tagList)
    )

    suspend fun getRemoveTagResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        tagList: List<Long>,
        inTeamLib: Boolean
    ): Response<BaseVo> = connectionManager.createApiService(BrowseItemApiRequests::class.java).tagOperation(
        connectionManager.getApiPathWithId(API_ID),
        ApiName.getApiName(API_ID, inTeamLib),
        METHOD_REMOVE_TAG,
        connectionManager.getApiAvailableVersion(this),
        gson.toJson(idList),
        gson.toJson(tagList)
    )

    suspend fun getSetPhotoInfoResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        description: String,
        rating: Int,
        inTeamLib: Boolean
    ): Response<ItemSetResultVo> {
        // Description goes JSON-quoted and rating as a plain number in one set call, so both are
        // written together.
        val optionalParams = SetParamBuilder()
            .description(description)
            .rating(rating)
            .build()
        return getSetResponse(connectionManager, idList, optionalParams, inTeamLib)
    }

    suspend fun getSetPhotoRatingResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        rating: Int,
        inTeamLib: Boolean
    ): Response<ItemSetResultVo> {
        val optionalParams = SetParamBuilder()
            .rating(rating)
            .build()
        return getSetResponse(connectionManager, idList, optionalParams, inTeamLib)
    }

    suspend fun getSetPhotoRotationResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        rotateIndex: Int,
        inTeamLib: Boolean
    ): Response<ItemSetResultVo> {
        // Only 1, 2 or 3 pass; any other value, e.g. 0 or 4, throws IllegalArgumentException
        // before any request is built.
        if (1 > rotateIndex || rotateIndex >= 4) {
            throw IllegalArgumentException("rotateIndex can only be 1, 2 or 3")
        }
        // rotateIndex 2 selects ROTATE_ACTIONS[1], so rotate_action is sent as "180" with its
        // quotes.
        val optionalParams = SetParamBuilder()
            .rotateAction(ROTATE_ACTIONS[rotateIndex - 1])
            .build()
        return getSetResponse(connectionManager, idList, optionalParams, inTeamLib)
    }

    suspend fun getSetPhotoTimeResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        time: Long,
        inTeamLib: Boolean
    ): Response<ItemSetResultVo> {
        // The time value is sent as a plain number under the time key and no other field is set.
        val optionalParams = SetParamBuilder()
            .time(time)
            .build()
        return getSetResponse(connectionManager, idList, optionalParams, inTeamLib)
    }

    /**
     * All set calls run through guardSetResponse, so a reply that lists per-item errors becomes an
     * ItemEditException instead of a returned response.
     */
    private suspend fun getSetResponse(
        connectionManager: ConnectionManager,
        idList: List<Long>,
        optionalParams: Map<String, String>,
        inTeamLib: Boolean
    ): Response<ItemSetResultVo> = guardSetResponse {
        connectionManager.createApiService(BrowseItemApiRequests::class.java).set(
            connectionManager.getApiPathWithId(API_ID),
            ApiName.getApiName(API_ID, inTeamLib),
            METHOD_SET,
            connectionManager.getApiAvailableVersion(this),
            gson.toJson(idList),
            optionalParams
        )
    }

    /**
     * Builds up to three delete batches in a fixed order: personal items, team-library items, then
     * folders. Groups with no ids are skipped, so empty input gives an empty list.
     */
    fun generateDeleteParameters(
        connectionManager: ConnectionManager,
        folders: List<IFolderItem>,
        images: List<IFolderItem>
    ): List<DeleteParameters> {
        val idList = arrayListOf<Long>()
        val teamIdList = arrayListOf<Long>()
        val folderIdList = arrayListOf<Long>()
        var isFolderTeam = false

        // Only FolderTable entries count; each one overwrites isFolderTeam, so the last folder's
        // flag picks the API name for the whole folder batch.
        folders.forEach {
            if (it is FolderTable) {
                folderIdList.add(it.id)
                isFolderTeam = it.inTeamLib
            }
        }
        // Only TimelineImage entries count; each goes by its inTeamLib flag into the team list or
        // the personal list.
        images.forEach {
            if (it is TimelineImage) {
                if (it.inTeamLib) {
                    teamIdList.add(it.itemId)
                } else {
                    idList.add(it.itemId)
                }
            }
        }

        val resultList = arrayListOf<DeleteParameters>()
        // The personal batch uses the non-team API name and this object's available version.
        if (idList.isNotEmpty()) {
            resultList.add(
                DeleteParameters(
                    api = ApiName.getApiName(API_ID, false),
                    method = METHOD_DELETE,
                    version = connectionManager.getApiAvailableVersion(ApiBrowseItem),
                    id = idList
                )
            )
        }
        // Team-library items get their own batch because the API name differs when inTeamLib is
        // true.
        if (teamIdList.isNotEmpty()) {
            resultList.add(
                DeleteParameters(
                    api = ApiName.getApiName(API_ID, true),
                    method = METHOD_DELETE,
                    version = connectionManager.getApiAvailableVersion(ApiBrowseItem),
                    id = teamIdList
                )
            )
        }
        // The folder batch uses ApiBrowseFolder's API id and available version instead of this
        // object's, with the same delete method string.
        if (folderIdList.isNotEmpty()) {
            resultList.add(
                DeleteParameters(
                    api = ApiName.getApiName(ApiBrowseFolder.API_ID, isFolderTeam),
                    method = METHOD_DELETE,
                    version = connectionManager.getApiAvailableVersion(ApiBrowseFolder),
                    id = folderIdList
                )
            )
        }
        return resultList
    }

    /**
     * Returns the response unchanged unless its body holds a non-empty errorList; a null body,
     * null data or null list all pass, so HTTP failures reach the caller as responses.
     */
    private suspend fun guardSetResponse(
        request: suspend () -> Response<ItemSetResultVo>,
    ): Response<ItemSetResultVo> {
        val response = request.invoke()
        if (response.body()?.data?.errorList?.isNotEmpty() == true) {
            throw ItemEditException()
        }
        return response
    }

    /**
     * limit is the page size sent with each list request: 1000 for FULL, TIMELINE and
     * NORMAL_ALBUM, and 4 for COVER.
     */
    enum class ListType(val limit: Int) {
        FULL(1000),
        TIMELINE(1000),
        NORMAL_ALBUM(1000),
        COVER(4);

        /**
         * FULL and NORMAL_ALBUM arrays are already filtered, so the outer filterByApiVersion
         * changes nothing for them; for TIMELINE it is what removes favorite when the server lacks
         * it.
         */
        fun getAdditional(connectionManager: ConnectionManager) = filterByApiVersion(
            additional = when (this) {
                FULL -> getTimelineFullAdditional(connectionManager)
                TIMELINE -> TIMELINE_LIST_ADDITIONAL
                NORMAL_ALBUM -> getNormalAlbumItemAdditional(connectionManager)
                COVER -> THUMBNAIL_ADDITIONAL
            },
            connectionManager,
        )
    }

    /**
     * One instance describes one delete batch; Gson writes its fields under the api, method,
     * version and id key constants.
     */
    data class DeleteParameters(
        @SerializedName(KEY_API) val api: String,
        @SerializedName(KEY_METHOD) val method: String,
        @SerializedName(KEY_VERSION) val version: Int,
        @SerializedName(KEY_ID) val id: List<Long>,
    )

    /**
     * The builder to build the parameters for Browse.Item.get
     */
    data class GetParamBuilder(
        var passphrase: String? = null,
        var albumId: Long? = null,
    ) {
        fun passphrase(passphrase: String) = apply {
            this.passphrase = passphrase
        }

        fun albumId(albumId: Long) = apply {
            this.albumId = albumId
        }

        /**
         * Both fields are added when set; the passphrase is JSON-quoted, so abc is sent as "abc",
         * while the album id goes as a plain number.
         */
        fun build() = buildMap {
            val gson = Gson()
            passphrase?.let { put(KEY_PASSPHRASE, gson.toJson(it)) }
            albumId?.let { put(KEY_ALBUM_ID, it.toString()) }
        }

        /**
         * Unlike build, only one parameter is appended and the passphrase takes precedence; an
         * empty passphrase counts as absent, so with album id 42 the result is &album_id=42, and
         * with neither set it is an empty string.
         */
        fun getComposedUrl(): String {
            val sb = StringBuilder()
            if(!TextUtils.isEmpty(passphrase)) {
                sb.append("&$KEY_PASSPHRASE=").append(gson.toJson(passphrase))
            } else if(albumId != null) {
                sb.append("&$KEY_ALBUM_ID=").append(albumId!!)
            }
            return sb.toString()
        }

        companion object {
            /**
             * Use the album ID/passphrase acquired from the Lightbox album item.
             */
            fun fromLightboxAlbumItem(albumItem: LightboxAlbumItem?): GetParamBuilder {
                // A null item yields an empty builder whose build gives an empty map; otherwise
                // exactly one of passphrase or album id is set, chosen by isSharedWithMe.
                var builder = GetParamBuilder()
                if (albumItem != null) {
                    builder = if (albumItem.isSharedWithMe) {
                        builder.passphrase(albumItem.passphrase)
                    } else {
                        builder.albumId(albumItem.albumId)
                    }
                }
                return builder
            }

            /**
             * Use the album ID/passphrase acquired from the album table.
             */
            fun fromAlbumTable(albumItem: AlbumTable?): GetParamBuilder {
                // For a shared album whose passphrase is null nothing is set, so requests built
                // from it carry no album context.
                val builder = GetParamBuilder()
                if (albumItem != null) {
                    if (albumItem.isSharedWithMe) {
                        albumItem.passphrase?.let {
                            builder.passphrase(it)
                        }
                    } else {
                        builder.albumId(albumItem.id)
                    }
                }
                return builder
            }
        }
    }

    /**
     * Each setter stores one filter and returns the builder for chaining; build emits only the
     * filters that were set.
     */
    private data class ListParamBuilder(
        private var geocodingId: Long? = null,
        private var albumId: Long? = null,
        private var folderId: Long? = null,
        private var type: String? = null,
        private var generalTagId: Long? = null,
        private var personId: Long? = null,
        private var conceptId: Long? = null,
        private var favorite: Boolean? = null,
        private var passphrase: String? = null,
        private var sortBy: String? = null,
        private var sortDirection: String? = null
    ) {
        fun geocodingId(geocodingId: Long) = apply {
            this.geocodingId = geocodingId
        }

        fun albumId(albumId: Long) = apply {
            this.albumId = albumId
        }

        fun folderId(folderId: Long) = apply {
            this.folderId = folderId
        }

        fun type(type: String) = apply {
            this.type = type
        }

        fun generalTagId(generalTagId: Long) = apply {
            this.generalTagId = generalTagId
        }

        fun personId(personId: Long) = apply {
            this.personId = personId
        }

        fun conceptId(conceptId: Long) = apply {
            this.conceptId = conceptId
        }

        fun favorite(favorite: Boolean) = apply {
            this.favorite = favorite
        }

        fun passphrase(passphrase: String) = apply {
            this.passphrase = passphrase
        }

        fun sortBy(sortBy: SortingManager.SortBy) = apply {
            this.sortBy = sortBy.key
        }

        fun sortDirection(sortDirection: SortingManager.SortDirection) = apply {
            this.sortDirection = sortDirection.key
        }

        /**
         * String values are JSON-quoted before sending, while ids and the favorite flag go through
         * toString; a sort key k is therefore sent as "k" with quotes.
         */
        fun build() = buildMap {
            val gson = Gson()
            geocodingId?.let { put(KEY_GEOCODING_ID, it.toString()) }
            albumId?.let { put(KEY_ALBUM_ID, it.toString()) }
            folderId?.let { put(KEY_FOLDER_ID, it.toString()) }
            type?.let { put(KEY_TYPE, gson.toJson(it)) }
            generalTagId?.let { put(KEY_GENERAL_TAG_ID, it.toString()) }
            personId?.let { put(KEY_PERSON_ID, it.toString()) }
            conceptId?.let { put(KEY_CONCEPT_ID, it.toString()) }
            favorite?.let { put(KEY_FAVORITE_ONLY, it.toString()) }
            passphrase?.let { put(KEY_PASSPHRASE, gson.toJson(it)) }
            sortBy?.let { put(KEY_SORT_BY, gson.toJson(it)) }
            sortDirection?.let { put(KEY_SORT_DIRECTION, gson.toJson(it)) }
        }
    }

    /**
     * Collects the fields for the set method; fields left null are left out of the form entirely.
     */
    private data class SetParamBuilder(
        private var time: Long? = null,
        private var shiftTime: Long? = null,
        private var description: String? = null,
        private var rotateAction: String? = null,
        private var rating: Int? = null
    ) {
        fun time(time: Long) = apply {
            this.time = time
        }

        fun shiftTime(shiftTime: Long) = apply {
            this.shiftTime = shiftTime
        }

        fun description(description: String) = apply {
            this.description = description
        }

        fun rotateAction(rotateAction: String) = apply {
            this.rotateAction = rotateAction
        }

        fun rating(rating: Int) = apply {
            this.rating = rating
        }

        /**
         * Description and rotate action are JSON-quoted, while time, shift time and rating go as
         * plain numbers.
         */
        fun build() = buildMap {
            val gson = Gson()
            time?.let { put(KEY_TIME, it.toString()) }
            shiftTime?.let { put(KEY_SHIFT_TIME, it.toString()) }
            description?.let { put(KEY_DESCRIPTION, gson.toJson(it)) }
            rotateAction?.let { put(KEY_ROTATE_ACTION, gson.toJson(it)) }
            rating?.let { put(KEY_RATING, it.toString()) }
        }
    }

    /**
     * Retrofit interface; each call is a form-encoded POST whose {path} is replaced by the
     * resolved API path and whose api, method and version fields name the operation.
     */
    internal interface BrowseItemApiRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun list(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_OFFSET) offset: Int,
            @Field(KEY_LIMIT) limit: Int,
            @Field(KEY_GEOCODING_ACCEPT_LANGUAGE) acceptLanguage: String,
            @Field(KEY_ADDITIONAL) additional: String,
            @FieldMap optionalParams: Map<String, String>
        ): Response<ImageListVo>

        @FormUrlEncoded
        @POST("{path}")
        suspend fun listAll(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID_BEFORE) idBefore: Long?,
            @Field(KEY_LIMIT) limit: Int,
            @Field(KEY_GEOCODING_ACCEPT_LANGUAGE) acceptLanguage: String,
            @Field(KEY_ADDITIONAL) additional: String
        ): Response<ImageListVo>

        @FormUrlEncoded
        @POST("{path}")
        suspend fun copyMove(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) idList: String,
            @Field(KEY_TARGET_ID) targetId: Long,
            @Field(KEY_ACTION) action: String
        ): Response<BaseVo>

        /**
         * Returns ItemSetResultVo, whose data errorList guardSetResponse inspects after the call
         * returns.
         */
        @FormUrlEncoded
        @POST("{path}")
        suspend fun set(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) idList: String,
            @FieldMap optionalParams: Map<String, String>
        ): Response<ItemSetResultVo>

        @FormUrlEncoded
        @POST("{path}")
        suspend fun setFavorite(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) idList: String,
            @Field(KEY_FAVORITE) favorite: Boolean
        ): Response<BaseVo>

        /**
         * The field map carries the album context from GetParamBuilder, album_id or passphrase,
         * next to the fixed fields.
         */
        @FormUrlEncoded
        @POST("{path}")
        suspend fun get(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_GEOCODING_ACCEPT_LANGUAGE) acceptLanguage: String,
            @Field(KEY_ADDITIONAL) additional: String,
            @Field(KEY_ID) idList: String,
            @FieldMap optionalParams: Map<String, String>,
        ): Response<ImageListVo>

        @FormUrlEncoded
        @POST("{path}")
        suspend fun tagOperation(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) idList: String,
            @Field(KEY_TAG) tagList: String
        ): Response<BaseVo>
    }
}
