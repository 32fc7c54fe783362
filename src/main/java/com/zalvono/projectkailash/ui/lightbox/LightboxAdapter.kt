/*
 * Supplies the lightbox pager with one page per item of the LightboxProvider, picking an image,
 * video, 360 or similar-group holder for each item. initProviders must run before the RecyclerView
 * asks for items. Image pages load a local file into the subsampling view (ssiv) with a Glide
 * layer beneath it, or load remote thumbnail URLs through Glide alone. A similar-group page nests
 * a second LightboxAdapter and a gallery strip, both fed from one SimilarStackProvider. Bound
 * holders are tracked in a set so they can be rebound or released together, and each holder keeps
 * a render key so an unchanged item is not reloaded.
 */
package com.zalvono.projectkailash.ui.lightbox

import com.zalvono.projectkailash.ui.lightbox.similar.ui.widget.GalleryItemLayoutManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.vr.sdk.widgets.pano.VrPanoramaView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ExoPlayerControlViewBinding
import com.zalvono.projectkailash.databinding.Lightbox360LayerBinding
import com.zalvono.projectkailash.databinding.LightboxBaseLayerBinding
import com.zalvono.projectkailash.databinding.LightboxImageLayerBinding
import com.zalvono.projectkailash.databinding.LightboxPreviewLayerBinding
import com.zalvono.projectkailash.databinding.LightboxSimilarLayerBinding
import com.zalvono.projectkailash.databinding.LightboxVideoLayerBinding
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.ThumbStat
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.GlideSignatureTools
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxListener
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxProvider
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper
import com.zalvono.projectkailash.ui.lightbox.datasource.copy
import com.zalvono.projectkailash.ui.lightbox.datasource.getSubItem
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewProvider
import com.zalvono.projectkailash.ui.lightbox.similar.ui.GalleryAdapter
import com.zalvono.projectkailash.util.AbiUtil
import com.zalvono.projectkailash.util.CacheUtils
import com.zalvono.projectkailash.util.FileTypeUtils
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.util.tryReleaseBitmap
import com.zalvono.projectkailash.widget.DaggerViewHolder
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView
import com.zalvono.projectkailash.widget.lightbox.LightboxSsiv
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LightboxAdapter @Inject constructor(
    private val imageRepo: ImageRepository,
    private val vrHelper: VRHelper,
    private val userSettingsManager: UserSettingsManager,
    private val slideshowManager: SlideshowManager,
    private val firebaseHelper: FirebaseAnalyticsHelper
) : RecyclerView.Adapter<LightboxAdapter.LightboxGeneralViewHolder>() {

    /**
     * lateinit, so getItemCount and every bind throw UninitializedPropertyAccessException until
     * initProviders has run.
     */
    internal lateinit var lightboxProvider: LightboxProvider
    private var previewProvider: PreviewProvider? = null
    /**
     * Holds the holders that are currently bound. Bind adds to it and recycle removes from it. It
     * is a set, so binding the same holder again adds no duplicate.
     */
    private val viewHolderSet: HashSet<LightboxGeneralViewHolder> = hashSetOf()
    internal lateinit var lightboxListener: LightboxListener
    private lateinit var uiScope: CoroutineScope

    init {
        // Ids come from each item's itemId, so every item must have a distinct itemId for stable
        // ids to hold.
        setHasStableIds(true)
    }

    /**
     * Sets the item source, the event listener and the scope that converted-JPG loads are launched
     * in. The similar holder calls this on its nested adapter with copied providers.
     */
    fun initProviders(
        provider: LightboxProvider,
        listener: LightboxListener,
        scope: CoroutineScope
    ) {
        lightboxProvider = provider
        lightboxListener = listener
        this.uiScope = scope
    }

    fun initPreviewProvider(provider: PreviewProvider) {
        previewProvider = provider
    }

    /**
     * Any view type other than the three listed falls back to the plain image holder, which is
     * what VIEW_TYPE_IMAGE gets.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LightboxGeneralViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_VIDEO -> LightboxVideoViewHolder(LightboxVideoLayerBinding.inflate(inflater, parent, false))
            VIEW_TYPE_360 -> Lightbox360ViewHolder(Lightbox360LayerBinding.inflate(inflater, parent, false))
            VIEW_TYPE_SIMILAR -> LightboxSimilarViewHolder(LightboxSimilarLayerBinding.inflate(inflater, parent, false))
            else -> LightboxViewHolder(LightboxImageLayerBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int = lightboxProvider.itemCount
    override fun getItemId(position: Int): Long = getItem(position).itemId

    /**
     * Checks run in order. A similar group wins only while the provider displays similar groups.
     * Otherwise a 360 item that LightboxVideoPlayer can play still gets VIEW_TYPE_VIDEO, because
     * the video check comes before is360.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            (lightboxProvider.displaySimilar() && item.isSimilarGroup) -> VIEW_TYPE_SIMILAR
            LightboxVideoPlayer.canPlayInLightbox(item) -> VIEW_TYPE_VIDEO
            item.is360 -> VIEW_TYPE_360
            else -> VIEW_TYPE_IMAGE
        }
    }

    /**
     * The listener is set before setupImage because the similar holder builds its nested listener
     * and provider in setLightboxListener, and setupImage then relies on them.
     */
    override fun onBindViewHolder(holder: LightboxGeneralViewHolder, position: Int) {
        holder.setLightboxListener(lightboxListener)
        val image = getItem(position)
        holder.setupImage(image)
        holder.setScaleLocked(slideshowManager.isSlideShowMode)

        // Only base holders carry the selection overlay. The similar-group holder has none.
        if (holder is LightboxBaseViewHolder) {
            holder.setupCheck(position)
        }

        viewHolderSet.add(holder)
    }

    /**
     * The holder is dropped from the set before it is cleared, so a later
     * notifyViewHolderSetChanged or releaseViewHolderSet does not touch it again.
     */
    override fun onViewRecycled(holder: LightboxGeneralViewHolder) {
        viewHolderSet.remove(holder)
        holder.clearView()
        super.onViewRecycled(holder)
    }

    /**
     * Every provider item is cast to TimelineImage. A different type fails here with a
     * ClassCastException.
     */
    private fun getItem(position: Int) = lightboxProvider.getItem(position) as TimelineImage

    /**
     * Asks RecyclerView to rebind each tracked holder that still has an adapter position. Holders
     * whose position is NO_POSITION are skipped.
     */
    fun notifyViewHolderSetChanged() {
        viewHolderSet.forEach {
            val position = it.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Clears every tracked holder and empties the set. This does not go through onViewRecycled.
     */
    fun releaseViewHolderSet() {
        viewHolderSet.apply {
            forEach { holder -> holder.clearView() }
            clear()
        }
    }

    abstract inner class LightboxGeneralViewHolder(view: View): DaggerViewHolder(view) {

        /**
         * The adapter this holder belongs to, for the helpers outside it.
         */
        val adapter: LightboxAdapter
            get() = this@LightboxAdapter

        /**
         * Key of the item last rendered into this holder. setupImage returns early when the new
         * item's key matches it, and clearView resets it to null so a reused holder always
         * reloads.
         */
        internal var heldRenderKey: TimelineImage.RenderKey? = null

        abstract fun setupImage(image: TimelineImage)
        abstract fun setLightboxListener(lightboxListener: LightboxListener)
        abstract fun setScaleLocked(locked: Boolean)
        abstract fun clearView()
    }

    open inner class LightboxBaseViewHolder(view: View): LightboxGeneralViewHolder(view) {

        private val baseBinding = LightboxBaseLayerBinding.bind(view)
        val selectionBinding = LightboxPreviewLayerBinding.bind(view)
        protected val defaultIcon = baseBinding.defaultIcon
        protected val defaultMessage = baseBinding.defaultMessage
        /**
         * Glide-backed view. It shows remote images and sits under the ssiv for local images so a
         * picture appears before the ssiv finishes.
         */
        internal val glidePhotoView: LightboxPhotoView = baseBinding.photoViewGlide
        internal val ssiv: LightboxSsiv = baseBinding.ssiv

        /**
         * True while the ssiv is the view meant to show this item.
         */
        internal var useSsiv: Boolean = false
        /**
         * Pending background load of a converted JPEG. It is cancelled on every new image and in
         * clearView so a finished job cannot fill a view that has moved on to another item.
         */
        private var convertedJpgSsivJob: Job? = null
        /**
         * Holds smallestScreenWidthDp, measured in dp. setPercentSize scales this value.
         */
        private var screenWidth: Int = 0

        init {
            screenWidth = view.context.resources.configuration.smallestScreenWidthDp
            ssiv.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
            // The ssiv is always given alpha 0 before an image is set, and this listener fades it
            // in over 300 ms once loading finishes, covering the Glide layer.
            ssiv.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
                override fun onImageLoaded() {
                    ssiv.animate().alpha(1f).setDuration(300L).start()
                }
            })
        }

        override fun setLightboxListener(lightboxListener: LightboxListener) {
            glidePhotoView.setLightboxListener(lightboxListener)
            ssiv.setLightboxListener(lightboxListener)
        }

        /**
         * The checkbox and its gradient show only while the preview provider is selecting. The
         * click toggles selection at the position passed in at bind time, not at the holder's
         * current position.
         */
        fun setupCheck(position: Int) = with(selectionBinding) {
            checkGradient.visibility = if (previewProvider?.isSelecting() == true) View.VISIBLE else View.GONE
            check.visibility = checkGradient.visibility
            check.setChecked(previewProvider?.isItemSelected(position) == true)
            check.setOnClickListener {
                previewProvider?.toggleSelectedItem(position)
            }
        }

        /**
         * Drops the previous image and any pending conversion before loading. The local path is
         * tried first, and the remote path is used when the item has no localUri.
         */
        override fun setupImage(image: TimelineImage) {
            val renderKey = image.renderKey()
            if (heldRenderKey == renderKey) return
            heldRenderKey = renderKey
            convertedJpgSsivJob?.cancel()
            convertedJpgSsivJob = null
            glidePhotoView.setImageDrawable(null)

            // Without space permission a permission placeholder replaces the photo, and nothing is
            // loaded.
            if (!isSpaceAvailable(image)) {
                defaultIcon.setImageResource(R.drawable.ic_default_permission_xl)
                defaultMessage.setText(getDefaultMessage(image.inTeamLib))
                defaultIcon.visibility = View.VISIBLE
                defaultMessage.visibility = View.VISIBLE
                glidePhotoView.visibility = View.GONE
                return
            }

            defaultMessage.visibility = View.GONE

            if (image.localUri != null) {
                loadLocalImage(image)
            } else {
                loadRemoteImage(image)
            }
        }

        protected fun isSpaceAvailable(image: TimelineImage): Boolean {
            return userSettingsManager.isSpaceAvailable(image.inTeamLib)
        }

        @StringRes
        private fun getDefaultMessage(inTeamLib: Boolean): Int {
            // Picks one of four messages from library type and admin flag. For example, a
            // team-library item seen by an admin gives str_no_shared_space_permission_image_admin.
            return when {
                (inTeamLib && userSettingsManager.userIsAdmin) -> R.string.str_no_shared_space_permission_image_admin
                (inTeamLib && !userSettingsManager.userIsAdmin) -> R.string.str_no_shared_space_permission_image_normal
                (!inTeamLib && userSettingsManager.userIsAdmin) -> R.string.str_no_personal_space_permission_image_admin
                else -> R.string.str_no_personal_space_permission_image_normal
            }
        }

        private fun loadLocalImage(image: TimelineImage) {
            val localUri = image.localUri ?: return

            // Any failure to determine the type yields an empty extension, which matches neither
            // list and so goes to the Glide-only branch.
            val extension = try {
                FileTypeUtils.getExpectedFileExtension(ssiv.context, localUri)
            } catch (ex: Throwable) {
                ""
            }

            when {
                // For directly supported types the ssiv is tried first. If setImage threw, useSsiv
                // is now false and loadRemoteImage has already run, so Glide is skipped.
                SSIV_SUPPORT_LIST.contains(extension) -> {
                    loadLocalImageSsiv(image)
                    if (!useSsiv) return
                }
                // HEIF and HEIC are shown through a JPEG copy. Glide still loads the original
                // underneath.
                SSIV_CONVERT_LIST.contains(extension) -> loadConvertedJpgSsiv(image)
                else -> {
                    useSsiv = false
                    ssiv.visibility = View.INVISIBLE
                    ssiv.alpha = 0f
                }
            }
            // Glide is loaded in every other case so the photo shows at once. The ssiv starts at alpha 0
            // and fades in over it when its image loads.
            loadLocalImageGlide(image)
        }

        /**
         * Shows the ssiv at alpha 0 so the load listener can fade it in. If setImage throws, the
         * ssiv is hidden and the remote image is used instead.
         */
        private fun loadLocalImageSsiv(image: TimelineImage) {
            val localUri = image.localUri ?: return
            useSsiv = true
            ssiv.visibility = View.VISIBLE
            ssiv.alpha = 0f
            try {
                ssiv.setImage(ImageSource.uri(localUri))
            } catch (ex: Throwable) {
                useSsiv = false
                ssiv.visibility = View.INVISIBLE
                ssiv.alpha = 0f
                loadRemoteImage(image)
            }
        }

        private fun loadConvertedJpgSsiv(image: TimelineImage) {
            val localUri = image.localUri ?: return
            val itemId = image.itemId
            useSsiv = true
            ssiv.visibility = View.VISIBLE
            ssiv.alpha = 0f
            // Tags the ssiv with the item id. clearView resets the tag to null.
            ssiv.tag = itemId
            val ssivCacheFolder = CacheUtils.getSsivCacheFolder(ssiv.context)
            // The cached copy is named by item id, so item 42 maps to 42.jpg in the ssiv cache
            // folder. If the file already exists it is used without launching any work.
            val convertedFile = File(ssivCacheFolder, "$itemId.jpg")
            if (convertedFile.exists()) {
                ssiv.setImage(ImageSource.uri(Uri.fromFile(convertedFile)))
            } else {
                // Main.immediate runs the job's start at once when already on the main thread. The
                // three-argument loadConvertedJpgSsiv receives the target file, item id and source
                // uri, and the job is kept so it can be cancelled.
                convertedJpgSsivJob = uiScope.launch(Dispatchers.Main.immediate) {
                    this@LightboxBaseViewHolder.loadConvertedJpgSsiv(convertedFile, itemId, localUri)
                }
            }
        }

        private fun loadLocalImageGlide(image: TimelineImage) {
            val localUri = image.localUri ?: return
            glidePhotoView.visibility = View.VISIBLE
            glidePhotoView.alpha = 1f
            defaultIcon.visibility = View.GONE

            // Only items that also exist remotely get a fallback for a failed local load: the
            // original URL for AME-defect items, otherwise the XL URL.
            val backupUrl = if (image.hasRemote) ((if (image.isAmeDefect) getOrigUrl(image) else getXlUrl(image))) else null
            Glide.with(glidePhotoView)
                .load(localUri)
                .signature(GlideSignatureTools.getLocalCacheKey(itemView.context, localUri))
                .error(backupUrl)
                .into(glidePhotoView)
        }

        /**
         * Shows a remote item through Glide, or a placeholder when no thumbnail is usable.
         */
        private fun loadRemoteImage(image: TimelineImage) {
            glidePhotoView.visibility = View.VISIBLE
            glidePhotoView.alpha = 1f

            // With no XL or SM thumbnail and no AME defect, nothing can be downloaded. A
            // CONVERTING status shows the loading placeholder, and any other status shows the
            // failure icon, which differs for videos.
            if (!image.isXlReady && !image.isSmReady && !image.isAmeDefect) {
                when (image.xlStatus) {
                    // Thumbnail is converting, display loading image
                    ThumbStat.CONVERTING.stringValue -> {
                        defaultIcon.setImageResource(R.drawable.ic_default_loading_xl)
                        defaultMessage.setText(R.string.str_generating_thumbnails)
                    }
                    else -> {
                        defaultIcon.setImageResource(if (image.isVideo) R.drawable.ic_default_video_fail_xl else R.drawable.ic_default_fail_xl)
                        defaultMessage.setText(R.string.str_cannot_identify_file)
                    }
                }

                defaultIcon.visibility = View.VISIBLE
                defaultMessage.visibility = View.VISIBLE
                return
            }

            lightboxProvider.contributeThumbIfNeeded(image)

            defaultIcon.visibility = View.GONE

            // The SM request is passed as thumbnail so the small image shows, center-inside, while
            // the XL (or original, for AME-defect items) request loads.
            val sm = Glide.with(glidePhotoView)
                .load(getSmUrl(image))
                .apply(RequestOptions.centerInsideTransform())
            Glide.with(glidePhotoView)
                .load(if (image.isAmeDefect) getOrigUrl(image) else getXlUrl(image))
                .thumbnail(sm)
                .into(glidePhotoView)
        }

        /**
         * Returns the holder to an unbound state: cancels pending conversion, releases the Glide
         * bitmap, recycles the ssiv and forgets the render key so the next bind reloads.
         */
        override fun clearView() {
            convertedJpgSsivJob?.cancel()
            convertedJpgSsivJob = null
            glidePhotoView.clearAnimation()
            glidePhotoView.tryReleaseBitmap()
            ssiv.recycle()
            ssiv.tag = null
            useSsiv = false
            heldRenderKey = null
        }

        override fun setScaleLocked(locked: Boolean) {
            glidePhotoView.isScaleLocked = locked
        }

        /**
         * The three URL helpers differ only in ThumbSize, and all use the provider's paramBuilder.
         */
        private fun getOrigUrl(image: TimelineImage): String {
            return imageRepo.getImageUrl(image, ThumbSize.ORIGINAL, lightboxProvider.paramBuilder)
        }

        private fun getXlUrl(image: TimelineImage): String {
            return imageRepo.getImageUrl(image, ThumbSize.XL, lightboxProvider.paramBuilder)
        }

        private fun getSmUrl(image: TimelineImage): String {
            return imageRepo.getImageUrl(image, ThumbSize.SM, lightboxProvider.paramBuilder)
        }

        /**
         * Makes the view square, sized as a fraction of the smallest screen width. For example,
         * 360 dp × 0.2 gives 72 dp, converted to pixels for both width and height.
         */
        protected fun View.setPercentSize(percent: Float) {
            layoutParams.apply {
                width = Utils.dp2px(screenWidth * percent, context)
                height = Utils.dp2px(screenWidth * percent, context)
            }
        }
    }

    inner class LightboxViewHolder(binding: LightboxImageLayerBinding): LightboxBaseViewHolder(binding.root)

    /**
     * Image holder extended with an ExoPlayer view. The player itself is attached through the
     * provider in bindVideoPlayerView.
     */
    inner class LightboxVideoViewHolder(binding: LightboxVideoLayerBinding)
        : LightboxBaseViewHolder(binding.root), VideoContentHolder {

        val progressBar = binding.progressBar
        val videoBtn = binding.playBtn
        val playerView = binding.playerView

        private val controlViewBinding = ExoPlayerControlViewBinding.bind(playerView)
        private val controllerSpace = controlViewBinding.controllerSpace
        private val gradientNormal = controlViewBinding.gradientNormal
        private val gradientSimilar = controlViewBinding.gradientSimilar

        /**
         * Callback handed to the provider together with this holder's views when the player is
         * attached.
         */
        private val callback = VideoPlayerCallback(this)

        /**
         * When the provider reports the video ready, no thumbnail is loaded and the placeholders
         * are hidden. Otherwise the Glide view is cleared and hidden before the base loader shows
         * the video thumbnail.
         */
        override fun setupImage(image: TimelineImage) {

            if (!isSpaceAvailable(image)) {
                videoBtn.visibility = View.GONE
            }

            if (lightboxProvider.isVideoReady(image)) {
                defaultIcon.visibility = View.GONE
                defaultMessage.visibility = View.GONE
            } else { // Use image loader to load video thumb
                glidePhotoView.setImageDrawable(null)
                glidePhotoView.visibility = View.GONE
                super.setupImage(image)
            }
            videoBtn.setPercentSize(VIDEO_BUTTON_WIDTH_PERCENT)
            videoBtn.setOnClickListener { lightboxListener.onVideoBtnClick() }
            playerView.setOnClickListener { lightboxListener.onViewTap() }

            // Lifts the controller above the bottom toolbar, or to the slideshow position in
            // slideshow mode, plus the navigation bar height.
            controllerSpace.run {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = resources.getDimensionPixelSize(
                    when {
                        isSlideShowMode() -> R.dimen.lightbox_slideshow_controller_top
                        else -> R.dimen.lightbox_bottom_toolbar_height
                    }
                ) + Utils.getNavigationBarHeight(context)
                layoutParams = params
            }

            // Exactly one of the two gradients is visible, chosen by whether the item belongs to a
            // similar group.
            gradientSimilar.visibility = if (image.isSimilarGroup) View.VISIBLE else View.GONE
            gradientNormal.visibility = if (!image.isSimilarGroup) View.VISIBLE else View.GONE
        }

        /**
         * When the provider says the video will go to another player, the loading spinner is
         * hidden and the play button is shown only outside slideshow mode.
         */
        override fun bindVideoPlayerView() {
            lightboxProvider.attachPlayerView(glidePhotoView, playerView, videoBtn, progressBar, callback)
            if (lightboxProvider.isVideoWillPassToOtherPlayer()) {
                progressBar.visibility = View.GONE
                videoBtn.visibility = isSlideShowMode().not().toVisibility()
            }
        }

        internal fun isSlideShowMode() = slideshowManager.isSlideShowMode

        /**
         * The photo layer is always scale-locked on video pages. Only the player view follows the
         * flag.
         */
        override fun setScaleLocked(locked: Boolean) {
            super.setScaleLocked(true)
            playerView.isScaleLocked = locked
        }
    }

    /**
     * Image holder with a 360 play button and hint. It also manages a VrPanoramaView that is
     * created on demand and released on detach or clear.
     */
    inner class Lightbox360ViewHolder(binding: Lightbox360LayerBinding)
        : LightboxBaseViewHolder(binding.root) {

        private val onViewTapPanel: View = binding.onViewTapPanel
        private val play360Btn: LottieAnimationView = binding.play360Btn
        /**
         * Created lazily by setupVRView, and set back to null by releaseVrView.
         */
        private var vrView: VrPanoramaView? = null
        private val vrHint: TextView = binding.vrHint

        /**
         * The base loader runs first so the permission placeholder or photo is in place. The 360
         * controls are then hidden when space is unavailable.
         */
        override fun setupImage(image: TimelineImage) {
            super.setupImage(image)
            if (!isSpaceAvailable(image)) {
                play360Btn.visibility = View.GONE
                vrHint.visibility = View.GONE
                return
            }
            setup360Icon(image)
        }

        /**
         * Controls are shown only for 360 types on devices where AbiUtil reports Google VR
         * support, and are hidden in slideshow mode. Photo and video use different Lottie files
         * and hint strings.
         */
        private fun setup360Icon(currentImage: TimelineImage) {
            val type = currentImage.type
            if (type.is360 && AbiUtil.supportsGoogleVR()) {
                when {
                    slideshowManager.isSlideShowMode -> {
                        play360Btn.visibility = View.GONE
                        vrHint.visibility = View.GONE
                    }
                    else -> {
                        play360Btn.visibility = View.VISIBLE
                        play360Btn.setPercentSize(VIDEO_BUTTON_WIDTH_PERCENT)
                        vrHint.visibility = View.VISIBLE
                        play360Btn.setAnimation(
                            when (type) {
                                ImageTable.ImageType.PHOTO360 -> PHOTO_360_JSON_FILE
                                else -> VIDEO_360_JSON_FILE
                            }
                        )
                        vrHint.setText(
                            when (type) {
                                ImageTable.ImageType.PHOTO360 -> R.string.str_360Photo_Click_Indicator
                                else -> R.string.str_360Video_Click_Indicator
                            }
                        )
                    }
                }

                // A 360 video goes to the lightbox video handler. A 360 photo opens
                // Photo360Activity with the first uri from vrHelper.getImageUris.
                play360Btn.setOnClickListener { view ->
                    if (type.isVideo) {
                        lightboxListener.onVideoBtnClick()
                    } else {
                        itemView.context
                            .startActivity(
                                Photo360Activity.getIntent(
                                    itemView.context,
                                    vrHelper.getImageUris(currentImage, lightboxProvider.paramBuilder, true).first()
                                )
                            )
                    }
                }
            } else {
                play360Btn.visibility = View.GONE
                vrHint.visibility = View.GONE
            }
        }

        /**
         * A view is created only for 360 items and only once per holder. The event listener and
         * vrHelper setup are reapplied on every call, with the VR view placed into the item's
         * ConstraintLayout.
         */
        fun setupVRView(currentImage: TimelineImage) {
            if (AbiUtil.supportsGoogleVR()) {
                if (vrView == null && currentImage.type.is360) {
                    vrView = vrHelper.generateVRView(itemView.context)
                }

                vrView?.run {
                    setEventListener(Lightbox360VrListener(this@Lightbox360ViewHolder))
                    vrHelper.setup(currentImage, lightboxProvider.paramBuilder, this, itemView as ConstraintLayout)
                }
            }
        }

        override fun setLightboxListener(lightboxListener: LightboxListener) {
            super.setLightboxListener(lightboxListener)
            onViewTapPanel.setOnClickListener { lightboxListener.onViewTap() }
        }

        /**
         * Fades the photo back in over 300 ms and removes and releases the VR view only when that
         * fade ends, so the photo covers the gap.
         */
        fun detachVRView() {
            vrView?.run {
                glidePhotoView.visibility = View.VISIBLE
                glidePhotoView.animate()
                    .alpha(1f)
                    .setDuration(300L)
                    .withEndAction {
                        (itemView as ViewGroup).removeView(this)
                        releaseVrView()
                    }
            }
        }

        /**
         * The VR view is released before the base clearing runs.
         */
        override fun clearView() {
            releaseVrView()
            super.clearView()
        }

        /**
         * Detaches the listener, pauses rendering and shuts the view down. It also drops the
         * tap-panel listener, which setLightboxListener restores on the next bind.
         */
        private fun releaseVrView() {
            vrView?.run {
                setEventListener(null)
                pauseRendering()
                shutdown()
                vrView = null
            }
            onViewTapPanel.setOnClickListener(null)
        }
    }

    /**
     * Page for a similar group. It nests a locked pager using a second LightboxAdapter and a
     * gallery strip, both reading items from mSimilarProvider.
     */
    inner class LightboxSimilarViewHolder(binding: LightboxSimilarLayerBinding)
        : LightboxGeneralViewHolder(binding.root), VideoContentHolder {

        internal lateinit var mLightboxListener: LightboxListener
        private lateinit var mLightboxProvider: LightboxProvider

        val pager = binding.photoPager
        private val gallery = binding.gallery
        private val galleryLayoutManager = GalleryItemLayoutManager(gallery).also { gallery.layoutManager = it }
        private val galleryParent = binding.galleryParent
        private val stickyEntry = binding.stickyEntry
        private val bottomGradient = binding.bottomGradient
        private lateinit var mSimilarPagerListener: PagerRecyclerView.OnPageChangeListener

        @Inject
        lateinit var mPhotoInfoModifyHelper: PhotoInfoModifyHelper

        /**
         * Second adapter instance for the nested pager. It must be injected before
         * setLightboxListener calls initProviders on it.
         */
        @Inject
        lateinit var mSimilarPagerAdapter: LightboxAdapter

        /**
         * Shared item source for the gallery strip and the nested pager. galleryPosition is the
         * index both are scrolled to.
         */
        val mSimilarProvider = SimilarStackProvider(this@LightboxSimilarViewHolder, this@LightboxAdapter)
        private val mSimilarGalleryAdapter =
            GalleryAdapter(mSimilarProvider, firebaseHelper)

        /**
         * Wraps the outer listener so a tap also refreshes the gallery's visibility. Page
         * selection reports this holder's outer adapter position, not the inner page index.
         */
        override fun setLightboxListener(lightboxListener: LightboxListener) {
            mLightboxListener = lightboxListener.copy(
                onViewTap = {
                    lightboxListener.onViewTap()
                    updateGalleryView()
                },
                onPageSelected = {
                    lightboxListener.onPageSelected(
                        bindingAdapterPosition
                    )
                }
            )

            // Copy of the outer provider whose items, count and start position come from the
            // similar group, with no item treated as selected in the inner pager.
            mLightboxProvider = lightboxProvider.copy(
                getItem = {
                    mSimilarProvider.getItem(it)
                },
                itemCount = {
                    mSimilarProvider.itemCount
                },
                getInitPosition = {
                    mSimilarProvider.galleryPosition
                },
                isSimilarItemSelected = { false }
            )

            mSimilarPagerListener = SimilarPageChangeListener(this@LightboxSimilarViewHolder, this@LightboxAdapter)

            mSimilarPagerAdapter.initProviders(
                mLightboxProvider,
                mLightboxListener,
                uiScope
            )
        }

        /**
         * Items that are not similar groups are ignored. An unchanged group only rebinds the
         * nested pager's bound pages instead of rebuilding both lists.
         */
        override fun setupImage(image: TimelineImage) {
            val similarGroup = image.similarGroup ?: return

            val renderKey = image.renderKey()
            if (heldRenderKey == renderKey) {
                mSimilarPagerAdapter.notifyViewHolderSetChanged()
                return
            }
            heldRenderKey = renderKey

            mSimilarProvider.setGalleryItems(similarGroup)
            updateGalleryView()
            // The same galleryPosition is used to centre the strip and to scroll the pager, so
            // both open on the same item.
            val initPosition: Int = mSimilarProvider.galleryPosition

            // Note: Set gallery first, then pager
            gallery.run {
                adapter = mSimilarGalleryAdapter
                // The sticky entry stands in for the strip's first item (the grid entry) once
                // that item has scrolled away.
                galleryLayoutManager.setShowFirstItemListener(object : GalleryItemLayoutManager.ShowFirstItemListener {
                    override fun onFirstItemVisible(isCompletelyVisible: Boolean) {
                        stickyEntry.root.visibility = isCompletelyVisible.toVisibility()
                    }
                })
                galleryLayoutManager.scrollPositionToCenter(initPosition)
                galleryLayoutManager.determineEntryVisibility()
                setOnPageChangeListener(GalleryPageChangeListener(this@LightboxSimilarViewHolder))
            }
            pager.run {
                // Locked so the inner pager is not moved by direct swipes.
                isLocked = true
                adapter = mSimilarPagerAdapter
                scrollToPosition(initPosition)
                setOnPageChangeListener(mSimilarPagerListener)
            }
            stickyEntry.run {
                root.setOnClickListener(mSimilarGalleryAdapter.gridEntryOnClickListener)
                gallerySize.text = mSimilarGalleryAdapter.galleryCountString
            }
        }

        /**
         * Everything is detached inside a try block and errors are only printed. The render key is
         * cleared in every case so the next bind rebuilds the page.
         */
        override fun clearView() {
            try {
                gallery.adapter = null
                gallery.setOnPageChangeListener(null)
                galleryLayoutManager.setShowFirstItemListener(null)

                mSimilarPagerAdapter.releaseViewHolderSet()
                pager.adapter = null
                pager.setOnPageChangeListener(null)

                stickyEntry.root.setOnClickListener(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            heldRenderKey = null
        }

        /**
         * The strip shows only outside full screen and slideshow and only with more than one item,
         * so a group of one never shows it. The bottom gradient also needs the current inner item
         * not to be a playable video.
         */
        fun updateGalleryView() {
            val showGallery = !mLightboxProvider.isFullScreen
                    && slideshowManager.isSlideShowMode.not()
                    && mSimilarProvider.itemCount > 1
            galleryParent.visibility = if (showGallery) View.VISIBLE else View.GONE
            bottomGradient.visibility = if (
                    showGallery
                            && !LightboxVideoPlayer.canPlayInLightbox(mLightboxProvider.getSubItem())
                    ) View.VISIBLE else View.GONE
        }

        /**
         * Refreshes both lists and re-centres them on galleryPosition. This is used when the
         * group's contents change.
         */
        fun notifyGalleryChanged() {
            mSimilarGalleryAdapter.notifyDataSetChanged()
            mSimilarPagerAdapter.notifyDataSetChanged()
            val initPosition: Int = mSimilarProvider.galleryPosition
            galleryLayoutManager.scrollPositionToCenter(initPosition)
            pager.scrollToPosition(initPosition)
        }

        /**
         * Posted to run after the pager's pending layout. The call is forwarded to the holder of
         * the current inner page if that holder handles video.
         */
        override fun bindVideoPlayerView() {
            pager.post {
                pager.currentView?.run {
                    (pager.findViewHolderForAdapterPosition(pager.getChildAdapterPosition(this))
                            as? VideoContentHolder)?.bindVideoPlayerView()
                }
            }
        }

        /**
         * Scale lock is left to the inner pages, which get it when the nested adapter binds them.
         */
        override fun setScaleLocked(locked: Boolean) {
            // Do nothing
        }
    }

    /**
     * Implemented by pages that can host the video player, so callers can bind the player without
     * knowing the holder type.
     */
    interface VideoContentHolder {
        fun bindVideoPlayerView()
    }

    companion object {
        /**
         * Fraction of the smallest screen width used for the square play buttons.
         */
        private const val VIDEO_BUTTON_WIDTH_PERCENT = 0.2f

        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_VIDEO = 1
        private const val VIEW_TYPE_360 = 2
        private const val VIEW_TYPE_SIMILAR = 3

        /**
         * Lottie animation files for the 360 play button.
         */
        private const val PHOTO_360_JSON_FILE = ("360_photo_motion.json")
        private const val VIDEO_360_JSON_FILE = ("360_video_motion.json")

        /**
         * Extensions the ssiv opens directly. The list below holds types shown through a JPEG copy
         * in the ssiv cache folder.
         */
        private val SSIV_SUPPORT_LIST = listOf("jpg", "jpeg", "png", "webp", "bmp", "gif")
        private val SSIV_CONVERT_LIST = listOf("heif", "heic")
    }
}
