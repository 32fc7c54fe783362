/*
 * Runs a first-run setup wizard as a ViewPager whose pages are built once from the view model's
 * enable flags and reused by the adapter. The facial, concept and similar pages write the user's
 * choices into the view model, and those choices are seeded from stored user settings only when
 * the view model is new. The wizard ends through commitWizardApi, called from the last page's
 * start button, from the backup page's "not now" button, or at the end of a chain after a storage
 * permission grant: a battery optimization prompt, then a notification prompt. Busy and completion
 * live data drive a progress dialog and the finish, optionally opening photo backup setup.
 * Observers and the page-change listener check the pager position of the backup page, which
 * setupViews records, to show a server migration dialog once.
 */
package com.zalvono.projectkailash.ui.wizard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.integration.webp.decoder.AnimatedWebpBitmapDecoder
import com.bumptech.glide.integration.webp.decoder.ByteBufferWebpDecoder
import com.bumptech.glide.integration.webp.decoder.StreamWebpDecoder
import com.bumptech.glide.integration.webp.decoder.WebpDownsampler
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityWizardBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.item.WizardItem
import com.zalvono.projectkailash.photobackup.ui.BatteryOptimizationInfoDialog
import com.zalvono.projectkailash.photobackup.ui.PBInitializeActivity
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.util.event.ThumbNeededEvent
import com.zalvono.projectkailash.util.setIsLightNavigationBar
import com.zalvono.projectkailash.util.setIsLightStatusBar
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.ToggleImageView
import com.zalvono.sylibx.ui.style.InsetsHelper
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WizardActivity : BaseActivity() {

    /**
     * These indices are positions in wizardResList, not pager positions: disabled pages are
     * skipped, so with the welcome page disabled INDEX_FACIAL (1) ends up at pager position 0.
     */
    companion object {
        private const val INDEX_WELCOME = 0
        private const val INDEX_FACIAL = 1
        private const val INDEX_CONCEPT = 2
        private const val INDEX_SIMILAR = 3
        private const val INDEX_BACKUP = 4

        /**
         * setupViews reads wizardResList[index] for 0 until this count, so the count must not
         * exceed that array's size.
         */
        private const val WIZARD_PAGE_COUNT = 5

        /**
         * Ids handed to SimpleAlertDialog and DialogHelper to tell the two dialogs this screen
         * shows apart.
         */
        private const val DIALOG_BUSY_PROGRESS = 0
        private const val DIALOG_SERVER_MIGRATION = 1
    }

    /**
     * Holds the once-only flags for the battery optimization and notification prompts, and
     * receives the flag set when the migration dialog is shown.
     */
    @Inject
    lateinit var preferenceManager: PreferenceManager

    /**
     * binding, viewModel and progressDialog are set in onCreate by initView, initViewModel and
     * observeLiveData, before any click or observer can read them.
     */
    private lateinit var binding: ActivityWizardBinding
    private lateinit var viewModel: WizardViewModel
    private lateinit var progressDialog: SimpleAlertDialog

    /**
     * Holds only the enabled pages, in index order, so a page's position here is its pager
     * position; the adapter attaches these same instances.
     */
    private val pageList = ArrayList<PageView>()
    /**
     * Set in onCreate before setupViews reads it. It stays true only when there is no retained
     * non-configuration instance, meaning the view model is new rather than carried across a
     * configuration change.
     */
    private var seedFromSettings = true
    /**
     * The order must match the INDEX_ constants, because setupViews picks the layout and image by
     * those indices.
     */
    private val wizardResList = arrayOf(
            /*0*/WizardItem(R.layout.wizard_init_layout_1, R.drawable.wizard_01),
            /*1*/WizardItem(R.layout.wizard_init_layout_2, R.drawable.wizard_02),
            /*2*/WizardItem(R.layout.wizard_init_layout_3, R.drawable.wizard_03),
            /*3*/WizardItem(R.layout.wizard_init_layout_4, R.drawable.wizard_04),
            /*4*/WizardItem(R.layout.wizard_init_layout_5, R.drawable.wizard_05)
    )

    /**
     * Registered when the activity is constructed, as result launchers must be before it starts. A
     * denial ends here with a dialog and no commit, leaving the user on the wizard. A grant walks
     * the battery-then-notification chain, and each branch ends in commitWizardApi, directly or
     * through a later callback.
     */
    private val startPhotoBackupLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        if (!PermissionUtil.areAllGranted(permissions)) {
            showNoStoragePermissionDialog()
        } else {
            // Set before any prompt so that, once the commit completes, the completion observer
            // opens PBInitializeActivity.
            viewModel.startPhotoBackup = true

            // The battery prompt appears only when the app is not already exempt and the prompt
            // has not been shown before; otherwise the chain moves on to the notification step.
            if (BatteryOptimizationInfoDialog.isIgnoringBatteryOptimization(this).not() && preferenceManager.hasShownBatteryOptimizationDialog.not()) {
                BatteryOptimizationInfoDialog.getInstance { requestIgnoreBatteryOptimization() }.show(supportFragmentManager, "")
            } else if (preferenceManager.hasShownNotificationPermissionRequest.not()) {
                NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager) {
                    requestNotificationPermission()
                }
            } else {
                viewModel.commitWizardApi()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun requestIgnoreBatteryOptimization() {
        // The same request code is matched in onActivityResult to continue the chain after the
        // system screen returns.
        startActivityForResult(BatteryOptimizationInfoDialog.getIgnoreBatteryOptimizationsIntent(this),
                PermissionUtil.RequestCode.IGNORE_BATTERY_OPTIMIZATION.value)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so the chain continues whether or not the user granted the
        // exemption.
        when (requestCode) {
            PermissionUtil.RequestCode.IGNORE_BATTERY_OPTIMIZATION.value -> {
                if (preferenceManager.hasShownNotificationPermissionRequest.not()) {
                    NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager) {
                        requestNotificationPermission()
                    }
                } else {
                    viewModel.commitWizardApi()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Already holding the permission skips the system request and commits directly; otherwise the
     * commit waits for onRequestPermissionsResult.
     */
    private fun requestNotificationPermission() {
        if (!PermissionUtil.hasNotificationPermission(this)) {
            requestPermissions(PermissionUtil.notificationPermissionList, PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value)
        } else {
            viewModel.commitWizardApi()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // grantResults are not inspected, so the wizard commits whether notifications were allowed
        // or refused.
        if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value) {
            viewModel.commitWizardApi()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: the content view comes first, seedFromSettings and the view model
        // must exist before setupViews reads them, and observers are attached after the pages are
        // built.
        super.onCreate(savedInstanceState)
        initView()
        seedFromSettings = lastNonConfigurationInstance == null
        initViewModel()
        setupViews()
        observeLiveData()

        // Lays content out behind the status bar; initView pads only the bottom and horizontal
        // insets, so the top is left to the page layouts.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setInterceptBackPressed(true)
    }

    private fun initView() {
        binding = ActivityWizardBinding.inflate(layoutInflater)
        // Only bottom and horizontal insets are applied, leaving the top edge drawn under the
        // status bar.
        binding.applyWindowInsets(InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(WizardViewModel::class.java)
    }

    private fun setupViews() {
        // Disabled pages are skipped, so pager positions are compacted. For example, with welcome
        // and facial disabled, concept lands at position 0, similar at 1 and backup at 2.
        for (index in 0 until WIZARD_PAGE_COUNT) {
            if (!viewModel.enableWelcomePage && index == INDEX_WELCOME) continue
            if (!viewModel.enableFacialPage && index == INDEX_FACIAL) continue
            if (!viewModel.enableConceptPage && index == INDEX_CONCEPT) continue
            if (!viewModel.enableSimilarPage && index == INDEX_SIMILAR) continue
            if (!viewModel.enablePhotoBackupPage && index == INDEX_BACKUP) continue

            // Each page is built once here and kept in pageList for the life of the activity.
            val pageView = PageView(this, wizardResList[index].layout)

            // Not every layout has this image view, hence the nullable lookup. The options decode
            // the WebP as a single static bitmap with animation turned off, centre-cropped.
            pageView.findViewById<ImageView?>(R.id.wizard_image)?.let { wizardImageView ->
                Glide.with(wizardImageView).asBitmap()
                        .apply(RequestOptions().centerCrop()
                                .set(AnimatedWebpBitmapDecoder.DISABLE_BITMAP, true)
                                .set(ByteBufferWebpDecoder.DISABLE_ANIMATION, true)
                                .set(StreamWebpDecoder.DISABLE_ANIMATION, true)
                                .set(WebpDownsampler.DISABLE_DECODER, true))
                        .load(wizardResList[index].image)
                        .into(wizardImageView)
            }

            // The else branch can only be INDEX_BACKUP, since the loop stops at 4 and the other
            // indices are matched above.
            when (index) {
                INDEX_WELCOME -> setupWelcomePage(pageView)
                INDEX_FACIAL -> setupFacialPage(pageView)
                INDEX_CONCEPT -> setupConceptPage(pageView)
                INDEX_SIMILAR -> setupSimilarPage(pageView)
                else -> {
                    // Read before the add below, so size equals the position this page is about to
                    // take, such as 2 in the example above.
                    viewModel.backupPageIndex = pageList.size
                    setupBackupPage(pageView)
                }
            }
            pageList.add(pageView)
        }

        // Only the final enabled page shows the start button, which commits the wizard. With every
        // page disabled the list is empty and the activity finishes.
        pageList.lastOrNull()?.apply {
            findViewById<TextView?>(R.id.btn_lets_start)?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    viewModel.commitWizardApi()
                }
            }
        } ?: finish()

        binding.viewpager.adapter = WizardPagerAdapter()
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var currentPosition = 0

            override fun onPageSelected(position: Int) {
                currentPosition = position
                // Each time a page is selected, the migration check runs for that position.
                determineToShowMigrationDialog(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        // When only one page is enabled, the pager's own padding is removed.
        binding.viewpager.adapter?.let { adapter ->
            if (adapter.count == 1) {
                binding.viewpager.setPadding(0, 0, 0, 0)
            }
        }

        // onPageSelected is not called for the first page shown, so position 0 is checked by hand;
        // this covers a wizard where backup is the only page.
        determineToShowMigrationDialog(0)
    }

    private fun setupWelcomePage(view: View) {
        // The no-home-service text and container apply only to a user with management permission
        // in a team space that lacks the home service; every other user gets the first-install
        // text and a hidden container.
        if (!viewModel.hasHomeService && viewModel.teamSpacePermission.isManagement) {
            view.findViewById<TextView?>(R.id.welcome_info)?.let { welcomeInfo ->
                welcomeInfo.text = getString(R.string.str_wizard_welcome_desc_no_home_service)
            }
            view.findViewById<View?>(R.id.welcome_no_home_service_container)?.let { noHomeServiceContainer ->
                noHomeServiceContainer.visibility = View.VISIBLE
            }
        } else {
            view.findViewById<TextView?>(R.id.welcome_info)?.let { welcomeInfo ->
                welcomeInfo.text = getString(R.string.str_wizard_welcome_desc_first_install)
            }
            view.findViewById<View?>(R.id.welcome_no_home_service_container)?.let { noHomeServiceContainer ->
                noHomeServiceContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The lookups here are non-null, so the facial layout must contain all six ids.
     */
    private fun setupFacialPage(view: View) {
        val scrollView = view.findViewById<ScrollView>(R.id.scroll_view)
        val dividerIfCanScroll = view.findViewById<View>(R.id.divider_if_can_scroll)
        val personalContainer = view.findViewById<View>(R.id.facial_personal_container)
        val teamContainer = view.findViewById<View>(R.id.facial_team_container)
        val personalFacialCheckBox = view.findViewById<ToggleImageView>(R.id.cb_facial_personal)
        val teamFacialCheckBox = view.findViewById<ToggleImageView>(R.id.cb_facial_team)

        // Re-checked on every layout pass, since whether the content overflows is only known once
        // the scroll view has been measured.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            dividerIfCanScroll.visibility = scrollView.canScroll().toVisibility()
        }
        dividerIfCanScroll.visibility = scrollView.canScroll().toVisibility()
        // The view model decides which sections are shown; a hidden section's value is still
        // seeded and committed.
        personalContainer.visibility = viewModel.displayPersonalFacial.toVisibility()
        teamContainer.visibility = viewModel.displayTeamFacial.toVisibility()

        // Stored settings seed a newly created view model first, so the checkboxes and a commit
        // with no taps both use the current values.
        if (seedFromSettings) {
            viewModel.personalPeopleAlbumPermitted = userSettingsManager.personalSpaceEnablePerson
            viewModel.teamPeopleAlbumPermitted = userSettingsManager.teamSpaceEnablePerson
        }

        // After a configuration change these show the user's earlier taps, because seeding was
        // skipped and the view model survived.
        personalFacialCheckBox.isChecked = viewModel.personalPeopleAlbumPermitted
        teamFacialCheckBox.isChecked = viewModel.teamPeopleAlbumPermitted

        personalContainer.setOnClickListener {
            // The view model is updated from the toggled state, so the checkbox and the stored
            // value cannot drift apart.
            personalFacialCheckBox.toggle()
            viewModel.personalPeopleAlbumPermitted = personalFacialCheckBox.isChecked
        }

        teamContainer.setOnClickListener {
            teamFacialCheckBox.toggle()
            viewModel.teamPeopleAlbumPermitted = teamFacialCheckBox.isChecked
        }
    }

    /**
     * Mirrors setupFacialPage for the concept album choices, with the same seeding rule and the
     * same toggle-then-store clicks.
     */
    private fun setupConceptPage(view: View) {
        val scrollView = view.findViewById<ScrollView>(R.id.scroll_view)
        val dividerIfCanScroll = view.findViewById<View>(R.id.divider_if_can_scroll)
        val personalContainer = view.findViewById<View>(R.id.concept_personal_container)
        val teamContainer = view.findViewById<View>(R.id.concept_team_container)
        val personalConceptCheckBox = view.findViewById<ToggleImageView>(R.id.cb_concept_personal)
        val teamConceptCheckBox = view.findViewById<ToggleImageView>(R.id.cb_concept_team)

        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            dividerIfCanScroll.visibility = scrollView.canScroll().toVisibility()
        }
        dividerIfCanScroll.visibility = scrollView.canScroll().toVisibility()
        personalContainer.visibility = viewModel.displayPersonalConcept.toVisibility()
        teamContainer.visibility = viewModel.displayTeamConcept.toVisibility()

        if (seedFromSettings) {
            viewModel.personalConceptAlbumPermitted = userSettingsManager.personalSpaceEnableConcept
            viewModel.teamConceptAlbumPermitted = userSettingsManager.teamSpaceEnableConcept
        }

        personalConceptCheckBox.isChecked = viewModel.personalConceptAlbumPermitted
        teamConceptCheckBox.isChecked = viewModel.teamConceptAlbumPermitted

        personalContainer.setOnClickListener {
            personalConceptCheckBox.toggle()
            viewModel.personalConceptAlbumPermitted = personalConceptCheckBox.isChecked
        }

        teamContainer.setOnClickListener {
            teamConceptCheckBox.toggle()
            viewModel.teamConceptAlbumPermitted = teamConceptCheckBox.isChecked
        }
    }

    /**
     * Mirrors setupFacialPage for the similar-photo choices.
     */
    private fun setupSimilarPage(view: View) {
        val scrollView = view.findViewById<ScrollView>(R.id.scroll_view)
        val dividerIfCanScroll = view.findViewById<View>(R.id.divider_if_can_scroll)
        val personalContainer = view.findViewById<View>(R.id.similar_personal_container)
        val teamContainer = view.findViewById<View>(R.id.similar_team_container)
        val personalSimilarCheckBox = view.findViewById<ToggleImageView>(R.id.cb_similar_personal)
        val teamSimilarCheckBox = view.findViewById<ToggleImageView>(R.id.cb_similar_team)

        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            dividerIfCanScroll.visibility = scrollView.canScroll().toVisibility()
        }
        dividerIfCanScroll.visibility = scrollView.canScroll().toVisibility()
        personalContainer.visibility = viewModel.displayPersonalSimilar.toVisibility()
        teamContainer.visibility = viewModel.displayTeamSimilar.toVisibility()

        if (seedFromSettings) {
            viewModel.personalSimilarPermitted = userSettingsManager.personalSpaceEnableSimilar
            viewModel.teamSimilarPermitted = userSettingsManager.teamSpaceEnableSimilar
        }

        personalSimilarCheckBox.isChecked = viewModel.personalSimilarPermitted
        teamSimilarCheckBox.isChecked = viewModel.teamSimilarPermitted

        personalContainer.setOnClickListener {
            personalSimilarCheckBox.toggle()
            viewModel.personalSimilarPermitted = personalSimilarCheckBox.isChecked
        }

        teamContainer.setOnClickListener {
            teamSimilarCheckBox.toggle()
            viewModel.teamSimilarPermitted = teamSimilarCheckBox.isChecked
        }
    }

    /**
     * Unlike the other pages, the gradient is only set by the layout listener, not once up front.
     */
    private fun setupBackupPage(view: View) {
        val scrollView = view.findViewById<ScrollView>(R.id.scroll_view)
        val gradientScroll = view.findViewById<View>(R.id.gradient_scroll)

        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            gradientScroll.visibility = scrollView.canScroll().toVisibility()
        }

        view.findViewById<TextView?>(R.id.btn_not_now)?.setOnClickListener {
            // Cleared so that the completion observer finishes without opening photo backup setup,
            // even if an earlier grant had set it.
            viewModel.startPhotoBackup = false
            viewModel.commitWizardApi()
        }

        view.findViewById<TextView?>(R.id.btn_enable_backup)?.setOnClickListener {
            // The launcher is passed along, so a permission result comes back to the callback
            // registered above, which continues the chain.
            checkAndRequestStoragePermission(startPhotoBackupLauncher)
        }
    }

    private fun observeLiveData() {
        // Created once and shown or dismissed by the busy flag; the showIfNotShowing and
        // dismissIfShowing helpers keep repeated values from stacking dialogs.
        progressDialog = SimpleAlertDialog.createProgressDialog(DIALOG_BUSY_PROGRESS, getString(R.string.processing))

        viewModel.isBusyLiveData.observe(this, {
            if (it) progressDialog.showIfNotShowing(supportFragmentManager) else progressDialog.dismissIfShowing(supportFragmentManager)
        })

        // On completion the activity always finishes, and it launches backup setup first only if
        // startPhotoBackup is still true.
        viewModel.isCompletedLiveData.observe(this, {
            if (it) {
                if (viewModel.startPhotoBackup) {
                    startActivity(PBInitializeActivity.getIntent(this, true))
                }
                finish()
            }
        })
    }

    /**
     * Fires only on the backup page's pager position, at most once per view model, and only while
     * migration is unfinished. It also records in preferences that the migration-finished state
     * needs showing.
     */
    private fun determineToShowMigrationDialog(position: Int) {
        if (position == viewModel.backupPageIndex) {
            if (!viewModel.hasShownServerMigrationDialog && !viewModel.isMigrationFinished) {
                DialogHelper.showServerMigrationDialog(this, DIALOG_SERVER_MIGRATION)
                viewModel.hasShownServerMigrationDialog = true
                preferenceManager.isNeedToShowServerMigrationFinished = true
            }
        }
    }

    /**
     * Both bars are set to non-light, matching the full-screen layout drawn behind them in
     * onCreate.
     */
    override fun configEdgeToEdge() {
        super.configEdgeToEdge()

        setIsLightStatusBar(false)
        setIsLightNavigationBar(false)
    }

    /**
     * The layout is inflated with no parent, so its root's XML layout params are not applied;
     * match-parent params are set explicitly to fill the page.
     */
    inner class PageView(context: Context, layoutRes: Int) : RelativeLayout(context) {
        init {
            val child = LayoutInflater.from(context).inflate(layoutRes, null)
            child.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(child)
        }
    }

    /**
     * True when the content plus vertical padding is taller than the scroll view. For example,
     * height 800 with a 900 child and 20 + 20 padding gives 800 < 940, so true. With no child it
     * returns false.
     */
    private fun ScrollView.canScroll(): Boolean {
        val child = getChildAt(0) ?: return false
        return height < child.height + paddingTop + paddingBottom
    }

    /**
     * Serves the prebuilt pages from pageList rather than creating views, so each page keeps its
     * state as the user pages back and forth.
     */
    inner class WizardPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean =
                view == obj

        override fun getCount(): Int =
                pageList.size

        /**
         * The page itself is returned as the key, which is why isViewFromObject can compare by
         * equality.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageList[position])
            return pageList[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Only detaches the view; it stays in pageList and is reattached unchanged when its
            // position is instantiated again.
            container.removeView(obj as View)
        }
    }

    /**
     * Overrides the base handler with an empty body, so this screen takes no action when that
     * sticky event is delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    override fun onThumbNeededEvent(e: ThumbNeededEvent) {
    }
}
