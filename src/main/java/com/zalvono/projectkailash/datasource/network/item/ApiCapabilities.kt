/*
 * Holds a fixed set of feature flags as booleans, plus one flag derived from another instead of
 * stored.
 */
package com.zalvono.projectkailash.datasource.network.item

/**
 * Being a data class, equals, hashCode, toString and copy cover only the fifteen constructor
 * flags, so the derived move/merge flag never affects equality and always follows the cursor
 * timeline flag after a copy.
 */
data class ApiCapabilities(
    val isSupportRating: Boolean,
    val isSupportMotionPhoto: Boolean,
    val isSupportAlbumSorting: Boolean,
    val isSupportFolderPermission: Boolean,
    val isSupportFolderSetCover: Boolean,
    val isSupportPhotoRequest: Boolean,
    val isSupportCustomUploadDateFolder: Boolean,
    val isSupportThumbVersion: Boolean,
    val isSupportDuplicateHash: Boolean,
    val isSupportRestfulApi: Boolean,
    val isSupportUploadConvertedFile: Boolean,
    val isSupportCursorListTimeline: Boolean,
    val isSupportSimilarStacking: Boolean,
    val isSupportFavorite: Boolean,
    val isSupportBackgroundTask: Boolean,
) {
    // Move/merge diff support follows the cursor-based timeline list capability
    val isSupportMoveMergeDiff: Boolean
        get() = isSupportCursorListTimeline
}
