/*
 * Maps media type strings to enum values and groups them as video or 360 content.
 */
package com.zalvono.projectkailash.datasource.items

enum class ImageType(val stringValue: String) {

    PHOTO("photo"),
    VIDEO("video"),
    PHOTO360("photo360"),
    VIDEO360("video360"),
    BURST("burst"),
    LIVE("live"),
    PANORAMA("panorama")
    ;

    fun isVideo() = (this == VIDEO || this == VIDEO360)

    fun is360() = (this == PHOTO360 || this == VIDEO360)

    companion object {
        // PHOTO is the fallback, so null, unknown or differently cased strings all become PHOTO;
        // for example "Video" yields PHOTO.
        fun fromString(stringValue: String?): ImageType {
            return when (stringValue) {
                VIDEO.stringValue -> VIDEO
                PHOTO360.stringValue -> PHOTO360
                VIDEO360.stringValue -> VIDEO360
                BURST.stringValue -> BURST
                LIVE.stringValue -> LIVE
                PANORAMA.stringValue -> PANORAMA
                else -> PHOTO
            }
        }
    }
}
