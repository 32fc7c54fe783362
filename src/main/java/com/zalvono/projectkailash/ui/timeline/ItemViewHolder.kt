/*
 * A RecyclerView holder that draws one media tile in a timeline or folder grid, with badges for
 * selection, media type, video duration, backup status, similar-photo stacks, album space and
 * provider, and favorite. Each constructor takes a different generated binding, pulls the shared
 * child views out of its inner image item through initViews, then applies styling for that layout.
 * The public setters record boolean flags and show or hide badges, then recompute the video and
 * bottom gradient overlays from those flags through the two computed properties at the end. Some
 * order still matters: setItemGroupCount and setImageInfo in YEAR mode read the upload flag, so
 * upload status should be set before them.
 */
package com.zalvono.projectkailash.ui.timeline

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemFolderImageBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageGridTopPickBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageLottieBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageStaticBinding
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStatus
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.widget.ToggleImageView

/**
 * Open so that subclasses can override the upload, group-count and favorite setters and reuse
 * bottomOverlayVisibility.
 */
open class ItemViewHolder : RecyclerView.ViewHolder {

    lateinit var thumbImage: ShapeableImageView
    var checkTouchPanel: View? = null
    lateinit var errorIndicator: ImageView
    private lateinit var tvDuration: TextView
    private lateinit var checkImageView: ToggleImageView
    private lateinit var overlay: View
    private lateinit var videoOverlay: View
    private lateinit var imInfo: ImageView
    private lateinit var spaceText: TextView
    /**
     * Only the static and lottie constructors assign this, so in the other layouts it stays null
     * and every backupStatusIcon?. call does nothing.
     */
    protected var backupStatusIcon: ImageView? = null
    /**
     * The setter is private, so subclasses can read the view but cannot replace it.
     */
    protected lateinit var bottomOverlay: View
        private set
    private lateinit var providerText: TextView
    private lateinit var groupCount: TextView
    private lateinit var groupIcon: ImageView
    /**
     * These flags are the inputs to videoOverlayVisibility and bottomOverlayVisibility; each
     * setter updates its own flag before recomputing the overlays.
     */
    private var mIsSelecting: Boolean = false
    private var mType: ImageTable.ImageType = ImageTable.ImageType.PHOTO
    private var mIsNeedShowSpaceInfo: Boolean = false
    private var mIsNeedShowProviderInfo = false
    protected var mIsNeedShowUploadStatus = false
    private var mIsNeedShowStackCover = false
    protected var mIsNeedShowFavorite = false
    private lateinit var favIcon: ImageView

    constructor(itemBinding: ItemFolderImageBinding) : super(itemBinding.root) {
        val binding = itemBinding.imageItem
        initViews(binding)
        // Rounds every corner of the thumbnail by 4dp, converted to pixels for this device.
        thumbImage.shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(Utils.dp2px(4f, thumbImage.context).toFloat())
            .build()
        overlay.setBackgroundResource(R.drawable.bg_selected_overlay)
        videoOverlay.setBackgroundResource(R.drawable.gradient_folder_video_overlay)
        bottomOverlay.setBackgroundResource(R.drawable.gradient_folder_bottom_overlay)
        // The cast assumes the parent is a LinearLayout and throws otherwise. Setting the weight
        // to 0 makes the fixed 60dp height apply instead of a weighted share.
        val params = bottomOverlay.layoutParams as LinearLayout.LayoutParams
        params.weight = 0f
        params.height = Utils.dp2px(60f, bottomOverlay.context)
        bottomOverlay.layoutParams = params
    }

    constructor(itemBinding: ItemTimelineImageStaticBinding) : super(itemBinding.root) {
        val binding = itemBinding.imageItem
        initViews(binding)
        backupStatusIcon = itemBinding.backupStatusIcon
    }

    constructor(itemBinding: ItemTimelineImageLottieBinding) : super(itemBinding.root) {
        val binding = itemBinding.imageItem
        initViews(binding)
        backupStatusIcon = itemBinding.backupStatusIcon
    }

    constructor(itemBinding: ItemTimelineImageGridTopPickBinding) : super(itemBinding.root) {
        val binding = itemBinding.imageItem
        initViews(binding)

        val gridIndicatorParent = itemBinding.stackCoverIndicator
        // Posting defers the work until after layout, so measuredHeight is the real height of the
        // stack indicator rather than 0. The favorite icon is then sized to match it.
        gridIndicatorParent.post {
            val gridIndicator = itemBinding.imageItem.favorite
            val layoutParams = gridIndicator.layoutParams
            layoutParams.height = gridIndicatorParent.measuredHeight
            gridIndicator.layoutParams = layoutParams
        }
    }

    constructor(binding: ItemTimelineImageBinding) : super(binding.root) {
        initViews(binding)
    }

    /**
     * Every constructor must call this before any setter runs, since touching an unset lateinit
     * field throws UninitializedPropertyAccessException.
     */
    private fun initViews(binding: ItemTimelineImageBinding) {
        thumbImage = binding.thumbImage
        errorIndicator = binding.errorIndicator
        checkImageView = binding.check
        checkTouchPanel = binding.touchPanel
        overlay = binding.imageOverlay
        imInfo = binding.infoImage
        tvDuration = binding.durationText
        videoOverlay = binding.videoOverlay
        spaceText = binding.spaceText
        // backupStatusIcon is initialized in specific constructors
        bottomOverlay = binding.bottomOverlay
        providerText = binding.providerText
        groupCount = binding.groupCount
        groupIcon = binding.groupIcon
        favIcon = binding.favorite
    }

    /**
     * Entering selection shows the check box, and shows the space label only if setAlbumInfo asked
     * for it. Leaving selection also clears the checked tint.
     */
    fun setIsSelecting(isSelecting: Boolean) {
        if (isSelecting) {
            checkImageView.visibility = View.VISIBLE
            spaceText.visibility = if (mIsNeedShowSpaceInfo) View.VISIBLE else View.GONE
        } else {
            checkImageView.visibility = View.GONE
            overlay.visibility = View.GONE
            spaceText.visibility = View.GONE
        }
        // Stored before the overlays are recomputed, because both computed properties read
        // mIsSelecting.
        mIsSelecting = isSelecting
        videoOverlay.visibility = if (videoOverlayVisibility) View.VISIBLE else View.GONE
        bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
    }

    /**
     * A checked tile gets the tint overlay. While selecting, checking it also hides both
     * gradients, since both properties return false in that state.
     */
    fun setChecked(checked: Boolean) {
        checkImageView.isChecked = checked
        overlay.visibility = if (checked) View.VISIBLE else View.GONE
        videoOverlay.visibility = if (videoOverlayVisibility) View.VISIBLE else View.GONE
        bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
    }

    /**
     * Example: a video with duration 65000 in DAY mode shows the video badge and the text from
     * Utils.getStringFromDuration. In YEAR mode the duration and bottom overlay are always hidden,
     * whatever the flags say.
     */
    fun setImageInfo(
        type: ImageTable.ImageType,
        duration: Long? = null,
        viewMode: TimelineAdapter.ViewMode = TimelineAdapter.ViewMode.DAY
    ) {
        mType = type
        when {
            // This branch comes first, so a YEAR tile with upload status gets no badge at all. A
            // type that is both 360 and video gets the 360 icon, because that branch is checked
            // before the video one.
            mIsNeedShowUploadStatus && viewMode == TimelineAdapter.ViewMode.YEAR -> imInfo.visibility =
                View.GONE
            mType.is360 -> {
                imInfo.visibility = View.VISIBLE
                imInfo.setImageResource(R.drawable.ic_indicatior_360_s)
            }
            mType.isVideo -> {
                imInfo.visibility = View.VISIBLE
                imInfo.setImageResource(R.drawable.ic_indicatior_video_s)
            }
            else -> imInfo.visibility = View.GONE
        }

        // Recomputed after imInfo changes, because the video gradient follows the badge's
        // visibility.
        videoOverlay.visibility = if (videoOverlayVisibility) View.VISIBLE else View.GONE

        if (viewMode != TimelineAdapter.ViewMode.YEAR) {
            if (mType.isVideo && duration != null) {
                tvDuration.visibility = View.VISIBLE
                tvDuration.text = Utils.getStringFromDuration(duration)
            } else {
                tvDuration.visibility = View.GONE
            }
            bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
        } else {
            tvDuration.visibility = View.GONE
            bottomOverlay.visibility = View.GONE
        }
    }

    /**
     * Null clears the upload flag, which can remove the bottom gradient. In the else branch the
     * flag is always true, so each conditional visibility there resolves to VISIBLE.
     */
    open fun setImageUploadStatus(iconStatus: UploadIconStatus?) {
        if (iconStatus == null) {
            mIsNeedShowUploadStatus = false
            bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
            backupStatusIcon?.visibility = View.GONE
        } else {
            mIsNeedShowUploadStatus = true
            bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
            when (iconStatus) {
                UploadIconStatus.NOT_BACKUP -> {
                    backupStatusIcon?.visibility =
                        if (mIsNeedShowUploadStatus) View.VISIBLE else View.GONE
                    backupStatusIcon?.setImageResource(R.drawable.ic_not_backup)
                }
                UploadIconStatus.NOT_ANALYZED, UploadIconStatus.GENERAL_WAITING -> {
                    backupStatusIcon?.visibility =
                        if (mIsNeedShowUploadStatus) View.VISIBLE else View.GONE
                    backupStatusIcon?.setImageResource(R.drawable.ic_waiting_for_backup)
                }
                UploadIconStatus.FASTLANE_WAITING -> {
                    backupStatusIcon?.visibility =
                        if (mIsNeedShowUploadStatus) View.VISIBLE else View.GONE
                    backupStatusIcon?.setImageResource(R.drawable.ic_waiting_for_backup_now)
                }
                // PROCESSING hides the icon but leaves the flag true, so the bottom gradient can
                // still show.
                UploadIconStatus.PROCESSING -> backupStatusIcon?.visibility = View.GONE
                UploadIconStatus.FINISHED -> {
                    backupStatusIcon?.visibility =
                        if (mIsNeedShowUploadStatus) View.VISIBLE else View.GONE
                    backupStatusIcon?.setImageResource(R.drawable.ic_backup_done)
                }
                UploadIconStatus.ERROR -> {
                    backupStatusIcon?.visibility =
                        if (mIsNeedShowUploadStatus) View.VISIBLE else View.GONE
                    backupStatusIcon?.setImageResource(R.drawable.ic_backing_error)
                }
            }
        }
    }

    /**
     * Example: count 3, enableSimilar true, DAY mode and no upload status shows the stack badge
     * with "3". A null count becomes 0, and a count of 1 is hidden, as are any YEAR mode tile and
     * any tile with upload status set.
     */
    open fun setItemGroupCount(
        count: Int?,
        enableSimilar: Boolean,
        viewMode: TimelineAdapter.ViewMode = TimelineAdapter.ViewMode.DAY
    ) {
        val showSimilarIcon = enableSimilar && viewMode != TimelineAdapter.ViewMode.YEAR
        val groupCountInt = count ?: 0
        mIsNeedShowStackCover = !mIsNeedShowUploadStatus && showSimilarIcon && groupCountInt > 1
        groupCount.visibility = if (mIsNeedShowStackCover) View.VISIBLE else View.GONE
        // The text is set even when the badge is hidden, so a later call only needs to change
        // visibility.
        groupCount.text = groupCountInt.toString()
        groupIcon.visibility = if (mIsNeedShowStackCover) View.VISIBLE else View.GONE
        bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
    }

    /**
     * The label reads team or personal space depending on inTeamLib. It appears only when both the
     * space flag and selection mode are on.
     */
    fun setAlbumInfo(
        isNeedShowSpaceInfo: Boolean = false,
        inTeamLib: Boolean = false,
        isNeedShowProviderInfo: Boolean,
        providerName: String = ""
    ) {
        mIsNeedShowSpaceInfo = isNeedShowSpaceInfo
        spaceText.text = itemView.context.getString(if (inTeamLib) R.string.team_space else R.string.personal_space)
        spaceText.visibility = if (mIsNeedShowSpaceInfo && mIsSelecting) View.VISIBLE else View.GONE
        mIsNeedShowProviderInfo = isNeedShowProviderInfo
        providerText.visibility = if (isNeedShowProviderInfo) View.VISIBLE else View.GONE
        providerText.text = providerName
        bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
    }

    /**
     * Favorites are never shown in YEAR mode, and the flag also feeds the bottom gradient.
     */
    open fun setFavorite(isFavorite: Boolean, viewMode: TimelineAdapter.ViewMode = TimelineAdapter.ViewMode.DAY) {
        mIsNeedShowFavorite = isFavorite && viewMode != TimelineAdapter.ViewMode.YEAR
        favIcon.visibility = if (mIsNeedShowFavorite) View.VISIBLE else View.GONE
        bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
    }

    /**
     * The video gradient shows whenever the info badge is visible or the grid is selecting, except
     * on a tile that is checked during selection.
     */
    private val videoOverlayVisibility: Boolean
        get() = !(mIsSelecting && checkImageView.isChecked) && (imInfo.visibility == View.VISIBLE || mIsSelecting)

    /**
     * Example: selecting, unchecked, with only the space flag set gives true. The same tile
     * outside selection gives false, because space info counts only while selecting.
     */
    protected val bottomOverlayVisibility: Boolean
        get() {
            return when {
                mIsSelecting && checkImageView.isChecked -> false
                mIsSelecting -> mIsNeedShowSpaceInfo || mIsNeedShowProviderInfo || mIsNeedShowUploadStatus || mIsNeedShowStackCover || mIsNeedShowFavorite
                else -> mIsNeedShowProviderInfo || mIsNeedShowUploadStatus || mIsNeedShowStackCover || mIsNeedShowFavorite
            }
        }
}
