/*
 * Shows the device's media items in a grid for multi-selection and sends the chosen URIs on to
 * upload. onCreate checks storage permission, builds the views, binds the view model and copies
 * the intent extras into it. onResume reloads the media list, and its LiveData is diffed into the
 * adapter. Submissions from the toolbar action, the system document picker (the "others" spinner
 * entry) or the preview lightbox all go through addToUploadQueue. That method either keeps the
 * URIs and asks for an album name, or starts the upload service and shows a busy dialog until a
 * StartUploadEvent closes the activity.
 */
package com.zalvono.projectkailash.upload.picker

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityUploadPhotopickerBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.lightbox.preview.ui.PreviewLightboxActivity
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.event.StartUploadEvent
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import javax.inject.Inject

/**
 * Acting as the adapter's provider lets the grid report thumbnail taps back through
 * onThumbViewClicked.
 */
class UploadPhotoPickerActivity : BaseActivity(), UploadPhotoPickerAdapter.UploadPhotoPickerProvider {
    @Inject
    lateinit var thumbBindingHelper: ThumbBindingHelper

    private lateinit var binding: ActivityUploadPhotopickerBinding

    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var spinner: Spinner
    private lateinit var spinnerArrow: ImageView
    /**
     * These two views are nullable because they are only found in onCreateOptionsMenu, so every
     * use goes through a safe call.
     */
    private var tvItemCount: TextView? = null
    private var uploadActionView: View? = null

    private lateinit var mViewModel: UploadPhotoPickerViewModel
    private lateinit var mAdapter: UploadPhotoPickerAdapter
    private lateinit var mSelectAdapter: ArrayAdapter<String>

    /**
     * The subscriptions are kept so onDestroy can dispose them; itemCountDisposable is only
     * created once the options menu exists.
     */
    private var positionDisposable: Disposable? = null
    private var toggleItemDisposable: Disposable? = null
    private var itemCountDisposable: Disposable? = null

    /**
     * The dialog is built lazily on first use and is shared by the plain upload path and the
     * create-album path; onAllFinished or a StartUploadEvent dismisses it.
     */
    private val progressDialog by lazy {
        SimpleAlertDialog.createProgressDialog(DIALOG_BUSY, getString(R.string.processing), false)
    }

    companion object {
        fun getIntent(context: Context, toTeamLib: Boolean): Intent {
            return Intent(context, UploadPhotoPickerActivity::class.java).apply {
                putExtra(KEY_TO_TEAM_LIB, toTeamLib)
            }
        }

        fun getCreateAlbumIntent(context: Context): Intent {
            return Intent(context, UploadPhotoPickerActivity::class.java).apply {
                putExtra(KEY_CREATE_ALBUM, true)
            }
        }

        fun getAddToAlbumIntent(context: Context, albumName: String, albumId: Long): Intent {
            return Intent(context, UploadPhotoPickerActivity::class.java).apply {
                putExtra(KEY_ADD_TO_ALBUM_NAME, albumName)
                putExtra(KEY_ADD_TO_ALBUM, albumId)
            }
        }

        fun getAddToSharedWithMeIntent(context: Context, albumName: String, albumId: Long, passphrase: String): Intent {
            return Intent(context, UploadPhotoPickerActivity::class.java).apply {
                putExtra(KEY_ADD_TO_ALBUM_NAME, albumName)
                putExtra(KEY_ADD_TO_ALBUM, albumId)
                putExtra(KEY_ADD_TO_SHARED_WITH_ME, passphrase)
            }
        }

        fun getUploadToFolderIntent(context: Context, folderId: Long, toTeamLib: Boolean): Intent {
            return Intent(context, UploadPhotoPickerActivity::class.java).apply {
                putExtra(KEY_UPLOAD_TO_FOLDER, folderId)
                putExtra(KEY_TO_TEAM_LIB, toTeamLib)
            }
        }

        // Dialog IDs
        private const val DIALOG_CREATE_ALBUM = 1
        private const val DIALOG_BUSY = 2

        // extra keys
        private const val KEY_CREATE_ALBUM = "create_album"
        private const val KEY_ADD_TO_ALBUM_NAME = "add_to_album_name"
        private const val KEY_ADD_TO_ALBUM = "add_to_album"
        private const val KEY_UPLOAD_TO_FOLDER = "upload_to_folder"
        private const val KEY_ADD_TO_SHARED_WITH_ME = "add_to_shared_with_me"
        private const val KEY_TO_TEAM_LIB = "to_team_lib"
    }

    /**
     * Order matters: the permission check returns before any lateinit view or view model is set,
     * and setupViews needs mViewModel from initViewModel while observeData needs mAdapter from
     * setupViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without storage permission there is nothing to pick from
        if (!PermissionUtil.hasStoragePermission(this)) {
            finish()
            return
        }

        initView()
        initViewModel()
        setupViews()
        observeData()

        // Missing keys fall back to false, null or -1, and those values are handed to the view
        // model unchanged.
        intent.extras?.let {
            mViewModel.setNeedCreateAlbum(it.getBoolean(KEY_CREATE_ALBUM, false))
            mViewModel.setAddToAlbumName(it.getString(KEY_ADD_TO_ALBUM_NAME, null))
            mViewModel.setAddToAlbumId(it.getLong(KEY_ADD_TO_ALBUM, -1))

            mViewModel.setUploadToSharedWithMe(it.getString(KEY_ADD_TO_SHARED_WITH_ME, ""))

            mViewModel.setUploadToFolderId(it.getLong(KEY_UPLOAD_TO_FOLDER, -1))
            mViewModel.setToTeamSpace(it.getBoolean(KEY_TO_TEAM_LIB, false))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_upload, menu)
        val item = menu.findItem(R.id.upload_settings)
        if (item != null) {
            item.actionView?.setOnClickListener {
                // A tap with nothing selected is ignored.
                if (mViewModel.selectedItems.isNotEmpty()) {
                    submitSelectedItems()
                }
            }
            uploadActionView = item.actionView
            tvItemCount = item.actionView?.findViewById(R.id.tv_item_count)
            // Shows the selection count on the badge while it is above zero and hides the badge at
            // zero.
            itemCountDisposable = mViewModel.selectedItemCountObservable.subscribe({
                if (it > 0) {
                    tvItemCount?.text = it.toString()
                    tvItemCount?.visibility = View.VISIBLE
                } else {
                    tvItemCount?.visibility = View.GONE
                }
            })
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is queried again after returning from the document
        // picker or the lightbox; the result arrives through mediaStoreItemLiveData in
        // observeData.
        mViewModel.listMediaStoreItems()
    }

    override fun onDestroy() {
        // Safe calls are needed because onCreate may have finished early, or the menu may never
        // have subscribed.
        positionDisposable?.dispose()
        toggleItemDisposable?.dispose()
        itemCountDisposable?.dispose()
        super.onDestroy()
    }

    private fun initView() {
        binding = ActivityUploadPhotopickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory).get(UploadPhotoPickerViewModel::class.java)
    }

    private fun setupViews() {
        toolbar = binding.uploadToolbar
        recyclerView = binding.photoRecyclerView
        spinner = binding.uploadSpinner
        spinnerArrow = binding.spinnerArrow

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(R.drawable.bt_close_dark)
        toolbar.setNavigationOnClickListener { finish() }

        // Position 0 is the full grid; position 1 ("others") opens the document picker from
        // setupButtons.
        mSelectAdapter = ArrayAdapter(
            this, R.layout.toolbar_spinner_item,
            arrayOf(getString(R.string.all), getString(R.string.str_others))
        )
        mSelectAdapter.setDropDownViewResource(R.layout.toolbar_spinner_dropdown_item)
        spinner.adapter = mSelectAdapter

        setupRecyclerView()
        setupButtons()
        setupLoadingPanel()
    }

    private fun setupRecyclerView() {
        // The drag range is inclusive and subList excludes its end, hence end + 1. For example,
        // start 3 and end 7 marks items 3 to 7 and refreshes 5 rows from 3, using the same payload
        // as single toggles.
        val selectListener = MyDragSelectListener().withSelectListener { start, end, isSelect ->
            mViewModel.setSelectedItem(mViewModel.mediaStoreItems.subList(start, end + 1), isSelect)
            mAdapter.notifyItemRangeChanged(start, end - start + 1, "payload_check")
        }
        mAdapter = UploadPhotoPickerAdapter(thumbBindingHelper, mViewModel, this, selectListener)
        recyclerView.adapter = mAdapter
        recyclerView.addOnItemTouchListener(selectListener)

        // The column count comes from Utils.calculateImageColumns using the DAY view mode.
        recyclerView.layoutManager = GridLayoutManager(this, Utils.calculateImageColumns(this, TimelineAdapter.ViewMode.DAY))
    }

    private fun setupButtons() {
        spinnerArrow.setOnClickListener { spinner.performClick() }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The selected position is matched against the position of the "others" label;
                // choosing the first entry does nothing.
                if (position == mSelectAdapter.getPosition(getString(R.string.str_others))) {
                    openDocumentIntent()
                }
            }
        }
    }

    private fun setupLoadingPanel() {
        // The panel is shown only when the current value is an empty list. A null value gives a
        // null size, which is not equal to 0, so the panel keeps its layout state.
        if (mViewModel.mediaStoreItemLiveData.value?.size == 0) {
            binding.loadingPanel.root.visibility = View.VISIBLE
        }
    }

    private fun observeData() {
        mViewModel.mediaStoreItemLiveData.observe(this) {
            // The diff compares the previously stored list with the new one before the new list
            // replaces it; storing first would diff the list against itself. Because contents
            // always match and moves are off, only insertions and removals keyed by uri reach the
            // adapter.
            val diffResult = DiffUtil.calculateDiff(DiffCallBack(mViewModel.mMediaStoreItemList, it), false)
            diffResult.dispatchUpdatesTo(mAdapter)

            mViewModel.mMediaStoreItemList = it

            binding.loadingPanel.root.visibility = View.GONE
        }
        // A negative position means there is nothing to scroll to.
        positionDisposable = mViewModel.largePhotoViewPositionObservable.subscribe {
            if (it >= 0) {
                scrollToPosition(it)
            }
        }
        toggleItemDisposable = mViewModel.toggleItemObservable.subscribe {
            mAdapter.notifyItemChanged(it, "payload_check")
        }
    }

    private fun openDocumentIntent() {

        // The wildcard type together with EXTRA_MIME_TYPES limits the picker to images and videos,
        // openable documents only, and allows several picks at once.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayListOf("image/*", "video/*").toTypedArray())
        }
        uploadItemLauncher.launch(intent)
        // Resetting to the first entry lets a later pick of "others" fire onItemSelected again,
        // since a Spinner does not report reselecting its current position.
        spinner.setSelection(0)
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, before it is started.
     */
    private val uploadItemLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    requestUploadItemSelected(it)
                }
            }
        }

    private val uploadLargeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    it.extras?.let { bundle ->
                        if (bundle.getBoolean("submit_images", false)) {
                            submitSelectedItems()
                        }
                    }
                }
            }
        }

    /**
     * A single pick arrives in data.data and a multiple pick arrives in clipData; items without a
     * URI are skipped. For example, three picked files give a clipData of 3 items and a list of 3
     * URIs.
     */
    private fun requestUploadItemSelected(data: Intent) {
        val uriList = mutableListOf<Uri>()
        val uri: Uri? = data.data
        if (uri == null) {
            val clipData: ClipData? = data.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val clipUri: Uri? = clipData.getItemAt(i).uri
                    if (clipUri != null) {
                        uriList.add(clipUri)
                    }
                }
            }
        } else {
            uriList.add(uri)
        }

        // Keep read access to the picked documents
        uriList.forEach {
            // Read access is made persistent so the URIs stay readable after this activity ends. A
            // failure is logged and the URI is still queued.
            runCatching {
                contentResolver.takePersistableUriPermission(
                    it,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }.onFailure { throwable ->
                CrashlyticsUtil.logException("UploadPhotoPicker", "Failed to takePersistableUriPermission.", throwable)
            }
        }
        addToUploadQueue(uriList.toList())
    }

    private fun submitSelectedItems() {
        // The badge and the action are made unclickable to block a second submit, but in
        // create-album mode the action stays clickable.
        tvItemCount?.isClickable = false
        if (!mViewModel.isNeedCreateAlbum) {
            uploadActionView?.isClickable = false
        }
        addToUploadQueue(mViewModel.selectedUriList)
    }

    private fun addToUploadQueue(uriList: List<Uri>) {
        // In album mode the URIs are stored in the view model because the album name only arrives
        // later, in onDialogResult. commitAllowingStateLoss lets the dialog be added even after
        // the state has been saved.
        if (mViewModel.isNeedCreateAlbum) {
            mViewModel.setUploadUriList(uriList)
            val createAlbumDialog = DialogHelper.getCreateAlbumDialog(this, DIALOG_CREATE_ALBUM)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(createAlbumDialog, null)
            transaction.commitAllowingStateLoss()
        } else {
            // Otherwise the upload starts at once; the activity closes when onUploadItemAdded
            // receives the StartUploadEvent.
            mViewModel.startUploadService(uriList)
            progressDialog.showIfNotShowing(supportFragmentManager)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        when {
            result == RESULT_OK && dialogID == DIALOG_CREATE_ALBUM -> {
                // A missing or empty name is ignored, as is an empty stored URI list. On success
                // the activity finishes, errors show a snackbar, and the busy dialog is dismissed
                // when everything has finished.
                extra?.getString("extra_input")?.takeIf { it.isNotEmpty() }?.let { name ->
                    if (mViewModel.uploadUriList.isNotEmpty()) {
                        progressDialog.showIfNotShowing(supportFragmentManager)
                        mViewModel.createAlbumAndUpload(mViewModel.uploadUriList, name, object : UploadPhotoPickerViewModel.OnAPICallback {
                            override fun onSuccess() {
                                finish()
                            }

                            override fun onError(throwable: Throwable) {
                                SnackbarHelper.showError(throwable)
                            }

                            override fun onAllFinished() {
                                progressDialog.dismissIfShowing(supportFragmentManager)
                            }
                        })
                    }
                }
            }
        }
        // super is called for every dialog and result, including the ones matched above.
        super.onDialogResult(dialogID, result, extra)
    }

    private fun scrollToPosition(position: Int) {
        // An offset of half the height puts the item's top edge at the vertical middle of the
        // grid.
        val offset = recyclerView.height / 2
        (recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(position, offset)
    }

    override fun onThumbViewClicked(adapterPosition: Int) {
        val intent = PreviewLightboxActivity.getUploadPickerIntent(this, adapterPosition)
        // The lightbox's reply comes back through uploadLargeLauncher and may submit the
        // selection.
        uploadLargeLauncher.launch(intent)
    }

    inner class DiffCallBack(private val oldData: List<MediaStoreItem>, private val newData: List<MediaStoreItem>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items are matched by uri alone.
            return (oldData[oldItemPosition].uri == newData[newItemPosition].uri)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Always true, so matched items are never rebound by the diff; selection changes are
            // pushed through explicit notifyItemChanged and notifyItemRangeChanged calls instead.
            return true
        }
    }

    /**
     * EventBus calls this handler when a StartUploadEvent is posted; it dismisses the busy dialog
     * and closes the picker.
     */
    @Subscribe
    fun onUploadItemAdded(e: StartUploadEvent) {
        progressDialog.dismissIfShowing(supportFragmentManager)
        finish()
    }
}
