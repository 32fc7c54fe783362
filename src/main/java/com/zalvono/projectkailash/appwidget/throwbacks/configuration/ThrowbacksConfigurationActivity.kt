/*
 * Configures a throwbacks home-screen widget. Widget extras go into the view model, then link
 * state and space permissions are checked, and the user can pick a space and a frame style while a
 * sized preview is shown. Done saves the settings, sends an update broadcast to the widget
 * receiver and returns RESULT_OK. onCreate keeps a fixed order: the binding first, then the view
 * model, then the permission check, then the views. The view model's busy LiveData drives the
 * progress bar, the preview and whether Done is enabled.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.configuration

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.FrameStyleChooserActivity
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.throwbacks.ThrowbacksWidgetReceiver
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace
import com.zalvono.projectkailash.databinding.ActivityThrowbacksWidgetConfigurationBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.util.Utils.dp2px
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.ui.style.InsetsHelper

class ThrowbacksConfigurationActivity: BaseActivity() {

    lateinit var mViewModel: ThrowbacksConfigurationViewModel

    lateinit var binding: ActivityThrowbacksWidgetConfigurationBinding

    /**
     * Counts as busy only when the LiveData holds exactly true, so a null value (nothing posted
     * yet) reads as not busy.
     */
    private val isBusy: Boolean
        get() = mViewModel.isBusyLiveData().value == true

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started.
     */
    private val frameStyleChooseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == RESULT_OK) {
            // Only a RESULT_OK carrying data changes anything; a cancelled or empty result leaves
            // the chosen shape and dirty flag as they were.
            result.data?.let { data ->
                mViewModel.setShape(WidgetShape.fromName(data.getStringExtra("extra_frame_style")))
                mViewModel.isSettingDirty = true
                setViews()
                setWidgetPreview()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViewModel, whose busy observer writes to the binding's progress bar
        // and preview.
        initView()
        initViewModel()
        // Runs after initViewModel because it sets the space and may save settings through
        // mViewModel.
        checkPermissions()
        setViews()
        // Defaults to cancelled, so the widget host treats any exit other than Done as an
        // abandoned configuration.
        setResult(RESULT_CANCELED) // default use cancel
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory)[ThrowbacksConfigurationViewModel::class.java]

        // With no extras, init is skipped and the view model keeps its defaults.
        intent.extras?.let {
            mViewModel.init(it)
        }

        // Fires on every busy change. It rebuilds the options menu so the Done state follows
        // isBusy, and it redraws the preview.
        mViewModel.isBusyLiveData().observe(this) { isBusy ->
            invalidateOptionsMenu()
            binding.progressBar.visibility = if (isBusy) View.VISIBLE else View.GONE

            setWidgetPreview()
        }

        // Called after the busy observer is attached.
        mViewModel.preparePreviewData(this)
    }

    private fun initView() {
        binding = ActivityThrowbacksWidgetConfigurationBinding.inflate(layoutInflater)
        // Insets are applied to the app bar's top, left and right only; the bottom edge is left
        // alone.
        InsetsHelper.applyWindowInsets(
            view = binding.appBar,
            directions = InsetsHelper.Direction.TOP or InsetsHelper.Direction.HORIZONTAL // (top + left + right)
        )
        setContentView(binding.root)
    }

    private fun setViews() {
        setMenu()
        setSettingsSections()
    }

    private fun setWidgetPreview() {
        binding.widgetPreview.apply {
            // getSize is in dp and is converted to pixels before being set directly on the preview
            // root's layout params.
            root.layoutParams.width = mViewModel.getSize().width.dp2px(this@ThrowbacksConfigurationActivity)
            root.layoutParams.height = mViewModel.getSize().height.dp2px(this@ThrowbacksConfigurationActivity)
            image.setImageBitmap(mViewModel.getPreviewImage(this@ThrowbacksConfigurationActivity))
        }
    }

    private fun setMenu() {
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // Leaving through navigation reports cancelled with the launching intent and closes the
        // screen.
        binding.toolbar.setNavigationOnClickListener {
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }

    /**
     * An unlinked connection shows dialog 1201 and stops. A user with both home service and
     * management rights gets no forced space and chooses in the UI. Home service alone forces
     * PERSONAL. Management alone forces TEAM, for example enableHomeService=false with
     * isManagement=true. Neither right shows dialog 1202. Dialogs 1201 and 1202 both end in
     * onDialogResult, which finishes the activity.
     */
    private fun checkPermissions() {
        // if not login need warning to open app
        if (!connectionManager.isLinked()) {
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
            return
        }

        if (!(userSettingsManager.enableHomeService && userSettingsManager.teamSpacePermission.isManagement)) {
            if (userSettingsManager.enableHomeService) { // Only has personal permission
                mViewModel.setSpace(WidgetSpace.PERSONAL)
                // When an existing widget is being reconfigured, the forced space is saved at
                // once.
                if (!mViewModel.isFirstTimeCreate) {
                    mViewModel.saveSettings()
                    return
                }
            } else { // Only has team permission
                if (!userSettingsManager.teamSpacePermission.isManagement) {
                    val title = getString(R.string.widget_unable_use_title)
                    val desc = getString(R.string.widget_unable_use_desc)
                    val learnMore = getString(R.string.str_content_learn_more)
                    val dialog = SimpleAlertDialog.createPositiveNegativeDialogWithLearnMore(
                        1202,
                        0,
                        title,
                        desc,
                        HELP_URL,
                        learnMore,
                        getString(R.string.str_ok),
                        null,
                        false
                    )
                    dialog.showIfNotShowing(supportFragmentManager)
                    return
                }
                mViewModel.setSpace(WidgetSpace.TEAM)
                if (!mViewModel.isFirstTimeCreate) {
                    mViewModel.saveSettings()
                }
            }
        }
    }

    private fun setSettingsSections() {
        binding.apply {
            selectSpaceContainer.setOnClickListener { showSpaceSelectionBottomSheet() }
            // The space row is shown only when both rights are present, the same case in which
            // checkPermissions forces no space.
            selectSpaceContainer.isVisible = userSettingsManager.enableHomeService && userSettingsManager.teamSpacePermission.isManagement
            if (selectSpaceContainer.isVisible) {
                // Any space other than TEAM is labelled personal.
                selectSpaceDesc.text = if (mViewModel.getNewSetting().widgetSpace == WidgetSpace.TEAM) {
                    getString(R.string.team_space)
                } else {
                    getString(R.string.personal_space)
                }
            }

            // The chosen style comes back through frameStyleChooseLauncher, which updates the
            // shape and redraws.
            frameStyleContainer.setOnClickListener {
                val intent = FrameStyleChooserActivity.getIntent(
                    context = this@ThrowbacksConfigurationActivity,
                    widgetType = WidgetType.THROWBACKS
                )
                frameStyleChooseLauncher.launch(intent)
            }
            frameStyleDesc.text = getString(mViewModel.getNewSetting().frameShape.displayNameRes)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_public_share, menu)

        (menu.findItem(R.id.action_done))?.let { item ->
            item.actionView?.let { view ->
                view.isEnabled = !isBusy && mViewModel.canSetDoneEnable
                view.setOnClickListener {
                    // Rechecks busy at click time, since loading may have started after the menu
                    // was built.
                    if (view.isEnabled && !isBusy) {
                        // 1. save settings to local
                        mViewModel.saveSettings()

                        // 2. start widget
                        val updateIntent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        updateIntent.setPackage(this@ThrowbacksConfigurationActivity.packageName)
                        updateIntent.setClass(this@ThrowbacksConfigurationActivity, ThrowbacksWidgetReceiver::class.java)

                        val widgetId = intArrayOf(mViewModel.appWidgetId)
                        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetId)
                        sendBroadcast(updateIntent)

                        // Returns the launching intent, whose extras were given to
                        // mViewModel.init.
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            it.findItem(R.id.action_done)?.let { item ->
                item.isEnabled = !isBusy && mViewModel.canSetDoneEnable
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun showSpaceSelectionBottomSheet() {
        // The current space is passed in as the checked item; any value other than TEAM checks
        // personal.
        val selectedId = if (mViewModel.getNewSetting().widgetSpace == WidgetSpace.TEAM) {
            R.id.action_team_space
        } else {
            R.id.action_personal_space
        }

        MainDialogFragment.getCheckableInstance(R.menu.bottom_sheet_home_switch_space, selectedId).show(supportFragmentManager, TAG_SPACE_SELECTION)
    }

    override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        bottomSheetMenuInflater.inflate(R.menu.bottom_sheet_home_switch_space, menu)
        super.onCreateBottomSheetOptionsMenu(menu)
    }

    /**
     * Both space choices update the setting and reload the preview data. A null or unknown item
     * changes nothing but still refreshes the views.
     */
    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            R.id.action_personal_space -> {
                mViewModel.setSpace(WidgetSpace.PERSONAL)
                mViewModel.refreshPreviewData(this)
            }
            R.id.action_team_space -> {
                mViewModel.setSpace(WidgetSpace.TEAM)
                mViewModel.refreshPreviewData(this)
            }
            else -> {}
        }

        setViews()
        super.onBottomSheetItemSelected(item)
    }

    /**
     * Both dialog ids close the screen whatever button was pressed, leaving the cancelled result
     * set in onCreate.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        if (dialogID == 1201
            || dialogID == 1202) {
            finish()
        } else {
            super.onDialogResult(dialogID, result, extra)
        }
    }

    companion object {
        /**
         * Opened from the learn-more link in dialog 1202.
         */
        private const val HELP_URL = "https://link.example/widget-help"
        const val TAG_SPACE_SELECTION = "space_selection"
    }
}
