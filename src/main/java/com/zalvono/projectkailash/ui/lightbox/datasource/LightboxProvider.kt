package com.zalvono.projectkailash.ui.lightbox.datasource

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.ui.lightbox.VideoPlaybackProvider
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage

/**
 * The items a lightbox pages through, and the state its pages read: the page shown, full-screen
 * mode, and the member of each similar stack shown.
 */
interface LightboxProvider : VideoPlaybackProvider {
    val itemCount: Int

    /**
     * A library photo ([TimelineImage]) wherever the pages are the library's.
     */
    fun getItem(position: Int): PreviewImage

    val paramBuilder: ApiBrowseItem.GetParamBuilder?

    val currentPosition: Int

    var isFullScreen: Boolean

    fun displaySimilar(): Boolean

    fun hasContributionPermission(): Boolean

    fun getSimilarStackPosition(groupId: Long, default: Int): Int

    fun setSimilarStackPosition(groupId: Long, position: Int)

    /**
     * The member of [image]'s similar stack that is shown; null outside stacks.
     */
    fun parseSubItem(image: TimelineImage?): ImageTable?

    fun contributeThumbIfNeeded(image: TimelineImage)

    /**
     * The position a pager over these items opens at.
     */
    fun getInitPosition(): Int = currentPosition

    fun isSimilarItemSelected(position: Int): Boolean = false
}
