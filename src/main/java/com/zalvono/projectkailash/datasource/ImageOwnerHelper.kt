package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.item.TimelineImage
import javax.inject.Inject

/**
 * Tells whether the signed-in user owns or provided an image, and so may download it.
 */
class ImageOwnerHelper @Inject constructor(
    private val preferenceManager: PreferenceManager
) {
    fun isOwnedByMe(image: TimelineImage?): Boolean = image?.ownerUserId == preferenceManager.userInfoId

    fun isProvidedByMe(image: TimelineImage?): Boolean = image?.providerUserId == preferenceManager.userInfoId

    /**
     * A missing image is neither owned nor provided by the user. Without the download permission,
     * only images the user owns or provided may be downloaded.
     */
    fun canDownloadByMe(image: TimelineImage?, hasDownloadPermission: Boolean): Boolean =
        hasDownloadPermission || isOwnedByMe(image) || isProvidedByMe(image)
}
