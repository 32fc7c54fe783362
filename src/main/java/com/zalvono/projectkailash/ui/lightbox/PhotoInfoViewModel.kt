/*
 * Holds the photo info panel's state: it loads one image's full record from a repository stream,
 * asks the server to refresh it, and turns the cached record into display strings and visibility
 * flags. init must run first, because every later call reads itemId, inTeamLib and the permission
 * flags it sets. getImageFullInfo subscribes on an RxJava io thread; each emission replaces the
 * cached record, address, tags and people and posts updateImageInfoLiveData so the screen re-reads
 * the getters. Edits come in through the TextWatcher callbacks and newRating, and saveChanges
 * sends them only when they differ from the stored record.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.AddressTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.database.entity.TagTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableGps
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.addIfNotEmpty
import com.zalvono.projectkailash.util.is24HourFormat
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.map.MapManager
import com.zalvono.projectkailash.util.toHumanReadableMagnitude
import com.zalvono.projectkailash.widget.tagview.MyTag
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.symediawatcher.common.MediaPath
import io.reactivex.disposables.Disposable
import java.time.Instant
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as the TextWatcher for the description field and as the people list's provider, so edits
 * and person clicks land directly in this object.
 */
class PhotoInfoViewModel @Inject constructor(
    private val imageRepo: ImageRepository,
    private val preferenceManager: PreferenceManager,
    private val userSettingsManager: UserSettingsManager,
    private val connectionManager: ConnectionManager,
    val mapManager: MapManager,
) : ViewModel(), TextWatcher, PeopleAdapter.PeopleProvider {
    // Image Info
    private var imageInfoDisposable: Disposable? = null

    /**
     * Stays null until the first emission, and many getters show the loading text or an empty
     * string while it is null.
     */
    var currentImageInfo: ImageTable? = null
    /**
     * This field and the two below are written on the io thread by the subscriber and read by
     * getters on the UI side.
     */
    private var mImageAddress: AddressTable? = null
    private var mImageTags: List<TagTable>? = null
    private var mImagePeople: List<PersonTable>? = null
    /**
     * Kept so that repeated getImageFullInfo calls start no second refresh while one is still
     * running.
     */
    private var updateImageInfoJob: Job? = null

    /**
     * Carries no real data, since it is only ever posted true; observers treat it as a signal to
     * redraw from the getters.
     */
    val updateImageInfoLiveData = MutableLiveData<Boolean>()

    /**
     * The default -1 and any other value of 0 or below make itemHasRemote false, which turns off
     * rating, tagging, date setting and the server refresh.
     */
    var itemId = -1L
    var inTeamLib = false
    var managePermission = true
    private var itemType = ImageTable.ImageType.PHOTO
    var albumItem: LightboxAlbumItem? = null
        private set
    // for edit
    private var newDescription: String = ""
    /**
     * -1 means the rating was not touched; rating and isPhotoInfoChanged both check for it.
     */
    var newRating: Int = -1

    /**
     * Defaults to true unless the bundle says otherwise; remotePath uses it to let team-library
     * items show their folder.
     */
    private var isProvidedByMe: Boolean = true

    val itemHasRemote: Boolean
        get() = itemId > 0

    /**
     * While the edit buffer is empty, the stored description is shown instead.
     */
    val descriptionStr: String
        get() =
            if (currentImageInfo == null) {
                context.getString(R.string.loading)
            } else if (newDescription.isEmpty()) {
                currentImageInfo?.description ?: ""
            } else {
                newDescription
            }

    val isSupportRating: Boolean
        get() = connectionManager.apiCapabilities.isSupportRating && itemHasRemote

    val isCanEdit: Boolean
        get() =
            currentImageInfo?.let {
                TimelineImage.fromImageTable(it).canEdit(managePermission)
            } ?: false

    val isCanSetDate: Boolean
        get() {
            return isCanSetTag
        }

    val isCanSetTag: Boolean
        get() = managePermission && itemHasRemote

    /**
     * With newRating -1 and a stored rating of 3 this gives 3; after the user picks 5 it gives 5.
     */
    val rating: Int
        get() =
            if (newRating == -1) {
                currentImageInfo?.rating ?: 0
            } else {
                newRating
            }

    val fileNameStr: String
        get() = currentImageInfo?.fileName ?: context.getString(R.string.loading)

    private val isFromAlbum: Boolean
        get() = albumItem != null

    /**
     * Builds "/<volume name>/<relative path>" from the stored local path, and only for items
     * marked as present on the device.
     */
    val localPath: String?
        get() =
            currentImageInfo?.let { imageInfo ->
                val imagePath = imageInfo.localPath ?: return@let null

                if (imageInfo.hasLocal.isTrue()) {
                    "/" + MediaPath.fromSyPath(imagePath)?.getUserFriendlyVolumeName(context) +
                        "/" + MediaPath.fromSyPath(imagePath)?.relativePath
                } else {
                    null
                }
            }

    /**
     * The folder is hidden only when the item came from an album, belongs to another user, and
     * this user cannot manage the team space; an unknown owner counts as the user's own item.
     */
    val remotePath: String?
        get() {
            val imageInfo = currentImageInfo
            val remoteOwnerId = imageInfo?.ownerUserId
            val isMyItem = remoteOwnerId == null || remoteOwnerId == preferenceManager.userInfoId
            val canManageTeamSpace =
                inTeamLib && (isProvidedByMe || userSettingsManager.teamSpacePermission.isManagement)

            return if (imageInfo?.hasRemote.isTrue()) {
                if (isFromAlbum && !isMyItem && !canManageTeamSpace) {
                    null
                } else {
                    formatFolderPath()
                }
            } else {
                null
            }
        }

    /**
     * Parts are joined with two spaces, and empty parts are skipped, except the file size, which
     * is always appended.
     */
    val fileMetaStr: String
        get() {
            val currentImageInfo = currentImageInfo ?: return ""
            val infoList = arrayListOf<String>()

            addIfNotEmpty(
                infoList,
                if (itemType.isVideo) {
                    Utils.getStringFromDuration(currentImageInfo.duration)
                } else {
                    // Below 104857 pixels the pixel count is left out; videos show their duration
                    // here instead.
                    if (currentImageInfo.pixel >= 104857L) {
                        val pixelDisplay: String? =
                            currentImageInfo.pixel.toHumanReadableMagnitude(true, 2)
                        "${pixelDisplay}P"
                    } else {
                        ""
                    }
                },
            )

            // For a 4000 by 3000 image this adds "4000 x 3000"; a zero or negative side drops the
            // part.
            val w = currentImageInfo.width
            val h = currentImageInfo.height
            addIfNotEmpty(
                infoList,
                if (w > 0 && h > 0) {
                    "$w x $h"
                } else {
                    ""
                },
            )

            val fileSizeStr = currentImageInfo.displayFileSize.toHumanReadableMagnitude(false)
            infoList.add("${fileSizeStr}B")

            return TextUtils.join("  ", infoList)
        }

    /**
     * The stored time is read as epoch seconds in UTC, so the date is not shifted into the
     * device's time zone.
     */
    val dateStr: String
        get() {
            val imageInfo = currentImageInfo
            if (imageInfo == null) {
                return context.getString(R.string.loading)
            } else {
                val date =
                    Instant.ofEpochSecond(imageInfo.time)
                        .atZone(ZoneOffset.UTC).toLocalDate()

                return DateUtil.getDateString(date, true)
            }
        }

    /**
     * Uses the same UTC reading as dateStr and the device's 12/24-hour setting, giving a weekday
     * name followed by the time.
     */
    val timeStr: String
        get() {
            val currentImageInfo = currentImageInfo ?: return ""
            val time =
                Instant.ofEpochSecond(currentImageInfo.time)
                    .atZone(ZoneOffset.UTC).toLocalDateTime()
            val date = time.toLocalDate()
            val timeStr = time.toLocalTime()

            return "${DateUtil.getWeekName(date)}, ${
                DateUtil.getTimeString(timeStr, context.is24HourFormat())
            }"
        }

    val isShowGeoInfo: Boolean
        get() = isShowAddress || isShowGpsInfo

    /**
     * True when at least one of the nine address parts is non-empty; a missing address record
     * gives false.
     */
    val isShowAddress: Boolean
        get() =
            !(
                mImageAddress?.country.isNullOrEmpty()
                    && mImageAddress?.state.isNullOrEmpty()
                    && mImageAddress?.county.isNullOrEmpty()
                    && mImageAddress?.city.isNullOrEmpty()
                    && mImageAddress?.town.isNullOrEmpty()
                    && mImageAddress?.district.isNullOrEmpty()
                    && mImageAddress?.village.isNullOrEmpty()
                    && mImageAddress?.route.isNullOrEmpty()
                    && mImageAddress?.landmark.isNullOrEmpty()
            )

    /**
     * A position of exactly 0.0, 0.0 counts as no location.
     */
    val isShowGpsInfo: Boolean
        get() {
            val latitude = currentImageInfo?.latitude
            val longitude = currentImageInfo?.longitude
            return if (latitude == null || longitude == null) {
                false
            } else if (latitude == 0.0 && longitude == 0.0) {
                false
            } else {
                true
            }
        }

    val addressStr: String
        get() {
            val addressList = ArrayList<String>()

            addIfNotEmpty(addressList, mImageAddress?.country)
            addIfNotEmpty(addressList, mImageAddress?.state)
            addIfNotEmpty(addressList, mImageAddress?.county)
            addIfNotEmpty(addressList, mImageAddress?.city)
            addIfNotEmpty(addressList, mImageAddress?.town)
            addIfNotEmpty(addressList, mImageAddress?.district)
            addIfNotEmpty(addressList, mImageAddress?.village)
            addIfNotEmpty(addressList, mImageAddress?.route)
            addIfNotEmpty(addressList, mImageAddress?.landmark)

            return TextUtils.join(", ", addressList)
        }

    /**
     * Uses the same 0.0, 0.0 rule as isShowGpsInfo, so the map and the text never disagree about
     * having a location.
     */
    val gps: ImageTableGps?
        get() {
            val imageInfo = currentImageInfo ?: return null
            return if (imageInfo.latitude == 0.0 && imageInfo.longitude == 0.0) {
                null
            } else {
                ImageTableGps(imageInfo.latitude, imageInfo.longitude)
            }
        }

    val gpsStr: String
        get() {
            val gps = gps
            return if (gps != null) {
                // Rounds to three decimals, so 25.03412, 121.5645 becomes "25.034, 121.565".
                String.format("%.3f, %.3f", gps.latitude, gps.longitude)
            } else {
                ""
            }
        }

    val isShowExif: Boolean
        get() = isShowExifCamera || isShowExifExposure

    private val isShowExifCamera: Boolean
        get() = !currentImageInfo?.camera.isNullOrEmpty()

    val isShowExifExposure: Boolean
        get() =
            !(
                currentImageInfo?.focalLength.isNullOrEmpty()
                    && currentImageInfo?.aperture.isNullOrEmpty()
                    && currentImageInfo?.exposureTime.isNullOrEmpty()
                    && currentImageInfo?.iso.isNullOrEmpty()
            )

    /**
     * Falls back to the generic camera label both when the value is missing and when it is empty.
     */
    val exifCamera: String
        get() = currentImageInfo?.camera
            ?.ifEmpty { context.getString(R.string.str_camera) }
            ?: context.getString(R.string.str_camera)

    /**
     * Parts appear in the order aperture, exposure time, focal length, ISO, each cleaned up by the
     * formatters below.
     */
    val exifExposure: String
        get() {
            val exposureList = ArrayList<String>()

            addIfNotEmpty(exposureList, formatAperture(currentImageInfo?.aperture))
            addIfNotEmpty(exposureList, formatExposureTime(currentImageInfo?.exposureTime))
            addIfNotEmpty(exposureList, formatFocalLength(currentImageInfo?.focalLength))
            addIfNotEmpty(exposureList, formatISO(currentImageInfo?.iso))

            return TextUtils.join("  ", exposureList)
        }

    /**
     * All three must hold: the item has people, the user may manage it, and people albums are on
     * for the current space.
     */
    val isShowPeopleList: Boolean
        get() = peopleList.isNotEmpty() && managePermission && enablePeopleAlbum

    private val enablePeopleAlbum: Boolean
        get() = if (inTeamLib) userSettingsManager.teamSpaceEnablePerson else userSettingsManager.personalSpaceEnablePerson

    private var mIsPeopleListShrunk = true

    /**
     * The description is compared after trimming, so added spaces alone count as no change; a
     * rating counts only when set and different, so choosing the stored rating again is not a
     * change.
     */
    val isPhotoInfoChanged: Boolean
        get() = newDescription.trim() != currentImageInfo?.description.orEmpty() ||
            (newRating != -1 && newRating != (currentImageInfo?.rating ?: 0))

    override val peopleList: List<PersonTable>
        get() = mImagePeople ?: emptyList()

    /**
     * The context comes from the repository rather than from an Activity, and
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
     */
    override fun onPeopleClicked(person: PersonTable) {
        context.startActivity(
            SmartAlbumContentActivity.getIntent(
                context,
                AlbumRepository.SmartAlbumType.PERSON,
                person.id,
                inTeamLib,
                person.name,
                true,
            ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK },
        )
    }

    override val isShrunk: Boolean
        get() = mIsPeopleListShrunk

    override fun setShrink(shrink: Boolean) {
        mIsPeopleListShrunk = shrink
    }

    val isShowTagList: Boolean
        get() = tagList.isNotEmpty()

    /**
     * Tags with empty names are dropped before being wrapped for the tag view.
     */
    val tagList: List<MyTag>
        get() = mImageTags?.filter { it.name.isNotEmpty() }
            ?.map {
                MyTag(
                    it.name,
                    it.id,
                )
            }.orEmpty()

    /**
     * Inside an album the passed-in permission decides; elsewhere personal-library items are
     * always allowed and team items need management rights.
     */
    val canEnterTag: Boolean
        get() =
            if (isFromAlbum) {
                managePermission
            } else {
                !inTeamLib || userSettingsManager.teamSpacePermission.isManagement
            }

    /**
     * With the space list on, a team item in "/photos" becomes "/<team space label>/photos"; with
     * it off, a folder of "/" becomes the root-folder label.
     */
    private fun formatFolderPath(): String {
        val imageInfo = currentImageInfo ?: return ""
        val folder = imageInfo.folder ?: return ""
        val inTeamSpace = imageInfo.inTeamLib
        val enableSpaceList =
            userSettingsManager.enableHomeService &&
                userSettingsManager.enableTeamSpace &&
                !userSettingsManager.teamSpacePermission.noTeamSpacePermission

        val space =
            StringBuffer().apply {
                if (enableSpaceList) {
                    when (inTeamSpace) {
                        true -> append("/")
                            .append(context.getString(R.string.team_space))
                        false -> append("/")
                            .append(context.getString(R.string.personal_space))
                    }
                }
            }

        return if (!enableSpaceList && folder == "/") {
            context.getString(R.string.str_root_folder)
        } else {
            space.toString() + folder
        }
    }

    /**
     * Normalizes the leading f-number, so "F2.8" and "f / 1.8" become "f/2.8" and "f/1.8".
     */
    private fun formatAperture(aperture: String?): String? {
        return aperture?.trim { it <= ' ' }
            ?.replaceFirst("[Ff]?\\s*/?\\s*(\\d+(.\\d+)?)".toRegex(), "f/$1")
    }

    /**
     * Removes the gap between the first two tokens, so "1/125 s" becomes "1/125s".
     */
    private fun formatExposureTime(exposureTime: String?): String? {
        return exposureTime?.trim { it <= ' ' }
            ?.replaceFirst("(\\S*)\\s*(\\S*)".toRegex(), "$1$2")
    }

    /**
     * Uses the same token joining as exposure time, so "35 mm" becomes "35mm".
     */
    private fun formatFocalLength(focalLength: String?): String? {
        return focalLength?.trim { it <= ' ' }
            ?.replaceFirst("(\\S*)\\s*(\\S*)".toRegex(), "$1$2")
    }

    /**
     * Writes a single "ISO" prefix in front of the number, so both "ISO 200" and "200" become
     * "ISO200".
     */
    private fun formatISO(iso: String?): String? {
        return iso?.trim { it <= ' ' }
            ?.replaceFirst("(ISO)?\\s*(\\d+)".toRegex(), "ISO$2")
    }

    /**
     * Every string lookup and the people click go through the repository's context, because this
     * class holds no context of its own.
     */
    private val context: Context
        get() = imageRepo.context

    /**
     * Only the Rx subscription needs manual disposal; the refresh coroutine ends with
     * viewModelScope.
     */
    override fun onCleared() {
        disposeImageInfoObservable()
        super.onCleared()
    }

    private fun disposeImageInfoObservable() {
        imageInfoDisposable?.dispose()
        imageInfoDisposable = null
    }

    /**
     * "manage_permission" and "provided_by_me" default to true when absent; the album item is read
     * with the typed getParcelable on SDK 33 and later, and with the older call before that.
     */
    fun init(bundle: Bundle) {
        itemId = bundle.getLong("id")
        itemType = bundle.getString("type")?.let { ImageTable.ImageType.fromString(it) } ?: ImageTable.ImageType.PHOTO
        inTeamLib = bundle.getBoolean("in_team_lib")
        managePermission = bundle.getBoolean("manage_permission", true)
        albumItem = if (SdkChecker.isSdk33()) {
            bundle.getParcelable("album_item", LightboxAlbumItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("album_item")
        }
        isProvidedByMe = bundle.getBoolean("provided_by_me", true)
    }

    /**
     * Can be called again safely: a new subscription is made only when none exists or the old one
     * was disposed.
     */
    fun getImageFullInfo() {
        if (imageInfoDisposable == null || imageInfoDisposable?.isDisposed.isTrue()) {
            imageInfoDisposable =
                imageRepo.observeImageFullInfo(itemId)
                    .subscribeOn(SchedulerProvider.io())
                    .subscribe({ imageInfo ->
                        // An unedited description follows the stored one, so leaving without an
                        // edit sends no change and a rating change sends the description back.
                        synchronized(this) {
                            // The same lock guards onTextChanged, so a keystroke cannot land
                            // between this comparison and the overwrite below.
                            if (newDescription.trim() == currentImageInfo?.description.orEmpty()) {
                                newDescription = imageInfo.description
                            }
                            currentImageInfo = imageInfo
                        }
                        // The address is queried again for every emission, on the subscriber's io
                        // thread.
                        mImageAddress = imageRepo.queryAddressByItemId(itemId)
                        mImageTags = imageInfo.tags
                        mImagePeople = imageInfo.people

                        // postValue is needed because this runs off the main thread.
                        updateImageInfoLiveData.postValue(true)
                    }, { SnackbarHelper.showError(it) })
        }

        // The job's return value is not used here; only a failure is acted on, by showing it in a
        // snackbar.
        if (itemHasRemote &&
            updateImageInfoJob?.isActive != true
        ) {
            updateImageInfoJob =
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        val params =
                            albumItem?.let {
                                // When the item was opened from an album, the album item is turned
                                // into request parameters for the refresh.
                                ApiBrowseItem.GetParamBuilder.fromLightboxAlbumItem(it)
                            }
                        imageRepo.updateImageFullInfo(itemId, inTeamLib, params)
                    }.onFailure {
                        SnackbarHelper.showError(it)
                    }
                }
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {}

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // Stores the raw text, untrimmed; trimming happens only when comparing and saving.
        synchronized(this) { newDescription = s?.toString().orEmpty() }
    }

    override fun afterTextChanged(s: Editable?) {}

    /**
     * Sends the trimmed description and the effective rating together, so when only one of them
     * changed, the other is sent with its current value.
     */
    suspend fun saveChanges() {
        if (isPhotoInfoChanged) {
            imageRepo.editPhotoInfo(
                id = itemId,
                description = newDescription.trim(),
                rating = rating,
                inTeamLib = inTeamLib,
            )
        }
    }
}
