/*
 * Binds thumbnails for timeline images, albums, smart albums, faces and folders into image views,
 * choosing between Glide and Fresco. Local files load through Glide, with the small remote
 * thumbnail URL as the error fallback. Remote-only covers load through Fresco as small-cache
 * requests, and a Fresco failure retries the same URL with Glide unless the view is drawn as a
 * circle. Fresco and placeholder binding first clear any Glide request on the view, so a recycled
 * view does not show a stale image. With no usable thumbnail, a placeholder plus an optional empty
 * or error icon is shown; separately, defective images can queue thumbnail contribution tasks or
 * post an event prompting the user to enable contribution.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.FolderRepository
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.ThumbCacheManager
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
import com.zalvono.projectkailash.ui.GlideSignatureTools
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.event.ThumbNeededEvent

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

/**
 * Repositories and the connection manager build the thumbnail URLs; the preference, settings and
 * owner helpers decide contribution; the cache manager supplies the Fresco request listener.
 */
class ThumbDraweeBindingHelper @Inject constructor(
        private val context: Context,
        private val imageOwnerHelper: ImageOwnerHelper,
        private val imageRepo: ImageRepository,
        private val albumRepo: AlbumRepository,
        private val folderRepo: FolderRepository,
        private val connectionManager: ConnectionManager,
        private val userSettingsManager: UserSettingsManager,
        private val thumbContributionTaskProvider: ThumbContributionTaskProvider,
        private val thumbContributionPrefManager: ThumbContributionPrefManager,
        private val thumbCacheManager: ThumbCacheManager) {

    /**
     * A local copy wins over the remote thumbnail, and with neither the error indicator shows a
     * status icon. The indicator is hidden on both loading paths, so a recycled row does not keep
     * an old icon.
     */
    fun bindItem(thumbDrawee: SimpleDraweeView, errorIndicator: ImageView, image: TimelineImage,
                 viewMode: TimelineAdapter.ViewMode = TimelineAdapter.ViewMode.DAY,
                 getParamBuilder: ApiBrowseItem.GetParamBuilder? = null) {
        // The grid minimum width for the view mode is used as a square target size by both
        // loaders.
        val thumbSize = Utils.getGridMinWidth(context, viewMode)
        val localUri = image.localUri
        val hasSmallThumb = image.availableSmallSize.isAvailable()
        if (image.hasLocal && localUri != null) {
            errorIndicator.visibility = View.GONE
            var remoteUrl: String? = null
            // Without a small remote size the Glide load has no error fallback URL.
            if (hasSmallThumb) {
                remoteUrl = imageRepo.getImageUrl(image, image.availableSmallSize, getParamBuilder)
            }
            bindItemFromGlide(thumbDrawee, localUri, remoteUrl, thumbSize, true)
        } else {
            if (hasSmallThumb) {
                errorIndicator.visibility = View.GONE
                bindItemFromFresco(thumbDrawee,
                        imageRepo.getImageUrl(image, image.availableSmallSize, getParamBuilder), thumbSize)
            } else {
                setErrorIndicator(thumbDrawee, errorIndicator, image.smStatus, image.isVideo)
            }
        }
    }

    fun bindAlbumCover(thumbDrawee: SimpleDraweeView, albumItem: AlbumTable, thumbSize: ThumbSize) {
        bindAlbumCover(thumbDrawee, null, albumItem, thumbSize)
    }

    fun bindAlbumCover(thumbDrawee: SimpleDraweeView, emptyIcon: View?,
                       albumItem: AlbumTable, thumbSize: ThumbSize) {
        // The cover binds only if the requested size is ready: SM needs the small size, XL needs
        // isXlReady. For example, an XL request on an album with only a small size gets the
        // placeholder. && binds tighter than ||, so each size pairs with its own check.
        if (thumbSize == ThumbSize.SM && albumItem.availableSmallSize.isAvailable()
                || thumbSize == ThumbSize.XL && albumItem.isXlReady()) {
            if (emptyIcon != null) {
                emptyIcon.visibility = View.GONE
            }
            bindItemFromFresco(thumbDrawee, albumRepo.getThumbUrl(albumItem, thumbSize))
        } else {
            bindEmptyPlaceHolder(thumbDrawee, emptyIcon)
        }
    }

    fun bindSmartAlbumCover(thumbDrawee: SimpleDraweeView,
                            type: AlbumRepository.SmartAlbumType,
                            albumCoverItem: AlbumCoverItem) {
        // PERSON smart albums bind even without a small size, using the smart collage URL from
        // composeSmartAlbumThumbUrl.
        if (albumCoverItem.availableSmallSize.isAvailable() || type == AlbumRepository.SmartAlbumType.PERSON) {
            bindItemFromFresco(thumbDrawee, composeSmartAlbumThumbUrl(type, albumCoverItem))
        } else {
            bindEmptyPlaceHolder(thumbDrawee)
        }
    }

    fun bindFaceCover(thumbDrawee: SimpleDraweeView, faceItem: FaceItem?, inTeamLib: Boolean) {
        if (faceItem == null) {
            bindEmptyPlaceHolder(thumbDrawee)
            return
        }
        // Always requests the XL "face" thumbnail; a missing thumbnail cache key is passed as an
        // empty string.
        bindItemFromFresco(thumbDrawee, connectionManager.composeThumbUrl(faceItem.id, "face",
                faceItem.additional?.thumbnail?.cacheKey ?: "", ThumbSize.XL,
                false, inTeamLib))
    }

    fun bindFolderCover(thumbDrawee: SimpleDraweeView, folderThumbnailCoverItem: FolderThumbnailCoverItem,
                        folderId: Long) {
        // A user-chosen cover sequence takes priority over the collage, and the collage needs a
        // small size.
        if (folderThumbnailCoverItem.folderCoverSequence != null) {
            bindItemFromFresco(thumbDrawee,
                    folderRepo.getUserDefinedFolderThumbUrl(folderThumbnailCoverItem, folderId))
        } else if (folderThumbnailCoverItem.availableSmallSize.isAvailable()) {
            bindItemFromFresco(thumbDrawee,
                    folderRepo.getFolderCoverCollageUrl(folderThumbnailCoverItem))
        } else {
            bindEmptyPlaceHolder(thumbDrawee)
        }
    }

    /**
     * The default thumbSize of 0 means no resize options are set and the image decodes at full
     * size.
     */
    private fun bindItemFromFresco(thumbDrawee: SimpleDraweeView, path: String, thumbSize: Int = 0) {
        // Clearing Glide first stops a pending Glide load from an earlier bind of this view from
        // overwriting the Fresco image.
        Glide.with(thumbDrawee.context).clear(thumbDrawee)
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setRequestListener(thumbCacheManager.smallThumbReqListener)

        if (thumbSize > 0) {
            imageRequestBuilder.setResizeOptions(ResizeOptions(thumbSize, thumbSize))
        }

        val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build())
                .setOldController(thumbDrawee.controller)
                .setRetainImageOnFailure(true)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    // The same URL is retried through Glide without thumbnail mode and with the
                    // same resize size. Circular drawees get no retry and keep their current
                    // image.
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        super.onFailure(id, throwable)
                        if (!isRoundAsCircle(thumbDrawee)) {
                            bindItemFromGlide(thumbDrawee, path, thumbSize, false)
                        }
                    }
                }).build()

        thumbDrawee.controller = controller
        thumbDrawee.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Public entry point with no remote fallback, for callers that only have a local URI.
     */
    fun bindItemFromGlide(imageView: ImageView, localUri: String, thumbSize: Int, loadThumbnail: Boolean = false) {
        bindItemFromGlide(imageView, localUri, null, thumbSize, loadThumbnail)
    }

    private fun bindItemFromGlide(imageView: ImageView, localUri: String, remoteUrl: String?, thumbSize: Int, loadThumbnail: Boolean = false) {
        // run brings the GlideSignatureTools extension into scope for loadWithSignature. The
        // override makes a thumbSize-by-thumbSize center-cropped target, and error() loads
        // remoteUrl when the local load fails.
        GlideSignatureTools.run { Glide.with(imageView.context).asDrawable().loadWithSignature(context, localUri, loadThumbnail) }
                .apply(RequestOptions().override(thumbSize).centerCrop())
                .error(remoteUrl)
                .into(imageView)
    }

    private fun setErrorIndicator(thumbDrawee: SimpleDraweeView, errorIndicator: ImageView,
                                  status: String?, isVideo: Boolean) {
        // CONVERTING shows a loading icon, AME_DEFECT a generic photo or video icon, and any other
        // status, null included, a failure icon.
        when (status) {
            ThumbStat.CONVERTING.stringValue -> errorIndicator.setImageResource(R.drawable.ic_default_loading)
            ThumbStat.AME_DEFECT.stringValue -> errorIndicator.setImageResource(if (isVideo)
                R.drawable.ic_default_video
            else
                R.drawable.ic_default_photo)
            else -> errorIndicator.setImageResource(if (isVideo) R.drawable.ic_default_video_fail
            else R.drawable.ic_default_fail)
        }
        errorIndicator.visibility = View.VISIBLE

        // Replaces whatever the drawee last showed, so the error icon sits over the placeholder
        // rather than an old image.
        bindEmptyPlaceHolder(thumbDrawee)
    }

    fun bindEmptyPlaceHolder(thumbDrawee: SimpleDraweeView, emptyIcon: View? = null) {
        // Clears any pending Glide request so it cannot land on the placeholder later.
        Glide.with(thumbDrawee.context).clear(thumbDrawee)
        // Fresco "res" URI pointing at the placeholder drawable resource id
        thumbDrawee.setImageURI(Uri.Builder().scheme("res")
                .path("2131231807").build().toString())
        if (emptyIcon != null) {
            emptyIcon.visibility = View.VISIBLE
        }
    }

    /**
     * A task is queued only for a small-thumbnail AME defect when contribution is both supported
     * and enabled. The user must own a personal-library image, or have folder permission or
     * team-space management for a team-library image.
     */
    fun contributeThumb(image: TimelineImage, param: ThumbContributionParam = ThumbContributionParam(),
                         errorIndicator: ImageView? = null, notify: Boolean = false) {
        val isSupportEnableThumbContribution = thumbContributionPrefManager.isSupportThumbContribution() &&
                thumbContributionPrefManager.isEnabledThumbContribution()
        val hasTeamSpaceManagePermission = param.folderPermission || userSettingsManager.teamSpacePermission.isManagement

        if (image.isSmAmeDefect && isSupportEnableThumbContribution &&
                (image.inTeamLib.isFalse() && imageOwnerHelper.isOwnedByMe(image) ||
                        image.inTeamLib && hasTeamSpaceManagePermission)) {
            // The loading icon is set before the video check, so defective videos show it too even
            // though no task is queued.
            errorIndicator?.setImageResource(R.drawable.ic_ame_defect_loading)
            if (image.type.isVideo.isFalse()) {
                thumbContributionTaskProvider.addThumbTask(image.unitId, image.fileName, false, image.inTeamLib, param)
            }
        }
        // Uses isAmeDefect rather than isSmAmeDefect and ignores the permission checks above, so
        // non-owners can still see the prompt.
        if (image.isAmeDefect && notify) {
            showSnackbarIfNeeded(param.folderId, param.albumId, param.passphrase)
        }
    }

    /**
     * Posts at most once: only when contribution is supported but disabled and the flag is unset.
     * The flag is set before posting, so later calls do nothing.
     */
    private fun showSnackbarIfNeeded(folderId: Long, albumId: Long, passphrase: String?) {
        thumbContributionPrefManager.let {
            if (it.isSupportThumbContribution()
                    && !it.isEnabledThumbContribution()
                    && !it.hasShownEnableSnackbar) {
                it.hasShownEnableSnackbar = true
                EventBus.getDefault().post(ThumbNeededEvent(folderId, albumId, passphrase))
            }
        }
    }

    private fun composeSmartAlbumThumbUrl(type: AlbumRepository.SmartAlbumType, albumCoverItem: AlbumCoverItem): String {
        return when (type) {
            AlbumRepository.SmartAlbumType.PERSON ->
                albumRepo.getSmartCoverCollageUrl(type, albumCoverItem)
            else -> albumRepo.getCoverCollageUrl(albumCoverItem)
        }
    }

    /**
     * Plain ImageViews and drawees without rounding params count as not circular.
     */
    private fun isRoundAsCircle(imageView: ImageView): Boolean {
        if (imageView is SimpleDraweeView) {
            return imageView.hierarchy.roundingParams?.roundAsCircle ?: false
        }
        return false
    }
}
