/*
 * Holds the extra metadata of an image or video entry as Gson reads it from JSON, mapping each
 * key, such as mobile_cache_mtime or favorite, onto a property that may be named differently.
 * Nested data like EXIF, GPS, resolution, tags, people and video details arrives as its own
 * objects or lists, which stay null when absent.
 */
package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.item.Address
import com.zalvono.projectkailash.datasource.item.ThumbnailStatus

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson can
 * build the object through it, so keys missing from the JSON keep values such as orientation 1,
 * geocodingId -1 and thumbMtime 0.
 */
data class ImageTableAdditional(
    @SerializedName("description")
    var description: String? = "",

    @SerializedName("orientation")
    var orientation: Int = 1,

    @SerializedName("orientation_original")
    var orientationOriginal: Int? = 1,

    @SerializedName("video_meta")
    var videoMeta: ImageTableVideoMeta? = null,

    @SerializedName("video_convert")
    var videoConvert: List<VideoConvert>? = null,

    @SerializedName("geocoding_id")
    var geocodingId: Int = -1,

    @SerializedName("exif")
    var exif: ImageTableExif? = null,

    @SerializedName("resolution")
    var resolution: ImageTableResolution? = null,

    @SerializedName("address")
    var address: Address? = null,

    @SerializedName("gps")
    var gps: ImageTableGps? = null,

    @SerializedName("thumbnail")
    var thumbnailStatus: ThumbnailStatus? = null,

    @SerializedName("tag")
    var tagList: List<ImageTableTags>? = null,

    @SerializedName("mobile_cache_mtime")
    var thumbMtime: Long = 0,

    @SerializedName("folder")
    var folder: String? = null,

    @SerializedName("provider_user_id")
    var providerUserId: Long = 0,

    @SerializedName("person")
    var person: List<SmartCategoryObjectVo>? = null,

    @SerializedName("rating")
    var rating: Int? = null,

    @SerializedName("motion_photo")
    var motionPhoto: ImageTableVideoMeta? = null,

    @SerializedName("thumb_version")
    var thumbVersion: Int? = null,

    @SerializedName("duplicate_hash")
    var duplicateHash: String? = null,

    @SerializedName("favorite")
    var isFavorite: Boolean = false
)
