/*
 * Shows one folder's subfolders and images in a fast-scroll grid and drives browsing, selection
 * mode and folder actions through a FolderViewModel. Content flows from the view model's
 * contentPositionLiveData into the injected FolderAdapter, either as a full refresh or as a
 * DiffUtil patch against a snapshot the view model keeps, after which a saved scroll position may
 * be restored. Current-folder emissions are routed by host activity (MainActivity,
 * PhotoChooserActivity or FolderContentActivity) to set the toolbar and the back-press callback,
 * while folder errors open password dialogs whose results come back through onDialogResult. Every
 * selection lookup goes through selectionModeManager with the mode returned by key(), so the
 * selection menus, drag-select and select-all all act on the same data source. The view model must
 * exist before onCreateView runs, and each Rx subscription or EventBus registration is released in
 * the lifecycle callback that mirrors the one that created it.
 */
package com.zalvono.projectkailash.ui.folder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentFolderBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.HomeOverlayHelper
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.photochooser.PhotoChooserActivity
import com.zalvono.projectkailash.ui.photorequest.EditPhotoRequestActivity
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.publicshare.PublicShareActivity
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.settings.PhotoSortSettingsFragment
import com.zalvono.projectkailash.ui.settings.SetRatingsFragment
import com.zalvono.projectkailash.ui.tageditor.EditTagActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.event.LeaveFolderEvent
import com.zalvono.projectkailash.util.event.SortingChangeEvent
import com.zalvono.projectkailash.util.event.UploadToFolderEvent
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.BottomAwareConstraintLayout
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import com.zalvono.sylibx.ui.style.InsetsHelper
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Beyond showing a folder, the fragment serves as the host's scroll-to-top, fast-scroll,
 * force-refresh and selection-mode target, and each of these entry points checks for a missing
 * binding or view model where it can be called early.
 */
class FolderFragment : BaseFragment(), MainActivity.ICanScrollToTop, MainActivity.ICanFastScroll,
    HomeFragment.ICanForceRefreshList, BaseOnFastScrollListenerImpl.IRefreshable,
    SelectionModeManager.SelectablePage, SelectionModeScope {

    /**
     * Its apiCapabilities decide whether the favorite action can be shown in selection mode.
     */
    @Inject
    lateinit var connectionManager: ConnectionManager
    /**
     * Because the instance is retained, this injected adapter outlives view recreation, and
     * setRecyclerView attaches it to each new RecyclerView.
     */
    @Inject
    lateinit var mAdapter: FolderAdapter

    private lateinit var mBinding: FragmentFolderBinding
    private lateinit var mViewModel: FolderViewModel
    private lateinit var mProgressDialog: SimpleAlertDialog

    /**
     * Each disposable is released by a matching callback: current folder, folder error and cover
     * changes in onDestroyView, lightbox position in onStop, and permission changes in onPause.
     */
    private var mCurrentFolderDisposable: Disposable? = null
    private var mViewPositionDisposable: Disposable? = null
    private var mFolderCoverChangedDisposable: Disposable? = null
    private var mLongClickDisposable: Disposable? = null
    private var mClickDisposable: Disposable? = null
    private var mFolderErrorDisposable: Disposable? = null
    private var mPermissionChangeDisposable: Disposable? = null
    /**
     * Set in onAttach only when the host implements CapsuleSegmentHost, and cleared in onDetach,
     * so every use must tolerate null.
     */
    internal var mHomeOverlayHelper: HomeOverlayHelper? = null

    val folderRecyclerView: FastScrollRecyclerView
        get() = mBinding.folderRecyclerView

    private val mSwipeRefreshLayout: MySwipeRefreshLayout
        get() = mBinding.refreshLayout

    private val mLoadingPanel: View
        get() = mBinding.loadingPanel.root

    /**
     * Returns null until onCreate has assigned the view model, so hosts can query it safely before
     * then.
     */
    val currentFolder: FolderTable?
        get() = if (this::mViewModel.isInitialized) mViewModel.currentFolder else null

    /**
     * When there is no current folder, a default-constructed AccessPermission stands in, so
     * permission checks elsewhere never see null.
     */
    private val currentAccessPermission: AccessPermission
        get() = currentFolder?.accessPermission ?: AccessPermission()

    /**
     * Starts disabled. The current-folder subscriptions and the selection enter and leave
     * callbacks switch it on whenever there is a parent to go back to or a selection to exit.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {

        // Picks the first matching case, so one press performs exactly one of: clearing a chooser
        // selection, leaving selection mode, or going up a folder.
        override fun handleOnBackPressed() {
            val source = selectionModeManager.provideDataSource(key())
            // In photo chooser mode a press with items selected only clears them, and the next
            // press navigates up.
            if (mViewModel.isInPhotoChooserMode && source.selectedItemCount != 0) {
                deselectAll()
            } else if (!mViewModel.isChooser && source.isSelecting) {
                // Chooser mode never reaches here, so chooser selection is cleared but selection
                // mode is not left by back.
                selectionModeManager.leaveSelectionMode(source.mode)
            } else {
                // The returned Boolean is ignored here, so a press at the top folder does nothing
                // more.
                mViewModel.backToParent()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance, including the view model reference and the injected adapter,
        // survives configuration changes while its views are rebuilt.
        retainInstance = true

        // Added once for the fragment's lifetime and removed in onDestroy, not per view, because
        // retained instances keep the same callback across view recreation.
        activity?.onBackPressedDispatcher?.addCallback(onBackPressedCallback)
        setHasOptionsMenu(true)
        setSupportSelectionModeCallBack(true)

        val arg = arguments
        // The folder mode is read from the fragment arguments to choose between the activity and
        // the fragment as the ViewModel owner.
        val owner: ViewModelStoreOwner = if (FolderViewModel.FolderMode.fromValue(arg).isSearchResult) {
            // Search results share one ViewModel across the activity.
            this@FolderFragment.requireActivity()
        } else {
            this@FolderFragment
        }
        // Assigned here so onCreateView and the currentFolder getter can use it. Anything reading
        // mViewModel before onCreate would throw.
        mViewModel = ViewModelProvider(owner, viewModelFactory).get(FolderViewModel::class)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Arguments are pushed into the view model before the layout is inflated, so chooser flags
        // are set before onViewCreated checks isInPhotoChooserMode.
        mViewModel.initFolderChooserValuesFromFragmentArguments(context, arguments)

        mBinding = FragmentFolderBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A manual pull passes false to updateDB, while an upload into this folder
        // (onUploadToFolderEvent) passes true.
        mSwipeRefreshLayout.setOnRefreshListener { mViewModel.updateDB(false) }
        // Photo chooser mode disables pull-to-refresh for as long as the view exists.
        if (mViewModel.isInPhotoChooserMode) {
            setEnableRefreshing(false)
        }
        // The layout manager and adapter are attached before the observers below, so the first
        // content emission already has somewhere to go.
        setRecyclerView(view)

        // Disposed in onDestroyView together with the other view-bound subscriptions.
        mFolderCoverChangedDisposable = mViewModel.observeAttributeChanged()

        // Each emission is either a full rebind or a diff against the view model's snapshot of
        // what the adapter last showed.
        mViewModel.contentPositionLiveData.observe(viewLifecycleOwner) { folderContentPositionItem ->
            if (folderContentPositionItem.refreshAll) {
                mAdapter.notifyDataSetChanged()
            } else {
                val oldContent = mViewModel.originalFolderContent
                val newContent = folderContentPositionItem.folderContent

                // Move detection is off, so reordered rows are reported as removes and inserts
                // rather than moves.
                DiffUtil.calculateDiff(FolderContentDiffCallBack(oldContent, newContent), false)
                    .dispatchUpdatesTo(mAdapter)
            }
            // The snapshot is updated only after the diff is dispatched, so the next emission is
            // compared against this one's content.
            mViewModel.originalFolderContent.clone(folderContentPositionItem.folderContent)
            refreshLoadingPanelVisibility()

            // Position 0 jumps to the top. Negative positions leave the scroll alone.
            val positionRecord = folderContentPositionItem.positionRecord
            if (positionRecord.position == 0) {
                folderRecyclerView.scrollToPosition(0)
            } else if (positionRecord.position > 0 &&
                positionRecord.position < mViewModel.folderContent.subfolderList.size + 1) {
                // The pixel offset is reused only if it was recorded in the current orientation.
                // After a rotation the row is aligned to its top instead.
                val offset = if (positionRecord.orientation == resources.configuration.orientation) {
                    positionRecord.offset
                } else {
                    0
                }
                (folderRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(positionRecord.position, offset)
            }
        }

        // Runs the same visibility refresh as the content observer, so loading-state changes
        // update the panels even when content has not changed.
        mViewModel.combinedLoadingPanelLiveData.observe(viewLifecycleOwner) {
            refreshLoadingPanelVisibility()
        }

        // Must run here, after the view exists, because it observes with viewLifecycleOwner.
        setBusyProgressDialog()

        // The upload entry point depends on the parent or host. Under any other parent or host the
        // button does nothing.
        mBinding.emptyView.addBtn.setOnClickListener {
            if (parentFragment is HomeFragment) {
                (parentFragment as HomeFragment).requestUploadPermission()
            } else if (activity is FolderContentActivity) {
                (activity as FolderContentActivity).openUploadView()
            }
        }

        val emptyViewRoot: View = mBinding.emptyView.root
        // Only when nested in HomeFragment do the empty view and loading panel get bottom
        // awareness; other hosts leave them unchanged.
        if (parentFragment is HomeFragment) {
            if (emptyViewRoot is BottomAwareConstraintLayout) {
                emptyViewRoot.enableBottomAwareness()
            }
            mBinding.loadingPanel.root.enableBottomAwareness()
        }
    }

    /**
     * The dialog is recreated with every view. Status 1 shows it, 2 or 3 dismisses it, and any
     * other status leaves it as it is. The IfShowing helpers make repeated emissions harmless.
     */
    private fun setBusyProgressDialog() {
        mProgressDialog = SimpleAlertDialog.createProgressDialog(DIALOG_BUSY_PROGRESS, getString(R.string.processing))
        mViewModel.isBusyLiveData.observe(viewLifecycleOwner) { requestStatus ->
            when (requestStatus.stat) {
                1 -> mProgressDialog.showIfNotShowing(childFragmentManager)
                2, 3 -> mProgressDialog.dismissIfShowing(childFragmentManager)
            }
        }
    }

    /**
     * Runs after onViewCreated, so both the views and the host activity are available to
     * initViewsByActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewsByActivity()
    }

    /**
     * Also called from onLeaveSelectionMode, which is why each branch disposes its previous
     * subscription before subscribing again. Without that, repeated calls would stack subscribers.
     * Hosts other than the three listed get no toolbar wiring but still get the error subscription
     * below.
     */
    private fun initViewsByActivity() {
        val activity = activity ?: return
        when (activity) {
            is MainActivity -> {
                setToolbarTitle(activity, currentFolder)
                activity.toolbar.setNavigationOnClickListener { mViewModel.backToParent() }

                mCurrentFolderDisposable?.dispose()
                mCurrentFolderDisposable = mViewModel.getCurrentFolderObservable().subscribe { folderTable ->
                    if (!activity.isInHomePage) return@subscribe

                    // The comparison uses the previous currentFolder, which is only overwritten
                    // below. Moving the assignment first would stop the app bar from ever
                    // re-expanding when entering another folder.
                    if (currentFolder?.id != folderTable.id) {
                        activity.appBarLayout.setExpanded(true, false)
                    }
                    setToolbarTitle(activity, folderTable)

                    mViewModel.currentFolder = folderTable
                    // Back stays enabled while a selection is active, even at the top folder, so
                    // the callback can leave selection mode.
                    onBackPressedCallback.isEnabled = mViewModel.canBackToParent() || activity.isSelecting()
                    activity.homeOverlayHelper.updateViewMode()
                }
            }
            is PhotoChooserActivity -> {
                setPhotoChooserToolbarTitle(activity, currentFolder)
                activity.toolbar.setNavigationOnClickListener {
                    // backToParent returns false when there is no parent, and the chooser then
                    // returns to its source-selection page.
                    if (!mViewModel.backToParent()) {
                        activity.gotoChooseSource()
                    }
                }

                mCurrentFolderDisposable?.dispose()
                mCurrentFolderDisposable = mViewModel.getCurrentFolderObservable().subscribe { folderTable ->
                    if (activity.inChooseSourcePage) return@subscribe

                    mViewModel.currentFolder = folderTable
                    onBackPressedCallback.isEnabled = mViewModel.canBackToParent()
                    setPhotoChooserToolbarTitle(activity, folderTable)
                }
            }
            is FolderContentActivity -> {
                mCurrentFolderDisposable?.dispose()
                mCurrentFolderDisposable = mViewModel.getCurrentFolderObservable().subscribe { folderTable ->
                    mViewModel.currentFolder = folderTable
                    onBackPressedCallback.isEnabled = mViewModel.canBackToParent() || activity.isSelecting()

                    // Inside FolderContentActivity the toolbar simply shows the folder name, with
                    // no special root handling.
                    activity.getToolbar()?.title = folderTable.folderName
                }
            }
        }


        mFolderErrorDisposable?.dispose()
        // Only ApiException errors are handled. A missing permission moves up one folder, and both
        // password cases open the same dialog ID with different messages, so onDialogResult
        // handles either the same way.
        mFolderErrorDisposable = mViewModel.isNeedPasswordObservable().subscribe { throwable ->
            if (throwable is ApiException) {
                when (throwable.errorCode) {
                    ApiException.WEBAPI_FOLDER_NO_PERMISSION -> mViewModel.backToParent()
                    ApiException.WEBAPI_FOLDER_NEED_PASSWORD -> DialogHelper
                        .showInputPasswordDialog(activity as BaseActivity, DIALOG_FOLDER_PASSWORD,
                            activity.getString(R.string.str_password_required),
                            activity.getString(R.string.str_need_folder_password))
                    ApiException.WEBAPI_FOLDER_PASSWORD_WRONG -> DialogHelper
                        .showInputPasswordDialog(activity as BaseActivity, DIALOG_FOLDER_PASSWORD,
                            activity.getString(R.string.str_password_required),
                            activity.getString(R.string.str_incorrect_password))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Browsing is reinitialised unless refresh is forbidden, and it is still reinitialised on
        // first display when the view model has not yet been initialised, even if refresh is
        // forbidden.
        val isInDisplayedFrag = isRefreshDataForbidden()
        if (!isInDisplayedFrag || !mViewModel.isViewInited) {
            mViewModel.initFolderBrowsing()
        }
        // Registration is limited to the resumed state and removed in onPause. A sticky
        // SortingChangeEvent posted while paused is delivered on the next registration.
        EventBus.getDefault().register(this)

        // onPause disposes this subscription, so it is recreated only when absent or disposed,
        // which avoids a second subscriber if onResume runs without an intervening onPause.
        if (mPermissionChangeDisposable == null || mPermissionChangeDisposable?.isDisposed == true) {
            // Subscription work runs on the io scheduler and results are observed on the UI
            // scheduler, so updateViewMode touches views on the main thread.
            mPermissionChangeDisposable = mViewModel.userSettingsManager.permissionChangeSubject
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui()).subscribe {
                    mHomeOverlayHelper?.updateViewMode()
                }
        }
    }

    override fun onPause() {
        mPermissionChangeDisposable?.dispose()
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null for hosts that do not implement CapsuleSegmentHost.
        mHomeOverlayHelper = (context as? HomeOverlayHelper.CapsuleSegmentHost)?.provideHomeOverlayHelper()
    }

    override fun onDetach() {
        mHomeOverlayHelper = null
        super.onDetach()
    }

    /**
     * Public re-entry point for hosts. It does nothing for FolderContentActivity or any other
     * host.
     */
    fun setToolbarTitle() {
        val activity = activity ?: return
        when (activity) {
            is MainActivity -> setToolbarTitle(activity, currentFolder)
            is PhotoChooserActivity -> setPhotoChooserToolbarTitle(activity, currentFolder)
        }
    }

    /**
     * Only acts on the home page outside selection mode, so it never overwrites a toolbar that
     * selection mode has taken over.
     */
    private fun setToolbarTitle(activity: MainActivity, currentFolder: FolderTable?) {
        if (activity.isInHomePage && !activity.isSelecting()) {
            val actionBar = activity.getSupportActionBar()
            val toolbar = activity.toolbar
            val rootFolderTitle = activity.toolbarTitleContainer

            // A null folder counts as the root. The root shows the custom title container with no
            // back icon, and any subfolder shows a back icon plus its name as the action bar
            // title.
            if (currentFolder == null || currentFolder.id == mViewModel.rootFolderId) {
                rootFolderTitle.visibility = View.VISIBLE
                toolbar.navigationIcon = null
                actionBar?.setDisplayShowTitleEnabled(false)
            } else {
                rootFolderTitle.visibility = View.GONE
                toolbar.setNavigationIcon(R.drawable.bt_back)
                actionBar?.setDisplayShowTitleEnabled(true)
                actionBar?.title = currentFolder.folderName
            }
        }
    }

    /**
     * The chooser toolbar is looked up by ID on the activity rather than through a typed property.
     */
    private fun setPhotoChooserToolbarTitle(activity: PhotoChooserActivity, currentFolder: FolderTable?) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)

        if (currentFolder == null || currentFolder.id == mViewModel.rootFolderId) {
            // At the root, single chooser mode shows the change-cover title, and every other
            // chooser mode shows the activity's spaceString.
            val title: String = if (mViewModel.isInSingleChooserMode) {
                getString(R.string.str_change_folder_cover)
            } else {
                activity.spaceString
            }
            activity.setToolbarTitle(title)

            // At the root the back icon is removed only when the personal library is unsupported
            // or the team space permission is not displayed. Otherwise the existing icon is kept.
            if (!mViewModel.isSupportPersonalLib || !mViewModel.teamSpacePermission.isDisplayed) {
                toolbar.navigationIcon = null
            }
        } else {
            toolbar.setNavigationIcon(R.drawable.bt_back_dark)
            activity.setToolbarTitle(currentFolder.folderName)
        }
    }

    /**
     * Marks only the images as selected, leaving folders untouched, unlike action_select_all,
     * which toggles the full content.
     */
    fun selectAllImageItems() {
        val source = selectionModeManager.provideDataSource(key())
        source.setSelected(mViewModel.folderContent.imageList, true)
        refreshAdapterSelection()
    }

    /**
     * Each selection change is followed by a checkbox-only rebind of every row, because selection
     * state lives in the data source, not the adapter.
     */
    fun deselectAll() {
        selectionModeManager.provideDataSource(key()).deselectAll()
        refreshAdapterSelection()
    }

    /**
     * The chooser menu is inflated in chooser mode, and the standard folder menu otherwise.
     */
    override fun onCreateBottomSheetOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (mViewModel.isInPhotoChooserMode) {
            inflater.inflate(R.menu.bottom_sheet_photo_chooser_folder, menu)
        } else {
            inflater.inflate(R.menu.bottom_sheet_folder, menu)
        }

        super.onCreateBottomSheetOptionsMenu(menu, inflater)
    }

    /**
     * Select needs any content at all, slideshow needs at least one image, upload and
     * create-folder need upload permission, and folder sharing needs an editable folder plus
     * management permission and sharing enabled.
     */
    override fun onPrepareBottomSheetOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_select)?.let {
            it.isVisible = mViewModel.folderContent.isNotEmpty()
        }

        menu.findItem(R.id.action_slideshow)?.let {
            it.isVisible = mViewModel.folderContent.imageList.isNotEmpty()
        }

        menu.findItem(R.id.action_upload)?.let {
            it.isVisible = currentAccessPermission.upload
        }

        menu.findItem(R.id.action_folder_permission)?.let {
            it.isVisible = currentFolder?.canEditFolderPermission() == true && mViewModel.teamSpacePermission.isManagement && mViewModel.enableSharing
        }

        menu.findItem(R.id.action_create_photo_request)?.let {
            // Uses the same rules as the selection-mode photo request, applied to the folder being
            // viewed.
            it.isVisible = canCollectPhotoHere(currentFolder)
        }

        menu.findItem(R.id.action_create_folder)?.let {
            it.isVisible = currentAccessPermission.upload
        }

        super.onPrepareBottomSheetOptionsMenu(menu)
    }

    /**
     * Every branch silently returns when its context, folder or host type is missing.
     */
    override fun onBottomSheetItemSelected(item: MenuItem) {
        when (item.itemId) {
            R.id.action_select -> {
                val context = folderRecyclerView.context
                // Selection mode can only be entered when the RecyclerView's context is an
                // ImageSelectionModeActivity.
                if (context !is ImageSelectionModeActivity) return

                context.enterSelectionMode(SelectionModeManager.Mode.FOLDER)
            }
            R.id.action_sort -> openSortSettingsDialog()
            R.id.action_slideshow -> startSlideshow()
            R.id.action_folder_permission -> {
                val context = context ?: return
                val targetFolder = currentFolder ?: return

                val intent = PublicShareActivity.getFolderShareIntent(context, targetFolder)
                startActivity(intent)
            }
            R.id.action_create_photo_request -> {
                val context = context ?: return
                val targetFolder = currentFolder ?: return

                // The request is prefilled from the folder's ID, path, sharing passphrase and
                // team-library flag.
                val intent = EditPhotoRequestActivity.getCreateFromFolder(context, targetFolder.id, targetFolder.folderPath,
                    targetFolder.sharingPassphrase, targetFolder.inTeamLib)
                startActivity(intent)
            }
            R.id.action_create_folder -> {
                askNewFolderName()
            }
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    /**
     * The lightbox position subscription lives from onStart to onStop, so positions emitted while
     * stopped are not applied by this subscription.
     */
    override fun onStart() {
        super.onStart()

        mViewPositionDisposable = mViewModel.lightboxPositionObservable.subscribe { position ->
            if (position in 0 until mAdapter.itemCount) {
                val headerHeight = folderRecyclerView.height / 2
                (folderRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, headerHeight)
            }
        }
    }

    override fun onStop() {
        mViewPositionDisposable?.dispose()
        super.onStop()
    }

    /**
     * Releases everything tied to the destroyed view. The view model outlives the view, so it must
     * not keep this view's layout manager.
     */
    override fun onDestroyView() {
        mLongClickDisposable?.dispose()
        // Only the click disposables are nulled. The others are disposed but keep their old
        // references.
        mLongClickDisposable = null

        mClickDisposable?.dispose()
        mClickDisposable = null

        mCurrentFolderDisposable?.dispose()
        mFolderErrorDisposable?.dispose()
        mFolderCoverChangedDisposable?.dispose()

        mViewModel.currentLayoutManager = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        onBackPressedCallback.remove()
        super.onDestroy()
    }

    /**
     * Wires drag-select, the grid layout, the adapter, fast scroll, the scroll flag and window
     * insets. It runs once per created view.
     */
    private fun setRecyclerView(view: View) {
        val source = selectionModeManager.provideDataSource(key())
        refreshLoadingPanelVisibility()
        // start and end are inclusive adapter positions. For start 2 and end 5, subList takes
        // full-content indices mapped from 2 up to, but excluding, the one mapped from 6, and the
        // payload update covers 4 rows.
        val listener = MyDragSelectListener().withSelectListener { start, end, isSelected ->
            val helper = mViewModel.folderContent
            val items = ArrayList<IFolderItem>()

            val rangeItems = helper.getFullContent().subList(helper.getItemPositionOfFullContent(start), helper.getItemPositionOfFullContent(end + 1))
            for (item in rangeItems) {
                // In chooser mode only images join a drag selection, and folders in the range are
                // skipped.
                if (mViewModel.isInPhotoChooserMode && item !is TimelineImage) {
                    continue
                }
                items.add(item)
            }
            // While MainActivity's backup status view is visible, the drag is ignored. The list is
            // built but nothing is selected or redrawn.
            if ((activity as? MainActivity)?.toolbarBackupStatus?.isVisibleOnWindow().isTrue()) {
                return@withSelectListener
            }

            source.setSelected(items, isSelected)
            mAdapter.notifyItemRangeChanged(start, end - start + 1, "payload_item_checkbox")
        }.activatedBySelectionMode(selectionModeManager)
        val columnCount = Utils.calculateFolderColumns(view.context)
        // The grid is given the adapter and its view type count in addition to the column count.
        val layoutManager = FastScrollGridLayoutManager(view.context, mAdapter, columnCount, FolderAdapter.VIEW_TYPE_COUNT)
        folderRecyclerView.setLayoutManager(layoutManager)
        // Kept in the view model until onDestroyView clears it.
        mViewModel.currentLayoutManager = layoutManager
        // Without an item animator, diffs and checkbox payload rebinds apply without change
        // animations.
        folderRecyclerView.itemAnimator = null
        folderRecyclerView.addOnItemTouchListener(listener)
        folderRecyclerView.apply {
            mAdapter.apply {
                // Both subscriptions are stored so onDestroyView can dispose them. Providers are
                // set up before the adapter is attached.
                mClickDisposable = subscribeClick(folderRecyclerView.context)
                mLongClickDisposable = subscribeLongClick(folderRecyclerView.context)
                initProviders(mViewModel, listener)
                setAdapter(this)
            }
            // The fast-scroll listener gets this fragment as its IRefreshable.
            fastScrollDelegate.setOnFastScrollListener(object : BaseOnFastScrollListenerImpl(this@FolderFragment) {})
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Any non-idle state, whether dragging or settling, sets the flag. Nothing
                    // here resets it.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        // Remember that the user has scrolled the list.
                        mViewModel.hasRecyclerViewScrolled = true
                    }
                }
            })
        }
        mHomeOverlayHelper?.bindRecyclerView(folderRecyclerView)

        // In FolderContentActivity the list also pads for the bottom inset. Other hosts apply only
        // horizontal insets.
        val insetsDirection = if (activity is FolderContentActivity) {
            InsetsHelper.Direction.HORIZONTAL.or(InsetsHelper.Direction.BOTTOM)
        } else {
            InsetsHelper.Direction.HORIZONTAL
        }
        with(InsetsHelper) {
            folderRecyclerView.applyWindowInsets(insetsDirection) {
                folderRecyclerView.insets = it
            }
        }
    }

    /**
     * Before the view model is initialised only the loading panel shows. Afterwards the chooser
     * and regular empty views are mutually exclusive, and the list is visible exactly when content
     * exists.
     */
    private fun refreshLoadingPanelVisibility() {
        if (mViewModel.isViewInited) {
            // Empty view and loading panel
            val isEmpty = mViewModel.folderContent.isEmpty() && !mViewModel.isInPhotoChooserMode

            mBinding.emptyView.root.visibility = isEmpty.toVisibility()
            // The add button follows upload permission independently of whether the empty view
            // itself is visible.
            mBinding.emptyView.addBtn.visibility = currentAccessPermission.upload.toVisibility()

            val isPhotoChooserEmpty = mViewModel.folderContent.isEmpty() && mViewModel.isInPhotoChooserMode
            mBinding.emptyViewPhotoChooser.root.visibility = isPhotoChooserEmpty.toVisibility()
            folderRecyclerView.visibility = mViewModel.folderContent.isNotEmpty().toVisibility()

            mLoadingPanel.visibility = View.GONE
        } else {
            mBinding.emptyView.root.visibility = View.GONE
            mBinding.emptyViewPhotoChooser.root.visibility = View.GONE
            folderRecyclerView.visibility = View.GONE
            mLoadingPanel.visibility = View.VISIBLE
        }

        // Always stops the pull-to-refresh spinner, which is how a refresh started by the user is
        // ended once content or loading state arrives.
        mSwipeRefreshLayout.isRefreshing = false
    }

    private fun startSlideshow() {
        val context = context ?: return
        // Opens the lightbox at item 0.
        mViewModel.enterLightbox(context, 0, false, true)
    }

    /**
     * The chosen sort is saved as a preference first, then applied in memory without reloading.
     */
    private fun openSortSettingsDialog() {
        val currentSortBy = mViewModel.currentSortBy
        val sortSettingsDialogFragment = PhotoSortSettingsFragment
            .getInstance(currentSortBy, mViewModel.currentSortDirection) { sortBy, sortDirection ->
                mViewModel.saveSortingPref(sortBy, sortDirection)
                mViewModel.sortFolderContent(sortBy, sortDirection)
        }

        sortSettingsDialogFragment.show(childFragmentManager, "")
    }

    /**
     * A null or empty name opens the create dialog prefilled with a generated default name.
     * Otherwise the rename dialog is prefilled with the given name. Both answers arrive in
     * onDialogResult.
     */
    private fun askNewFolderName(originalName: String? = null) {
        val activity = activity
        if (activity is BaseActivity) {
            val type = if (originalName.isNullOrEmpty()) DIALOG_CREATE_FOLDER else DIALOG_RENAME_FOLDER
            DialogHelper.showFolderInputDialog(activity as AppCompatActivity, type, originalName ?:
            mViewModel.generateDefaultFolderName(activity.getString(R.string.str_default_folder_name)))
        }
    }

    /**
     * Entering selection mode always enables back so it can exit selection, and disables
     * pull-to-refresh. Only FOLDER mode reserves bottom space for the selection icon menu.
     */
    override fun onEnterSelectionMode() {
        onBackPressedCallback.isEnabled = true
        setEnableRefreshing(false)
        if (key() == SelectionModeManager.Mode.FOLDER) {
            setRecyclerViewBottomMargin(resources.getDimensionPixelSize(R.dimen.selection_mode_icon_menu_height))
        }
        refreshAdapterSelection()
    }

    /**
     * initViewsByActivity is rerun to restore the toolbar title and resubscribe, since
     * setToolbarTitle skips updates while selecting.
     */
    override fun onLeaveSelectionMode() {
        onBackPressedCallback.isEnabled = mViewModel.canBackToParent()
        setEnableRefreshing(true)
        initViewsByActivity()
        refreshAdapterSelection()
    }

    /**
     * Returns early before the binding exists. Disabling always applies, while enabling applies
     * only when data refresh is not forbidden.
     */
    override fun setEnableRefreshing(enable: Boolean) {
        if (!this::mBinding.isInitialized) return
        if (!enable || !isRefreshDataForbidden()) {
            mSwipeRefreshLayout.isEnabled = enable
        }
    }

    /**
     * When the first visible row is at or past the threshold, the list first jumps to the
     * threshold row, so the smooth scroll never animates across more rows than that.
     */
    override fun scrollToTop() {
        if (!this::mBinding.isInitialized) return
        (folderRecyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            if (layoutManager.findFirstVisibleItemPosition() >= MainActivity.SCROLL_TO_TOP_THRESHOLD) {
                folderRecyclerView.scrollToPosition(MainActivity.SCROLL_TO_TOP_THRESHOLD)
            }
            folderRecyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Reassigning layoutParams requests a new layout. It is skipped when the margin is already the
     * requested value, with a missing MarginLayoutParams read as 0.
     */
    override fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
        if (!this::mBinding.isInitialized) return

        val marginLayoutParams = folderRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams
        if ((marginLayoutParams?.bottomMargin ?: 0) != newBottomMargin) {
            with(folderRecyclerView) {
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = newBottomMargin
                layoutParams = lp
            }
        }
    }

    /**
     * Items are first set from what is selected. Then the download and manage checks switch items
     * off, then cover and photo-request rules set their own items, and finally the team-space rule
     * hides sharing. Later steps only hide or disable, so a missing permission always wins.
     */
    override fun onPrepareActionModeMenuItem(menu: Menu) {
        val source = selectionModeManager.provideDataSource(key())

        // Update menu item state according to permission.
        menu.findItem(R.id.action_share)?.isEnabled = selectionModeManager.isAllCanDownload(key(), currentAccessPermission.download) && source.allSelectedItemsAreImage()
        menu.findItem(R.id.action_add_to_album)?.isEnabled = source.allSelectedItemsAreImage()
        menu.findItem(R.id.action_download)?.isVisible = source.allSelectedItemsAreImage()
        menu.findItem(R.id.action_edit_tag)?.isVisible = source.allSelectedItemsAreImage()
        menu.findItem(R.id.action_edit_rating)?.isVisible = source.allSelectedItemsAreImage()

        menu.findItem(R.id.action_rename_folder)?.isVisible = source.onlyOneFolderSelected()
        menu.findItem(R.id.action_folder_permission)?.isVisible = source.canEditFolderPermission()
        menu.findItem(R.id.action_move_to_folder)?.isVisible = source.isNotEmpty()
        menu.findItem(R.id.action_copy_to_folder)?.isVisible = source.isNotEmpty()
        if (!currentAccessPermission.download) {
            menu.findItem(R.id.action_share)?.isEnabled = false
            menu.findItem(R.id.action_download)?.isVisible = false
            menu.findItem(R.id.action_copy_to_folder)?.isVisible = false
            menu.findItem(R.id.action_add_to_album)?.isEnabled = false
        }
        if (!currentAccessPermission.manage) {
            menu.findItem(R.id.action_delete)?.isEnabled = false
            menu.findItem(R.id.action_rename_folder)?.isVisible = false
            menu.findItem(R.id.action_move_to_folder)?.isVisible = false
            menu.findItem(R.id.action_edit_tag)?.isVisible = false
            menu.findItem(R.id.action_edit_rating)?.isVisible = false
        }

        determineCanSetCover(menu)
        determineCanCollectPhoto(menu)

        // Extra rules per conditions.
        if (!mViewModel.teamSpacePermission.isManagement || !mViewModel.enableSharing) {
            menu.findItem(R.id.action_folder_permission)?.isVisible = false
        }

        // Offer "add to favorite" while any selected image is not a favorite yet.
        menu.findItem(R.id.action_favorite)?.let {
            // The favorite item needs server support and an all-image selection.
            it.isVisible = connectionManager.apiCapabilities.isSupportFavorite &&
                    selectionModeManager.allSelectedItemsAreImage(key())

            // The title offers "add" while any selected image is not a favorite. For example, 3
            // selected with 1 not favorite shows add, and only when none are non-favorites does it
            // show unfavorite.
            val notFavoriteCount = source.selectedImageSet.count { image -> !image.isFavorite }
            it.title = when {
                notFavoriteCount > 0 -> getString(R.string.str_add_to_favorite)
                else -> getString(R.string.str_unfavorite)
            }
        }
        super.onPrepareActionModeMenuItem(menu)
    }

    /**
     * Requires folder-cover support, then exactly one case. One remote image needs manage
     * permission on a non-root current folder, and a null current folder counts as root. One
     * folder needs manage permission on that non-root folder. Any other selection hides the item.
     */
    private fun determineCanSetCover(menu: Menu) {
        val source = selectionModeManager.provideDataSource(key())
        menu.findItem(R.id.action_set_folder_cover)?.let {
            val show = mViewModel.isSupportFolderSetCover && when {
                source.onlyOneRemoteImageSelected() -> {
                    it.setTitle(R.string.str_set_as_folder_cover)
                    val isRootFolder = currentFolder?.isRoot ?: true
                    val permission = currentFolder?.accessPermission ?: AccessPermission()
                    permission.manage && !isRootFolder
                }
                source.onlyOneFolderSelected() -> {
                    it.setTitle(R.string.str_change_folder_cover)
                    val selectedFolder = source.selectedFolderList.firstOrNull()
                    selectedFolder != null && selectedFolder.accessPermission.manage && !selectedFolder.isRoot
                }
                else -> false
            }
            it.isVisible = show
        }
    }

    /**
     * Shown only when exactly one folder is selected and that folder passes canCollectPhotoHere.
     */
    private fun determineCanCollectPhoto(menu: Menu) {
        val source = selectionModeManager.provideDataSource(key())
        menu.findItem(R.id.action_create_photo_request)?.let { item ->
            item.isVisible = canCollectPhotoHere(source.selectedFolderList.firstOrNull()) && source.onlyOneFolderSelected()
        }
    }

    /**
     * Needs photo request support, sharing enabled, upload permission and a non-root folder. A
     * null folder never qualifies.
     */
    private fun canCollectPhotoHere(folder: FolderTable?) : Boolean {
        if (folder == null) return false
        return mViewModel.isSupportPhotoRequest && mViewModel.userSettingsManager.enableSharing && folder.accessPermission.upload && !folder.isRoot
    }

    /**
     * Select-all acts as a toggle by count. With 10 items and 9 selected it selects all 10, and
     * with all 10 selected it deselects every one.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val source = selectionModeManager.provideDataSource(key())
        when (item.itemId) {
            R.id.action_select_all -> {
                val selectAll = source.selectedItemCount != mViewModel.folderContent.getFullContent().size
                source.setSelected(mViewModel.folderContent.getFullContent(), selectAll)
                refreshAdapterSelection()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * A null item is ignored, and unknown IDs fall through without action.
     */
    override fun onActionModeItemClicked(item: MenuItem?) {
        val source = selectionModeManager.provideDataSource(key())
        if (item != null) {
            when (item.itemId) {
                // The download starts only from onRequestPermissionsResult once storage permission
                // is granted.
                R.id.action_download -> requestDownloadPermission()
                R.id.action_share -> {
                    try {
                        context?.let {
                            selectionModeManager.shareSelectionItems(it, childFragmentManager,
                                key(), downloadPermission = mViewModel.currentFolderPermission.download)
                        }
                    } catch (e: SelectionModeManager.ShareTooMuchItemException) {
                        context?.let { DialogHelper.showShareTooMuchItemsDialog(it) }
                    }
                }
                R.id.action_add_to_album -> {
                    context?.let {
                        startActivity(AddToAlbumActivity.getIntent(it, key()))
                    }
                }
                R.id.action_create_photo_request -> {
                    // The target folder is read before selection mode is left, in the same order
                    // as the folder-cover branch below. An empty folder list returns without
                    // leaving selection.
                    val targetFolder = source.selectedFolderList.getOrNull(0) ?: return
                    selectionModeManager.leaveSelectionMode(key())
                    val context = context ?: return
                    context.startActivity(EditPhotoRequestActivity.getCreateFromFolder(context, targetFolder.id, targetFolder.folderPath, targetFolder.sharingPassphrase,
                        targetFolder.inTeamLib))
                }
                R.id.action_delete -> {
                    // DeleteActivity opens only when a delete action could be built. Its result is
                    // handled under REQUEST_DELETE_PHOTO in onActivityResult.
                    if (DeleteOpManager.createDeleteAction(selectionModeManager, key()) != null) {
                        context?.let {
                            startActivityForResult(DeleteActivity.getIntent(it, key(), false), REQUEST_DELETE_PHOTO)
                        }
                    }
                }
                R.id.action_move_to_folder -> {
                    context?.let {
                        // The copy or move is set up for this selection before the folder chooser
                        // starts. Only the move intent also receives the team-library flag.
                        selectionModeManager.setupCopyMove(key())
                        startActivity(FolderChooserActivity.getMoveIntent(it, mViewModel.inTeamLib, key()))
                    }
                }
                R.id.action_copy_to_folder -> {
                    context?.let {
                        selectionModeManager.setupCopyMove(key())
                        startActivity(FolderChooserActivity.getCopyIntent(it, key()))
                    }
                }
                R.id.action_edit_rating -> {
                    SetRatingsFragment.getInstance().show(childFragmentManager, "")
                }
                R.id.action_edit_tag -> {
                    context?.let { context ->
                        val dbIds = ArrayList(source.hasRemoteImageIdList)
                        startActivityForResult(EditTagActivity.getIntent(context, dbIds, mViewModel.inTeamLib), REQUEST_EDIT_TAG)
                    }
                }
                R.id.action_favorite -> {
                    mViewModel.toggleFavForSelectedItems()
                }
                R.id.action_set_folder_cover -> {
                    when {
                        // A single image is set as the cover in place. A single folder opens a
                        // photo chooser to pick its cover instead.
                        source.onlyOneRemoteImageSelected() -> {
                            mViewModel.setFolderCover()
                            selectionModeManager.leaveSelectionMode(key())
                        }
                        source.onlyOneFolderSelected() -> {
                            val selectedFolderList = source.selectedFolderList
                            selectionModeManager.leaveSelectionMode(key())
                            val targetFolder = selectedFolderList.getOrNull(0) ?: return
                            val context = context ?: return
                            context.startActivity(PhotoChooserActivity.getFolderCoverPickerIntent(context, targetFolder.id, targetFolder.inTeamLib))
                        }
                    }
                }
                R.id.action_folder_permission -> {
                    context?.let {
                        // Selection mode is left only after the share screen is started, and only
                        // when exactly one folder is selected.
                        if (source.onlyOneFolderSelected()) {
                            val targetFolder = source.selectedFolderList[0]
                            val intent = PublicShareActivity.getFolderShareIntent(it, targetFolder)
                            startActivity(intent)
                            selectionModeManager.leaveSelectionMode(key())
                        }
                    }
                }
                R.id.action_rename_folder -> {
                    // The rename item is visible only with exactly one folder selected, so that
                    // folder's name prefills the dialog.
                    askNewFolderName(source.selectedFolderList.firstOrNull()?.folderName)
                }
            }
        }
    }

    /**
     * Reloads browsing, updates panel visibility and jumps to the top without animation.
     */
    override fun onForceRefreshList() {
        mViewModel.forceRefreshFolderBrowsing()
        refreshLoadingPanelVisibility()
        folderRecyclerView.scrollToPosition(0)
    }

    /**
     * Rebinds every row with the indicator payload rather than a full rebind.
     */
    override fun onForceRefreshIconIndicator() {
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount, "payload_item_indicator")
    }

    private fun refreshAdapterSelection() {
        // Every row is rebound with the checkbox payload, so a full rebind is avoided.
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount, "payload_item_checkbox")
    }

    /**
     * OK results with non-empty input under "extra_input" are forwarded to the view model, and
     * empty input is ignored. Dialog IDs and activity request codes share numbers 2 and 3 but
     * arrive through separate callbacks.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        if (result == Activity.RESULT_OK) {
            when (dialogID) {
                DIALOG_CREATE_FOLDER -> {
                    val name = extra?.getString("extra_input")
                    if (!name.isNullOrEmpty()) {
                        mViewModel.createFolder(name)
                    }
                }
                DIALOG_RENAME_FOLDER -> {
                    val name = extra?.getString("extra_input")
                    if (!name.isNullOrEmpty()) {
                        mViewModel.renameFolder(name)
                    }
                }
                DIALOG_FOLDER_PASSWORD -> {
                    val password = extra?.getString("extra_input")
                    if (!password.isNullOrEmpty()) {
                        mViewModel.tryFolderPassword(password)
                    }
                }
            }
        } else if (dialogID == DIALOG_FOLDER_PASSWORD) {
            // Cancelling the password prompt goes up a folder. When there is no parent, it leaves
            // selection mode and, in the photo chooser, closes the activity.
            if (!mViewModel.backToParent()) {
                selectionModeManager.leaveSelectionMode(key())
                (activity as? PhotoChooserActivity)?.finish()
            }
        }
    }

    /**
     * Shows a sticky snackbar and moves up one folder when the current one no longer exists.
     */
    @Subscribe
    fun onLeaveFolderEvent(e: LeaveFolderEvent) {
        SnackbarHelper.showSticky(getString(R.string.error_item_not_exist))
        mViewModel.backToParent()
    }

    /**
     * Refreshes only when the upload targeted the folder being viewed.
     */
    @Subscribe
    fun onUploadToFolderEvent(event: UploadToFolderEvent) {
        currentFolder?.let {
            if (event.folderIdList.contains(it.id)) {
                mViewModel.updateDB(true)
            }
        }
    }

    /**
     * Delivered on the main thread. The sticky event is removed so it is consumed once, and the
     * sort is read from the view model rather than the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSortingChangeEvent(event: SortingChangeEvent) {
        EventBus.getDefault().removeStickyEvent(event)

        val sortBy = mViewModel.currentSortBy
        val sortDirection = mViewModel.currentSortDirection
        mViewModel.sortFolderContent(sortBy, sortDirection)
    }

    /**
     * The result arrives in onRequestPermissionsResult under DOWNLOAD_PHOTOS.
     */
    private fun requestDownloadPermission() {
        PermissionUtil.requestPermission(
            this,
            PermissionUtil.getWriteExternalStoragePermissions(),
            PermissionUtil.RequestCode.DOWNLOAD_PHOTOS,
        )
    }

    private fun requestNotificationPermission() {
        PermissionUtil.requestPermission(
            this,
            PermissionUtil.getNotificationPermissionList(),
            PermissionUtil.RequestCode.NOTIFICATION_PERMISSION,
        )
    }

    /**
     * With storage granted and no notification prompt shown yet, the promote dialog is shown and
     * the download waits until the notification permission result arrives. A denied storage
     * request shows the no-storage dialog instead.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PermissionUtil.RequestCode.DOWNLOAD_PHOTOS.value) {
            if (PermissionUtil.areAllGranted(grantResults)) {
                // Request notification permission before download photos if needed
                if (!mViewModel.hasShownNotificationPermissionRequest) {
                    NotificationPromoteDialogFragment.showIfNotShowing(childFragmentManager) {
                        requestNotificationPermission()
                    }
                    return
                }
                selectionModeManager.downloadSelectionItems(key())
            } else {
                (activity as? BaseActivity)?.showNoStoragePermissionDialog()
            }
        }
        else if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value) {
            // One time promotion regardless the notification permission state.
            selectionModeManager.downloadSelectionItems(key())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only an OK result from the tag editor leaves selection mode.
            REQUEST_EDIT_TAG -> {
                if (resultCode == Activity.RESULT_OK) {
                    selectionModeManager.leaveSelectionMode(key())
                }
            }
            REQUEST_DELETE_PHOTO -> {
                // A null record, for example from a missing result intent, leaves the selection
                // untouched. Otherwise the deleted item count is reported.
                val result = DeleteActivity.getResultRecord(data)
                if (result != null) {
                    selectionModeManager.onDeleteCompleted(key(), result.items.size, null)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * All selection lookups use the mode the view model reports.
     */
    override fun key(): SelectionModeManager.Mode {
        return mViewModel.key()
    }

    companion object {
        /**
         * Dialog IDs routed through onDialogResult. The busy dialog ID only names the progress
         * dialog.
         */
        private const val DIALOG_BUSY_PROGRESS = 0
        private const val DIALOG_CREATE_FOLDER = 1
        private const val DIALOG_RENAME_FOLDER = 2
        private const val DIALOG_FOLDER_PASSWORD = 3

        /**
         * Request codes checked in onActivityResult.
         */
        private const val REQUEST_EDIT_TAG = 2
        private const val REQUEST_DELETE_PHOTO = 3

        /**
         * With no folderId the arguments carry null, and the CHOOSER mode is stored alongside the
         * team-library flag.
         */
        fun getPhotoChooserMode(folderId: Long? = null, toTeamLib: Boolean = false): FolderFragment {
            val fragment = FolderFragment()
            fragment.arguments = FolderViewModel.getInitArguments(folderId, toTeamLib, FolderViewModel.FolderMode.CHOOSER)
            return fragment
        }
    }

    /**
     * Adapts the two content snapshots to DiffUtil, using header-inclusive positions on both
     * sides.
     */
    class FolderContentDiffCallBack constructor(
        private val mOldFolderContentItem: FolderContentItem, private val mNewFolderContentItem: FolderContentItem
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return mOldFolderContentItem.sizeWithHeader
        }

        override fun getNewListSize(): Int {
            return mNewFolderContentItem.sizeWithHeader
        }

        /**
         * Folders match by id and images by itemId. Any other pair of items counts as different.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = mOldFolderContentItem.getItemFromHeaderList(oldItemPosition)
            val newItem = mNewFolderContentItem.getItemFromHeaderList(newItemPosition)
            return if (oldItem is FolderTable && newItem is FolderTable) {
                oldItem.id == newItem.id
            } else oldItem is TimelineImage && newItem is TimelineImage &&
                    oldItem.itemId == newItem.itemId
        }

        /**
         * Folders are compared on six display fields, and images only on cacheKey and favorite
         * state. A change elsewhere does not rebind the row through the diff.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = mOldFolderContentItem.getItemFromHeaderList(oldItemPosition)
            val newItem = mNewFolderContentItem.getItemFromHeaderList(newItemPosition)
            return if (oldItem is FolderTable && newItem is FolderTable) {
                oldItem.folderName == newItem.folderName &&
                oldItem.sharingLink == newItem.sharingLink &&
                oldItem.enablePassword == newItem.enablePassword &&
                oldItem.accessPermission == newItem.accessPermission &&
                oldItem.privacyType == newItem.privacyType &&
                oldItem.thumbnailCoverList == newItem.thumbnailCoverList
            } else oldItem is TimelineImage && newItem is TimelineImage &&
                    oldItem.cacheKey == newItem.cacheKey &&
                    oldItem.isFavorite == newItem.isFavorite
        }
    }
}
