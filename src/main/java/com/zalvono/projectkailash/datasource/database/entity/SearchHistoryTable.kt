/*
 * Stores one search suggestion or history entry as an ObjectBox entity, tagged with a type whose
 * order value groups entries when sorted. Network history records are converted through
 * fromTypeStr, and any unknown type string becomes KEYWORD. Folder entries hold a slash-separated
 * path in keyword, which folderPath and folderName split apart; folderName is also the name used
 * for sorting. A time above zero marks the entry as history.
 */
package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.network.vo.SuggestionVo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class SearchHistoryTable(
    /** The auto-incrementing primary key. */
    @Id
    var pid: Long = 0,
    var type: SuggestionType,
    var id: Long,
    var keyword: String,
    var passphrase: String? = null,
    var inTeamLib: Boolean = false,
    /** Timestamp of the last accessed. */
    var time: Long = 0,
) : Comparable<SearchHistoryTable> {
    /**
     * Several types share an order value (PANORAMA, LIVE and MOTION_PHOTO are all 1; ALBUM and
     * SHARED_WITH_ME_ALBUM are both 3), so compareTo ties them on type and falls back to name.
     */
    enum class SuggestionType(val typeStr: String, val order: Int) {
        KEYWORD("keyword", 0),
        PANORAMA("360", 1),
        LIVE("live", 1),
        MOTION_PHOTO("motion_photo", 1),
        FOLDER("folder", 2),
        ALBUM("album", 3),
        SHARED_WITH_ME_ALBUM("shared_with_me", 3),
        GENERAL_TAG("general_tag", 4),
        PERSON("person", 5),
        CONCEPT("concept", 6),
        ;

        companion object {
            /**
             * Any unmatched string, including "keyword" itself, yields KEYWORD.
             */
            fun fromTypeStr(typeStr: String): SuggestionType {
                return when {
                    typeStr == ALBUM.typeStr -> ALBUM
                    typeStr == PERSON.typeStr -> PERSON
                    typeStr == GENERAL_TAG.typeStr -> GENERAL_TAG
                    typeStr == PANORAMA.typeStr -> PANORAMA
                    typeStr == LIVE.typeStr -> LIVE
                    typeStr == MOTION_PHOTO.typeStr -> MOTION_PHOTO
                    typeStr == FOLDER.typeStr -> FOLDER
                    typeStr == SHARED_WITH_ME_ALBUM.typeStr -> SHARED_WITH_ME_ALBUM
                    typeStr == CONCEPT.typeStr -> CONCEPT
                    else -> KEYWORD
                }
            }
        }
    }

    /**
     * time defaults to 0, so instances from the companion factories are not history until time is
     * set.
     */
    val isHistory: Boolean
        get() = time > 0

    val folderPath: String?
        get() {
            return if (type == SuggestionType.FOLDER) {
                // Empty segments are dropped, so "/a/b/c" gives [a, b, c] and the loop over
                // indices 0..1 builds "/a/b"; a lone segment gives an empty range and ends as "/".
                val folders = keyword.split("/").filter { it.isNotEmpty() }
                val path = StringBuilder()
                fun iterate(start: Int) {
                    for (i in start..(folders.size - 2)) {
                        path.append("/").append(folders[i])
                    }
                }
                iterate(0)
                path.toString().ifEmpty { "/" }
            } else null
        }

    val folderName: String?
        get() {
            return if (type == SuggestionType.FOLDER) {
                // Unlike folderPath, segments are not filtered here: "a/b" yields "b", and a
                // keyword with no slash is returned whole.
                val folders = keyword.split("/")
                if (folders.size > 1) return folders.last()
                keyword
            } else null
        }

    val isKeyword: Boolean
        get() = type == SuggestionType.KEYWORD
    val is360: Boolean
        get() = type == SuggestionType.PANORAMA
    val isLive: Boolean
        get() = type == SuggestionType.LIVE
    val isMotion: Boolean
        get() = type == SuggestionType.MOTION_PHOTO
    val isFolder: Boolean
        get() = type == SuggestionType.FOLDER
    val isAlbum: Boolean
        get() = type == SuggestionType.ALBUM
    val isShareWithMeAlbum: Boolean
        get() = type == SuggestionType.SHARED_WITH_ME_ALBUM
    val isTag: Boolean
        get() = type == SuggestionType.GENERAL_TAG
    val isPerson: Boolean
        get() = type == SuggestionType.PERSON

    val isConcept: Boolean
        get() = type == SuggestionType.CONCEPT

    /**
     * Sorts by type order, then by name, then places team-library entries after the rest. That
     * last step reads both entries, so it returns 0 when they tie on all three.
     */
    override fun compareTo(other: SearchHistoryTable): Int {
        // All three keys are computed up front, but the type order wins, then the name, then the
        // team-library side. Example: with the same type and name, this in the team library and
        // other not, s = 1 - (-1) = 2, so this sorts after.
        return alphabeticalOrder(this, other).let {
            val t = typeOrder(this, other)
            val s = spaceOrder(this) - spaceOrder(other)
            when {
                t != 0 -> t
                it != 0 -> it
                else -> s
            }
        }
    }

    /**
     * Folders compare by their last path segment. String.compareTo is case-sensitive and
     * lexicographic.
     */
    private fun alphabeticalOrder(o1: SearchHistoryTable?, o2: SearchHistoryTable?): Int {
        val name1 = if (o1?.isFolder == true) o1.folderName else o1?.keyword
        val name2 = if (o2?.isFolder == true) o2.folderName else o2?.keyword
        return name1?.compareTo(name2 ?: "") ?: 0
    }

    /**
     * Order values lie between 0 and 6, so the subtraction cannot overflow.
     */
    private fun typeOrder(o1: SearchHistoryTable?, o2: SearchHistoryTable?): Int {
        val order1 = o1?.type?.order ?: 0
        val order2 = o2?.type?.order ?: 0
        return order1 - order2
    }

    private fun spaceOrder(o1: SearchHistoryTable?): Int {
        // Entries outside the team library get -1, so they sort first.
        return if (o1?.inTeamLib == true) 1 else -1
    }

    companion object {
        fun getKeywordInstance(keyword: String): SearchHistoryTable {
            return SearchHistoryTable(type = SuggestionType.KEYWORD, id = 0, keyword = keyword)
        }

        /**
         * time is left at 0, so the result is not history. The passphrase is taken directly from
         * the record.
         */
        fun fromSearchHistory(searchHistory: SuggestionVo.SearchHistory, inTeamLib: Boolean): SearchHistoryTable {
            return SearchHistoryTable(
                type = SuggestionType.fromTypeStr(searchHistory.type),
                id = searchHistory.id,
                keyword = searchHistory.name,
                passphrase = searchHistory.passphrase,
                inTeamLib = inTeamLib
            )
        }
    }
}
