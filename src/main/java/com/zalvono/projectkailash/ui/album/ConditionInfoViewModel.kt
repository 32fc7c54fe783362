/*
 * Loads one album's filter condition and turns each part of it into values ready to display. init
 * reads the album id, passphrase and shared flag from a Bundle, then subscribes to the
 * repository's album info stream on the io scheduler and posts the first album's condition into
 * albumConditionLiveData. The getters below read that LiveData value each time they are called and
 * compute their result on the spot. Until a condition arrives, they fall back to defaults such as
 * empty lists, both "all" item types or the AND policy. The class also feeds people data and a
 * shrink flag to PeopleAdapter, and it disposes the subscription in onCleared.
 */
package com.zalvono.projectkailash.ui.album

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AlbumCondition
import com.zalvono.projectkailash.datasource.item.ConditionDurationFilter
import com.zalvono.projectkailash.ui.lightbox.PeopleAdapter
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.widget.tagview.MyTag
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class ConditionInfoViewModel @Inject constructor(private val albumContentRepo: AlbumContentRepository) :
    ViewModel(),
    PeopleAdapter.PeopleProvider {

    /**
     * fromId matches the raw id against each entry's id, and any id that is not listed, such as 6,
     * yields UNKNOWN.
     */
    enum class ConditionItemType(private val id: Int) {
        UNKNOWN(-9),
        ALL_VIDEO(-2),
        ALL_PHOTO(-1),
        NORMAL_PHOTO(0),
        NORMAL_VIDEO(1),
        BURST(2),
        LIVE(3),
        PHOTO360(4),
        VIDEO360(5), ;

        companion object {
            fun fromId(id: Int): ConditionItemType {
                return when (id) {
                    ALL_VIDEO.id -> ALL_VIDEO
                    ALL_PHOTO.id -> ALL_PHOTO
                    NORMAL_PHOTO.id -> NORMAL_PHOTO
                    NORMAL_VIDEO.id -> NORMAL_VIDEO
                    BURST.id -> BURST
                    LIVE.id -> LIVE
                    PHOTO360.id -> PHOTO360
                    VIDEO360.id -> VIDEO360
                    else -> UNKNOWN
                }
            }
        }
    }

    /**
     * fromValue returns OR only for the exact string "or". A null value, "and", "OR" or any other
     * text all give AND.
     */
    enum class ConditionPolicy(val value: String, val stringId: Int) {
        OR("or", R.string.str_condition_policy_any),
        AND("and", R.string.str_condition_policy_all);

        companion object {
            fun fromValue(value: String?): ConditionPolicy {
                return if (value == OR.value) OR else AND
            }
        }
    }

    val albumConditionLiveData = MutableLiveData<AlbumCondition>()
    /**
     * Starts true and changes only when the adapter calls setShrink, so the state lasts as long as
     * this ViewModel does.
     */
    private var isPeopleShrunk = true

    private var itemId = -1L
    private var passphrase = ""
    private var isSharedWithMe = false

    /**
     * Kept so that init does not open a second subscription while one is live, and so that
     * onCleared can dispose it.
     */
    private var conditionInfoDisposable: Disposable? = null

    override fun onCleared() {
        conditionInfoDisposable?.dispose()
        super.onCleared()
    }

    /**
     * If a key is missing, getLong returns 0L and the passphrase becomes an empty string through
     * orEmpty. Calling init again updates these fields, but it does not resubscribe while the
     * earlier subscription is still active.
     */
    fun init(bundle: Bundle) {
        itemId = bundle.getLong("id")
        passphrase = bundle.getString("passphrase").orEmpty()
        isSharedWithMe = bundle.getBoolean("is_shared_with_me")

        // observe album info
        if (conditionInfoDisposable == null || conditionInfoDisposable?.isDisposed == true) {
            // Results arrive on an io thread, which is why postValue is used rather than setValue.
            // Only the condition of the first album in each emitted list is used.
            conditionInfoDisposable = albumContentRepo.observeNormalAlbumInfo(
                itemId,
                true,
                passphrase,
                isSharedWithMe
            )
                .subscribeOn(SchedulerProvider.io())
                .subscribe({ albumItemList ->
                    if (albumItemList.isNotEmpty()) {
                        albumConditionLiveData.postValue(albumItemList[0].condition)
                    } else {
                        // Posting null on an empty list clears any earlier condition, so the
                        // getters return to their defaults.
                        albumConditionLiveData.postValue(null)
                    }
                }, { })
        }
    }

    /**
     * postValue reaches value only after a main-thread dispatch, so getters read right after init
     * still see the old value or null.
     */
    private val albumCondition: AlbumCondition?
        get() = albumConditionLiveData.value

    /**
     * This is true only when userId is exactly 0, and a null condition gives false.
     * peopleTableList uses this flag when it builds PersonTable rows.
     */
    val inTeamLib: Boolean
        get() = albumCondition?.userId == 0L

    /**
     * Each folder name goes through Utils.getFileName before it becomes a tag. A missing
     * folderFilter reaches let as null, and orEmpty turns it into an empty list.
     */
    val folderList: List<MyTag>
        get() = albumCondition?.folderFilter
            ?.map { Utils.getFileName(it.name.orEmpty()) }
            .let { getTagListFromItemList(it.orEmpty()) }

    /**
     * The default pair applies only when itemType is null. An empty itemType list maps to an empty
     * result.
     */
    val typeList: List<ConditionItemType>
        get() = albumCondition?.itemType
            ?.map { ConditionItemType.fromId(it) }
            ?: listOf(ConditionItemType.ALL_PHOTO, ConditionItemType.ALL_VIDEO)

    /**
     * Only the first duration filter is used, and null is returned when there is none.
     */
    val takenTime: ConditionDurationFilter?
        get() = albumCondition?.time?.firstOrNull()

    val favorite: List<Boolean>
        get() = albumCondition?.favorite.orEmpty()

    val keyword: List<MyTag>
        get() = albumCondition?.keyword.let { getTagListFromItemList(it.orEmpty()) }

    val keywordPolicy: ConditionPolicy
        get() = ConditionPolicy.fromValue(albumCondition?.keywordPolicy)

    val peopleTableList: List<PersonTable>
        get() = albumCondition?.person
            ?.map { PersonTable.fromSmartCategory(it, inTeamLib) }
            .orEmpty()

    val peoplePolicy: ConditionPolicy
        get() = ConditionPolicy.fromValue(albumCondition?.personPolicy)

    // concept
    val conceptList: List<MyTag>
        get() = albumCondition?.concept
            ?.map { it.name.orEmpty() }
            .let { getTagListFromItemList(it.orEmpty()) }

    val conceptPolicy: ConditionPolicy
        get() = ConditionPolicy.fromValue(albumCondition?.generalConceptPolicy)

    val locationList: List<MyTag>
        get() = albumCondition?.geocoding
            ?.map { it.name.orEmpty() }
            .let { getTagListFromItemList(it.orEmpty()) }

    val ratingList: List<MyTag>
        get() = albumCondition?.rating
            ?.map {
                // A rating of 0 uses the unrated text, 1 uses the singular format, and any other
                // value, such as 4, is passed to the plural format.
                when (it) {
                    0 -> albumContentRepo.context.getString(R.string.rating_unrated)
                    1 -> String.format(albumContentRepo.context.getString(R.string.rating_one), 1)
                    else -> String.format(albumContentRepo.context.getString(R.string.rating_plural), it)
                }
            }
            .let { getTagListFromItemList(it.orEmpty()) }

    val tagList: List<MyTag>
        get() = albumCondition?.generalTag
            ?.map { it.name.orEmpty() }
            .let { getTagListFromItemList(it.orEmpty()) }

    val tagPolicy: ConditionPolicy
        get() = ConditionPolicy.fromValue(albumCondition?.generalTagPolicy)

    val cameraList: List<MyTag>
        get() = albumCondition?.camera
            ?.map { it.name.orEmpty() }
            .let { getTagListFromItemList(it.orEmpty()) }

    val lensList: List<MyTag>
        get() = albumCondition?.lens
            ?.map { it.name.orEmpty() }
            .let { getTagListFromItemList(it.orEmpty()) }

    val exposureTimeList: List<MyTag>
        get() = albumCondition?.exposureTimeGroup
            ?.map {
                // A zero start means the range has no lower bound, and a zero end means it has no
                // upper bound. When both are zero, the first branch wins.
                when {
                    it.start.num == 0 -> "<" + it.end.displayString + " s"
                    it.end.num == 0 -> ">" + it.start.displayString + " s"
                    else -> it.start.displayString + " - " + it.end.displayString + " s"
                }
            }
            .let { getTagListFromItemList(it.orEmpty()) }

    val focalLengthList: List<MyTag>
        get() = albumCondition?.focalLengthGroup
            ?.map {
                // For example, start 0 and end 50 give "<50 mm", start 200 and end 0 give ">200
                // mm", and 24 and 70 give "24 - 70 mm".
                when {
                    it.start == 0 -> "<" + it.end + " mm"
                    it.end == 0 -> ">" + it.start + " mm"
                    else -> it.start.toString() + " - " + it.end + " mm"
                }
            }
            .let { getTagListFromItemList(it.orEmpty()) }

    val apertureList: List<MyTag>
        get() = albumCondition?.aperture
            ?.map { it.name.orEmpty() }
            .let { getTagListFromItemList(it.orEmpty()) }

    val isoList: List<MyTag>
        get() = albumCondition?.iso
            ?.map { it.name.orEmpty() }
            .let { getTagListFromItemList(it.orEmpty()) }

    /**
     * Blank names are dropped, so entries whose null names became "" through orEmpty never appear
     * as empty tags.
     */
    private fun getTagListFromItemList(nameList: List<String>): List<MyTag> =
        nameList.filter { it.isNotEmpty() }.map { MyTag(it) }

    /**
     * Rebuilt from the current condition on each access, so the adapter always sees the latest
     * posted value.
     */
    override val peopleList: List<PersonTable>
        get() = peopleTableList

    override val isShrunk: Boolean
        get() = isPeopleShrunk

    /**
     * Only stores the flag, which isShrunk then reports back to the adapter.
     */
    override fun setShrink(shrink: Boolean) {
        isPeopleShrunk = shrink
    }
}
