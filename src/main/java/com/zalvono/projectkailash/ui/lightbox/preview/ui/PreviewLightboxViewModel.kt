/*
 * Backs the preview lightbox. initValues picks one of four list owners from the intent's mode;
 * that owner serves both as the selection, since the PreviewProvider calls go straight to it, and
 * as the list source. The pager pages through originalList, seeded from the source's value at
 * init, while later lists arrive on combinedLiveData. The selected count flows from the owner's
 * subject into selectedCountLiveData. Anything touching dataSource needs initValues to have run
 * first. As a LightboxProvider it has no param builder, no contribution rights and no stacks.
 */
package com.zalvono.projectkailash.ui.lightbox.preview.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.chromecast.ChromecastHelper
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceHandler
import com.zalvono.projectkailash.ui.lightbox.LightboxVideoPlayer
import com.zalvono.projectkailash.ui.lightbox.LivePhotoManager
import com.zalvono.projectkailash.ui.lightbox.VideoPlayManager
import com.zalvono.projectkailash.ui.lightbox.VideoPlayableViewModel
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxProvider
import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewDataSource
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewProvider
import com.zalvono.projectkailash.ui.lightbox.similar.datasource.SimilarGridManager
import com.zalvono.projectkailash.ui.more.outofsyncchanges.datasource.OutOfSyncChangesManager
import com.zalvono.projectkailash.upload.datasource.UploadManager
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Provider

/**
 * Pages through one of the lists that open a preview (the upload picker, the out-of-sync changes,
 * the free-up-space preview, a similar stack) with that list's selection.
 */
class PreviewLightboxViewModel @Inject constructor(
    override val livePhotoManager: LivePhotoManager,
    override val chromecastHelper: ChromecastHelper,
    override val lightboxVideoPlayer: LightboxVideoPlayer,
    override val preferenceManager: PreferenceManager,
    override val userSettingsManager: UserSettingsManager,
    override val videoPlayManager: VideoPlayManager,
    private val outOfSyncChangesManagerProvider: Provider<OutOfSyncChangesManager>,
    private val uploadManagerProvider: Provider<UploadManager>,
    private val freeUpSpaceHandlerProvider: Provider<FreeUpSpaceHandler>,
    private val similarGridManagerProvider: Provider<SimilarGridManager>,
) : VideoPlayableViewModel(), LightboxProvider, PreviewProvider {

    /**
     * Travels in the bundle as its ordinal, so the order of these constants is part of that
     * format.
     */
    enum class Mode {
        UPLOAD_PICKER,
        OUT_OF_SYNC_PAGE,
        FREE_UP_SPACE,
        SIMILAR;

        val isUploadPicker: Boolean get() = this == UPLOAD_PICKER
        val isOutOfSyncPage: Boolean get() = this == OUT_OF_SYNC_PAGE
        val isFreeUpSpace: Boolean get() = this == FREE_UP_SPACE
        val isSimilar: Boolean get() = this == SIMILAR
    }

    /**
     * Stays UPLOAD_PICKER until initValues reads the intent.
     */
    private var mode = Mode.UPLOAD_PICKER
    /**
     * Set once, by initValues; any read before then throws UninitializedPropertyAccessException.
     */
    private lateinit var dataSource: PreviewDataSource
    private var selectedCountDisposable: Disposable? = null

    /**
     * The page shown.
     */
    var position: Int = 0
        /**
         * After init, only postCurrentPosition changes it.
         */
        private set

    /**
     * The list the pager shows now; the base of the next diff.
     */
    var originalList: List<PreviewImage> = emptyList()

    /**
     * Set when a delete of the selection starts, so the page closes once it is done.
     */
    var leaveAfterSuccess = false

    /**
     * Relays the chosen source's lists; it gets exactly one source, added in initValues.
     */
    val combinedLiveData = MediatorLiveData<List<PreviewImage>>()
    /**
     * Holds 0 until initValues reads the owner's count.
     */
    val selectedCountLiveData = MutableLiveData(0)

    /**
     * Written by the activity through setupShowMode, and read by setupVideoController.
     */
    override var isFullScreen: Boolean = false

    /**
     * The shown member of each similar stack, by group id; it lives only as long as this view
     * model.
     */
    private val similarPositionMap = HashMap<Long, Int>()

    fun uiMode(): Mode = mode

    fun initValues(intent: Intent) {
        // A second call returns here, keeping the first call's mode, position and subscription. It
        // also avoids adding the same LiveData to the mediator twice, which MediatorLiveData
        // rejects with an exception when the observer differs.
        if (::dataSource.isInitialized) return
        // A missing extra reads as 0. An ordinal out of range, e.g. 7, also falls back to
        // UPLOAD_PICKER.
        mode = Mode.values().getOrNull(intent.getIntExtra(KEY_MODE, 0)) ?: Mode.UPLOAD_PICKER
        position = intent.getIntExtra(KEY_POSITION, 0)
        val source: LiveData<out List<PreviewImage>>
        when (mode) {
            // Provider.get runs only for the chosen mode, so the other three owners are not
            // obtained here.
            Mode.UPLOAD_PICKER -> uploadManagerProvider.get().also {
                dataSource = it
                source = it.mediaStoreItemLiveData
            }
            Mode.OUT_OF_SYNC_PAGE -> outOfSyncChangesManagerProvider.get().also {
                dataSource = it
                source = it.outOfSyncChangesItemLiveData
            }
            Mode.FREE_UP_SPACE -> freeUpSpaceHandlerProvider.get().also {
                dataSource = it
                source = it.displayListLiveData
            }
            Mode.SIMILAR -> similarGridManagerProvider.get().also {
                dataSource = it
                source = it.getSimilarGridLiveData()
            }
        }
        // The list the opening screen shows is already loaded, so the pager starts on it.
        originalList = source.value.orEmpty()
        // Forwards each list unchanged.
        combinedLiveData.addSource(source) { combinedLiveData.value = it }
        // Seeded now because a PublishSubject replays nothing to a late subscriber; without this
        // the count would read 0 until the next change.
        selectedCountLiveData.value = dataSource.getSelectedItemCount()
        // postValue accepts emissions from any thread.
        selectedCountDisposable = dataSource.selectedItemCountSubject.subscribe { selectedCountLiveData.postValue(it) }
    }

    /**
     * The selection this page works on, for the lists that keep theirs in the selection manager.
     */
    fun key(): SelectionModeManager.Mode = when (val source = dataSource) {
        is OutOfSyncChangesManager -> source.key()
        is SimilarGridManager -> source.key()
        else -> SelectionModeManager.Mode.NONE
    }

    fun postCurrentPosition(newPosition: Int) {
        // Stored before notifying and emitting, so anything that reads currentPosition in response
        // sees the new page.
        position = newPosition
        livePhotoManager.notifyCurrentItemChanged()
        dataSource.largePhotoViewPositionSubject.onNext(newPosition)
    }

    /**
     * Read live from the owner, whereas selectedCountLiveData is updated through postValue.
     */
    val selectedItemCount: Int
        get() = dataSource.getSelectedItemCount()

    override fun isSelecting(): Boolean = dataSource.isSelecting()

    override fun isItemSelected(position: Int): Boolean = dataSource.isItemSelected(position)

    override fun toggleSelectedItem(position: Int) = dataSource.toggleSelectedItem(position)

    /**
     * A page with no library photo (a phone photo, or a position outside the list) counts as
     * having space.
     */
    fun isCurrentItemSpaceAvailable(): Boolean =
        getCurrentItem()?.let { userSettingsManager.isSpaceAvailable(it.inTeamLib) } ?: true

    fun setupVideoController() {
        // The controller is set up only when the current library item can play in the lightbox;
        // phone items give null here.
        if (LightboxVideoPlayer.canPlayInLightbox(getCurrentItem())) {
            lightboxVideoPlayer.setupVideoController(!isFullScreen, false, isCastSessionConnected())
        }
    }

    /**
     * Count and items come from originalList, not from combinedLiveData, so the pager sees a new
     * list only once originalList is replaced.
     */
    override val itemCount: Int
        get() = originalList.size

    /**
     * A position outside originalList throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): PreviewImage = originalList[position]

    override val paramBuilder: ApiBrowseItem.GetParamBuilder?
        get() = null

    override val currentPosition: Int
        get() = position

    override fun displaySimilar(): Boolean = false

    override fun hasContributionPermission(): Boolean = false

    /**
     * getOrPut stores the default on the first read. For example, a call with (5, 2) returns 2,
     * and a later call with (5, 0) still returns 2.
     */
    override fun getSimilarStackPosition(groupId: Long, default: Int): Int =
        similarPositionMap.getOrPut(groupId) { default }

    override fun setSimilarStackPosition(groupId: Long, position: Int) {
        similarPositionMap[groupId] = position
    }

    /**
     * With no stacks here, getSubItem always yields the page's own item.
     */
    override fun parseSubItem(image: TimelineImage?): ImageTable? = null

    override fun contributeThumbIfNeeded(image: TimelineImage) = Unit

    override fun onCleared() {
        // Ends the count subscription so the owner's subject no longer holds this view model.
        selectedCountDisposable?.dispose()
        super.onCleared()
    }

    companion object {
        private const val KEY_MODE = "preview_mode"
        private const val KEY_POSITION = "preview_position"

        /**
         * Writes the two values initValues reads back under the same keys; the mode goes in as its
         * ordinal.
         */
        private fun getArguments(mode: Mode, position: Int) = Bundle().apply {
            putInt(KEY_MODE, mode.ordinal)
            putInt(KEY_POSITION, position)
        }

        fun getPickerArguments(position: Int): Bundle = getArguments(Mode.UPLOAD_PICKER, position)

        fun getOutOfSyncArguments(position: Int): Bundle = getArguments(Mode.OUT_OF_SYNC_PAGE, position)

        fun getFreeUpSpaceArguments(position: Int): Bundle = getArguments(Mode.FREE_UP_SPACE, position)

        fun getSimilarArguments(position: Int): Bundle = getArguments(Mode.SIMILAR, position)
    }
}
