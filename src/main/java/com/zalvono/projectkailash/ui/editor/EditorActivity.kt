/*
 * Lets the user turn a photo in 90° steps on a preview and then commit the rotation. Done leads to
 * one of two paths: the view model applies the rotation and its DONE state triggers rotateLocal,
 * or, for isCurItemType1 items, rotateLocal runs at once. rotateLocal asks MediaStore for write
 * access and, once granted, rewrites the file's EXIF orientation. The activity then finishes when
 * its content observer fires or after a timeout, whichever comes first. setResultAndFinish runs
 * only once and returns the new orientation, cache key and local-rotation flag to the caller.
 */
package com.zalvono.projectkailash.ui.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityEditorBinding
import com.zalvono.projectkailash.datasource.glide.addOnResourceReadyListener
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.GlideSignatureTools
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.util.setIsLightNavigationBar
import com.zalvono.projectkailash.util.setIsLightStatusBar
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.ui.style.InsetsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditorActivity : BaseActivity() {

    /**
     * Registered on the local URI just before the EXIF write; its first onChange finishes the
     * activity with the local rotation reported as done.
     */
    private val localEditObserver = LocalEditObserver(this)

    private lateinit var binding: ActivityEditorBinding

    private lateinit var mViewModel: EditorViewModel
    /**
     * Guard for setResultAndFinish, which both the observer and the timeout can reach.
     */
    private var isFinishing = false
    /**
     * Holds rotateScale once it has been computed, so the view size seen at the first rotation is
     * used for every later one.
     */
    private var scaleCache: Float? = null
    /**
     * Quarter-turn index from EditorViewModel.calculateRotateResult; an odd value means the
     * preview is sideways.
     */
    private var viewRotateIndex = 0
    /**
     * Set when Glide delivers the bitmap; rotate taps are ignored until then.
     */
    private var mImageSize: Size? = null

    /**
     * Receives the answer to the MediaStore write request. Refusal, or any throwable while
     * editing, finishes with no local rotation performed.
     */
    private val editPhotoLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val uri = Uri.parse(mViewModel.localUri)
                    contentResolver.openFileDescriptor(uri, "rw")?.use { fd ->
                        contentResolver.registerContentObserver(uri, false, localEditObserver)
                        val ei = ExifInterface(fd.fileDescriptor)
                        // Must run before rotate so the rotation starts from a defined orientation
                        // value.
                        initOrientationIfNeeded(ei)
                        ei.rotate(mViewModel.rotationDegree)
                        ei.saveAttributes()

                        GlideSignatureTools.purgeKey(mViewModel.localUri)
                        mViewModel.insertEditRecord()
                    }
                    // Runs after the use block has closed the descriptor; it starts the fallback
                    // timer in case the observer never fires.
                    waitForLocalEditIndexed()
                } catch (e: Throwable) {
                    setResultAndFinish(isLocalRotationPerformed = false)
                }
            } else {
                setResultAndFinish(isLocalRotationPerformed = false)
            }
        }

    private val largePhotoView: ImageView get() = binding.largePhoto
    private val btnRotateClockwise: ImageView get() = binding.actionRotateClockwise
    private val btnRotateCounterClockwise: ImageView get() = binding.actionRotateCounterclockwise
    private val btnCancel: TextView get() = binding.btnCancel
    private val btnDone: TextView get() = binding.btnDone
    private val progressBar: ConstraintLayout get() = binding.progressOverlay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupView()
    }

    private fun initView() {
        binding = ActivityEditorBinding.inflate(layoutInflater).also { binding ->
            binding.applyWindowInsets(InsetsHelper.Direction.ALL)
            setContentView(binding.root)
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory)[EditorViewModel::class.java]
        // Without extras the activity finishes and the view model's init is skipped.
        val extras = intent.extras ?: return finish()
        mViewModel.init(extras)
    }

    private fun setupView() {
        setupImage()
        setupButtons()
        setupLiveData()
    }

    private fun setupImage() {
        // Prefers the local URI over the remote URL; with neither, nothing loads, mImageSize stays
        // null, and rotation stays disabled.
        val imgPath = mViewModel.localUri ?: mViewModel.imageUrl ?: return
        // Only a remote URL is loaded as a thumbnail.
        val isThumb = mViewModel.localUri == null
        // The ready listener records the bitmap size that rotateScale depends on; if the load
        // fails, imageUrl is loaded instead.
        GlideSignatureTools.run { Glide.with(largePhotoView).asBitmap().loadWithSignature(this@EditorActivity, imgPath, isThumb) }
            .addOnResourceReadyListener { resource ->
                mImageSize = Size(resource.width, resource.height)
            }
            .error(mViewModel.imageUrl)
            .into(largePhotoView)
    }

    private fun setupButtons() {
        btnRotateClockwise.setOnClickListener { rotateView(true) }
        btnRotateCounterClockwise.setOnClickListener { rotateView(false) }
        btnCancel.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        btnDone.setOnClickListener {
            // Taps are ignored unless the page is READY, so a repeat tap while APPLYING or after
            // DONE does nothing.
            val isReady = mViewModel.pageStateLiveData.value?.state == EditorViewModel.PageState.READY
            if (!isReady) return@setOnClickListener
            commitRotation()
        }
    }

    private fun setupLiveData() {
        mViewModel.isChangedLiveData.observe(this) { isChanged ->
            updateBackPressLock()
            btnDone.isEnabled = isChanged
        }
        mViewModel.pageStateLiveData.observe(this) { pageState ->
            updateBackPressLock()
            // APPLYING locks the UI, and DONE continues with the local file rotation. Any other
            // state unlocks the UI and shows the state's exception if one is present.
            when (pageState.state) {
                EditorViewModel.PageState.APPLYING -> blockUI(true)
                EditorViewModel.PageState.DONE -> rotateLocal()
                else -> {
                    blockUI(false)
                    pageState.exception?.let(SnackbarHelper::showError)
                }
            }
        }
    }

    /**
     * Back presses are intercepted while applying or when there are unsaved changes, so
     * handleOnBackPressed decides what happens.
     */
    private fun updateBackPressLock() {
        val lockBackPressed = mViewModel.pageStateLiveData.value?.state == EditorViewModel.PageState.APPLYING ||
            mViewModel.isChangedLiveData.value == true
        interceptBackPressed = lockBackPressed
    }

    /**
     * Shows the progress overlay and disables all four buttons, or does the reverse.
     */
    private fun blockUI(lock: Boolean) {
        progressBar.isVisible = lock
        listOf(
            btnRotateClockwise,
            btnRotateCounterClockwise,
            btnCancel,
            btnDone,
        ).forEach { it.isEnabled = !lock }
    }

    override fun handleOnBackPressed() {
        val isApplying = mViewModel.pageStateLiveData.value?.state == EditorViewModel.PageState.APPLYING
        // Back is ignored while APPLYING. With changes, a confirmation dialog is shown and leaving
        // only happens through onDialogResult.
        if (isApplying) return
        val isChanged = mViewModel.isChangedLiveData.value == true
        if (isChanged) {
            SimpleAlertDialog.createPositiveNegativeDialog(
                0, 0,
                getString(R.string.str_edit_page_cancel_alert_title),
                getString(R.string.str_edit_page_cancel_alert_content),
                getString(R.string.str_leave),
                getString(R.string.str_cancel),
                true,
            ).showIfNotShowing(supportFragmentManager)
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        // Confirmed leave finishes without setResult, so the caller sees RESULT_CANCELED.
        if (dialogID == DIALOG_LEAVE_CONFIRM) {
            if (result == Activity.RESULT_OK) {
                finish()
            }
            return
        }
        super.onDialogResult(dialogID, result, extra)
    }

    override fun getSnackbarParent(): View {
        return binding.snackbarParent
    }

    override fun configEdgeToEdge() {
        super.configEdgeToEdge()
        setIsLightStatusBar(false)
        setIsLightNavigationBar(false)
    }

    /**
     * isCurItemType1 items skip applyRotation and go straight to rotating the local file; other
     * items reach rotateLocal when the view model's state turns DONE.
     */
    private fun commitRotation() {
        if (mViewModel.isCurItemType1) {
            rotateLocal()
        } else {
            mViewModel.applyRotation()
        }
    }

    private fun rotateView(isClockwise: Boolean) {
        if (mImageSize == null) return
        // Blocks taps while an animation is mid-flight, e.g. at 45°, since 45 % 90 = 45.
        if(largePhotoView.rotation % 90f != 0f) return
        mViewModel.rotate(isClockwise)
        viewRotateIndex = EditorViewModel.calculateRotateResult(viewRotateIndex, isClockwise)
        // Scale alternates between 1 and 1 + rotateScale: it adds rotateScale when the new index
        // is perpendicular and subtracts it when turning back upright.
        largePhotoView.animate()
            .rotationBy(if (isClockwise) 90f else -90f)
            .scaleXBy(if (isPerpendicular(viewRotateIndex)) rotateScale else -rotateScale)
            .scaleYBy(if (isPerpendicular(viewRotateIndex)) rotateScale else -rotateScale)
            .start()
    }

    /**
     * Extra scale that makes the sideways image fill the view. For a 1000x2000 view (ratio 0.5)
     * and a 4000x3000 image (1.333, 0.75 when rotated), both ratios exceed 0.5, so the fit scale
     * is 1.333 and the result is 0.333. That is cached. With no size known it returns 0 and caches
     * nothing.
     */
    private val rotateScale: Float
        get() {
            scaleCache?.let { return it }

            val mImageSize = mImageSize ?: return 0f
            val screenSize = Size(largePhotoView.width, largePhotoView.height)
            val screenRatio = screenSize.width.toFloat() / screenSize.height
            val imageRatio = mImageSize.width.toFloat() / mImageSize.height
            val imageRatioNeedRotate = mImageSize.height.toFloat() / mImageSize.width
            val fitOrientationScale = if (imageRatio > screenRatio) {
                if (imageRatioNeedRotate > screenRatio) imageRatio else 1 / screenRatio
            } else {
                if (imageRatioNeedRotate < screenRatio) imageRatioNeedRotate else screenRatio
            }
            return (fitOrientationScale - 1f).also { scaleCache = it }
        }

    private fun rotateLocal() {
        val uri = mViewModel.localUri
        // Needs a local URI, platform support for media URI operations and a format whose EXIF can
        // be written; otherwise the activity finishes with no local rotation.
        if (uri != null && SdkChecker.isSupportMediaUriOp() && mViewModel.isFileSupportExifWrite) {
            // The system asks the user for write access, and the answer comes back through
            // editPhotoLauncher.
            val intent = MediaStore.createWriteRequest(contentResolver, listOf(uri.toUri()))
            try {
                val request = IntentSenderRequest.Builder(intent.intentSender).build()
                editPhotoLauncher.launch(request)
                return
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
                return
            }
        }

        setResultAndFinish(isLocalRotationPerformed = false)
    }

    private fun setResultAndFinish(isLocalRotationPerformed: Boolean) {
        if (isFinishing) return
        isFinishing = true
        // Also covers the timeout path, where the observer has not unregistered itself.
        contentResolver.unregisterContentObserver(localEditObserver)

        val pageState = mViewModel.pageStateLiveData.value
        // When the view model's rotation is done, the type-2 relation is kept only if the file was
        // also rotated, and otherwise unlinked. The orientation is stored only when both the key
        // and the orientation are present.
        if (pageState != null && pageState.isDone) {
            if (isLocalRotationPerformed) {
                mViewModel.maintainType2Relation()
            } else {
                mViewModel.unlinkType2Relation()
            }
            val newCacheKey = pageState.newCacheKey
            val newOrientation = pageState.newOrientation
            if (newCacheKey != null && newOrientation != null) {
                mViewModel.updateOrientation(newCacheKey, newOrientation)
            }
        }

        val intent = Intent().apply {
            if (pageState != null && pageState.isDone) {
                putExtra(KEY_NEW_ORIENTATION, pageState.newOrientation)
                putExtra(KEY_NEW_CACHE_KEY, pageState.newCacheKey)
            }
            putExtra(KEY_IS_LOCAL_ROTATION_PERFORMED, isLocalRotationPerformed)
        }
        // OK if either rotation happened. For example, a type-1 local rotation with no DONE state
        // returns OK carrying only the performed flag.
        val resultCode = if ((pageState != null && pageState.isDone) || isLocalRotationPerformed) {
            Activity.RESULT_OK
        } else {
            Activity.RESULT_CANCELED
        }
        setResult(resultCode, intent)
        finish()
    }

    // Finishes after a timeout in case the content observer is never notified
    private fun waitForLocalEditIndexed() {
        // Waits off the main thread and finishes on the main thread; lifecycleScope cancels the
        // wait if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(LOCAL_ROTATION_TIMEOUT)
            withContext(Dispatchers.Main) {
                setResultAndFinish(isLocalRotationPerformed = true)
            }
        }
    }

    private fun isPerpendicular(rotateIndex: Int): Boolean = rotateIndex % 2 == 1

    /**
     * Callbacks are posted to the main looper, so setResultAndFinish runs on the UI thread; it
     * unregisters itself so that only the first change counts.
     */
    inner class LocalEditObserver(private val context: Context) : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            context.contentResolver.unregisterContentObserver(this)
            setResultAndFinish(isLocalRotationPerformed = true)
        }
    }

    private fun initOrientationIfNeeded(exif: ExifInterface) {
        // Treat ExifInterface.ORIENTATION_UNDEFINED as normal orientation
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        if (orientation == 0) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_NORMAL}")
        }
    }

    companion object {
        private const val DIALOG_LEAVE_CONFIRM = 0
        private const val KEY_NEW_ORIENTATION = "new_orientation"
        private const val KEY_NEW_CACHE_KEY = "new_cache_key"
        private const val KEY_IS_LOCAL_ROTATION_PERFORMED = "is_local_rotation_performed"
        private const val LOCAL_ROTATION_TIMEOUT = 5_000L

        /**
         * The extras come from EditorViewModel.getStartBundle, which initViewModel hands back to
         * the view model.
         */
        fun getStartIntent(context: Context, image: TimelineImage, albumItem: LightboxAlbumItem?): Intent =
            Intent(context, EditorActivity::class.java)
                .putExtras(EditorViewModel.getStartBundle(image, albumItem))

        fun parseNewCacheKey(intent: Intent): String? =
            intent.getStringExtra(KEY_NEW_CACHE_KEY)

        /**
         * An absent extra reads as ORIENTATION_NORMAL.
         */
        fun parseNewOrientation(intent: Intent): Int =
            intent.getIntExtra(KEY_NEW_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        /**
         * An absent flag reads as true; setResultAndFinish always writes it.
         */
        fun parseLocalRotationPerformed(intent: Intent): Boolean =
            intent.getBooleanExtra(KEY_IS_LOCAL_ROTATION_PERFORMED, true)
    }
}
