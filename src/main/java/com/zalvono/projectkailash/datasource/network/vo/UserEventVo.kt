/*
 * Maps a page of user events from JSON: Data carries the version fields, a has_next flag and the
 * event list, while each item keeps event_type as a raw string until getEventType matches it to an
 * EventType.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class UserEventVo : BaseVo() {
    @SerializedName("data")
    var data: Data? = null

    data class Data(
        @SerializedName("diff_version")
        var diffVersion: Long = 0,

        @SerializedName("version_time")
        var versionTime: Long = 0,

        @SerializedName("has_next")
        var hasNext: Boolean = false,

        @SerializedName("list")
        var events: List<UserEventItemVo>? = null
    )

    data class UserEventItemVo(
        @SerializedName("event_type")
        var eventTypeRaw: String? = null,

        @SerializedName("target_id")
        var targetIds: List<Long>? = null,

        @SerializedName("target_id_user")
        var targetIdUser: Long? = null
    ) {
        /**
         * Matches the raw string exactly and case-sensitively against each EventType.type; a null
         * or unrecognised value such as "Favorite_Add" returns null instead of throwing.
         */
        fun getEventType(): EventType? {
            return if (eventTypeRaw == EventType.FAVORITE_ADD.type) {
                EventType.FAVORITE_ADD
            } else if (eventTypeRaw == EventType.FAVORITE_DELETE.type) {
                EventType.FAVORITE_DELETE
            } else if (eventTypeRaw == EventType.FAVORITE_DELETE_BY_PERMISSION.type) {
                EventType.FAVORITE_DELETE_BY_PERMISSION
            } else {
                null
            }
        }
    }

    /**
     * type holds the wire string that getEventType compares against.
     */
    enum class EventType(val type: String) {
        FAVORITE_ADD("favorite_add"),
        FAVORITE_DELETE("favorite_delete"),
        FAVORITE_DELETE_BY_PERMISSION("favorite_delete_by_permission"),
    }
}
