/*
 * Builds the general settings screen by inflating the general and about preference XML into one
 * hierarchy. It wires clicks to sub-screens and sets visibility from certificate state, API
 * capabilities and SDK support. Two SharedPreferences listeners, created in onCreatePreferences,
 * registered in onStart and unregistered in onDestroy, refresh summaries when keys change.
 * Changing the default sort takes three steps: the picker callback stores the choice in temporary
 * fields, a confirm dialog opens, and onDialogResult applies the choice and posts a sticky
 * SortingChangeEvent.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.ShareAnalyticUtils
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.event.SortingChangeEvent
import com.zalvono.projectkailash.util.onOffSummary
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class PrefGeneralSettingsFragment : BasePreferenceFragment(), SimpleAlertDialog.Listener {

    companion object {
        /**
         * Dialog id passed to DialogHelper and checked again in onDialogResult, so only this
         * confirmation applies the pending sort.
         */
        private const val ID_CONFIRM_DEFAULT_SORTING_DIALOG = 1
    }

    @Inject
    lateinit var preferenceManager: PreferenceManager

    @Inject
    lateinit var certificateManager: CertificateManager

    @Inject
    lateinit var connectionManager: ConnectionManager

    @Inject
    lateinit var sortingManager: SortingManager

    @Inject
    lateinit var contributionPrefManager: ThumbContributionPrefManager

    private var prefChangedListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    private var prefGenThumbChgListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    /**
     * Holds the picker's choice while the confirm dialog is open; these fields are not reset after
     * being applied or declined.
     */
    private var temporarySortDirection: SortingManager.SortDirection? = null
    private var temporarySortBy: SortingManager.SortBy? = null

    /**
     * Injection runs before super.onAttach so the injected managers exist by the time
     * onCreatePreferences reads them.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_general_setting)

        setupPrefChangeListener()

        updateDefaultSortingSummary()

        // Initial visibility comes from the LiveData's current value, with null treated as hidden;
        // the observer in onViewCreated keeps it updated afterwards.
        preferenceScreen.findPreference<PreferenceCategory>("connection")?.isVisible = certificateManager.isCertificateErrorLiveData.value
            ?: false
        (findPreference<Preference>("connection_status") as? PreferenceScreen)?.setOnPreferenceClickListener {
            (activity as? BaseActivity)?.let { baseActivity ->
                certificateManager.handleCertificateError(baseActivity)
            }
            true
        }

        findPreference<PreferenceScreen>("is_enabled_thumb_contribution")?.also {
            it.isVisible = connectionManager.getApiCapabilities().isSupportUploadConvertedFile
        }?.setOnPreferenceClickListener {
            switchPreferenceFragment(PrefGenerateThumbnailFragment())
            true
        }

        findPreference<PreferenceScreen>("default_sorting")?.setOnPreferenceClickListener {
            // The callback opens the confirm dialog only when the sort field or the direction
            // differs from the stored default, so reselecting the current defaults does nothing.
            PhotoSortSettingsFragment.getInstance(
                sortingManager.getSortByDefault(),
                sortingManager.getSortDirectionDefault(),
                true
            ) { sortBy, sortDirection ->
                if (sortingManager.getSortByDefault() != sortBy || sortingManager.getSortDirectionDefault() != sortDirection) {
                    temporarySortBy = sortBy
                    temporarySortDirection = sortDirection
                    showConfirmDefaultSoringDialog()
                }
            }.show(childFragmentManager, "")
            true
        }

        // Hide delete settings when media URI operations are unsupported
        findPreference<PreferenceCategory>("delete")?.isVisible = SdkChecker.isSupportMediaUriOp()
        findPreference<Preference>("delete_local_photo")?.setOnPreferenceClickListener {
            switchPreferenceFragment(PrefDeletionSettingsFragment())
            true
        }

        (findPreference<Preference>("cache_management") as PreferenceScreen).setOnPreferenceClickListener {
            switchPreferenceFragment(PrefCacheFragment())
            true
        }

        (activity as? BaseActivity)?.let { baseActivity ->
            val playerHttpHandling = findPreference<Preference>("player_use_http")
            // The port field is only meaningful when the HTTP checkbox is on, so its visibility
            // follows that checkbox.
            val playerHttpPort: EditTextPreference? = findPreference("player_http_port")

            // When the connection manager says the force-HTTP setting should not be respected,
            // both the checkbox and the port field are hidden.
            if (baseActivity.connectionManager.shouldRespectForceHttpSetting()) {
                playerHttpHandling?.apply {
                    if (!baseActivity.connectionManager.isPassCertVerification()) {
                        summary = getString(R.string.str_player_setting_desc)
                    }
                    // The cast assumes the "player_use_http" preference is a CheckBoxPreference,
                    // and its current checked state sets the starting visibility of the port.
                    playerHttpPort?.isVisible = (playerHttpHandling as CheckBoxPreference).isChecked
                    // The listener reads the new value before it is persisted and returns true so
                    // the change is saved.
                    setOnPreferenceChangeListener { _, newValue ->
                        playerHttpPort?.isVisible = newValue as Boolean
                        true
                    }
                }
            } else {
                playerHttpHandling?.isVisible = false
                playerHttpPort?.isVisible = false
            }
        }

        // About listener
        addPreferencesFromResource(R.xml.pref_about)
        (findPreference<Preference>("share_analytics") as? PreferenceScreen)?.setOnPreferenceClickListener {
            switchPreferenceFragment(PrefShareAnalyticsFragment())
            true
        }
        // Terms are shown only when Utils.isChinaFlavor() returns true.
        preferenceScreen.findPreference<Preference>("terms_eula")?.isVisible = Utils.isChinaFlavor()

        initEasterEgg()
    }

    /**
     * Summaries are filled once here so they are correct before any change is reported, and then
     * the listeners are built for onStart to register.
     */
    private fun setupPrefChangeListener() {
        updateGenerateThumbnailSummary()
        updatePlayQualitySummary()
        updateHttpPortSummary()
        updateDeleteRuleSummary()
        // Only these three keys refresh a summary; any other key from this SharedPreferences is
        // ignored.
        prefChangedListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "play_quality" -> {
                    updatePlayQualitySummary()
                }
                "player_http_port" -> {
                    updateHttpPortSummary()
                }
                "delete_local_photo" -> {
                    updateDeleteRuleSummary()
                }
            }
        }
        // A separate listener is needed because the thumbnail flag lives in
        // contributionPrefManager's SharedPreferences, not in preferenceManager's.
        prefGenThumbChgListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "is_enabled_thumb_contribution") {
                updateGenerateThumbnailSummary()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed while
        // the fragment may still exist.
        certificateManager.isCertificateErrorLiveData.observe(viewLifecycleOwner) { isCertificateError ->
            preferenceScreen.findPreference<PreferenceCategory>("connection")?.isVisible = isCertificateError
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners registered here stay registered until onDestroy, across stop and start cycles.
        preferenceManager.sharedPref
            .registerOnSharedPreferenceChangeListener(prefChangedListener)
        contributionPrefManager.sharedPref
            .registerOnSharedPreferenceChangeListener(prefGenThumbChgListener)
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(R.string.settings)
        setToolbarNavIcon(R.drawable.bt_back)

        (findPreference<Preference>("share_analytics") as? PreferenceScreen)?.let {
            onOffSummary(it, ShareAnalyticUtils.isEnableShareAnalytics(it.context))
        }
    }

    override fun onDestroy() {
        contributionPrefManager.sharedPref
            .unregisterOnSharedPreferenceChangeListener(prefGenThumbChgListener)
        preferenceManager.sharedPref.unregisterOnSharedPreferenceChangeListener(prefChangedListener)
        super.onDestroy()
    }

    /**
     * Visibility is recomputed along with the summary, matching the check made in
     * onCreatePreferences.
     */
    private fun updateGenerateThumbnailSummary() {
        findPreference<PreferenceScreen>("is_enabled_thumb_contribution")?.also {
            it.isVisible = connectionManager.getApiCapabilities().isSupportUploadConvertedFile
            onOffSummary(it, contributionPrefManager.isEnabledThumbContribution())
        }
    }

    private fun updatePlayQualitySummary() {
        findPreference<ListPreference>("play_quality")?.let {
            // The index of the current value among the entry values picks the label at the same
            // position, so a value at index 1 shows the second string in R.array.video_quality.
            it.summary = resources.getStringArray(R.array.video_quality)[it.findIndexOfValue(it.value)]
        }
    }

    private fun updateHttpPortSummary() {
        findPreference<EditTextPreference>("player_http_port")?.let {
            it.summary = it.text
        }
    }

    private fun updateDefaultSortingSummary() {
        findPreference<PreferenceScreen>("default_sorting")?.let {
            // Produces "direction, field", for example a direction label followed by a comma and
            // the sort-by label, both read from the stored defaults.
            it.summary =
                getString(sortingManager.getSortDirectionDefault().displayId) + ", " + getString(
                    sortingManager.getSortByDefault().displayId
                )
        }
    }

    private fun updateDeleteRuleSummary() {
        findPreference<Preference?>("delete_local_photo")?.let {
            it.summary =
                if (preferenceManager.deleteLocalPhoto) {
                    getString(R.string.str_local_and_nas_deletion_title)
                } else {
                    getString(R.string.str_nas_deletion_only_title)
                }
        }
    }

    private fun showConfirmDefaultSoringDialog() {
        (activity as? BaseActivity)?.also { activity ->
            DialogHelper.showConfirmDefaultSortingDialog(activity, ID_CONFIRM_DEFAULT_SORTING_DIALOG)
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        // Both conditions are required: any other button or dialog id leaves the stored defaults
        // unchanged.
        if (result == DialogInterface.BUTTON_POSITIVE && dialogID == ID_CONFIRM_DEFAULT_SORTING_DIALOG) {
            // Clears the sorting manager's state before the new defaults are written; a null
            // temporary value leaves that part unset after the clear.
            sortingManager.clear()
            temporarySortBy?.let { sortingManager.setSortByDefault(it) }
            temporarySortDirection?.let { sortingManager.setSortDirectionDefault(it) }
            updateDefaultSortingSummary()
            // Posted as sticky so subscribers that register later still receive the latest sorting
            // change.
            EventBus.getDefault().postSticky(SortingChangeEvent())
        }
    }
}
