/*
 * Shows the device's media in a grid, lets the user select items by tap or drag, and sends the
 * chosen URIs to the view model for upload, or first to an album-creation dialog. onCreate checks
 * the read permission, builds the views and view model, then copies the intent extras that set the
 * upload target into the view model. The view model's live data drives a DiffUtil update of the
 * grid, and three Rx subscriptions drive scrolling, single-item refresh and the toolbar count
 * badge. Items can also come from the system document picker or from the large-view screen. The
 * activity closes on a StartUploadEvent or after an album is created.
 */
package com.zalvono.projectkailash.upload.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityUploadPhotopickerBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.event.StartUploadEvent
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

/**
 * Lets the user pick media from the device for upload.
 *
 * The activity finishes right away when the read storage permission is not granted.
 *
 * It is started through the companion intents for:
 * 1. A plain upload, optionally to the team library.
 * 2. Creating an album from the uploaded media.
 * 3. Adding to an album.
 * 4. Adding to a shared with me album.
 * 5. Uploading to a folder.
 *
 * The "Others" entry of [spinner] opens a document picker through [openDocumentIntent],
 * the toolbar action submits the selected media.
 */
class UploadPhotoPickerActivity : BaseActivity(), UploadPhotoPickerAdapter.UploadPhotoPickerProvider {
    /**
     * Created on first use, so the string is read once the activity exists. It is shown while
     * uploads start and dismissed in onUploadItemAdded.
     */
    private val progressDialog: SimpleAlertDialog by lazy {
        SimpleAlertDialog.createProgressDialog(DIALOG_BUSY, getString(R.string.processing), false)
    }

    private lateinit var binding: ActivityUploadPhotopickerBinding
    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var spinner: Spinner
    private lateinit var spinnerArrow: ImageView

    /**
     * Nullable because it only exists after the menu action view is inflated. It is the badge
     * showing how many items are selected.
     */
    private var tvItemCount: TextView? = null

    private lateinit var mAdapter: UploadPhotoPickerAdapter
    private lateinit var mViewModel: UploadPhotoPickerViewModel

    /**
     * These subscriptions are kept so that onDestroy can dispose of them.
     */
    private var positionDisposable: Disposable? = null
    private var toggleItemDisposable: Disposable? = null
    private var itemCountDisposable: Disposable? = null

    private lateinit var mSelectAdapter: ArrayAdapter<String>

    /**
     * Only a RESULT_OK result with a data intent reaches requestUploadItemSelected. A cancelled
     * picker does nothing.
     */
    private val uploadItemLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { intent ->
                    requestUploadItemSelected(intent)
                }
            }
        }

    /**
     * The selection is submitted only on RESULT_OK with the boolean extra "submit_images" set to
     * true. Any other result leaves the picker open.
     */
    private val uploadLargeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.extras?.let { bundle ->
                    if (bundle.getBoolean("submit_images", false)) {
                        submitSelectedItems()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the permission, no view or view model is set up and the activity just finishes.
        if (PermissionUtil.hasPermission(this, PermissionUtil.getReadExternalStoragePermissions())) {
            // Order matters: the binding must exist before setupViews reads its views, and the
            // view model must exist before setupRecyclerView passes it to the adapter.
            initView()
            initViewModel()
            setupViews()
            observeData()

            // Missing extras fall back to false, -1 or an empty string. A getIntent(context, true)
            // call, for example, sets only the team library flag, and everything else stays at its
            // default.
            intent?.extras?.let { bundle ->
                mViewModel.apply {
                    setNeedCreateAlbum(bundle.getBoolean(KEY_CREATE_ALBUM, false))
                    setAddToAlbumId(bundle.getLong(KEY_ADD_TO_ALBUM, -1))
                    setUploadToSharedWithMe(bundle.getString(KEY_ADD_TO_SHARED_WITH_ME, ""))
                    setUploadToFolderId(bundle.getLong(KEY_UPLOAD_TO_FOLDER, -1))
                    setToTeamSpace(bundle.getBoolean(KEY_TO_TEAM_LIB, false))
                }
            }
        } else {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_upload, menu)

        menu.findItem(R.id.upload_settings)?.let {
            it.actionView?.run {
                setOnClickListener { view -> onCreateOptionsMenuClick(view) }
            }

            tvItemCount = it.actionView?.findViewById(R.id.tv_item_count)

            // A count of 3 shows "3" on the badge. A count of 0 hides the badge with GONE, so it
            // takes no space.
            itemCountDisposable = mViewModel.getSelectedItemCountObservable().subscribe { count ->
                if (count > 0) {
                    tvItemCount?.text = count.toString()
                    tvItemCount?.visibility = View.VISIBLE
                } else {
                    tvItemCount?.visibility = View.GONE
                }
            }
        }

        return true
    }

    private fun onCreateOptionsMenuClick(view: View) {
        // A tap with nothing selected does nothing.
        if (mViewModel.getSelectedItems().isNotEmpty()) {
            submitSelectedItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the media list on every resume. The observer in observeData diffs the new list
        // against the one already shown.
        mViewModel.listMediaStoreItems()
    }

    override fun onDestroy() {
        // Disposing stops the subscriptions from calling back into this activity's views after it
        // is destroyed.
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
        mViewModel = ViewModelProvider(this, viewModelFactory)[UploadPhotoPickerViewModel::class.java]
    }

    private fun setupViews() {
        toolbar = binding.uploadToolbar
        recyclerView = binding.photoRecyclerView
        spinner = binding.uploadSpinner
        spinnerArrow = binding.spinnerArrow

        setSupportActionBar(toolbar)

        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
        }

        toolbar.run {
            setNavigationIcon(R.drawable.bt_close_dark)
            setNavigationOnClickListener { finish() }
        }

        // Index 0 shows the device grid. Index 1 ("Others") opens the document picker.
        mSelectAdapter = ArrayAdapter(this, R.layout.toolbar_spinner_item,
            arrayOf(getString(R.string.all), getString(R.string.str_others)))
        mSelectAdapter.setDropDownViewResource(R.layout.toolbar_spinner_dropdown_item)

        spinner.adapter = mSelectAdapter

        setupRecyclerView()
        setupButtons()
    }

    private fun setupRecyclerView() {
        // start and end are inclusive positions, hence subList(start, end + 1) and the count end -
        // start + 1. A drag from 4 to 7 marks items 4, 5, 6 and 7 and refreshes four cells.
        val listener = MyDragSelectListener()
                .withSelectListener { start, end, isSelected ->
                    mViewModel.getUploadManager().setSelectedItem(
                        mViewModel.getMediaStoreItems().subList(start, end + 1),
                        isSelected
                    )
                    // The payload lets the adapter rebind only the check state instead of the
                    // whole cell.
                    mAdapter.notifyItemRangeChanged(start, end - start + 1, "payload_check")
                }

        mAdapter = UploadPhotoPickerAdapter(this, mViewModel, this, listener)
        recyclerView.adapter = mAdapter
        recyclerView.addOnItemTouchListener(listener)

        // The column count is computed the same way as for the timeline's day view.
        val columnCount = Utils.calculateImageColumns(this, TimelineAdapter.ViewMode.DAY)
        recyclerView.layoutManager = GridLayoutManager(this, columnCount)
    }

    private fun setupButtons() {
        spinnerArrow.setOnClickListener { spinner.performClick() }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Looks up the position of the "Others" label rather than relying on a fixed
                // index.
                if (position == mSelectAdapter.getPosition(getString(R.string.str_others))) {
                    openDocumentIntent()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { /* do nothing */ }
        }
    }

    private fun observeData() {
        mViewModel.getMediaStoreItemLiveData().observe(this) {
            // The old list is the view model's stored copy. After dispatching the updates, the new
            // list replaces that copy, so the next emission diffs against what is on screen. Move
            // detection is off.
            val diffResult = DiffUtil.calculateDiff(DiffCallBack(mViewModel.getMMediaStoreItemList(), it), false)
            diffResult.dispatchUpdatesTo(mAdapter)
            mViewModel.setMMediaStoreItemList(it)
        }

        // Negative positions are ignored. Any position of zero or more is scrolled into view.
        positionDisposable = mViewModel.getLargePhotoViewPositionObservable().subscribe { position ->
            if (position >= 0) {
                scrollToPosition(position)
            }
        }

        // Refreshes only the check state of the single toggled cell.
        toggleItemDisposable = mViewModel.getToggleItemObservable().subscribe { position ->
            mAdapter.notifyItemChanged(position, "payload_check")
        }
    }

    private fun openDocumentIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        }

        uploadItemLauncher.launch(intent)
        // Resets the spinner to "all". Picking "Others" again then counts as a new selection and
        // fires onItemSelected again.
        spinner.setSelection(0)
    }

    private fun requestUploadItemSelected(data: Intent) {
        val uriList = mutableListOf<Uri>()
        // A single pick arrives in data and several picks arrive in clipData. clipData is read
        // only when data is null, and items with a null uri are skipped.
        data.data?.let { uri ->
            uriList.add(uri)
        } ?: run {
            data.clipData?.let { clipData ->
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    uri?.let { uriList.add(it) }
                }
            }
        }

        // A failure is logged, and that URI is still passed on to the upload queue.
        uriList.forEach {
            try {
                contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (t: Throwable) {
                CrashlyticsUtil.logException("UploadPhotoPicker", "Failed to takePersistableUriPermission.", t)
            }
        }

        addToUploadQueue(uriList)
    }

    private fun submitSelectedItems() {
        tvItemCount?.isClickable = false
        addToUploadQueue(mViewModel.getSelectedUriList())
    }

    private fun addToUploadQueue(uriList: List<Uri>) {
        // In album mode the URIs wait in the view model until the dialog returns.
        // commitAllowingStateLoss lets the dialog be added even after the state is saved.
        if (mViewModel.isNeedCreateAlbum()) {
            mViewModel.setUploadUriList(uriList)
            val dialogFragment = DialogHelper.getCreateAlbumDialog(this@UploadPhotoPickerActivity, DIALOG_CREATE_ALBUM)
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialogFragment, null)
            ft.commitAllowingStateLoss()
        } else {
            // Otherwise the upload starts at once, and the busy dialog stays up until
            // onUploadItemAdded.
            mViewModel.startUploadService(uriList)
            progressDialog.showIfNotShowing(supportFragmentManager)
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        // Acts only on the positive button of the create-album dialog, and only with a non-empty
        // name and stored URIs. The activity finishes only through onSuccess. Every dialog result
        // still reaches super.
        if (result == DialogInterface.BUTTON_POSITIVE && dialogID == DIALOG_CREATE_ALBUM) {
            val albumName = extra?.getString("extra_input")
            if (!albumName.isNullOrEmpty() && mViewModel.getUploadUriList().isNotEmpty()) {
                mViewModel.createAlbumAndUpload(mViewModel.getUploadUriList(), albumName, object : UploadPhotoPickerViewModel.OnAPICallback {
                    override fun onSuccess() {
                        finish()
                    }
                })
            }
        }

        super.onDialogResult(dialogID, result, extra)
    }

    private fun scrollToPosition(position: Int) {
        val height = recyclerView.height
        val gridLayoutManager = (recyclerView.layoutManager as GridLayoutManager)
        // An offset of half the height places the item's top at the middle of the list. With a
        // height of 1200, for example, it sits 600 px below the top.
        gridLayoutManager.scrollToPositionWithOffset(position, height / 2)
    }

    override fun onThumbViewClicked(adapterPosition: Int) {
        // Passes the adapter position so that the large view opens at the tapped item.
        val intent = UploadLargeViewActivity.getIntent(this, adapterPosition)
        uploadLargeLauncher.launch(intent)
    }

    /**
     * Handles a StartUploadEvent from the event bus by closing the busy dialog and then the
     * picker.
     */
    @Subscribe
    fun onUploadItemAdded(e: StartUploadEvent) {
        progressDialog.dismissIfShowing(supportFragmentManager)
        finish()
    }

    /**
     * Items match when their uri is equal. Contents are always reported as equal, so this diff
     * only inserts, removes or moves cells and never rebinds a matched one.
     */
    inner class DiffCallBack(private val oldData: List<MediaStoreItem>,
                             private val newData: List<MediaStoreItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].uri == newData[newItemPosition].uri
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }
    }

    companion object {
        /**
         * The keys are private, so callers go through the factory functions below.
         */
        private const val KEY_ADD_TO_SHARED_WITH_ME = "add_to_shared_with_me"
        private const val KEY_UPLOAD_TO_FOLDER = "upload_to_folder"
        private const val KEY_TO_TEAM_LIB = "to_team_lib"
        private const val KEY_CREATE_ALBUM = "create_album"
        private const val KEY_ADD_TO_ALBUM = "add_to_album"

        /**
         * These ids tell dialog results apart in onDialogResult.
         */
        private const val DIALOG_CREATE_ALBUM = 1
        private const val DIALOG_BUSY = 2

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

        fun getAddToAlbumIntent(context: Context, albumId: Long): Intent {
            return Intent(context, UploadPhotoPickerActivity::class.java).apply {
                putExtra(KEY_ADD_TO_ALBUM, albumId)
            }
        }

        /**
         * Sets the album id together with the passphrase, so the view model gets both the album
         * target and the shared-with-me value.
         */
        fun getAddToSharedWithMeIntent(context: Context, albumId: Long, passphrase: String): Intent {
            return Intent(context, UploadPhotoPickerActivity::class.java).apply {
                putExtra(KEY_ADD_TO_ALBUM, albumId)
                putExtra(KEY_ADD_TO_SHARED_WITH_ME, passphrase)
            }
        }

        /**
         * A folder upload keeps the team library flag, so it can target either library.
         */
        fun getUploadToFolderIntent(context: Context, folderId: Long, toTeamLib: Boolean): Intent {
            return Intent(context, UploadPhotoPickerActivity::class.java).apply {
                putExtra(KEY_UPLOAD_TO_FOLDER, folderId)
                putExtra(KEY_TO_TEAM_LIB, toTeamLib)
            }
        }
    }
}
