/*
 * Lets the user configure an albums home-screen widget by choosing a source type (people, normal
 * album or favorites), a concrete source for that type, and a frame shape, then confirming with
 * Done. Each user choice is first written into the view model's newSetting, and then setViews
 * re-renders every section from that state. People and normal-album lists are loaded on an IO
 * coroutine in AppScope, which is tracked by listAlbumJob. That job is cancelled in onDestroy or
 * when the progress dialog reports a result. Done validates the selection, saves it, broadcasts
 * ACTION_APPWIDGET_UPDATE to AlbumsWidgetReceiver for this widget id and finishes with RESULT_OK.
 * Every other exit keeps the RESULT_CANCELED set in onCreate.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.albums.AlbumsWidgetReceiver
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFavoriteType
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType
import com.zalvono.projectkailash.appwidget.common.FrameStyleChooserActivity
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.databinding.ActivityAlbumWidgetConfigurationBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumConfigurationActivity : BaseActivity() {

    /**
     * Repository that supplies the person and normal-album lists read inside the source
     * container's click handler.
     */
    @Inject
    lateinit var albumRepo: AlbumRepository

    /**
     * Set in initViewModel; every helper below, including isBusy, reads it, so nothing may touch
     * it before onCreate has run initViewModel.
     */
    lateinit var mViewModel: AlbumConfigurationViewModel
    lateinit var binding: ActivityAlbumWidgetConfigurationBinding
    lateinit var mNoPersonDialog: SimpleAlertDialog
    lateinit var mNoAlbumDialog: SimpleAlertDialog
    lateinit var mProgressDialog: SimpleAlertDialog
    /**
     * Holds the latest source-list load only, so that onDestroy and the progress dialog result can
     * cancel it.
     */
    private var listAlbumJob: Job? = null

    /**
     * A LiveData with no value yet counts as not busy, so the Done action can be enabled before
     * the first emission.
     */
    private val isBusy: Boolean
        get() = mViewModel.isBusyLiveData.value ?: false
    /**
     * True when person albums are enabled in either the personal or the team space; together with
     * the favorites check it decides whether the type selector is shown.
     */
    private val atLeastOneSpaceHasPerson: Boolean
        get() = userSettingsManager.personalSpaceEnablePerson || userSettingsManager.teamSpaceEnablePerson
    /**
     * Needs the server capability plus at least one enabled space. For example, capability true,
     * home service off and team space on gives true.
     */
    private val atLeastOneSpaceHasFavorites: Boolean
        get() = connectionManager.apiCapabilities.isSupportFavorite &&
                (userSettingsManager.enableHomeService || userSettingsManager.enableTeamSpace)
    /**
     * True only when both spaces offer favorites. Only then must the user pick a space; otherwise
     * onAlbumTypeSelected picks one automatically and the source row is hidden.
     */
    private val bothSpacesHaveFavorites: Boolean
        get() = connectionManager.apiCapabilities.isSupportFavorite &&
                userSettingsManager.enableHomeService && userSettingsManager.enableTeamSpace

    /**
     * Result of the people-album picker. The setting changes only on RESULT_OK with a category_id
     * other than NO_SELECTED_ID, so a cancel or a missing extra keeps the previous choice.
     * Resetting the colour to LC2 clears the LC104 highlight that Done validation may have
     * applied.
     */
    internal val selectPeopleAlbumLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val categoryId = data.getLongExtra("category_id", WidgetSettingTable.NO_SELECTED_ID)
                if (categoryId != WidgetSettingTable.NO_SELECTED_ID) {
                    mViewModel.setCategoryId(categoryId)
                    mViewModel.refreshPreviewData(this@AlbumConfigurationActivity)
                    setViews()
                    binding.selectedSourceDesc.setTextColor(getColor(R.color.LC2))
                }
            }
        }
    }

    /**
     * Same handling as the people picker, for the normal-album picker. Both launchers are
     * internal, so other code in the module can start them with this activity as the receiver.
     */
    internal val selectNormalAlbumLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val categoryId = data.getLongExtra("category_id", WidgetSettingTable.NO_SELECTED_ID)
                if (categoryId != WidgetSettingTable.NO_SELECTED_ID) {
                    mViewModel.setCategoryId(categoryId)
                    mViewModel.refreshPreviewData(this@AlbumConfigurationActivity)
                    setViews()
                    binding.selectedSourceDesc.setTextColor(getColor(R.color.LC2))
                }
            }
        }
    }

    /**
     * Frame chooser result. The style string may be null and is passed to WidgetShape.fromName
     * unchanged. The setting is flagged dirty, and the preview is redrawn here directly rather
     * than through refreshPreviewData.
     */
    private val frameStyleChooseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val style = data.getStringExtra("extra_frame_style")
                mViewModel.setShape(WidgetShape.fromName(style))
                mViewModel.isSettingDirty = true
                setViews()
                setWidgetPreview()
            }
        }
    }

    /**
     * initView must run before initViewModel, because the busy observer writes into binding as
     * soon as it is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initViewModel()
        checkPermissions()
        setViews()

        // CANCEL is default state
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * The load runs in AppScope rather than in a lifecycle scope, so nothing else here stops it
     * when the activity goes away.
     */
    override fun onDestroy() {
        listAlbumJob?.cancel()
        listAlbumJob = null
        super.onDestroy()
    }

    private fun initViewModel() {
        // ViewModelProvider keeps the same view model across configuration changes, so the edited
        // setting survives rotation.
        mViewModel = ViewModelProvider(this, viewModelFactory)[AlbumConfigurationViewModel::class]

        // Without launch extras, init is skipped and the view model keeps its own defaults.
        intent.extras?.let { mViewModel.init(it) }

        // Each busy change rebuilds the options menu so that the Done item's enabled state is
        // recomputed. It also toggles the progress bar and redraws the preview.
        mViewModel.isBusyLiveData.observe(this) { isBusy ->
            invalidateOptionsMenu()
            binding.progressBar.visibility = if (isBusy) View.VISIBLE else View.GONE
            setWidgetPreview()
        }

        // Called after the observer is registered, so any busy change it causes reaches the UI.
        mViewModel.preparePreviewData(this)
    }

    private fun initView() {
        binding = ActivityAlbumWidgetConfigurationBinding.inflate(layoutInflater)
        // Only the app bar takes the top and horizontal window insets; this is applied before
        // setContentView attaches the root.
        with(InsetsHelper) {
            binding.appBar.applyWindowInsets(
                Direction.TOP or Direction.HORIZONTAL
            )
        }
        setContentView(binding.root)

        // Dialog id 1203: no person available
        mNoPersonDialog = SimpleAlertDialog.createPositiveNegativeDialog(
            1203,
            0,
            null,
            getString(R.string.hint_widget_person_empty),
            getString(R.string.str_ok),
            null,
            true
        )

        // Dialog id 1204: no album available
        mNoAlbumDialog = SimpleAlertDialog.createPositiveNegativeDialog(
            1204,
            0,
            null,
            getString(R.string.str_no_album_exist),
            getString(R.string.str_ok),
            null,
            true
        )

        // Dialog id -12: please wait
        mProgressDialog = SimpleAlertDialog.createProgressDialog(
            -12,
            getString(R.string.processing)
        )
    }

    private fun checkPermissions() {
        // When no account is linked, the user is told the widget cannot be used; onDialogResult
        // finishes the activity on that dialog's result.
        if (!connectionManager.isLinked) {
            // Dialog id 1201: login required
            val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
                1201,
                0,
                getString(R.string.widget_unable_use_title),
                getString(R.string.widget_error_not_login_desc),
                getString(R.string.str_ok),
                null,
                false
            )
            dialog.showIfNotShowing(supportFragmentManager)
        }
    }

    /**
     * Re-runs the toolbar setup and every settings section; this is called after every change to
     * the setting.
     */
    private fun setViews() {
        setMenu()
        setSettingsSections()
    }

    /**
     * The view model's size is in dp, and Utils.dp2px converts it to pixels for the preview root's
     * layout params before the preview bitmap is set.
     */
    private fun setWidgetPreview() {
        binding.widgetPreview.apply {
            with(Utils) {
                root.layoutParams.width = mViewModel.size.width.dp2px(this@AlbumConfigurationActivity)
                root.layoutParams.height = mViewModel.size.height.dp2px(this@AlbumConfigurationActivity)
            }
            image.setImageBitmap(mViewModel.getPreviewImage(this@AlbumConfigurationActivity))
        }
    }

    /**
     * Runs on every setViews call, so the support action bar and the navigation listener are
     * re-applied each time. Navigating back returns RESULT_CANCELED with the launching intent.
     */
    private fun setMenu() {
        binding.toolbar.apply {
            setTitle("")

            setSupportActionBar(this)
            setNavigationOnClickListener {
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
        }
    }

    private fun setSettingsSections() {
        binding.apply {
            // Widget type selection
            selectAlbumTypeContainer.isVisible = atLeastOneSpaceHasPerson || atLeastOneSpaceHasFavorites
            // If neither person albums nor favorites are available, the type selector is hidden
            // and any other stored type is forced to NORMAL with no album selected. The change is
            // saved at once only for an existing widget, not on first creation.
            if (!selectAlbumTypeContainer.isVisible &&
                mViewModel.newSetting.categoryType != AlbumsWidgetSourceType.NORMAL) {
                mViewModel.albumType = AlbumsWidgetSourceType.NORMAL
                mViewModel.setCategoryId(WidgetSettingTable.NO_SELECTED_ID)
                if (!mViewModel.isFirstTimeCreate) {
                    mViewModel.saveSettings()
                }
            }
            selectAlbumTypeContainer.setOnClickListener { showWidgetTypeBottomSheet() }
            // An exhaustive when over all four source types, so adding a type forces this mapping
            // to be updated.
            selectAlbumTypeDesc.text = when (mViewModel.newSetting.categoryType) {
                AlbumsWidgetSourceType.NON_SPECIFIC -> getString(R.string.select_album_type)
                AlbumsWidgetSourceType.PEOPLE -> getString(R.string.widget_people_album)
                AlbumsWidgetSourceType.NORMAL -> getString(R.string.widget_custom_album)
                AlbumsWidgetSourceType.FAVORITES -> getString(R.string.widget_favorite_album)
            }

            // Source selection
            selectedSourceContainer.isVisible =
                !mViewModel.newSetting.categoryType.isFavorites() ||
                (mViewModel.newSetting.categoryType.isFavorites() && bothSpacesHaveFavorites)
            // The row is disabled until a type is chosen; the click handler also returns early for
            // NON_SPECIFIC.
            selectedSourceContainer.isEnabled =
                !mViewModel.newSetting.categoryType.isNonSpecific()
            selectedSourceContainer.setOnClickListener {
                when (mViewModel.newSetting.categoryType) {
                    AlbumsWidgetSourceType.NON_SPECIFIC -> return@setOnClickListener

                    // loadPersonSettings runs on the main thread first. The person lists are then
                    // read on IO, and blockingFirst blocks that IO thread until the repository
                    // emits.
                    AlbumsWidgetSourceType.PEOPLE ->
                        listAlbumJob = AppScope.launch(Dispatchers.IO) {
                            withContext(Dispatchers.Main) {
                                loadPersonSettings(this@AlbumConfigurationActivity)
                            }

                            // An empty list when person albums are off for the personal space.
                            // Otherwise the cached person entries are used, or, if there are none,
                            // the result of updateSmartAlbumDb converted with the team flag false.
                            // The list is then sorted by PersonTable.comparator, and only entries
                            // with isShow are kept.
                            val personalSpacePeople =
                                if (!userSettingsManager.personalSpaceEnablePerson) {
                                    emptyList()
                                } else {
                                    albumRepo.observeSmartAlbumList(
                                        AlbumRepository.SmartAlbumType.PERSON,
                                        false,
                                        inTeamLib = false
                                    )
                                        .blockingFirst()
                                        .filterIsInstance<PersonTable>()
                                        .ifEmpty {
                                            albumRepo.updateSmartAlbumDb(
                                                AlbumRepository.SmartAlbumType.PERSON,
                                                true,
                                                inTeamLib = false
                                            )
                                                .map { PersonTable.fromSmartCategory(it, false) }
                                        }
                                        .sortedWith(PersonTable.comparator)
                                        .filter { it.isShow }
                                }

                            // Same pipeline for the team space, with inTeamLib and the conversion
                            // flag set to true.
                            val teamSpacePeople =
                                if (!userSettingsManager.teamSpaceEnablePerson) {
                                    emptyList()
                                } else {
                                    albumRepo.observeSmartAlbumList(
                                        AlbumRepository.SmartAlbumType.PERSON,
                                        false,
                                        inTeamLib = true
                                    )
                                        .blockingFirst()
                                        .filterIsInstance<PersonTable>()
                                        .ifEmpty {
                                            albumRepo.updateSmartAlbumDb(
                                                AlbumRepository.SmartAlbumType.PERSON,
                                                true,
                                                inTeamLib = true
                                            )
                                                .map { PersonTable.fromSmartCategory(it, true) }
                                        }
                                        .sortedWith(PersonTable.comparator)
                                        .filter { it.isShow }
                                }

                            // Both lists are handed over together on the main thread, so a space
                            // with no people arrives as an empty list rather than being left out.
                            withContext(Dispatchers.Main) {
                                applyPersonSettings(
                                    activity = this@AlbumConfigurationActivity,
                                    personalSpaceItems = personalSpacePeople,
                                    teamSpaceItems = teamSpacePeople
                                )
                            }
                        }

                    // Loads the selectable normal albums on IO, then stores them in
                    // albumRepo.normalAlbumForPicker before passing the same list to
                    // applyNormalSettings on the main thread.
                    AlbumsWidgetSourceType.NORMAL ->
                        listAlbumJob = AppScope.launch(Dispatchers.IO) {
                            withContext(Dispatchers.Main) {
                                loadNormalSettings(this@AlbumConfigurationActivity)
                            }
                            val albumList = albumRepo
                                .observeWidgetSelectableAlbumsList(true)
                                .blockingFirst()
                            albumRepo.normalAlbumForPicker = albumList
                            withContext(Dispatchers.Main) {
                                applyNormalSettings(
                                    activity = this@AlbumConfigurationActivity,
                                    list = albumList
                                )
                            }
                        }

                    // Favorites has no list to load; it only opens the space chooser.
                    AlbumsWidgetSourceType.FAVORITES ->
                        showFavoritesSpaceBottomSheet()
                }
            }

            // Selected source title
            selectedSourceTitle.apply {
                // The title is dimmed to 0.3 alpha until a type is chosen, and it switches to the
                // favorites-space label for FAVORITES.
                when (mViewModel.newSetting.categoryType) {
                    AlbumsWidgetSourceType.NON_SPECIFIC -> {
                        alpha = 0.3f
                        text = getString(R.string.str_album)
                    }
                    AlbumsWidgetSourceType.PEOPLE,
                    AlbumsWidgetSourceType.NORMAL -> {
                        alpha = 1f
                        text = getString(R.string.str_album)
                    }
                    AlbumsWidgetSourceType.FAVORITES -> {
                        alpha = 1f
                        text = getString(R.string.widget_album_favorites_space)
                    }
                }
            }

            // Selected source description
            selectedSourceDesc.apply {
                when (mViewModel.newSetting.categoryType) {
                    AlbumsWidgetSourceType.NON_SPECIFIC -> {
                        text = getString(R.string.select_an_album)
                        alpha = 0.3f
                    }

                    AlbumsWidgetSourceType.PEOPLE -> {
                        alpha = 1f

                        // Looks up the selected person by categoryId. A missing person, or any
                        // exception from the lookup, shows the select prompt instead, and an empty
                        // name shows the unnamed label.
                        text = try {
                            val person = objectBoxHelper.personTableBox
                                .get(mViewModel.newSetting.categoryId)
                            val name = person?.name ?: throw Exception("No person found")
                            name.ifEmpty { getString(R.string.str_unnamed) }
                        } catch (e: Exception) {
                            getString(R.string.select_an_album)
                        }
                    }

                    AlbumsWidgetSourceType.NORMAL -> {
                        alpha = 1f
                        text = try {
                            // Same lookup for normal albums, but without the unnamed substitution,
                            // so an album with an empty name shows empty text.
                            val album = objectBoxHelper.albumTableBox
                                .get(mViewModel.newSetting.categoryId)
                            album?.name ?: throw Exception("No album found")
                        } catch (e: Exception) {
                            getString(R.string.select_an_album)
                        }
                    }
                    AlbumsWidgetSourceType.FAVORITES -> {
                        alpha = 1f
                        // For favorites, categoryId stores the space choice, which
                        // AlbumsWidgetFavoriteType.fromCategoryId maps back to a label.
                        text = when(AlbumsWidgetFavoriteType.fromCategoryId(
                            mViewModel.newSetting.categoryId
                        )) {
                            AlbumsWidgetFavoriteType.NON_SPECIFIC -> getString(R.string.select_a_space)
                            AlbumsWidgetFavoriteType.PERSONAL -> getString(R.string.personal_space)
                            AlbumsWidgetFavoriteType.TEAM -> getString(R.string.team_space)
                            AlbumsWidgetFavoriteType.ALL -> getString(R.string.all_spaces)
                        }
                    }
                }
            }

            // Frame settings
            frameStyleContainer.setOnClickListener {
                // The chooser is opened for the ALBUM widget type; its result arrives in
                // frameStyleChooseLauncher.
                FrameStyleChooserActivity.getIntent(this@AlbumConfigurationActivity, WidgetType.ALBUM)
                    .let(frameStyleChooseLauncher::launch)
            }
            // Shows the display name of the current frame shape.
            frameStyleDesc.setText(getString(mViewModel.newSetting.frameShape.displayNameRes))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_public_share, menu)

        // The Done item uses an action view, so its own isEnabled and click listener are set here;
        // onPrepareOptionsMenu sets the enabled state of the menu item.
        menu.findItem(R.id.action_done)?.actionView?.run {
            isEnabled = !isBusy && mViewModel.canSetDoneEnable
            setOnClickListener {
                if (!isEnabled) return@setOnClickListener

                // Validation runs in order: type chosen, then an album or person chosen for PEOPLE
                // and NORMAL, then a space chosen for FAVORITES. The first failure tints the
                // matching description LC104 and stops the click.
                if (mViewModel.newSetting.categoryType.isNonSpecific()) {
                    binding.selectAlbumTypeDesc.setTextColor(getColor(R.color.LC104))
                    return@setOnClickListener
                }
                if (mViewModel.newSetting.categoryType.isPeopleOrNormal() &&
                    mViewModel.newSetting.categoryId == WidgetSettingTable.NO_SELECTED_ID) {
                    binding.selectedSourceDesc.setTextColor(getColor(R.color.LC104))
                    return@setOnClickListener
                }
                if (mViewModel.newSetting.categoryType.isFavorites() &&
                    AlbumsWidgetFavoriteType.fromCategoryId(mViewModel.newSetting.categoryId).isNonSpecific()) {
                    binding.selectedSourceDesc.setTextColor(getColor(R.color.LC104))
                    return@setOnClickListener
                }

                // Busy state is checked again at click time, because it can change after the menu
                // was built.
                if (!isBusy) {
                    // Settings are saved before the broadcast, so AlbumsWidgetReceiver handles an
                    // update for this widget id only after the new setting is saved.
                    mViewModel.saveSettings()

                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                        setPackage(packageName)
                        setClass(this@AlbumConfigurationActivity, AlbumsWidgetReceiver::class.java)
                        putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            intArrayOf(mViewModel.getAppWidgetId())
                        )
                    }.let(::sendBroadcast)

                    // Returns the launching intent with RESULT_OK, replacing the default cancel
                    // result.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * 1201 closes the activity. -12 cancels the load only while it is still active. Every id,
     * including these two, is also passed on to super.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        when (dialogID) {
            // Login required
            1201 -> finish()

            // Please wait
            -12 -> {
                listAlbumJob?.let {
                    if (it.isActive) {
                        it.cancel()
                        listAlbumJob = null
                    }
                }
            }
        }
        super.onDialogResult(dialogID, result, extra)
    }

    /**
     * Runs when the options menu is prepared and sets the menu item's enabled state from the same
     * rule as the action view.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_done)?.apply {
            setEnabled(!isBusy && mViewModel.canSetDoneEnable)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun showWidgetTypeBottomSheet() {
        // 0 means no row is checked. FAVORITES shows as checked only while the server supports
        // favorites, and the favorites row itself is hidden otherwise.
        val checkedId = when (mViewModel.newSetting.categoryType) {
            AlbumsWidgetSourceType.NON_SPECIFIC -> 0
            AlbumsWidgetSourceType.PEOPLE -> R.id.action_people_album
            AlbumsWidgetSourceType.NORMAL -> R.id.action_normal_album
            AlbumsWidgetSourceType.FAVORITES -> {
                if (connectionManager.apiCapabilities.isSupportFavorite) {
                    R.id.action_favorite_album
                } else {
                    0
                }
            }
        }

        // The sheet uses the album-type menu and is tagged TAG_TYPE_SELECTION; the chosen row
        // comes back through onBottomSheetItemSelected.
        MainDialogFragment.getCheckableInstance(
            R.menu.bottom_sheet_widget_config_album_type,
            checkedId
        ).apply {
            setItemVisibility(
                R.id.action_favorite_album,
                connectionManager.apiCapabilities.isSupportFavorite
            )
        }.show(supportFragmentManager, TAG_TYPE_SELECTION)
    }

    private fun showFavoritesSpaceBottomSheet() {
        // Maps the stored space choice to the row to check; NON_SPECIFIC leaves nothing checked.
        val checkedId = when (AlbumsWidgetFavoriteType.fromCategoryId(mViewModel.newSetting.categoryId)) {
            AlbumsWidgetFavoriteType.NON_SPECIFIC -> 0
            AlbumsWidgetFavoriteType.PERSONAL -> R.id.action_personal_space
            AlbumsWidgetFavoriteType.TEAM -> R.id.action_team_space
            AlbumsWidgetFavoriteType.ALL -> R.id.action_all_spaces
        }

        MainDialogFragment.getCheckableInstance(
            R.menu.bottom_sheet_widget_config_album_favorites_type,
            checkedId
        ).show(supportFragmentManager, TAG_FAVORITE_SPACE_SELECTION)
    }

    /**
     * Inflates the album-type menu into the bottom-sheet options menu.
     */
    override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        bottomSheetMenuInflater.inflate(
            R.menu.bottom_sheet_widget_config_album_type,
            menu
        )

        super.onCreateBottomSheetOptionsMenu(menu)
    }

    /**
     * Type rows go to onAlbumTypeSelected and space rows to onFavoriteSpaceTypeSelected; every
     * other item is left to the base class.
     */
    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            R.id.action_favorite_album,
            R.id.action_people_album,
            R.id.action_normal_album -> onAlbumTypeSelected(item)

            R.id.action_personal_space,
            R.id.action_team_space,
            R.id.action_all_spaces -> onFavoriteSpaceTypeSelected(item)

            else -> super.onBottomSheetItemSelected(item)
        }
    }

    private fun onAlbumTypeSelected(item: MenuItem?) {
        val selectedAlbumType = when (item?.itemId) {
            R.id.action_favorite_album -> AlbumsWidgetSourceType.FAVORITES
            R.id.action_people_album -> AlbumsWidgetSourceType.PEOPLE
            R.id.action_normal_album -> AlbumsWidgetSourceType.NORMAL
            else -> AlbumsWidgetSourceType.NON_SPECIFIC

        }

        // Choosing the same type again does nothing, so an existing source choice survives
        // reselection.
        if (mViewModel.albumType != selectedAlbumType) {
            mViewModel.albumType = selectedAlbumType
            // For favorites a default space is picked. With both spaces, NON_SPECIFIC forces the
            // user to choose. With only the home service, PERSONAL is picked; with only the team
            // space, TEAM is picked.
            if (selectedAlbumType.isFavorites()) {
                if (bothSpacesHaveFavorites) {
                    mViewModel.setCategoryId(AlbumsWidgetFavoriteType.NON_SPECIFIC.categoryId)
                } else if (userSettingsManager.enableHomeService) {
                    mViewModel.setCategoryId(AlbumsWidgetFavoriteType.PERSONAL.categoryId)
                } else if (userSettingsManager.enableTeamSpace) {
                    mViewModel.setCategoryId(AlbumsWidgetFavoriteType.TEAM.categoryId)
                } else {
                    // Fallback when neither space is enabled.
                    mViewModel.setCategoryId(AlbumsWidgetFavoriteType.NON_SPECIFIC.categoryId)
                }
            } else {
                // Any other type clears the source, so Done stays blocked until a new album or
                // person is chosen.
                mViewModel.setCategoryId(WidgetSettingTable.NO_SELECTED_ID)
            }

            mViewModel.refreshPreviewData(this@AlbumConfigurationActivity)
            setViews()
            // Both descriptions return to LC2, clearing any LC104 validation highlight.
            binding.apply {
                selectAlbumTypeDesc.setTextColor(getColor(R.color.LC2))
                selectedSourceDesc.setTextColor(getColor(R.color.LC2))
            }
        }
    }

    private fun onFavoriteSpaceTypeSelected(item: MenuItem?) {
        val selectedFavoriteType = when (item?.itemId) {
            R.id.action_personal_space -> AlbumsWidgetFavoriteType.PERSONAL
            R.id.action_team_space -> AlbumsWidgetFavoriteType.TEAM
            R.id.action_all_spaces -> AlbumsWidgetFavoriteType.ALL
            else -> AlbumsWidgetFavoriteType.NON_SPECIFIC
        }

        // Compares the current space, decoded from categoryId, with the selected one; picking the
        // current space again causes no refresh.
        val currentFavoriteType =
            AlbumsWidgetFavoriteType.fromCategoryId(mViewModel.newSetting.categoryId)
        if (currentFavoriteType != selectedFavoriteType) {
            mViewModel.setCategoryId(selectedFavoriteType.categoryId)
            mViewModel.refreshPreviewData(this)
            setViews()
            binding.selectedSourceDesc.setTextColor(getColor(R.color.LC2))
        }
    }

    /**
     * Fragment tags for the two bottom sheets shown through supportFragmentManager.
     */
    companion object {
        const val TAG_TYPE_SELECTION = "type_selection"
        const val TAG_FAVORITE_SPACE_SELECTION = "favorite_space_selection"
    }
}
