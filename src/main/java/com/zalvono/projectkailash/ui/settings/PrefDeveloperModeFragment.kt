/*
 * Builds the developer-mode settings screen from an XML resource and wires each entry to an
 * action. Device conversion and thumbnail export open a SimpleAlertDialog, whose positive answer
 * comes back through onDialogResult keyed by dialog ID. Log settings launch another activity, the
 * cache checkbox writes straight to PreferenceManager, and the database dump runs in a coroutine
 * behind a progress dialog. A SharedPreferences listener is created in onCreatePreferences,
 * registered in onStart and removed in onDestroy; it keeps the device conversion summary in step
 * with the stored mode.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.export.ExportService
import com.zalvono.projectkailash.ui.preference.EasterEggPreferenceCategory
import com.zalvono.projectkailash.util.devmode.DbDumper
import com.zalvono.projectkailash.util.devmode.Debugger
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.applog.ui.SyLogUi
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrefDeveloperModeFragment : BasePreferenceFragment(), SimpleAlertDialog.Listener {

    @Inject
    lateinit var dbDumper: DbDumper

    @Inject
    lateinit var preferenceManager: PreferenceManager

    private var prefChangedListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    private lateinit var progressDialog: SimpleAlertDialog

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before onCreate
        // calls onCreatePreferences, which reads preferenceManager.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // The progress dialog is built once per attach, and dumpDb reuses this same instance to
        // show and later dismiss it.
        progressDialog = SimpleAlertDialog.createProgressDialog(ID_PROGRESS_DIALOG, getString(R.string.processing), false)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_developer_mode)

        // Only a change to the device_conversion key triggers a refresh; any other key is ignored.
        prefChangedListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "device_conversion" -> updateDeviceConversionSummary()
            }
        }

        // The also block returns the preference, so the summary is set on the same object; if the
        // preference is missing, the chain yields null and nothing is set.
        findPreference<PreferenceScreen>("device_conversion")?.also {
            it.setOnPreferenceClickListener { preference ->
                activity?.run {
                    SimpleAlertDialog.createDeviceConversionDialog(ID_DEVICE_CONVERSION_DIALOG,
                            getString(R.string.dev_convert_by_device),
                            preferenceManager.deviceConversionMode,
                            getString(R.string.cancel_button))
                            .showIfNotShowing(supportFragmentManager)
                }
                // Returning true marks the click as handled.
                true
            }
        }?.summary = preferenceManager.deviceConversionMode.displayString

        findPreference<PreferenceScreen>("log_settings")?.let {
            it.setOnPreferenceClickListener { preference ->
                context?.let {
                    // The log settings screen gets an empty first argument and a custom section
                    // built by Debugger from the current context.
                    startActivity(SyLogUi.getLaunchSettingIntent(it, emptyArray(), Debugger.generateCustomSection(it)))
                }
                true
            }
        }

        findPreference<CheckBoxPreference>("enable_more_cache_size_limits")?.let {
            it.isChecked = preferenceManager.enableMoreCacheSizeLimits
            // A newValue that is not a Boolean is stored as false. The checkbox is then re-synced
            // from the stored value rather than from newValue.
            it.setOnPreferenceChangeListener { preference, newValue ->
                preferenceManager.enableMoreCacheSizeLimits = newValue as? Boolean ?: false
                it.isChecked = preferenceManager.enableMoreCacheSizeLimits
                if (preferenceManager.enableMoreCacheSizeLimits) {
                    Toast.makeText(activity, "Enabled", Toast.LENGTH_SHORT).show()
                } else {
                    // Fall back to the default limit if the current one is only offered in the extended list
                    val limitValue = resources.getStringArray(R.array.cache_limit_value)
                    // The standard cache_limit_value array is checked. If the current limit is not
                    // in it (for example a value offered only while the extended limits were on),
                    // the limit resets to the entry at default_cache_limit_index.
                    if (!limitValue.contains(preferenceManager.cacheLimit)) {
                        val defaultIndex = resources.getInteger(R.integer.default_cache_limit_index)
                        preferenceManager.cacheLimit = limitValue[defaultIndex]
                        Toast.makeText(activity, "Disabled,\n reset limits to Default", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, "Disabled", Toast.LENGTH_SHORT).show()
                    }
                }
                // Returning true lets the CheckBoxPreference accept the change.
                true
            }
        }

        findPreference<PreferenceScreen>("export_thumb_cache")?.let {
            it.setOnPreferenceClickListener { pref ->
                activity?.run {
                    SimpleAlertDialog.createPositiveNegativeDialog(
                            ID_EXPORT_THUMB_CACHE_DIALOG,
                            0,
                            "Export Thumb Cache",
                            "Do you want to export thumbnail cache to storage? (Will save to ${ExportService.getDestFolderPath(this)})",
                            getString(R.string.str_yes),
                            getString(R.string.str_cancel),
                            false
                    ).showIfNotShowing(supportFragmentManager)
                }
                true
            }
        }

        findPreference<PreferenceScreen>("dump_db")?.let {
            it.setOnPreferenceClickListener { pref ->
                dumpDb()
                // Returning true marks the click as handled.
                true
            }
        }

        // Reveals the hidden backup-on-home option
        findPreference<EasterEggPreferenceCategory>("dev_upload_settings_title")?.let {
            it.setEasterEggListener {
                // When the category's easter egg fires, the hidden preference is made visible.
                findPreference<Preference>("key_dev_show_backup_on_home")?.let {
                    it.isVisible = true
                }
            }
        }
    }

    private fun dumpDb() {
        // Work runs on the IO dispatcher inside lifecycleScope, so it is cancelled with the
        // fragment's lifecycle. UI steps switch to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // success stays true when activity is null, because the dump is skipped without
            // throwing.
            var success = true
            withContext(Dispatchers.Main) {
                activity?.let {
                    progressDialog.showIfNotShowing(it.supportFragmentManager)
                }
            }
            try {
                activity?.let {
                    dbDumper.dump(it)
                }
            } catch (ex: Throwable) {
                // Any Throwable from the dump, including cancellation, is reported as a failure
                // instead of being rethrown.
                success = false
            } finally {
                withContext(Dispatchers.Main) {
                    // The isAdded check covers the case where the dialog was never shown, such as
                    // a null activity. dismissAllowingStateLoss avoids an exception if state was
                    // already saved.
                    if (progressDialog.isAdded) {
                        progressDialog.dismissAllowingStateLoss()
                    }
                    Toast.makeText(activity, if (success) "Dump DB finished" else "Dump DB failed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun updateDeviceConversionSummary() {
        // Reads the mode back from PreferenceManager rather than from the listener's arguments.
        findPreference<PreferenceScreen>("device_conversion")?.summary = preferenceManager.deviceConversionMode.displayString
    }

    override fun onStart() {
        super.onStart()
        // Reuses the listener created in onCreatePreferences.
        preferenceManager.sharedPref.registerOnSharedPreferenceChangeListener(prefChangedListener)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is reset on every resume, so it is restored whenever this screen returns to
        // the foreground.
        setToolbarTitle(R.string.dev_developer_mode)
        setToolbarNavIcon(R.drawable.bt_back)
    }

    override fun onDestroy() {
        preferenceManager.sharedPref.unregisterOnSharedPreferenceChangeListener(prefChangedListener)
        super.onDestroy()
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        // Any result other than the positive button, such as cancel or dismissal, is dropped
        // before the dialog ID is checked.
        if (result != DialogInterface.BUTTON_POSITIVE) return
        when (dialogID) {
            ID_DEVICE_CONVERSION_DIALOG -> {
                val value = extra?.getString("device_conversion_value")
                // The dialog passes the chosen mode as a string under device_conversion_value, and
                // fromValue maps it back to a mode. Storing it changes the preference, which
                // triggers the listener and refreshes the summary.
                preferenceManager.deviceConversionMode = PreferenceManager.DeviceConversionMode.fromValue(value)
            }
            ID_EXPORT_THUMB_CACHE_DIALOG -> {
                val intent = Intent(activity, ExportService::class.java)
                // Export runs in ExportService, not in this fragment, so it can continue after the
                // screen is left.
                activity?.startService(intent)
                Toast.makeText(activity, "Start exporting....", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * These IDs tell onDialogResult which dialog answered, so each must stay unique.
         */
        private const val ID_DEVICE_CONVERSION_DIALOG = 1
        private const val ID_EXPORT_THUMB_CACHE_DIALOG = 2
        private const val ID_PROGRESS_DIALOG = 3
    }
}
