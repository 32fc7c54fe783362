/*
 * Holds the date and time being edited for one photo and writes them back to the server. init
 * reads the photo and the optional album context from the bundle built by getStartBundle, and
 * splits the photo's epoch seconds into a date, an hour and a minute. The pickers change these
 * through setDate and setTime. applyEdit joins them back into epoch seconds, sends them, reloads
 * the photo's data and reports its progress through reqStatLiveData.
 */
package com.zalvono.projectkailash.ui.dateeditor

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.getParcelableObject
import com.zalvono.projectkailash.util.is24HourFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The date and time a photo was taken, as the user edits them. Times are the photo's own clock
 * time: like everywhere the date is shown, they are read and written at UTC.
 */
class EditDateViewModel @Inject constructor(
    private val imageRepository: ImageRepository,
    @Suppress("unused") private val photoInfoModifyHelper: PhotoInfoModifyHelper,
) : ViewModel() {

    private var image: TimelineImage? = null
    private var albumItem: LightboxAlbumItem? = null

    var localDate: LocalDate = LocalDate.now()
        private set
    var modifiedHour: Int = 0
        private set
    var modifiedMinute: Int = 0
        private set

    val reqStatLiveData = MutableLiveData<RequestStatus>(RequestStatus.idle)

    fun init(bundle: Bundle) {
        // Runs only once per ViewModel, so a recreated screen keeps the user's unsaved edits
        // instead of reading the bundle again.
        if (image != null) return
        // Without an image nothing is set, and applyEdit later returns without doing anything.
        val image = bundle.getParcelableObject<TimelineImage>(KEY_IMAGE) ?: return
        this.image = image
        albumItem = bundle.getParcelableObject(KEY_ALBUM_ITEM)
        // Seconds are dropped here, so applyEdit writes the time back with zero seconds. Example:
        // time 91830 gives 1970-01-02, hour 1, minute 30.
        val dateTime = Instant.ofEpochSecond(image.time).atZone(ZoneOffset.UTC).toLocalDateTime()
        localDate = dateTime.toLocalDate()
        modifiedHour = dateTime.hour
        modifiedMinute = dateTime.minute
    }

    fun getDateStr(): String = DateUtil.getDateString(localDate, true)

    fun getTimeStr(): String =
        DateUtil.getTimeString(LocalTime.of(modifiedHour, modifiedMinute), imageRepository.context.is24HourFormat())

    /**
     * @param month 0 for January, as the date picker gives it.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        // Example: month 11 gives December.
        localDate = LocalDate.of(year, month + 1, day)
    }

    fun setTime(hour: Int, minute: Int) {
        modifiedHour = hour
        modifiedMinute = minute
    }

    /**
     * Sends the new time to the server, then reloads the photo's row so every screen shows it.
     */
    fun applyEdit() {
        val image = image ?: return
        // Example: 1970-01-02 at 01:30 gives 86400 + 5400 = 91800.
        val newTime = LocalDateTime.of(localDate, LocalTime.of(modifiedHour, modifiedMinute)).toEpochSecond(ZoneOffset.UTC)
        // Set directly on the calling thread, so observers see busy at once; inside the coroutine,
        // which runs on an IO thread, postValue is used instead.
        reqStatLiveData.value = RequestStatus.busy
        viewModelScope.launch(Dispatchers.IO) {
            try {
                imageRepository.editPhotoTime(image.itemId, newTime, image.inTeamLib)
                // The album context, when there is one, is turned into request parameters for this
                // reload.
                imageRepository.updateImageFullInfo(
                    image.itemId, image.inTeamLib, albumItem?.let { ApiBrowseItem.GetParamBuilder.fromLightboxAlbumItem(it) }
                )
                // An open lightbox keeps its order and shows the photo with the new date.
                imageRepository.putModifiedItemIfNeeded(image.itemId)
                // The count is 1 because one photo was edited.
                reqStatLiveData.postValue(RequestStatus.complete(1))
            } catch (e: Throwable) {
                // Any failure, including one after the server already took the new time, ends in
                // error.
                reqStatLiveData.postValue(RequestStatus.error(e))
            }
        }
    }

    companion object {
        private const val KEY_IMAGE = "image"
        private const val KEY_ALBUM_ITEM = "album_item"

        /**
         * Builds the bundle that init reads; albumItem may be null.
         */
        fun getStartBundle(image: TimelineImage, albumItem: LightboxAlbumItem?): Bundle = Bundle().apply {
            putParcelable(KEY_IMAGE, image)
            putParcelable(KEY_ALBUM_ITEM, albumItem)
        }
    }
}
