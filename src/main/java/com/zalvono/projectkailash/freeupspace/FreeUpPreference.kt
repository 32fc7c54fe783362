/*
 * Stores the free-up-space screen's filter, sort and preview choices in an injected
 * SharedPreferences and maps the stored ordinals or key strings back to enums. Size and time
 * thresholds convert to and from menu item ids and string resources, and SizeThreshold also gives
 * a byte range for each bucket. Every property reads storage on each get and writes an edit on
 * each set, so nothing is cached in this class. The class subscribes itself to storage changes
 * only while at least one OnFreeUpPrefChangedListener is registered, and it routes each changed
 * key to the matching callback.
 */
package com.zalvono.projectkailash.freeupspace

import android.content.SharedPreferences
import androidx.core.content.edit
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.util.GB
import com.zalvono.projectkailash.util.MB
import javax.inject.Inject
import javax.inject.Named

class FreeUpPreference @Inject constructor(
    @Named(PREF_NAME) private val sharedPref: SharedPreferences
) : SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Entries run from smallest to largest, and their ordinals are what gets persisted, so
     * reordering or inserting entries changes the meaning of values already saved.
     */
    enum class SizeThreshold {
        NONE, FIVE_MB, FIFTY_MB, HUNDRED_MB, FIVE_HUNDRED_MB, GB, FIVE_GB;

        companion object {
            /**
             * entries has seven items, so any ordinal outside 0 to 6 throws instead of falling
             * back to a default.
             */
            fun getFromOrdinal(ordinal: Int): SizeThreshold {
                return entries[ordinal]
            }

            /**
             * Ids not listed here, including item_size_all, resolve to NONE.
             */
            fun getFromMenuItemId(id: Int): SizeThreshold {
                return when (id) {
                    R.id.item_5_gb -> FIVE_GB
                    R.id.item_1_gb -> GB
                    R.id.item_500_mb -> FIVE_HUNDRED_MB
                    R.id.item_100_mb -> HUNDRED_MB
                    R.id.item_50_mb -> FIFTY_MB
                    R.id.item_5_mb -> FIVE_MB
                    else -> NONE
                }
            }
        }

        /**
         * This is the inverse of getFromMenuItemId: NONE gives item_size_all, and that id returns
         * to NONE through the else branch, so every entry survives a round trip.
         */
        val menuItemId: Int
            get() {
                return when (this) {
                    FIVE_GB -> R.id.item_5_gb
                    GB -> R.id.item_1_gb
                    FIVE_HUNDRED_MB -> R.id.item_500_mb
                    HUNDRED_MB -> R.id.item_100_mb
                    FIFTY_MB -> R.id.item_50_mb
                    FIVE_MB -> R.id.item_5_mb
                    NONE -> R.id.item_size_all
                }
            }

        /**
         * NONE is the only case that differs from headerStrRes: the menu shows the "all" label,
         * while the header shows the less-than-5MB string.
         */
        val menuStrRes: Int
            get() {
                return when (this) {
                    NONE -> R.string.str_all
                    else -> headerStrRes
                }
            }

        val headerStrRes: Int
            get() {
                return when (this) {
                    FIVE_GB -> {
                        R.string.str_more_than_5gb
                    }
                    GB -> {
                        R.string.str_more_than_1gb
                    }
                    FIVE_HUNDRED_MB -> {
                        R.string.str_more_than_500mb
                    }
                    HUNDRED_MB -> {
                        R.string.str_more_than_100Mb
                    }
                    FIFTY_MB -> {
                        R.string.str_more_than_50Mb
                    }
                    FIVE_MB -> {
                        R.string.str_more_than_5mb
                    }
                    NONE -> {
                        R.string.str_less_than_5mb
                    }
                }
            }

        /**
         * Each bucket starts at its own byteValue and ends at the next larger bucket's byteValue,
         * so the buckets tile from 0 to Long.MAX_VALUE. LongRange includes both ends, so a size of
         * exactly 50L.MB falls in both the FIVE_MB and FIFTY_MB ranges.
         */
        val threshold: LongRange
            get() {
                return when (this) {
                    FIVE_GB -> LongRange(FIVE_GB.byteValue, Long.MAX_VALUE)
                    GB -> LongRange(GB.byteValue, FIVE_GB.byteValue)
                    FIVE_HUNDRED_MB -> LongRange(FIVE_HUNDRED_MB.byteValue, GB.byteValue)
                    HUNDRED_MB -> LongRange(HUNDRED_MB.byteValue, FIVE_HUNDRED_MB.byteValue)
                    FIFTY_MB -> LongRange(FIFTY_MB.byteValue, HUNDRED_MB.byteValue)
                    FIVE_MB -> LongRange(FIVE_MB.byteValue, FIFTY_MB.byteValue)
                    NONE -> LongRange(0, FIVE_MB.byteValue)
                }
            }

        /**
         * This is the lower bound of each bucket. NONE is 0, so its range starts at zero.
         */
        val byteValue: Long
            get() {
                return when (this) {
                    FIVE_GB -> 5L.GB
                    GB -> 1L.GB
                    FIVE_HUNDRED_MB -> 500L.MB
                    HUNDRED_MB -> 100L.MB
                    FIFTY_MB -> 50L.MB
                    FIVE_MB -> 5L.MB
                    NONE -> 0L
                }
            }
    }

    /**
     * Ordinals are persisted, so the order from shortest to longest must stay fixed for saved
     * values to keep their meaning.
     */
    enum class TimeThreshold {
        NONE, A_WEEK, A_MONTH, A_YEAR, TWO_YEARS;

        companion object {
            /**
             * Only ordinals 0 to 4 are valid, and anything else throws.
             */
            fun getFromOrdinal(ordinal: Int): TimeThreshold {
                return entries[ordinal]
            }

            /**
             * Unlisted ids, including item_time_all, resolve to NONE.
             */
            fun getFromMenuItemId(id: Int): TimeThreshold {
                return when (id) {
                    R.id.item_2_years -> TWO_YEARS
                    R.id.item_1_year -> A_YEAR
                    R.id.item_1_month -> A_MONTH
                    R.id.item_1_week -> A_WEEK
                    else -> NONE
                }
            }
        }

        val menuItemId: Int
            get() {
                return when (this) {
                    TWO_YEARS -> R.id.item_2_years
                    A_YEAR -> R.id.item_1_year
                    A_MONTH -> R.id.item_1_month
                    A_WEEK -> R.id.item_1_week
                    NONE -> R.id.item_time_all
                }
            }

        val strRes: Int
            get() {
                return when (this) {
                    TWO_YEARS -> R.string.str_more_than_two_years
                    A_YEAR -> R.string.str_more_than_one_year
                    A_MONTH -> R.string.str_more_than_one_month
                    A_WEEK -> R.string.str_more_than_one_week
                    NONE -> R.string.str_all
                }
            }
    }

    /**
     * Persisted by ordinal, and ALL (0) is the default when nothing is stored.
     */
    enum class FreeUpMode {
        ALL, CUSTOM;

        companion object{
            /**
             * Valid ordinals are 0 and 1.
             */
            fun getFromOrdinal(ordinal: Int):FreeUpMode{
                return entries[ordinal]
            }
        }

        val isAll: Boolean
            get() {
                return this == ALL
            }
    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the changes it
     * reacts to.
     */
    interface OnFreeUpPrefChangedListener {
        fun onNeedPreviewChanged() {}
        fun onSortChanged() {}
        fun onSizeThresholdChanged() {}
        fun onTimeThresholdChanged() {}
        fun onFreeUpModeChanged() {}
        fun onSelectedFolderSetChanged() {}
    }

    /**
     * Despite the name, this is a set: registering the same listener twice keeps a single entry,
     * and the empty check on it controls whether this object is subscribed to storage.
     */
    private val listenersMap = HashSet<OnFreeUpPrefChangedListener>()

    /**
     * Defaults to false when the key has never been written.
     */
    var needPreview: Boolean
        get() = sharedPref.getBoolean(KEY_NEED_PREVIEW, false)
        set(newValue) {
            sharedPref.edit {
                putBoolean(KEY_NEED_PREVIEW, newValue)
            }
        }

    /**
     * Reads the stored value and writes its negation, and that write reaches registered listeners
     * as onNeedPreviewChanged.
     */
    fun toggleNeedPreview() {
        needPreview = !needPreview
    }

    /**
     * Defaults to true, so the confirmation is shown until something stores false.
     */
    var showConfirmPreviewSelChanged: Boolean
        get() = sharedPref.getBoolean(KEY_SHOW_CONFIRM_PREVIEW_SEL_CHANGED, true)
        set(newValue) {
            sharedPref.edit {
                putBoolean(KEY_SHOW_CONFIRM_PREVIEW_SEL_CHANGED, newValue)
            }
        }

    var freeUpMode: FreeUpMode
        get() {
            // Falls back to ALL's ordinal when the key is absent.
            val ordinal = sharedPref.getInt(KEY_FREE_UP_MODE, FreeUpMode.ALL.ordinal)
            return FreeUpMode.getFromOrdinal(ordinal)
        }
        set(newValue) {
            sharedPref.edit {
                putInt(KEY_FREE_UP_MODE, newValue.ordinal)
            }
        }

    /**
     * When the key is unset this returns the empty default rather than null. The setter writes
     * both keys in a single edit, but only the folder-set key has a dispatch branch, so listeners
     * get onSelectedFolderSetChanged alone.
     */
    var selectedFolderSet: Set<String>?
        get() {
            return sharedPref.getStringSet(KEY_SELECTED_FOLDER_SET, emptySet())
        }
        set(newValue) {
            // Saving a selection also marks the folder set as customized
            sharedPref.edit {
                putBoolean(KEY_HAS_CUSTOM_FOLDER_SET, true)
                putStringSet(KEY_SELECTED_FOLDER_SET, newValue)
            }
        }

    var sortBy: SortingManager.SortBy
        get() {
            // Stored as the enum's key string rather than an ordinal, with FILE_SIZE's key as the
            // default.
            val key =
                sharedPref.getString(KEY_SORT_BY, SortingManager.SortBy.FILE_SIZE.key)
            return SortingManager.SortBy.fromKey(key)
        }
        set(newValue) {
            sharedPref.edit {
                putString(
                    KEY_SORT_BY, newValue.key
                )
            }
        }

    var sortDirection: SortingManager.SortDirection
        get() {
            // Defaults to DESC's key when nothing is stored.
            val key = sharedPref.getString(
                KEY_SORT_DIRECTION, SortingManager.SortDirection.DESC.key
            )
            return SortingManager.SortDirection.fromKey(key)
        }
        set(newValue) {
            sharedPref.edit {
                putString(KEY_SORT_DIRECTION, newValue.key)
            }
        }

    var sizeThreshold: SizeThreshold
        get() {
            // Falls back to NONE, which means no size filter and the 0 to 5L.MB range.
            val ordinal = sharedPref.getInt(
                KEY_SIZE_THRESHOLD, SizeThreshold.NONE.ordinal
            )
            return SizeThreshold.getFromOrdinal(ordinal)
        }
        set(newValue) {
            sharedPref.edit {
                putInt(
                    KEY_SIZE_THRESHOLD, newValue.ordinal
                )
            }
        }

    var timeThreshold: TimeThreshold
        get() {
            // Falls back to NONE, whose label is the "all" string.
            val ordinal = sharedPref.getInt(KEY_TIME_THRESHOLD, TimeThreshold.NONE.ordinal)
            return TimeThreshold.getFromOrdinal(ordinal)
        }
        set(newValue) {
            sharedPref.edit {
                putInt(KEY_TIME_THRESHOLD, newValue.ordinal)
            }
        }

    /**
     * The selectedFolderSet setter also sets this to true. Changes to this key reach no listener,
     * because onSharedPreferenceChanged has no branch for it.
     */
    var hasCustomFolderSet: Boolean
        get() {
            return sharedPref.getBoolean(KEY_HAS_CUSTOM_FOLDER_SET, false)
        }
        set(newValue) {
            sharedPref.edit {
                putBoolean(KEY_HAS_CUSTOM_FOLDER_SET, newValue)
            }
        }

    /**
     * The first listener causes this object to subscribe to storage; later listeners are only
     * added to the set, so the subscription is made once.
     */
    fun registerOnChangedListener(listener: OnFreeUpPrefChangedListener) {
        if (listenersMap.isEmpty()) {
            sharedPref.registerOnSharedPreferenceChangeListener(this)
        }
        listenersMap.add(listener)
    }

    /**
     * Removing a listener that is not in the set changes nothing. When the last one leaves, the
     * storage subscription is dropped.
     */
    fun unregisterOnChangedListener(listener: OnFreeUpPrefChangedListener) {
        listenersMap.remove(listener)
        if (listenersMap.isEmpty()) {
            sharedPref.unregisterOnSharedPreferenceChangeListener(this)
        }
    }

    companion object {
        const val PREF_NAME = "free_up_space"
        private const val KEY_NEED_PREVIEW = "need_preview"
        private const val KEY_SIZE_THRESHOLD = "size_threshold"
        private const val KEY_TIME_THRESHOLD = "time_threshold"
        private const val KEY_FREE_UP_MODE = "free_up_mode"
        private const val KEY_HAS_CUSTOM_FOLDER_SET = "has_custom_folder_set"
        /**
         * The stored strings differ from the constant names, and renaming any of these values
         * would orphan the settings already saved.
         */
        private const val KEY_SORT_BY = "sort_mode"
        private const val KEY_SORT_DIRECTION = "sort_order"
        private const val KEY_SELECTED_FOLDER_SET = "selected_folder_set"
        private const val KEY_SHOW_CONFIRM_PREVIEW_SEL_CHANGED =
            "show_confirm_preview_sel_changed"

    }

    /**
     * Both sort keys map to one onSortChanged callback. Keys with no branch, such as
     * has_custom_folder_set and show_confirm_preview_sel_changed, and a null key notify nobody.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            KEY_NEED_PREVIEW -> {
                listenersMap.forEach { it.onNeedPreviewChanged() }
            }
            KEY_SORT_BY, KEY_SORT_DIRECTION -> {
                listenersMap.forEach { it.onSortChanged() }
            }
            KEY_SIZE_THRESHOLD -> {
                listenersMap.forEach { it.onSizeThresholdChanged() }
            }
            KEY_TIME_THRESHOLD -> {
                listenersMap.forEach { it.onTimeThresholdChanged() }
            }
            KEY_FREE_UP_MODE -> {
                listenersMap.forEach { it.onFreeUpModeChanged() }
            }
            KEY_SELECTED_FOLDER_SET -> {
                listenersMap.forEach { it.onSelectedFolderSetChanged() }
            }
        }
    }
}
