/*
 * Loads thumbnails for timeline items and for album, smart album, face and folder covers into
 * ImageViews through Glide. Each one uses a local copy, a server URL from the repositories or
 * ConnectionManager, or a placeholder. Server loads go through bindUrl with centerCrop, and when
 * there is nothing to load, bindEmptyPlaceHolder runs. contributeThumb separately queues thumbnail
 * generation for items that lack thumbnails, and can post an EventBus event asking the user to
 * turn the feature on.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.FolderRepository
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.item.FaceItem
import com.zalvono.projectkailash.datasource.item.FolderThumbnailCoverItem
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.ThumbStat
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionParam
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider
import com.zalvono.projectkailash.ui.GlideSignatureTools.loadWithSignature
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.event.ThumbNeededEvent

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

/**
 * Binds thumbnails into image views with Glide: the local copy when there is one, else the
 * server's thumbnail; the same jobs as [ThumbDraweeBindingHelper] without Fresco.
 */
class ThumbBindingHelper @Inject constructor(
        private val context: Context,
        private val imageOwnerHelper: ImageOwnerHelper,
        private val imageRepo: ImageRepository,
        private val albumRepo: AlbumRepository,
        private val folderRepo: FolderRepository,
        private val connectionManager: ConnectionManager,
        private val userSettingsManager: UserSettingsManager,
        private val thumbContributionTaskProvider: ThumbContributionTaskProvider,
        private val thumbContributionPrefManager: ThumbContributionPrefManager) {

    /**
     * The local copy wins over the server; a local file that can't be decoded falls back to the
     * server's small thumbnail. Without a small thumbnail a status icon is shown.
     */
    fun bindItem(imageView: ImageView, errorIndicator: ImageView, item: TimelineImage,
                 viewMode: TimelineAdapter.ViewMode = TimelineAdapter.ViewMode.DAY,
                 getParamBuilder: ApiBrowseItem.GetParamBuilder? = null) {
        // The grid cell width for the view mode, used as the override size, so Glide decodes at
        // cell size.
        val thumbSize = Utils.getGridMinWidth(context, viewMode)
        val localUri = item.localUri
        // The remote URL is worked out before the branches because it also serves as the error
        // fallback of the local load.
        val remoteUrl = if (item.availableSmallSize.isAvailable()) {
            imageRepo.getImageUrl(item, item.availableSmallSize, getParamBuilder)
        } else {
            null
        }
        if (item.hasLocal && localUri != null) {
            // The indicator is hidden on each path that loads an image; only setErrorIndicator
            // makes it visible.
            errorIndicator.visibility = View.GONE
            Glide.with(imageView).asDrawable().loadWithSignature(context, localUri)
                .apply(RequestOptions().override(thumbSize).centerCrop())
                .error(Glide.with(imageView).load(remoteUrl).override(thumbSize).centerCrop())
                .into(imageView)
        } else if (remoteUrl != null) {
            errorIndicator.visibility = View.GONE
            bindUrl(imageView, remoteUrl, thumbSize)
        } else {
            setErrorIndicator(imageView, errorIndicator, item.smStatus, item.isVideo)
        }
    }

    fun bindAlbumCover(imageView: ImageView, albumItem: AlbumTable, thumbSize: ThumbSize) {
        bindAlbumCover(imageView, null, albumItem, thumbSize)
    }

    fun bindAlbumCover(imageView: ImageView, emptyIcon: View?, albumItem: AlbumTable, thumbSize: ThumbSize) {
        // && binds tighter than ||, so SM needs an available small size, XL needs isXlReady, and
        // any other size gets the placeholder.
        if (thumbSize == ThumbSize.SM && albumItem.availableSmallSize.isAvailable()
                || thumbSize == ThumbSize.XL && albumItem.isXlReady()) {
            emptyIcon?.visibility = View.GONE
            // No override size is given, so Glide sizes the cover to the view.
            bindUrl(imageView, albumRepo.getThumbUrl(albumItem, thumbSize))
        } else {
            bindEmptyPlaceHolder(imageView, emptyIcon)
        }
    }

    fun bindSmartAlbumCover(imageView: ImageView, type: AlbumRepository.SmartAlbumType, albumCoverItem: AlbumCoverItem) {
        // A person's cover comes from its own collage URL, whatever the sizes say.
        if (type == AlbumRepository.SmartAlbumType.PERSON) {
            bindUrl(imageView, albumRepo.getSmartCoverCollageUrl(type, albumCoverItem))
        } else if (albumCoverItem.availableSmallSize.isAvailable()) {
            bindUrl(imageView, albumRepo.getCoverCollageUrl(albumCoverItem))
        } else {
            bindEmptyPlaceHolder(imageView)
        }
    }

    fun bindFaceCover(imageView: ImageView, faceItem: FaceItem?, inTeamLib: Boolean) {
        if (faceItem == null) {
            bindEmptyPlaceHolder(imageView)
            return
        }
        // A face without thumbnail data gets an empty cache key in the URL.
        bindUrl(imageView, connectionManager.composeThumbUrl(faceItem.id, "face",
                faceItem.additional?.thumbnail?.cacheKey ?: "", ThumbSize.XL, false, inTeamLib))
    }

    fun bindFolderCover(imageView: ImageView, folderThumbnailCoverItem: FolderThumbnailCoverItem, folderId: Long) {
        // A user-chosen cover wins over the generated collage.
        if (folderThumbnailCoverItem.folderCoverSequence != null) {
            bindUrl(imageView, folderRepo.getUserDefinedFolderThumbUrl(folderThumbnailCoverItem, folderId))
        } else if (folderThumbnailCoverItem.availableSmallSize.isAvailable()) {
            bindUrl(imageView, folderRepo.getFolderCoverCollageUrl(folderThumbnailCoverItem))
        } else {
            bindEmptyPlaceHolder(imageView)
        }
    }

    fun bindEmptyPlaceHolder(imageView: ImageView, emptyIcon: View? = null) {
        // Clearing first keeps a late result from replacing the placeholder.
        Glide.with(imageView).clear(imageView)
        imageView.setImageResource(R.drawable.thumb_placeholder)
        // Only callers that pass emptyIcon get it shown; bindAlbumCover hides it on its load path.
        emptyIcon?.visibility = View.VISIBLE
    }

    fun contributeThumb(image: TimelineImage, param: ThumbContributionParam? = null,
                        errorIndicator: ImageView? = null, notify: Boolean = false) {
        // A default parameter object is used when the caller gives none.
        val contributionParam = param ?: ThumbContributionParam()
        val isSupportEnableThumbContribution = thumbContributionPrefManager.isSupportThumbContribution() &&
                thumbContributionPrefManager.isEnabledThumbContribution()
        // The folder permission on the parameter is enough on its own; otherwise the user's
        // team-space management setting decides.
        val hasTeamSpaceManagePermission =
            contributionParam.folderPermission || userSettingsManager.teamSpacePermission.isManagement

        // Personal items must be the user's own; team-library items need manage permission.
        if (image.isSmAmeDefect && isSupportEnableThumbContribution &&
                (!image.inTeamLib && imageOwnerHelper.isOwnedByMe(image) ||
                        image.inTeamLib && hasTeamSpaceManagePermission)) {
            // The loading icon is set for videos too, even though only photos get a task.
            errorIndicator?.setImageResource(R.drawable.ic_ame_defect_loading)
            // Videos are never queued for contribution.
            if (image.type.isVideo.isFalse()) {
                thumbContributionTaskProvider.addThumbTask(image.unitId, image.fileName, false, image.inTeamLib, contributionParam)
            }
        }
        // This checks isAmeDefect rather than isSmAmeDefect, and it doesn't depend on the
        // contribution check above, so the prompt can come without any task being queued.
        if (image.isAmeDefect && notify) {
            showSnackbarIfNeeded(contributionParam.folderId, contributionParam.albumId, contributionParam.passphrase)
        }
    }

    private fun bindUrl(imageView: ImageView, url: String, thumbSize: Int = 0) {
        // The default thumbSize of 0 means no override, and Glide sizes to the view.
        val options = RequestOptions().centerCrop()
        Glide.with(imageView).load(url)
            .apply(if (thumbSize > 0) options.override(thumbSize) else options)
            .into(imageView)
    }

    private fun setErrorIndicator(imageView: ImageView, errorIndicator: ImageView, status: String?, isVideo: Boolean) {
        // An unknown status gets the generic fail icon; AME_DEFECT the neutral photo or video icon.
        when (status) {
            ThumbStat.CONVERTING.stringValue -> errorIndicator.setImageResource(R.drawable.ic_default_loading)
            ThumbStat.AME_DEFECT.stringValue -> errorIndicator.setImageResource(
                if (isVideo) R.drawable.ic_default_video else R.drawable.ic_default_photo)
            else -> errorIndicator.setImageResource(
                if (isVideo) R.drawable.ic_default_video_fail else R.drawable.ic_default_fail)
        }
        errorIndicator.visibility = View.VISIBLE
        // The placeholder also clears any Glide request still pending on the view.
        bindEmptyPlaceHolder(imageView)
    }

    private fun showSnackbarIfNeeded(folderId: Long, albumId: Long, passphrase: String?) {
        thumbContributionPrefManager.let {
            // The prompt goes out only when contribution is supported but turned off and the
            // prompt hasn't been shown before.
            if (it.isSupportThumbContribution() && !it.isEnabledThumbContribution() && !it.hasShownEnableSnackbar) {
                // Set before posting, so the prompt is posted at most once.
                it.hasShownEnableSnackbar = true
                EventBus.getDefault().post(ThumbNeededEvent(folderId, albumId, passphrase))
            }
        }
    }
}
