/*
 * Drives a lightbox screen over one image collection, picked at start as the Subject: timeline,
 * album, folder, smart album, map or search. init reads a Bundle, stores the parcel item for that
 * subject and subscribes once to the matching repository stream, which may be preceded by
 * preloaded images; widget images take priority over the collection's own cache. Each emission
 * goes through subscriptionConsumer to postImageFromDataSources, which first restores the position
 * by matching the previously shown item and then publishes the raw list on imageLiveData.
 * Assigning originalImageList rebuilds a flattened list with similar stacks expanded on an IO
 * coroutine, and Chromecast waits for that list. Permission checks and actions read the lateinit
 * item for the current subject, so they assume init has run; many actions select the sub item in
 * SelectionModeManager under key() before calling it.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.chromecast.ChromecastHelper
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.FolderRepository
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SearchRepository
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.SelectionModeManager.Mode
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.datasource.sync.SyncAction
import com.zalvono.projectkailash.download.DownloadTaskManager
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionParam
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.lightbox.datasource.IndexedLightboxData
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxDataBehaviorConsumer
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxProvider
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper
import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.ui.lightbox.datasource.getSubItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxFolderItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.ui.smartalbum.ConfirmFaceActivity
import com.zalvono.projectkailash.ui.smartalbum.ConfirmFaceManager
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewContentHelper
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.addIfNotEmpty
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.isFalse
import com.zalvono.projectkailash.util.isNullOrDisposed
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.map.Directional180DegreeLatLngBounds
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import io.objectbox.reactive.DataSubscription
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.properties.Delegates.observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.greenrobot.eventbus.EventBus

/**
 * Implements LightboxProvider with originalImageList, position and the similar-stack map, and
 * SelectionModeScope through key(), which maps the subject to a selection Mode.
 */
@Suppress("LargeClass")
class LightboxViewModel @Inject constructor(
    override val livePhotoManager: LivePhotoManager,
    override val chromecastHelper: ChromecastHelper,
    val slideshowManager: SlideshowManager,
    val imageRepo: ImageRepository,
    private val albumContentRepo: AlbumContentRepository,
    private val folderRepo: FolderRepository,
    override val videoPlayManager: VideoPlayManager,
    override val lightboxVideoPlayer: LightboxVideoPlayer,
    private val lightboxViewPositionHelper: LightboxViewPositionHelper,
    private val downloadTaskManager: DownloadTaskManager,
    private val shareBottomSheetHelper: ShareBottomSheetHelper,
    private val nativeShareSheetUtil: NativeShareSheetUtil,
    override val preferenceManager: PreferenceManager,
    private val searchRepo: SearchRepository,
    private val confirmFaceManager: ConfirmFaceManager,
    private val mapViewContentHelper: MapViewContentHelper,
    override val userSettingsManager: UserSettingsManager,
    private val uploadTaskManager: UploadTaskManager,
    private val thumbBindingHelper: ThumbBindingHelper,
    private val imageOwnerHelper: ImageOwnerHelper,
    private val photoInfoModifyHelper: PhotoInfoModifyHelper,
    override val selectionModeManager: SelectionModeManager,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
) : VideoPlayableViewModel(), LightboxProvider, SelectionModeScope {
    /**
     * Item id of the first widget-preloaded image. While the shown sub item still has this id,
     * emissions that lack it are filtered out, and the first maintainPosition after entry looks up
     * this id.
     */
    private var appWidgetCurrentItemId: Long? = null

    /**
     * Set when widget images were used as the preload. The next maintainPosition resets it, so
     * later emissions restore the position by the current item instead.
     */
    private var firstTimeEnteringFromWidget: Boolean = false

    /**
     * Every emission reaches postImageFromDataSources through this consumer; maintainPosition and
     * calculateCurrentItemList also read the data it holds through matchItem and get().
     */
    private val subscriptionConsumer = LightboxDataBehaviorConsumer.create { postImageFromDataSources(it) }

    /**
     * Only init assigns this, from the Bundle. Most when-branches below choose their behaviour
     * from it.
     */
    var subject: Subject = Subject.TIMELINE
        private set

    /**
     * Copy and move are offered only for timeline, folder and search.
     */
    val subjectSupportsCopyMove: Boolean
        get() = subject.isTimeline() || subject.isFolder() || subject.isSearch()

    /**
     * Filled only for person and concept smart albums; otherwise it stays empty.
     */
    var title: String = ""
        private set

    /**
     * Filled only for concept smart albums. checkAlbumHideAfterDelete compares the remaining image
     * count against it.
     */
    var displayThreshold = 0
        private set

    /**
     * For concept albums this turns off both setting the cover and removing an image.
     */
    private var enterSmartAlbumFromSearch = false

    /**
     * Receives repository lists, plus local edits from moves, favourite changes and top-pick
     * replacement.
     */
    val imageLiveData = MutableLiveData<List<TimelineImage>>()
    /**
     * Only the album subscription produces one; onCleared cancels it.
     */
    private var dataSubscription: DataSubscription? = null
    /**
     * Only one stream is kept. Each subscribe function starts a stream only when this is null or
     * disposed, so calling init again on a live model does not subscribe twice.
     */
    private var imageDisposable: Disposable? = null

    /**
     * This is the same LiveData instance as the selection manager's, so busy and complete posted
     * here show wherever that LiveData is observed.
     */
    val reqStatLiveData: MutableLiveData<RequestStatus> = selectionModeManager.reqStatLiveData

    /**
     * Only the item that matches the subject is assigned in init. Reading one of the others
     * throws, which is why smartAlbumType catches errors.
     */
    lateinit var albumItem: LightboxAlbumItem
    private lateinit var folderItem: LightboxFolderItem
    internal lateinit var smartAlbumItem: LightboxSmartAlbumItem

    /**
     * Each assignment, even one with an equal list, starts a new flattening pass on the new list.
     */
    var originalImageList: List<TimelineImage> by observable(listOf()) { _, _, newList ->
        calculateFlattenList(newList)
    }

    /**
     * The same images with every similar stack expanded into its member images.
     * calculateFlattenList writes it from an IO coroutine.
     */
    var flattenedItemList: List<TimelineImage> = ArrayList()
        private set
    /**
     * For each entry of originalImageList, this holds the flattened index of its first image.
     * Example: [A, stack(B,C,D), E] flattens to [A,B,C,D,E] with indices [0,1,4].
     */
    private var flattenedIndices: List<Int> = ArrayList()

    /**
     * Passed to matchItem as the group hint when the position is restored.
     */
    var similarGroupId: Long? = null

    /**
     * Holds the latest flattening pass, so a new list can cancel an older pass before it
     * overwrites the results.
     */
    private var calculateFlattenListJob: Job? = null
    /**
     * Set when a cast refresh was asked for while flattening was still running; the flattening job
     * shows the photo and clears it.
     */
    private val isChromecastWaiting: AtomicBoolean = AtomicBoolean(false)

    /**
     * Counts stacks as single entries, not their member images.
     */
    override val itemCount: Int
        get() = originalImageList.size

    /**
     * Returns the list entry as mapped by photoInfoModifyHelper, not always the raw object from
     * the stream.
     */
    override fun getItem(position: Int) = originalImageList[position].let(
        photoInfoModifyHelper::getTimelineImageRecord,
    )

    /**
     * Only albums build browse parameters; share and download pass them along, and they are null
     * for every other subject.
     */
    override val paramBuilder: ApiBrowseItem.GetParamBuilder?
        get() = when (subject) {
            Subject.ALBUM -> {
                ApiBrowseItem.GetParamBuilder.fromLightboxAlbumItem(albumItem)
            }
            else -> {
                null
            }
        }

    /**
     * Exposes the same value as position to LightboxProvider.
     */
    override val currentPosition: Int
        get() = position

    // Position in the flattened list, including the position inside a similar stack
    val flattenedPosition: Int
        get() {
            // Returns -1 while position is outside the indices, for example POSITION_UNSET or
            // before the first pass ends. Example: indices [0,1,4], position 1 and stack position
            // 2 give 1 + 2 = 3.
            var index = flattenedIndices.getOrNull(currentPosition) ?: return -1
            if (displaySimilar()) {
                // An item without a similar group falls back to group id 0, so the offset read for
                // it is whatever is stored under 0.
                val groupId = getCurrentItem(this)?.similarGroup?.groupId ?: 0L
                index += getSimilarStackPosition(groupId, 0)
            }
            return index
        }

    /**
     * Thumbnail contribution is allowed only in folders that grant download permission.
     */
    override fun hasContributionPermission() = subject.isFolder() && downloadPermission

    /**
     * When similar stacks are not displayed, the flattened list is the input list unchanged and
     * each index maps to itself.
     */
    internal fun calculateFlattenList(newList: List<TimelineImage>) {
        // Cancelling first keeps a slower, older pass from replacing the result for a newer list.
        calculateFlattenListJob?.cancel()
        calculateFlattenListJob = viewModelScope.launch(Dispatchers.IO) {
            if (!displaySimilar()) {
                flattenedItemList = newList
                flattenedIndices = newList.indices.toList()
            } else {
                var flattenedIndex = 0
                val flatten = ArrayList<TimelineImage>(newList.size)
                val indices = ArrayList<Int>(newList.size)

                // A stack adds its index once, then one flattened image per member. A plain item
                // adds itself and advances the index by one.
                newList.forEach {
                    if (it.isSimilarGroup) {
                        // A stack entry with a null similarGroup adds no index, so later indices
                        // no longer line up with originalImageList positions.
                        it.similarGroup?.let { group ->
                            indices.add(flattenedIndex)
                            group.images.forEach { image ->
                                flatten.add(TimelineImage.fromImageTable(image, image.ownerUserId))
                                flattenedIndex++
                            }
                        }
                    } else {
                        flatten.add(it)
                        indices.add(flattenedIndex++)
                    }
                    // Each yield is a cancellation point, so a new list stops a long pass between
                    // items.
                    yield()
                }
                flattenedItemList = flatten
                flattenedIndices = indices
            }

            // The deferred cast request is served on the main thread only after the new lists are
            // in place.
            if (isChromecastWaiting.get()) {
                withContext(Dispatchers.Main) {
                    chromecastHelper.showPhoto()
                }
                isChromecastWaiting.set(false)
            }
        }
    }

    // cast a delay to wait flattened list done
    fun notifyCastingImageChanged() {
        // While flattening is running, the cast refresh is postponed to the end of that job
        // instead of showing a stale list.
        val job = calculateFlattenListJob
        if (job?.isActive == true) {
            isChromecastWaiting.set(true)
            return
        }
        chromecastHelper.showPhoto()
    }

    /**
     * Registers this model as the cast provider. On every change of the connection state the video
     * controller is rebuilt; a new connection also pushes the current photo and resumes a video
     * that was playing.
     */
    fun setupChromecast(lifecycleOwner: LifecycleOwner) {
        chromecastHelper.setupProvider(this)
        chromecastHelper.observeIsCastSessionConnected(lifecycleOwner) { isConnected ->
            if (isConnected) {
                notifyCastingImageChanged()
            }
            if (isConnected && isVideoPlaying()) {
                playVideo()
            }
            setupVideoController()
        }
    }

    fun setupVideoController() {
        // Runs only when the sub item can play in the lightbox. It passes the inverse of the
        // full-screen flag, the slideshow mode and the cast connection state.
        if (LightboxVideoPlayer.canPlayInLightbox(getSubItem(this))) {
            lightboxVideoPlayer.setupVideoController(!isFullScreen, slideshowManager.isSlideShowMode, isCastSessionConnected())
        }
    }

    /**
     * Timeline follows the user setting for the current library, and a smart album follows its
     * type. Every other subject never groups similar images.
     */
    override fun displaySimilar(): Boolean {
        return when (subject) {
            Subject.TIMELINE -> userSettingsManager.isEnableSimilar(inTeamLib)
            Subject.SMART_ALBUM -> smartAlbumItem.type.isSimilar()
            else -> false
        }
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        lightboxVideoPlayer.setPlayWhenReady(playWhenReady)
    }

    /**
     * Used to load snackbar strings.
     */
    private val context: Context
        get() = imageRepo.context

    /**
     * Starts at POSITION_UNSET, which init uses to detect a first entry.
     */
    var position: Int = POSITION_UNSET
        set(value) {
            // The live photo manager is told on every assignment, even when the value does not
            // change.
            field = value

            livePhotoManager.notifyCurrentItemChanged()
        }

    /**
     * Maps a similar group id to the index of the image shown inside that stack. Entries last for
     * the life of the model, across new emissions.
     */
    private val similarPositionMap = HashMap<Long, Int>()

    override fun setSimilarStackPosition(groupId: Long, position: Int) {
        similarPositionMap[groupId] = position
    }

    /**
     * getOrPut stores the default on the first read, so later defaults are ignored. Example: (5,
     * 2) first stores 2, and a later (5, 0) still returns 2.
     */
    override fun getSimilarStackPosition(groupId: Long, default: Int): Int {
        return similarPositionMap.getOrPut(groupId) { default }
    }

    /**
     * True when the entry at position is a stack, so deletion and edits target one image inside it
     * rather than the whole entry.
     */
    fun isOpOnlyAppliedToSubitem(): Boolean {
        return displaySimilar() && (originalImageList.getOrNull(position)?.isSimilarGroup).isTrue()
    }

    /**
     * Returns null when smartAlbumItem was never assigned, because reading the lateinit property
     * throws.
     */
    val smartAlbumType: SmartAlbumType? get() = try {
        smartAlbumItem.type
    } catch (e: Throwable) {
        null
    }

    /**
     * Album and folder take the flag from their parcel item; every other subject allows download.
     */
    val downloadPermission: Boolean
        get() = when (subject) {
            Subject.ALBUM -> albumItem.downloadPermission
            Subject.FOLDER -> folderItem.downloadPermission
            else -> true
        }

    val managePermission: Boolean
        get() = when (subject) {
            // In an album, the user may manage an item they own, or a team-library item when they
            // have team-space management.
            Subject.ALBUM ->
                isCurrentItemOwnedByMe() ||
                    (getCurrentItem(this)?.inTeamLib == true && isTeamSpaceManagement())
            Subject.FOLDER -> folderItem.managePermission
            else -> true
        }

    /**
     * Temporary sharing needs sharing turned on and a remote copy of the item. In albums the item
     * must also be provided by the user; elsewhere download permission decides.
     */
    private fun isCurrentItemCanTemporaryShare(): Boolean {
        return userSettingsManager.enableSharing &&
            (getCurrentItem(this)?.hasRemote).isTrue() &&
            when (subject) {
                Subject.ALBUM -> isCurrentItemProvidedByMe()
                else -> downloadPermission
            }
    }

    fun isCurrentItemOwnedByMe(): Boolean = imageOwnerHelper.isOwnedByMe(getCurrentItem(this))

    fun isCurrentItemProvidedByMe(): Boolean = imageOwnerHelper.isProvidedByMe(getCurrentItem(this))

    fun isCurrentItemCanDownload(): Boolean {
        return imageOwnerHelper.canDownloadByMe(getCurrentItem(this), downloadPermission)
    }

    private fun isTeamSpaceManagement(): Boolean {
        return userSettingsManager.teamSpacePermission.isManagement
    }

    /**
     * Needs server support, a folder subject, a folder that is not the root, and manage
     * permission.
     */
    fun isCurrentFolderCanSetCover(): Boolean {
        return isSupportFolderSetCover() && subject.isFolder() && !folderItem.isRoot() && managePermission
    }

    fun isCurrentSmartAlbumCanSetCover(): Boolean {
        // Only Person and Concept SmartAlbum can set this
        // search by category is ignored
        return subject.isSmartAlbum() && (
            smartAlbumItem.type.isPerson() ||
                (smartAlbumItem.type.isConcept() && !enterSmartAlbumFromSearch)
            )
    }

    /**
     * Allowed in normal albums only, when the user provided the item or the album is not shared
     * with them.
     */
    fun isCurrentNormalAlbumCanRemove(): Boolean {
        return subject.isAlbum() && albumItem.albumType.isNormal() &&
            (isCurrentItemProvidedByMe() || !albumItem.isSharedWithMe)
    }

    /**
     * Uses the same condition as isCurrentSmartAlbumCanSetCover.
     */
    fun isCurrentSmartAlbumCanRemove(): Boolean {
        return subject.isSmartAlbum() && (
            smartAlbumItem.type.isPerson() ||
                (smartAlbumItem.type.isConcept() && !enterSmartAlbumFromSearch)
            )
    }

    /**
     * Returns false when there is no current item.
     */
    fun isCurrentItemEditable(): Boolean {
        return getCurrentItem(this)?.canEdit(managePermission) ?: false
    }

    fun isSnapshotMode() = photoInfoModifyHelper.isSnapshotMode()

    /**
     * Album and search always report false. The map takes the flag passed in the Bundle.
     */
    private val inTeamLib: Boolean
        get() = when (subject) {
            Subject.FOLDER, Subject.TIMELINE -> preferenceManager.isHomeInTeamLib
            Subject.SMART_ALBUM -> smartAlbumItem.inTeamLib
            Subject.MAP -> mapViewInTeamLib
            else -> false
        }

    /**
     * Checks the team space when the current item is in the team library, and personal space
     * otherwise, including when there is no current item.
     */
    fun isCurrentItemSpaceAvailable(): Boolean {
        val teamSpaceCurrentItem = getCurrentItem(this)
        return userSettingsManager.isSpaceAvailable(teamSpaceCurrentItem?.inTeamLib == true)
    }

    private fun isSupportFolderSetCover() = imageRepo.connectionManager.apiCapabilities.isSupportFolderSetCover

    private var mapViewInTeamLib: Boolean = false
    private var mLatLngBounds: Directional180DegreeLatLngBounds? = null

    /**
     * Same test as isOpOnlyAppliedToSubitem, but made on getCurrentItem instead of the raw list
     * entry.
     */
    fun isCurrentItemSimilar(): Boolean {
        return displaySimilar() && (getCurrentItem(this)?.isSimilarGroup).isTrue()
    }

    /**
     * Setting a top pick is offered only inside a displayed stack whose selected image is not
     * already the top pick.
     */
    val canSubItemSetTopPick: Boolean
        get() = displaySimilar() && (getSubItem(this)?.isTopPick).isFalse()

    /**
     * Applies to favourite smart albums in the team library when team space is displayed but the
     * user is not a manager.
     */
    fun isLimitedByPermissionInFavSmartAlbum(): Boolean {
        return subject.isSmartAlbum()
            && smartAlbumType?.isFavorite() == true
            && inTeamLib
            && userSettingsManager.teamSpacePermission.run { isDisplayed && !isManagement }
    }

    private fun subscribeAlbumObservable(albumId: Long, passphrase: String = "", isSharedWithMe: Boolean = false) {
        // The widget check runs before the subscription check, so widget images are consumed even
        // when a stream already exists.
        val albumContentPreload = handleAppWidgetPreload(
            albumContentRepo.albumContentImages[albumId],
        )

        if (imageDisposable.isNullOrDisposed()) {
            val subscriptionResult = albumContentRepo.observeNormalAlbumContent(
                albumId,
                false,
                null,
                passphrase,
                isSharedWithMe,
            )
            // Kept so that onCleared can cancel the underlying database subscription as well as
            // the Rx stream.
            dataSubscription = subscriptionResult.dataSubscription
            imageDisposable = observeIndexedImageList(albumContentPreload, subscriptionResult.observable)
        }
    }

    private fun subscribeFolderObservable(folderId: Long) {
        // Folders skip the widget check and use the folder cache directly as the preload.
        val folderPreload = imageRepo.folderImagesForLightbox
        if (imageDisposable.isNullOrDisposed()) {
            imageDisposable = observeIndexedImageList(folderPreload, imageRepo.observeFolderImageList(folderId))
        }
    }

    private fun subscribeImageObservable() {
        val timelinePreload = handleAppWidgetPreload(
            imageRepo.timelineHelper.timelineImages,
        )

        if (imageDisposable.isNullOrDisposed()) {
            imageDisposable = observeIndexedImageList(timelinePreload, imageRepo.observeTimelineList(inTeamLib))
        }
    }

    /**
     * The smart-album cache is keyed by both type and category id.
     */
    private fun subscribeSmartAlbumObservable(categoryId: Long, type: SmartAlbumType) {
        val smartAlbumPreload = handleAppWidgetPreload(
            albumContentRepo.smartAlbumContentImages[AlbumContentRepository.SmartAlbumKey(type, categoryId)],
        )

        if (imageDisposable.isNullOrDisposed()) {
            imageDisposable =
                observeIndexedImageList(smartAlbumPreload, albumContentRepo.observeSmartAlbumContentList(categoryId, type, inTeamLib, false))
        }
    }

    private fun subscribeSearchObservable() {
        val searchPreload = searchRepo.resultTimeline.timelineImages
        if (imageDisposable.isNullOrDisposed()) {
            imageDisposable = observeIndexedImageList(searchPreload, searchRepo.observeSearchImageResult())
        }
    }

    private fun subscribeMapContentObservable() {
        // An empty map cache becomes null, so no preload is emitted and only repository data is
        // shown.
        val mapPreload = mapViewContentHelper.timelineImages.let { if (it.isNotEmpty()) it else null }

        // Without bounds from the map helper, no stream is started.
        mLatLngBounds?.let {
            if (imageDisposable.isNullOrDisposed()) {
                imageDisposable = observeIndexedImageList(mapPreload, albumContentRepo.observeMapContentList(it, inTeamLib, false))
            }
        }
    }

    /**
     * Handle preloaded items coming from Widget
     */
    private fun handleAppWidgetPreload(containerPreload: List<TimelineImage>?): List<TimelineImage> {
        // The list is copied and then cleared, so widget images seed only one lightbox entry.
        val widgetPreload = imageRepo.widgetImagesForLightbox.toList()
        imageRepo.widgetImagesForLightbox = emptyList()

        if (widgetPreload.isNotEmpty()) {
            appWidgetCurrentItemId = widgetPreload.firstOrNull()?.itemId
            firstTimeEnteringFromWidget = true
            return widgetPreload
        }

        // Returns an empty list, never null, so observeIndexedImageList still emits an empty
        // preload before the repository data.
        return containerPreload.orEmpty()
    }

    private fun observeIndexedImageList(
        preload: List<TimelineImage>?,
        repoObservable: Observable<List<TimelineImage>>,
    ): Disposable {
        // concatArray subscribes to the repository only after the preload completes, so the
        // preload always arrives first. displaySimilar() is read again for every repository
        // emission.
        val preloadObservable = preload?.let { Observable.just(IndexedLightboxData.fromPreload(it)) }
        val allObservables =
            listOfNotNull(preloadObservable, repoObservable.map { IndexedLightboxData.fromRepo(it, displaySimilar()) })

        return Observable.concatArray(*allObservables.toTypedArray())
            .subscribeOn(SchedulerProvider.io())
            .filter { images ->
                val widgetItemId = appWidgetCurrentItemId
                // The filter lets everything through unless a widget item is pending and is still
                // the item on screen.
                if (widgetItemId == null || widgetItemId != getSubItem(this)?.itemId) {
                    return@filter true
                }
                // check if this data contains widget's clicked item itemId
                var matched = false
                // Data that lacks the widget item is dropped, so the screen keeps that item until
                // a list containing it arrives.
                images.match(widgetItemId, null, null) { _, _ -> matched = true }
                matched
            }
            .observeOn(SchedulerProvider.ui())
            .subscribe(subscriptionConsumer, Functions.emptyConsumer())
    }

    fun queryImageAddressString(itemId: Long): String {
        // Returns an empty string when no address is stored for the item.
        val address = imageRepo.queryAddressByItemId(itemId) ?: return ""

        // Empty parts are skipped, from country down to landmark. Example: country, state, city
        // and route give "country, state, city".
        val list = ArrayList<String>()
        addIfNotEmpty(list, address.country)
        addIfNotEmpty(list, address.state)
        addIfNotEmpty(list, address.county)
        addIfNotEmpty(list, address.city)
        addIfNotEmpty(list, address.town)
        addIfNotEmpty(list, address.district)
        addIfNotEmpty(list, address.village)
        addIfNotEmpty(list, address.route)
        addIfNotEmpty(list, address.landmark)

        // only show top 3 address
        return TextUtils.join(", ", if (list.size > MAX_ADDRESS_LEVEL) list.subList(0, MAX_ADDRESS_LEVEL) else list)
    }

    /**
     * Finds the previously shown item in the data held by subscriptionConsumer and moves position
     * to that item's new index.
     */
    private fun maintainPosition() {
        var itemId: Long
        var mediaStoreId: Long?

        val appWidgetItemId = appWidgetCurrentItemId
        val currentItem = getCurrentItem(this)

        // On the first widget entry, the lookup uses the widget item id with no media-store id.
        if (firstTimeEnteringFromWidget && appWidgetItemId != null) {
            itemId = appWidgetItemId
            mediaStoreId = null
            firstTimeEnteringFromWidget = false // consume widget event and recover normal properties
        } else {
            // With no current item the method returns and position stays where it is.
            itemId = currentItem?.itemId ?: return
            mediaStoreId = currentItem.mediaStoreId
        }

        subscriptionConsumer.matchItem(itemId, mediaStoreId, similarGroupId) { index, groupIndex ->
            if (displaySimilar()) {
                // groupIndex pairs a stack's group id with the matched image's index inside it. An
                // index already stored wins, so this only fills in a missing one.
                groupIndex?.let {
                    val targetGroupId = it.first
                    val currentIndex = it.second
                    if (currentIndex >= 0) {
                        setSimilarStackPosition(targetGroupId, getSimilarStackPosition(targetGroupId, currentIndex))
                    }
                }
            }
            // Assigning position also notifies the live photo manager before the view is told.
            position = index
            postPhotoViewPosition()
        }
    }

    fun postPhotoViewPosition() {
        // Publishes the subject together with the position through the position helper.
        lightboxViewPositionHelper.post(subject, position)
    }

    fun shareSubItem(context: Context, fm: FragmentManager) {
        getSubItem(this)?.let {
            // Uses the system share sheet where supported and the bottom sheet otherwise. Both
            // share only the sub item and do nothing when there is none.
            if (SdkChecker.isSupportSystemShareSheet()) {
                context.startActivity(
                    nativeShareSheetUtil.createMediaShareIntent(
                        context,
                        listOf(it),
                        isCurrentItemCanTemporaryShare(),
                        true,
                        paramBuilder,
                    ),
                )
            } else {
                shareBottomSheetHelper.builder()
                    .setShareList(listOf(it), isCurrentItemCanTemporaryShare(), paramBuilder)
                    .show(fm)
            }
        }
    }

    fun createDeleteAction(): SyncAction? {
        // Returns null when no sub item is shown.
        return getSubItem(this)?.let { DeleteOpManager.createDeleteAction(listOf(it)) }
    }

    /**
     * Clears the sub item's modify record, drops it from search results and shows a snackbar.
     * Timeline or snapshot mode then rebuild the list locally without waiting for the repository.
     */
    fun onDeleteDone(hasDuplicated: Boolean) {
        getSubItem(this)?.let {
            photoInfoModifyHelper.onItemDeleted(it.itemId)
            if (subject.isSearch()) {
                searchRepo.removeItemFromResult(listOf(it))
            }
            SnackbarHelper.show(context.getString(R.string.str_item_deleted))

            handleSubitemDeleted()

            if (subject.isTimeline() || isSnapshotMode()) {
                val indexedImages = calculateCurrentItemList()

                // handle timeline db/memory cache post
                if (subject.isTimeline()) {
                    // The timeline cache is refreshed at once with the edited list. The
                    // resubscribe flag is true only when no duplicates were deleted.
                    imageRepo.postTimeline(inTeamLib, indexedImages.rawData)
                    imageRepo.subscribeTimeline(inTeamLib, !hasDuplicated)
                }

                // handle snapshot mode
                if (isSnapshotMode()) {
                    // force skips the snapshot-mode short cut, so position and list are updated.
                    postImageFromDataSources(indexedImages, force = true)
                }

                // Sticky, so a smart album screen that subscribes later still sees the cover
                // refresh.
                EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
            }
        }
    }

    /**
     * Updates the whole image DB after a sub item of a similar stack was deleted.
     */
    private fun handleSubitemDeleted() {
        // Runs only when the deleted image was inside a displayed stack. Errors from updateImageDB
        // are ignored, and complete is posted after the try either way.
        if (isOpOnlyAppliedToSubitem()) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    reqStatLiveData.postValue(RequestStatus.busy)
                    imageRepo.updateImageDB(inTeamLib)
                } catch (e: Throwable) {
                    // here do nothing.
                }
                reqStatLiveData.postValue(RequestStatus.complete())
            }
        }
    }

    /**
     * The sub item is removed from the held data unless it sits inside a stack in snapshot mode.
     * With no sub item, the data comes back unchanged.
     */
    private fun calculateCurrentItemList(): IndexedLightboxData {
        val indexedImages = subscriptionConsumer.get()

        if (getSubItem(this) == null) {
            return indexedImages
        }

        return when {
            !isOpOnlyAppliedToSubitem() || !isSnapshotMode() -> indexedImages.removeItem(getSubItem(this)!!, displaySimilar())
            else -> indexedImages
        }
    }

    fun onDeleteFailed() {
        // Resubscribes the timeline with true, the same flag onDeleteDone uses when no duplicates
        // were deleted.
        if (subject.isTimeline()) {
            imageRepo.subscribeTimeline(inTeamLib, true)
        }
    }

    fun checkAlbumHideAfterDelete(): Boolean {
        // Example: 5 images and a threshold of 5 give 4 < 5, so a concept album is reported hidden
        // after this delete.
        return subject.isSmartAlbum() &&
            originalImageList.size - 1 < displayThreshold &&
            (smartAlbumItem.type.isConcept())
    }

    fun downloadCurrentFile() {
        // Queues only the sub item, with album parameters when the subject is an album.
        getSubItem(this)?.let {
            downloadTaskManager.addToDownloadQueue(listOf(it), paramBuilder)
        }
    }

    fun backupCurrentItemNow(context: Context) {
        // Backs up only when the current item's isType1 flag is set.
        getCurrentItem(this)
            ?.takeIf { it.isType1 }
            ?.let { image -> uploadTaskManager.backupTimelineImageNow(context, listOf(image.itemId)) }
    }

    fun setCurrentItemAsCover() {
        val currentItem = getCurrentItem(this) ?: return
        // Runs on IO, and every failure shows an error snackbar. The folder message is shown from
        // the repository callback, while the album and smart album messages follow the call
        // directly.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                when (subject) {
                    Subject.FOLDER -> folderRepo.setCover(folderItem.folderId, listOf(currentItem.itemId), inTeamLib) {
                        SnackbarHelper.show(context.getString(R.string.str_folder_cover_updated))
                    }
                    Subject.ALBUM -> {
                        albumContentRepo.setCover(albumItem.albumId, currentItem.itemId)
                        SnackbarHelper.show(context.getString(R.string.str_set_cover_success))
                    }
                    Subject.SMART_ALBUM -> {
                        albumContentRepo.setSmartAlbumCover(smartAlbumItem.categoryId, inTeamLib, currentItem.itemId, smartAlbumItem.type)
                        SnackbarHelper.show(context.getString(R.string.str_set_cover_success))
                    }
                    else -> Unit
                }
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            }
        }
    }

    fun removeCurrentItemFromAlbum() {
        val currentItem = getCurrentItem(this) ?: return
        // The subject is checked inside the coroutine; for any subject other than an album,
        // nothing happens.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (!subject.isAlbum()) {
                    return@launch
                }

                albumContentRepo.removeFromAlbum(
                    albumItem.albumId,
                    listOf(currentItem.itemId),
                    albumItem.isSharedWithMe,
                    albumItem.passphrase,
                )
                // Formats the removed-items message with a count of 1.
                SnackbarHelper.show(String.format(context.getString(R.string.str_items_removed), 1))
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            }
        }
    }

    // Remove current subitem from Person Album
    fun removePhotosFromPersonAlbum() {
        // Follows the selection pattern: clear the data source for key(), select only the sub
        // item, then let the manager act on that selection. A type other than person leaves the
        // selection untouched.
        val dataSource = selectionModeManager.provideDataSource(key())

        if (smartAlbumItem.type.isPerson()) {
            getSubItem(this)?.let {
                dataSource.deselectAll()
                dataSource.setSelected(listOf(it), true)
                selectionModeManager.removePhotosFromPersonAlbum(key(), albumContentRepo, smartAlbumItem.categoryId, inTeamLib)
            }
        }
    }

    // Remove current subitem from Concept Album
    fun removePhotosFromConceptAlbum() {
        // Same pattern as the person removal, for concept albums.
        val dataSource = selectionModeManager.provideDataSource(key())

        if (smartAlbumItem.type.isConcept()) {
            getSubItem(this)?.let {
                dataSource.deselectAll()
                dataSource.setSelected(listOf(it), true)
                selectionModeManager.removePhotosFromConceptAlbum(key(), albumContentRepo, smartAlbumItem.categoryId, inTeamLib)
            }
        }
    }

    fun getFaceListAndStartConfirmFace(context: Context) {
        // The sub item is selected so that the data source can report which selected images have
        // remote ids. Those ids are used to fetch faces for the person, which are stored before
        // ConfirmFaceActivity starts. Busy and complete bracket the work.
        val dataSource = selectionModeManager.provideDataSource(key())

        if (smartAlbumItem.type.isPerson()) {
            getSubItem(this)?.let {
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        reqStatLiveData.postValue(RequestStatus.busy)
                        dataSource.deselectAll()
                        dataSource.setSelected(listOf(it), true)
                        val hasRemoteImageIdList = dataSource.hasRemoteImageIdList
                        val faceList = albumContentRepo.personListFace(smartAlbumItem.categoryId, hasRemoteImageIdList, inTeamLib)
                        confirmFaceManager.setFaceList(faceList, inTeamLib)
                        context.startActivity(ConfirmFaceActivity.getIntent(context, smartAlbumItem.categoryId))
                    } catch (e: Throwable) {
                        SnackbarHelper.showError(e)
                    } finally {
                        reqStatLiveData.postValue(RequestStatus.complete())
                    }
                }
            }
        }
    }

    fun afterItemMoved(isMovedToTeamLib: Boolean?) {
        getSubItem(this)?.let {
            // When the sub item moved between personal and team library and is not a stack, it is
            // removed from a copy of the list and posted at once.
            if (isMovedToTeamLib != null && it.inTeamLib != isMovedToTeamLib && !it.isSimilarGroup) {
                val newList = ArrayList<TimelineImage>()
                newList.addAll(originalImageList)
                getSubItem(this)?.let { subItem -> newList.remove(subItem) }
                imageLiveData.postValue(newList)
            }
        }
        // Folders list their images again after any move, whether or not the library changed.
        if (subject.isFolder()) {
            imageRepo.listFolderImage(folderItem.folderId, inTeamLib, true)
        }
    }

    fun afterItemRotated() {
        getSubItem(this)?.let {
            // Only album relations are refreshed after a rotation.
            if (subject.isAlbum()) {
                albumContentRepo.triggerRelationUpdate(albumItem.albumId, it.itemId)
            }
        }
    }

    fun favoriteSetTo(ids: List<Long>, setTo: Boolean) {
        // Only the first id is compared with the sub item. The list is posted again even when that
        // id does not match, so observers redraw.
        if (ids.isNotEmpty()) {
            val itemId = ids[0]
            getSubItem(this)?.let {
                if (it.itemId == itemId) {
                    it.isFavorite = setTo
                }
                imageLiveData.postValue(originalImageList)
            }

            if (subject == Subject.SEARCH) {
                // update Search result
                searchRepo.postItemResultChange()
            } else if (subject == Subject.SMART_ALBUM) {
                albumContentRepo.postSmartAlbumContentChange()
            }
        }
    }

    /**
     * Refreshing the Lightbox UI is handled in ```postImageFromDataSources()```
     */
    fun setSimilarTopPick() {
        val dataSource = selectionModeManager.provideDataSource(key())
        // Returns without logging when there is no sub item.
        val item = getSubItem(this) ?: return

        firebaseAnalyticsHelper.logSetStackCover(FirebaseAnalyticsHelper.StackOpTriggerPoint.LIGHTBOX)
        dataSource.deselectAll()
        dataSource.setSelected(listOf(item), true)
        // The manager acts on the selection just made, which holds only the sub item.
        selectionModeManager.setSimilarTopPick(key(), imageRepo)
    }

    fun removeFromSimilar() {
        val dataSource = selectionModeManager.provideDataSource(key())
        // Same selection pattern as setSimilarTopPick, ending with the removal from the stack.
        val item = getSubItem(this) ?: return
        firebaseAnalyticsHelper.logRemoveFromStack(FirebaseAnalyticsHelper.StackOpTriggerPoint.LIGHTBOX)
        dataSource.deselectAll()
        dataSource.setSelected(listOf(item), true)
        selectionModeManager.removePhotosFromSimilar(key(), imageRepo)
    }

    fun createKeepThisDeleteRestAction(): SyncAction? {
        // Returns null when the current item is not a stack or no sub item is shown. The return
        // inside run leaves the whole function.
        return getCurrentItem(this)?.similarGroup?.run {
            val currentItem = getSubItem(this@LightboxViewModel) ?: return null
            // Every other image of the group is deleted, and only the shown one is kept.
            images.filter {
                it.itemId != currentItem.itemId
            }.map {
                TimelineImage.fromImageTable(it, it.ownerUserId)
            }.let { DeleteOpManager.createDeleteAction(it) }
        }
    }

    private fun postImageFromDataSources(indexedImages: IndexedLightboxData, force: Boolean = false) {
        // In snapshot mode, new data only replaces a changed stack entry; position and the list
        // stay fixed unless forced.
        if (isSnapshotMode() && !force) {
            tryHandleTopPickChanged(indexedImages)
            return
        }

        // The position is restored from the consumer's data before the list is posted, so
        // observers see the new list together with a matching index.
        maintainPosition()
        imageLiveData.value = indexedImages.rawData
    }

    private fun tryHandleTopPickChanged(indexedImages: IndexedLightboxData) {
        // Returns early when position is outside the list or the entry is not a stack under
        // snapshot and similar display.
        val currentPosition = position
        val currentItem = originalImageList.getOrNull(currentPosition) ?: return

        if (!isSnapshotMode() || !displaySimilar() || !currentItem.isSimilarGroup) {
            return
        }

        val currentGroupList = currentItem.similarGroup?.images?.map {
            TimelineImage.fromImageTable(it)
        } ?: emptyList()

        // Searches the new data for each group image whose id differs from the entry's own item
        // id. The first match replaces the entry in a copied list and ends the search.
        for (index in currentGroupList.indices) {
            if (currentGroupList[index].itemId != currentItem.itemId) {
                var done = false

                indexedImages.match(currentGroupList[index]) { i, _ ->
                    val newItem = indexedImages.rawData[i]
                    // The matched item's id is passed to photoInfoModifyHelper.onItemDeleted
                    // before the entry is replaced.
                    photoInfoModifyHelper.onItemDeleted(newItem.itemId)

                    val newList = ArrayList(originalImageList)
                    newList[currentPosition] = newItem
                    // Set directly rather than posted, since stream emissions are observed on the
                    // UI scheduler.
                    imageLiveData.value = newList
                    done = true
                }
                if (done) {
                    return
                }
            }
        }
    }

    fun toggleCurrentPhotoFavorite() {
        getSubItem(this)?.let {
            // The new value is the inverse of the sub item's flag. The result callback goes to
            // favoriteSetTo through viewModelScope, which runs on the main dispatcher.
            imageRepo.setFavorite(listOf(it), !it.isFavorite, false) { ids, setTo ->
                viewModelScope.launch {
                    favoriteSetTo(ids, setTo)
                }
            }
        }
    }

    override fun parseSubItem(image: TimelineImage?): ImageTable? {
        // Returns null unless similar stacks are displayed, and for an image without a similar
        // group.
        if (!displaySimilar()) {
            return null
        }

        return image?.similarGroup?.let { group ->
            val groupId = group.groupId

            // Without a top pick the default is -1; getOrPut stores it, and getOrNull then yields
            // no sub item for that group.
            val currentTopPickPosition = group.images.indexOfFirst { it.isTopPick }

            val currentPosition: Int = getSimilarStackPosition(groupId, currentTopPickPosition)

            group.images.getOrNull(currentPosition)?.let {
                // The returned record takes isTopPick from the stack image itself, not from the
                // modify helper's copy.
                photoInfoModifyHelper.getImageTableRecord(it).also { item ->
                    item.isTopPick = it.isTopPick
                }
            }
        }
    }

    /**
     * Map shares the smart-album selection mode.
     */
    override fun key() = when (subject) {
        Subject.ALBUM -> Mode.ALBUM
        Subject.FOLDER -> Mode.FOLDER
        Subject.TIMELINE -> Mode.TIMELINE
        Subject.SMART_ALBUM, Subject.MAP -> Mode.SMART_ALBUM
        Subject.SEARCH -> Mode.SEARCH
    }

    fun init(bundle: Bundle) {
        // A missing subject key falls back to TIMELINE.
        subject = Subject.fromOrdinal(bundle.getInt("subject", Subject.TIMELINE.ordinal))
        // The starting position and slideshow flags are read only while position is unset, so
        // calling init again keeps the position already reached.
        if (position == POSITION_UNSET) {
            position = bundle.getInt("starting_position", 0)
            startingSlideshow = bundle.getBoolean("starting_slideshow", false)
            startingSlideshowDontShowPromote = startingSlideshow
        }

        when (subject) {
            Subject.ALBUM -> {
                // API 33 and later use the typed getParcelable; older versions use the deprecated
                // form.
                val item = if (SdkChecker.isSdk33()) {
                    bundle.getParcelable("album_item", LightboxAlbumItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<LightboxAlbumItem>("album_item")
                }
                // When the parcel is missing, the item stays unassigned and no stream starts.
                item?.also {
                    albumItem = it
                    subscribeAlbumObservable(it.albumId, it.passphrase, it.isSharedWithMe)
                }
            }
            Subject.FOLDER -> {
                val item = if (SdkChecker.isSdk33()) {
                    bundle.getParcelable("folder_item", LightboxFolderItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<LightboxFolderItem>("folder_item")
                }
                item?.also {
                    folderItem = it
                    subscribeFolderObservable(it.folderId)
                }
            }
            Subject.SMART_ALBUM -> {
                val item = if (SdkChecker.isSdk33()) {
                    bundle.getParcelable("smart_album_item", LightboxSmartAlbumItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<LightboxSmartAlbumItem>("smart_album_item")
                }
                item?.also {
                    smartAlbumItem = it
                    subscribeSmartAlbumObservable(it.categoryId, it.type)
                    // Person albums read only a title; concept albums also read the display
                    // threshold and the search-entry flag.
                    if (it.type.isPerson()) {
                        title = bundle.getString("smart_album_title", "")
                    } else if (it.type.isConcept()) {
                        title = bundle.getString("smart_album_title", "")
                        displayThreshold = bundle.getInt("display_threshold", 0)
                        enterSmartAlbumFromSearch = bundle.getBoolean("enter_smart_album_from_search", false)
                    }
                }
            }

            Subject.MAP -> {
                mapViewInTeamLib = bundle.getBoolean("in_team_lib", false)

                // The map bounds are captured once and kept for later init calls.
                if (mLatLngBounds == null) {
                    mLatLngBounds = mapViewContentHelper.getCurrentLatLngBounds()
                }
                subscribeMapContentObservable()
            }
            Subject.SEARCH -> subscribeSearchObservable()
            else -> subscribeImageObservable()
        }

        // Runs after the subscription for every subject.
        photoInfoModifyHelper.onEnterLightbox()
    }

    override fun contributeThumbIfNeeded(image: TimelineImage) {
        // Albums contribute with album id and passphrase, and folders with folder id and download
        // permission. Every other subject uses default parameters.
        val param = when (subject) {
            Subject.ALBUM -> ThumbContributionParam(
                albumId = albumItem.albumId,
                passphrase = albumItem.passphrase,
            )

            Subject.FOLDER -> ThumbContributionParam(
                folderId = folderItem.folderId,
                folderPermission = folderItem.downloadPermission,
            )

            else -> ThumbContributionParam()
        }
        thumbBindingHelper.contributeThumb(image, param)
    }

    /**
     * Backed by the private isFullscreen field.
     */
    override var isFullScreen: Boolean
        get() = isFullscreen
        set(value) {
            isFullscreen = value
        }

    /**
     * Reads and writes the flag stored in preferenceManager.
     */
    var hasShownFavoritePromotion: Boolean
        get() = hasShownFavoritePromotionReceiver.hasShownFavoritePromotion
        set(value) {
            hasShownFavoritePromotionReceiver.hasShownFavoritePromotion = value
        }

    override fun onCleared() {
        // Clears the selection left by the lightbox actions for this subject's mode.
        selectionModeManager.provideDataSource(key()).deselectAll()
        calculateFlattenListJob?.cancel()
        // Stops flattening, both subscriptions, cast flags and any slideshow before the modify
        // helper is told the lightbox was left.
        dataSubscription?.cancel()
        imageDisposable?.dispose()
        chromecastHelper.resetFlags()
        isChromecastWaiting.set(false)
        slideshowManager.stop()

        // In snapshot mode the position is matched one last time against the held data before
        // leaving.
        if (isSnapshotMode()) {
            maintainPosition()
        }

        photoInfoModifyHelper.onLeaveLightbox()

        super.onCleared()
    }

    fun startSlideshowTimer() {
        // An empty list starts no timer.
        if (originalImageList.isEmpty()) return

        slideshowManager.startTimer(this)
    }

    /**
     * The favourite-promotion flag is stored in preferenceManager.
     */
    private val hasShownFavoritePromotionReceiver = preferenceManager
    /**
     * Read from the Bundle only on the first init.
     */
    var startingSlideshow = false
    /**
     * Starts with the same value as startingSlideshow.
     */
    var startingSlideshowDontShowPromote = false
    private var isFullscreen = false

    companion object {
        /**
         * Caps the address string at three parts.
         */
        private const val MAX_ADDRESS_LEVEL = 3
        /**
         * Marks a position that no init has set yet.
         */
        const val POSITION_UNSET = -1
    }
}
