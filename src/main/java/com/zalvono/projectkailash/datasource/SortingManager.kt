/*
 * Stores sort choices in SharedPreferences for folders, albums and the album-list pages, and
 * builds ordered lists of sort criteria for sorting images, folders and albums. The companion sort
 * functions are stateless. Each puts the chosen criterion first, appends the remaining allowed
 * criteria as tie-breakers, and passes that sequence with a direction to a comparator factory on
 * the item type. Instance getters read a stored key and decode it with the enum's fromKey. Folders
 * and albums fall back to the global defaults, and album lists fall back to fixed per-page
 * defaults. Setters write with apply(), so the disk write happens asynchronously.
 */
package com.zalvono.projectkailash.datasource

import android.content.SharedPreferences
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class SortingManager @Inject constructor(
    @Named(PREF_NAME) private val prefs: SharedPreferences
) {
    companion object {
        /**
         * pref keys
         */
        const val PREF_NAME = "sorting_pref"
        private const val KEY_SORT_BY_DEFAULT = "sort_by_default"
        private const val KEY_SORT_DIRECTION_DEFAULT = "sort_direction_default"
        /**
         * Key stems that the private key builders wrap with a prefix and an id; for example,
         * folder 42's sort-by is stored under "folder_sort_by_42".
         */
        private const val KEY_SORT_BY = "sort_by_"
        private const val KEY_SORT_DIRECTION = "sort_direction_"
        private const val FOLDER_PREFIX = "folder_"
        private const val ALBUM_PREFIX = "album_"
        private const val ALBUM_LIST_PREFIX = "album_list_"

        /**
         * Tie-break order for the album tab; the chosen criterion is moved to the front and
         * skipped where it appears here.
         */
        private val ALBUM_TAB_SORT_SEQUENCE = arrayOf(AlbumSortBy.ALBUM_NAME, AlbumSortBy.ALBUM_TYPE, AlbumSortBy.SHARING_STATUS, AlbumSortBy.STARTING_TIME, AlbumSortBy.CREATE_TIME)

        /**
         * The sharing pages leave out SHARING_STATUS and CREATE_TIME and add SHARE_MOD_TIME.
         */
        private val SHARING_TAB_SORT_SEQUENCE = arrayOf(AlbumSortBy.ALBUM_NAME, AlbumSortBy.ALBUM_TYPE, AlbumSortBy.STARTING_TIME, AlbumSortBy.SHARE_MOD_TIME)

        /**
         * sorting methods
         */
        fun getSortedImageList(imageList: List<TimelineImage>, sortBy: SortBy, sortDirection: SortDirection) = getPhotoSortingSequenceList(sortBy).let {
            imageList.sortedWith(TimelineImage.getComparator(it, sortDirection))
        }

        fun getSortedFolderList(folderList: List<FolderTable>, sortBy: SortBy, sortDirection: SortDirection) = getFolderSortingSequenceList(sortBy).let {
            folderList.sortedWith(FolderTable.getComparator(it, sortDirection))
        }

        /**
         * Sharing pages use a different comparator factory from the album tab, each fed the
         * page-specific criterion sequence.
         */
        fun getSortedAlbumList(page: Page, albumList: List<AlbumTable>, sortBy: AlbumSortBy, sortDirection: SortDirection) = getAlbumSortingSequenceList(page, sortBy).let {
            albumList.sortedWith(
                if (page.isSharingPage) AlbumTable.getShareListComparator(it, sortDirection)
                else AlbumTable.getAlbumListComparator(it, sortDirection)
            )
        }

        /**
         * The chosen criterion comes first, then every other SortBy in declaration order; for
         * example, FILE_SIZE gives [FILE_SIZE, TAKEN_TIME, ITEM_TYPE, FILENAME].
         */
        private fun getPhotoSortingSequenceList(sortBy: SortBy): List<SortBy> = arrayListOf<SortBy>(sortBy).also {
            SortBy.values().forEach { sort: SortBy ->
                if (sortBy != sort) {
                    it.add(sort)
                }
            }
        }

        /**
         * Only criteria with canApplyToFolder are kept, and a sortBy that is not folder-capable is
         * dropped rather than placed first; with the current enum, TAKEN_TIME gives just
         * [FILENAME].
         */
        fun getFolderSortingSequenceList(sortBy: SortBy): List<SortBy> {
            val defaultAllowedSortings = SortBy.values().filter { it.canApplyToFolder }
            val priorityMap = mutableListOf<SortBy>()
            if (sortBy.canApplyToFolder) {
                priorityMap.add(sortBy)
            }
            defaultAllowedSortings.forEach { sort: SortBy ->
                if (sortBy != sort) {
                    priorityMap.add(sort)
                }
            }
            return priorityMap
        }

        /**
         * The chosen criterion always goes first even when the page's sequence lacks it; for
         * example, CREATE_TIME on a sharing page gives [CREATE_TIME, ALBUM_NAME, ALBUM_TYPE,
         * STARTING_TIME, SHARE_MOD_TIME].
         */
        private fun getAlbumSortingSequenceList(page: Page, sortBy: AlbumSortBy): List<AlbumSortBy> = arrayListOf<AlbumSortBy>(sortBy).also {

            if (page.isSharingPage) {
                SHARING_TAB_SORT_SEQUENCE
            } else {
                ALBUM_TAB_SORT_SEQUENCE
            }.forEach { sort: AlbumSortBy ->
                if (sortBy != sort) {
                    it.add(sort)
                }
            }
        }
    }

    fun getSortByDefault(): SortBy {
        // With nothing stored, getString returns null and fromKey maps it to TAKEN_TIME; an
        // unrecognised stored key falls back the same way.
        return SortBy.fromKey(prefs.getString(KEY_SORT_BY_DEFAULT, null))
    }

    fun setSortByDefault(value: SortBy) {
        prefs.edit().putString(KEY_SORT_BY_DEFAULT, value.key).apply()
    }

    fun getSortDirectionDefault(): SortDirection {
        // A missing or unrecognised value decodes to ASC.
        return SortDirection.fromKey(prefs.getString(KEY_SORT_DIRECTION_DEFAULT, null))
    }

    fun setSortDirectionDefault(value: SortDirection) {
        prefs.edit().putString(KEY_SORT_DIRECTION_DEFAULT, value.key).apply()
    }

    fun getFolderSortBy(folderId: Long): SortBy {
        // The global default is read first and passed as getString's fallback, so a folder without
        // its own entry follows whatever default is stored at read time.
        return SortBy.fromKey(prefs.getString(getFolderKey(folderId, KEY_SORT_BY), getSortByDefault().key))
    }

    fun setFolderSortBy(folderId: Long, value: SortBy) {
        prefs.edit().putString(getFolderKey(folderId, KEY_SORT_BY), value.key).apply()
    }

    fun getFolderSortDirection(folderId: Long): SortDirection {
        return SortDirection.fromKey(prefs.getString(getFolderKey(folderId, KEY_SORT_DIRECTION), getSortDirectionDefault().key))
    }

    fun setFolderSortDirection(folderId: Long, value: SortDirection) {
        prefs.edit().putString(getFolderKey(folderId, KEY_SORT_DIRECTION), value.key).apply()
    }

    /**
     * Album photo ordering uses the same SortBy criteria but lives under the album_ prefix, so a
     * folder and an album with the same id never share an entry.
     */
    fun getAlbumSortBy(albumId: Long): SortBy {
        return SortBy.fromKey(prefs.getString(getAlbumKey(albumId, KEY_SORT_BY), getSortByDefault().key))
    }

    fun setAlbumSortBy(albumId: Long, value: SortBy) {
        prefs.edit().putString(getAlbumKey(albumId, KEY_SORT_BY), value.key).apply()
    }

    fun getAlbumSortDirection(albumId: Long): SortDirection {
        return SortDirection.fromKey(prefs.getString(getAlbumKey(albumId, KEY_SORT_DIRECTION), getSortDirectionDefault().key))
    }

    fun setAlbumSortDirection(albumId: Long, value: SortDirection) {
        prefs.edit().putString(getAlbumKey(albumId, KEY_SORT_DIRECTION), value.key).apply()
    }

    fun getAlbumListSortBy(page: Page): AlbumSortBy {
        // The album tab defaults to CREATE_TIME, and both sharing pages default to SHARE_MOD_TIME;
        // the matching direction getter defaults to DESC for every page.
        val defaultSortBy = when (page) {
            Page.ALBUM_TAB -> AlbumSortBy.CREATE_TIME
            else -> AlbumSortBy.SHARE_MOD_TIME
        }
        return AlbumSortBy.fromKey(prefs.getString(getAlbumListKey(page, KEY_SORT_BY), defaultSortBy.key))
    }

    fun setAlbumListSortBy(page: Page, value: AlbumSortBy) {
        prefs.edit().putString(getAlbumListKey(page, KEY_SORT_BY), value.key).apply()
    }

    fun getAlbumListSortDirection(page: Page): SortDirection {
        return SortDirection.fromKey(prefs.getString(getAlbumListKey(page, KEY_SORT_DIRECTION), SortDirection.DESC.key))
    }

    fun setAlbumListSortDirection(page: Page, value: SortDirection) {
        prefs.edit().putString(getAlbumListKey(page, KEY_SORT_DIRECTION), value.key).apply()
    }

    private fun getFolderKey(folderId: Long, key: String): String {
        return "$FOLDER_PREFIX$key$folderId"
    }

    private fun getAlbumKey(albumId: Long, key: String): String {
        return "$ALBUM_PREFIX$key$albumId"
    }

    /**
     * Uses the page's key string; for example, the album tab's direction is stored under
     * "album_list_sort_direction_album_tab".
     */
    private fun getAlbumListKey(page: Page, key: String): String {
        return "$ALBUM_LIST_PREFIX$key${page.key}"
    }

    /**
     * Removes every entry in the injected preferences, including the global defaults, so
     * afterwards each getter returns its fallback.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * sorting enum classes
     */
    enum class SortBy(val key: String, val displayId: Int, val canApplyToFolder: Boolean) {
        /**
         * The display ids are string resources for labels; canApplyToFolder decides which criteria
         * the folder sequence keeps, and of these only FILENAME has it set.
         */
        TAKEN_TIME("takentime", R.string.sort_by_takentime, false),
        ITEM_TYPE("item_type", R.string.sort_by_filetype, false),
        FILENAME("filename", R.string.sort_by_name, true),
        FILE_SIZE("filesize", R.string.sort_by_filesize, false);

        companion object {
            /**
             * TAKEN_TIME has no branch of its own, because it is the result for its own key and
             * also for null or unrecognised keys.
             */
            fun fromKey(key: String?) = when (key) {
                ITEM_TYPE.key -> ITEM_TYPE
                FILENAME.key -> FILENAME
                FILE_SIZE.key -> FILE_SIZE
                else -> TAKEN_TIME
            }
        }
    }

    enum class AlbumSortBy(val key: String, val displayId: Int) {
        CREATE_TIME("create_time", R.string.sort_by_create_time),
        ALBUM_NAME("album_name", R.string.sort_by_name),
        STARTING_TIME("starting_time", R.string.sort_by_takentime),
        SHARING_STATUS("sharing_status", R.string.sort_by_share_state),
        ALBUM_TYPE("album_type", R.string.sort_by_albumtype),
        SHARE_MOD_TIME("share_mod_time", R.string.sort_by_share_mod_time);

        companion object {
            /**
             * ALBUM_NAME is returned for its own key and for null or unrecognised keys.
             */
            fun fromKey(key: String?) = when (key) {
                ALBUM_TYPE.key -> ALBUM_TYPE
                SHARING_STATUS.key -> SHARING_STATUS
                STARTING_TIME.key -> STARTING_TIME
                CREATE_TIME.key -> CREATE_TIME
                SHARE_MOD_TIME.key -> SHARE_MOD_TIME
                else -> ALBUM_NAME
            }
        }
    }

    /**
     * directionFlag carries the direction as a sign: +1 for ASC and -1 for DESC.
     */
    enum class SortDirection(val key: String, val directionFlag: Int, val displayId: Int) {
        ASC("asc", 1, R.string.str_asc),
        DESC("desc", -1, R.string.str_desc);

        companion object {
            fun fromKey(key: String?) = when (key) {
                DESC.key -> DESC
                else -> ASC
            }
        }
    }

    enum class Page(val key: String) {
        ALBUM_TAB("album_tab"),
        SHARED_WITH_ME("shared_with_me"),
        SHARED_WITH_OTHERS("shared_with_others");

        /**
         * Both shared pages count as sharing; the companion album functions use this flag to pick
         * the criterion sequence and the comparator.
         */
        val isSharingPage: Boolean
            get() {
                return this == SHARED_WITH_ME || this == SHARED_WITH_OTHERS
            }

        companion object {
            /**
             * Null or unrecognised keys map to ALBUM_TAB.
             */
            fun fromKey(key: String?) = when (key) {
                SHARED_WITH_ME.key -> SHARED_WITH_ME
                SHARED_WITH_OTHERS.key -> SHARED_WITH_OTHERS
                else -> ALBUM_TAB
            }
        }
    }
}
