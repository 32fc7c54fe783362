package com.zalvono.projectkailash.ui.editor

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.device.EditRecordHelper
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.getParcelableObject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Rotates a photo by quarter turns: on the server, and (by the screen) in the phone's copy, whose
 * link to the server copy is kept when both turned.
 */
class EditorViewModel @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val imageRepository: ImageRepository,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val localMappingManager: LocalMappingManager,
    private val editRecordHelper: EditRecordHelper,
) : ViewModel() {

    enum class PageState {
        READY,
        APPLYING,
        DONE
    }

    /**
     * The state of the page; once DONE, the server's new cache key and orientation of the photo.
     */
    class EditResult private constructor(
        val state: PageState,
        val exception: Throwable? = null,
        val newCacheKey: String? = null,
        val newOrientation: Int? = null,
    ) {
        val isDone: Boolean
            get() = state == PageState.DONE

        companion object {
            fun ready(exception: Throwable? = null) = EditResult(PageState.READY, exception)

            fun applying() = EditResult(PageState.APPLYING)

            fun done(cacheKey: String?, orientation: Int) =
                EditResult(PageState.DONE, newCacheKey = cacheKey, newOrientation = orientation)
        }
    }

    private lateinit var image: TimelineImage
    private var paramBuilder: ApiBrowseItem.GetParamBuilder? = null

    /**
     * Quarter turns clockwise, 0 to 3.
     */
    private var rotateIndex = 0

    val pageStateLiveData = MutableLiveData(EditResult.ready())
    val isChangedLiveData = MutableLiveData(false)

    val localUri: String?
        get() = image.localUri?.takeIf { it.isNotEmpty() }

    /**
     * The server's large thumbnail; null for a photo only on the phone.
     */
    val imageUrl: String?
        get() = if (image.hasRemote) imageRepository.getImageUrl(image, ThumbSize.XL, paramBuilder) else null

    val rotationDegree: Int
        get() = rotateIndex * QUARTER_TURN

    val isCurItemType1: Boolean
        get() = image.isType1

    /**
     * Whether the orientation of the phone's file can be written (Exif of JPEG, PNG, WebP).
     */
    val isFileSupportExifWrite: Boolean
        get() = image.fileName?.substringAfterLast('.', "")?.lowercase() in EXIF_WRITABLE_EXTENSIONS

    fun init(bundle: Bundle) {
        if (::image.isInitialized) return
        image = bundle.getParcelableObject(KEY_IMAGE) ?: TimelineImage()
        paramBuilder = bundle.getParcelableObject<LightboxAlbumItem>(KEY_ALBUM_ITEM)
            ?.let { ApiBrowseItem.GetParamBuilder.fromLightboxAlbumItem(it) }
    }

    fun rotate(isClockwise: Boolean) {
        rotateIndex = calculateRotateResult(rotateIndex, isClockwise)
        isChangedLiveData.value = rotateIndex != 0
    }

    /**
     * Rotates the server's photo and fetches the cache key and orientation it has since.
     */
    fun applyRotation() {
        if (rotateIndex == 0) return
        pageStateLiveData.value = EditResult.applying()
        firebaseAnalyticsHelper.logEditPhotoRotation()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                imageRepository.rotatePhoto(image.itemId, rotateIndex, image.inTeamLib)
                pageStateLiveData.postValue(imageRepository.getRotationResult(image.itemId, image.inTeamLib, paramBuilder))
            } catch (e: Throwable) {
                pageStateLiveData.postValue(EditResult.ready(e))
            }
        }
    }

    /**
     * Records that this app changed the phone's file, so the change isn't taken for someone
     * else's.
     */
    fun insertEditRecord() {
        localUri?.let { editRecordHelper.insertEditRecord(it) }
    }

    /**
     * The phone's copy turned too: the two stay linked, with new thumbnails.
     */
    fun maintainType2Relation() {
        localMappingManager.accumulateThumbVersion(image.itemId, image.inTeamLib, null)
    }

    /**
     * Only the server's copy turned: the phone's copy is no longer the same photo.
     */
    fun unlinkType2Relation() {
        if (image.isType2) {
            localMappingManager.setToServerRotatedNotSync(image.itemId, image.inTeamLib)
        }
    }

    fun updateOrientation(newCacheKey: String, newOrientation: Int) {
        localMappingManager.updateOrientation(image.itemId, image.inTeamLib, newCacheKey, newOrientation)
    }

    companion object {
        private const val KEY_IMAGE = "image"
        private const val KEY_ALBUM_ITEM = "album_item"
        private const val QUARTER_TURN = 90
        private const val QUARTER_TURNS = 4
        private val EXIF_WRITABLE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp")

        /**
         * The quarter-turn index (0..3) after one more turn: clockwise adds one, anticlockwise
         * takes one away, wrapping around (0 anticlockwise gives 3).
         */
        fun calculateRotateResult(rotateIndex: Int, isClockwise: Boolean): Int =
            (rotateIndex + if (isClockwise) 1 else QUARTER_TURNS - 1) % QUARTER_TURNS

        fun getStartBundle(image: TimelineImage, albumItem: LightboxAlbumItem?): Bundle = Bundle().apply {
            putParcelable(KEY_IMAGE, image)
            putParcelable(KEY_ALBUM_ITEM, albumItem)
        }
    }
}
