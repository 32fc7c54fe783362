package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.items.TimelineImage
import javax.inject.Singleton

@Singleton
class ConnectionManager {
    companion object

    /**
     * Retrieves timeline photos.
     *
     * @param offset    The offset of the first item to retrieve.
     * @param inTeamLib Whether to list the team library.
     *
     * @return A list of timeline images as [TimelineImage].
     */
    suspend fun listTimeline(offset: Int, inTeamLib: Boolean): List<TimelineImage> {
        val responseVo = executeCall {
            ApiBrowseItem.getListTimelineResponse(this, offset, inTeamLib)
        }.body()
        // A null body or missing data gives a null list, which is passed to fromImageObjectVo as
        // is rather than failing here.
        val imageList = responseVo?.data?.list
        return TimelineImage.fromImageObjectVo(imageList)
    }

    suspend fun getLightBoxInfo(itemId: Long, inTeamLib: Boolean): TimelineImage? {
        val responseVo = executeCall {
            // The lightbox request takes a list of IDs, but only this one ID is sent, so at most
            // the first converted image is used.
            ApiBrowseItem.getLightboxInfoResponse(this, listOf(itemId), inTeamLib)
        }.body()
        val imageList = responseVo?.data?.list
        // Returns null when the response holds no image for the ID.
        return TimelineImage.fromImageObjectVo(imageList).firstOrNull()
    }

    /**
     * List photos and videos in a normal album.
     *
     * @param offset     The offset of the first item to retrieve.
     * @param albumId    The ID of the album to list images from.
     * @param sortBy     Sort by which field.
     * @param sortDirection Sort by ascending or descending.
     */
    suspend fun listNormalAlbumImages(
        offset: Int,
        albumId: Long,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection,
    ): List<TimelineImage> =
        executeCall {
            // A null body or data flows through the same way as in listTimeline.
            ApiBrowseItem.getListNormalAlbumResponse(this, offset, albumId, sortBy, sortDirection)
        }.body().let { vo ->
            vo?.data?.list
        }.let { list ->
            TimelineImage.fromImageObjectVo(list)
        }

    /**
     * List photos and videos in an album shared with me.
     *
     * @param offset     The offset of the first item to retrieve.
     * @param passphrase The passphrase for accessing the shared album.
     * @param sortBy     Sort by which field.
     * @param sortDirection Sort by ascending or descending.
     */
    suspend fun listSharedWithMeAlbumImages(
        offset: Int,
        passphrase: String,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection,
    ): List<TimelineImage> =
        executeCall {
            // The album is addressed by its passphrase here, with no album ID.
            ApiBrowseItem.getListSharedWithMeAlbumResponse(this, offset, passphrase, sortBy, sortDirection)
        }.body().let { vo ->
            vo?.data?.list
        }.let { list ->
            TimelineImage.fromImageObjectVo(list)
        }

}
