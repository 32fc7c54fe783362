/*
 * Puts a developer tools screen behind a password dialog, then hosts a preference fragment of
 * debugging tools. The activity shows the dialog through DialogHelper and gets the answer in
 * onDialogResult. On a match it sets a process-wide flag and swaps in DebuggerFragment; a wrong or
 * cancelled entry leaves the screen. The fragment inflates its entries from XML and sends
 * framework writes to a store that discards them. It wires each entry by key to Debugger prefs,
 * the HTTP logger, log and relay cleanup, or the database repair drill runner, then hides entries
 * missing from the release option set unless full options are on. Corruption and restore actions
 * end the process shortly after they run.
 */
package com.zalvono.projectkailash.ui.devmode

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceDataStore
import androidx.preference.children
import androidx.preference.forEach
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityAppDebuggerBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.repair.DbRepairDrillRunner
import com.zalvono.projectkailash.datasource.database.repair.DbRepairPreferenceManager
import com.zalvono.projectkailash.datasource.network.MyHttpClient
import com.zalvono.projectkailash.ui.preference.VersionPreference
import com.zalvono.projectkailash.ui.settings.BasePreferenceFragment
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.devmode.Debugger
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.ui.style.InsetsHelper
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlin.system.exitProcess

/**
 * Implements SimpleAlertDialog.Listener so the password dialog's button result comes back through
 * onDialogResult, matched by DIALOG_INPUT_PASSWORD.
 */
class DebuggerActivity : AppCompatActivity(), SimpleAlertDialog.Listener {

    companion object {
        const val REQUEST_CODE = 0x1234

        private const val TAG = "DebuggerActivity"
        private const val DIALOG_INPUT_PASSWORD = 1
        private const val FRAGMENT_TAG = "fragment_prefs"

        /**
         * Second accepted input for the password dialog besides VersionPreference.VERSION_POSTFIX;
         * compared in onDialogResult.
         */
        private const val SYNOLOGY_PHOTOS = "Kailash"

        /**
         * Held in the companion, so it outlives this activity instance: once a password is
         * accepted, later launches in the same process open the tools directly until the process
         * ends, for example through exitAfterToast.
         */
        private var noNeedAuthAgain = false
    }

    private lateinit var binding: ActivityAppDebuggerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        InsetsHelper.enableEdgeToEdge(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAppDebuggerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupView()
    }

    private fun setupView() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // On recreation the fragment manager restores the fragment under FRAGMENT_TAG, so this
        // check avoids both a second password prompt and a duplicate fragment.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            if (noNeedAuthAgain) {
                showPrefsFragment()
            } else {
                DialogHelper.showInputPasswordDialog(this, DIALOG_INPUT_PASSWORD, "Enter password")
            }
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        if (dialogID == DIALOG_INPUT_PASSWORD) {
            if (result == DialogInterface.BUTTON_POSITIVE) {
                // A missing bundle or key falls back to an empty string, which is then compared
                // like any other input.
                val input = extra?.getString("extra_input") ?: ""
                // Input must exactly equal one of the two accepted constants; anything else shows
                // a toast and leaves the screen before the flag is set.
                if (input != VersionPreference.VERSION_POSTFIX &&
                    input != SYNOLOGY_PHOTOS) {
                    Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show()
                    onBackPressedDispatcher.onBackPressed()
                    return
                }
                noNeedAuthAgain = true
                showPrefsFragment()
            } else {
                // Any button other than positive counts as a cancel and closes the screen without
                // showing the tools.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun showPrefsFragment() {
        val ft = supportFragmentManager.beginTransaction()
        // replace rather than add keeps a single fragment in the container even if this runs more
        // than once.
        ft.replace(binding.container.id, DebuggerFragment(), FRAGMENT_TAG)
        ft.commit()
    }

    class DebuggingTestException : RuntimeException("Exception for debugging")

    /**
     * Every put override has an empty body, so preference widgets changed on this screen persist
     * nothing through the framework; the get methods keep the base class defaults, which return
     * the caller's default value.
     */
    class DoNothingPrefsDataStore : PreferenceDataStore() {
        override fun putString(key: String, value: String?) {
        }

        override fun putStringSet(key: String, values: MutableSet<String>?) {
        }

        override fun putInt(key: String, value: Int) {
        }

        override fun putLong(key: String, value: Long) {
        }

        override fun putFloat(key: String, value: Float) {
        }

        override fun putBoolean(key: String, value: Boolean) {
        }
    }

    class DebuggerFragment: BasePreferenceFragment() {

        @Inject
        internal lateinit var dbRepairPrefs: DbRepairPreferenceManager

        @Inject
        internal lateinit var drillRunner: DbRepairDrillRunner

        @Inject
        internal lateinit var photosPrefsManager: PreferenceManager

        override fun onAttach(context: Context) {
            // Dagger fills the three injected fields here, before super.onAttach and before
            // onCreate, where setupTools and refreshDrillStatus already read them.
            AndroidSupportInjection.inject(this)
            super.onAttach(context)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.pref_debugger_tools)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Suppress base class logic that does storing setting preferences to shared preferences
            preferenceManager.preferenceDataStore = DoNothingPrefsDataStore()
            // setupTools runs first and hides the corruption and restore buttons; filterOptions
            // only ever hides entries, so it cannot bring them back.
            setupTools()
            filterOptions()
        }

        private fun filterOptions() {
            if (Debugger.SHOW_FULL_DEBUGGER_OPTIONS) {
                return
            }
            val set = Debugger.debuggerOptionsForRelease()
            fun doFilter(pref: Preference) {
                if (!set.contains(pref.key)) {
                    pref.isVisible = false
                }
            }

            // Only top-level entries and the direct children of top-level categories are checked.
            // A category's own key is not looked up, and the category stays visible while at least
            // one child is visible. Example: for a category holding keys a and b with a set
            // containing only b, a is hidden and the category stays; with neither key in the set,
            // both children and the category are hidden. Children already hidden earlier count as
            // not visible here.
            preferenceScreen.forEach { preference ->
                if (preference is PreferenceCategory) {
                    preference.forEach { p ->
                        doFilter(p)
                    }
                    if (preference.children.none { it.isVisible }) {
                        preference.isVisible = false
                    }
                } else {
                    doFilter(preference)
                }
            }
        }


        private fun setupTools() {
            findPreference<Preference>(KEY_RESET_BACKUP_WIZARD_SHOWN)?.setOnPreferenceClickListener {
                photosPrefsManager.wizardShowPhotoBackupPage = true
                showMessage("Reset done")
                true
            }

            findPreference<CheckBoxPreference>(KEY_LOG_REQUEST_TIME)?.apply {
                // Falls back to unchecked when Debugger.getPrefs() returns null; the ?. on the
                // write likewise skips storing in that case.
                isChecked = Debugger.getPrefs()?.logRequestTime ?: false
                setOnPreferenceChangeListener { _, newValue ->
                    Debugger.getPrefs()?.logRequestTime = (newValue as Boolean)
                    // Called after the new value is stored, so the dependent checkbox's visibility
                    // reads the updated flag.
                    updateDependentPrefVisibility()
                    true
                }
            }

            findPreference<CheckBoxPreference>(KEY_LOG_QUICK_CONNECT_FULL_TRANSACTION)?.apply {
                // Sets this checkbox's own initial visibility from logRequestTime before its
                // checked state is loaded.
                updateDependentPrefVisibility()

                isChecked = Debugger.getPrefs()?.logQuickConnectFullTransaction ?: false
                setOnPreferenceChangeListener { _, newValue ->
                    Debugger.getPrefs()?.logQuickConnectFullTransaction = newValue as Boolean
                    // Besides storing the flag, reconfigures the HTTP client's logger with the new
                    // value immediately.
                    MyHttpClient.setupSyHttpLogger(newValue as Boolean)
                    true
                }
            }

            findPreference<CheckBoxPreference>(KEY_LOG_CHROMECAST_RECEIVER_ERROR)?.apply {
                isChecked = Debugger.getPrefs()?.logChromecastReceiverError ?: false
                setOnPreferenceChangeListener { _, newValue ->
                    Debugger.getPrefs()?.logChromecastReceiverError = newValue as Boolean
                    true
                }
            }

            findPreference<Preference>(KEY_CLEAR_APP_LOG)?.setOnPreferenceClickListener {
                // The toast asks for a restart; this screen does not restart anything itself.
                SyLog.deleteAllLogFiles()
                showMessage("Delete all AppLog files, please restart app")
                true
            }

            findPreference<Preference>(KEY_CLEAR_DELETE_SETTING)?.setOnPreferenceClickListener {
                // The core-ktx edit applies the removal when the block ends; readers of that key
                // then get their own default.
                photosPrefsManager.sharedPref.edit {
                    remove("delete_local_photo")
                    showMessage("Clear delete setting")
                }
                true
            }

            findPreference<Preference>(KEY_CLEAR_RELAY_RECORD)?.setOnPreferenceClickListener {
                // Unlike the other actions, this gives no toast.
                RelayUtil.clearAllRelayRecords()
                true
            }

            setupDbRepairDrill()
        }


        /**
         * Database repair drill: the probe and repair gates are exposed here as
         * checkboxes that override them locally.
         */
        private fun setupDbRepairDrill() {
            // Checkbox state starts from the current gate values, and each change is pushed as a
            // local override through the named argument for that gate only.
            findPreference<CheckBoxPreference>(KEY_DB_REPAIR_PROBE_ENABLED)?.apply {
                isChecked = dbRepairPrefs.probeEnabled
                setOnPreferenceChangeListener { _, newValue ->
                    dbRepairPrefs.overrideGateLocally(probe = newValue as Boolean)
                    refreshDrillStatus()
                    true
                }
            }

            findPreference<CheckBoxPreference>(KEY_DB_REPAIR_REPAIR_ENABLED)?.apply {
                isChecked = dbRepairPrefs.repairEnabled
                setOnPreferenceChangeListener { _, newValue ->
                    dbRepairPrefs.overrideGateLocally(repair = newValue as Boolean)
                    refreshDrillStatus()
                    true
                }
            }

            findPreference<Preference>(KEY_DB_REPAIR_RESET_STATE)?.setOnPreferenceClickListener {
                // The stored repair state is wiped first; the gates are then released and re-read
                // into the checkboxes below.
                dbRepairPrefs.resetStore("synology.photo.db")
                // Release local gate overrides and reflect the reverted gates
                // in the checkboxes.
                dbRepairPrefs.releaseLocalGateOverride()
                findPreference<CheckBoxPreference>(KEY_DB_REPAIR_PROBE_ENABLED)?.isChecked = dbRepairPrefs.probeEnabled
                findPreference<CheckBoxPreference>(KEY_DB_REPAIR_REPAIR_ENABLED)?.isChecked = dbRepairPrefs.repairEnabled
                refreshDrillStatus()
                showMessage("Repair state reset; gates released to remote control")
                true
            }

            // Runs after the checkboxes are wired so the status summary is filled in when the
            // screen first opens.
            setupDbRepairDrillActions()
            refreshDrillStatus()
        }

        /**
         * Drill actions: run on demand, inject corruption, or restore.
         */
        private fun setupDbRepairDrillActions() {
            findPreference<Preference>(KEY_DB_REPAIR_STATUS)?.setOnPreferenceClickListener {
                refreshDrillStatus()
                true
            }

            findPreference<Preference>(KEY_DB_REPAIR_RUN_PROBE_NOW)?.setOnPreferenceClickListener {
                showMessage(drillRunner.runProbeNow())
                refreshDrillStatus()
                true
            }

            findPreference<Preference>(KEY_DB_REPAIR_RUN_SALVAGE_NOW)?.setOnPreferenceClickListener {
                showMessage(drillRunner.runShadowNow())
                refreshDrillStatus()
                true
            }

            // Corruption is injected into the image table; a successful
            // injection then exits the app.
            val corruptButtons = mapOf(
                KEY_DB_REPAIR_CORRUPT_DUP_IMAGE to ("duplicate_id" to ImageTable_.__INSTANCE),
                KEY_DB_REPAIR_CORRUPT_PAGE_IMAGE to ("page_damage" to ImageTable_.__INSTANCE)
            )
            // Each entry maps a button key to a pair of mode name and target table; both modes aim
            // at the image table.
            corruptButtons.forEach { (key, mode) ->
                findPreference<Preference>(key)?.apply {
                    isVisible = false
                    setOnPreferenceClickListener {
                        // Whether to exit depends on the message text: only a message starting
                        // with "Requested" leads to exitAfterToast, so rewording the runner's
                        // messages changes this behaviour.
                        val msg = drillRunner.requestCorruption(mode.first, mode.second)
                        showMessage(msg)
                        refreshDrillStatus()
                        // Only exit when a corruption was actually requested.
                        if (msg.startsWith("Requested")) {
                            exitAfterToast()
                        }
                        true
                    }
                }
            }

            findPreference<Preference>(KEY_DB_REPAIR_RESTORE_DB)?.apply {
                isVisible = false
                setOnPreferenceClickListener {
                    showMessage(drillRunner.requestRestore())
                    refreshDrillStatus()
                    // Unlike the corruption buttons, restore exits whatever message the runner
                    // returns.
                    exitAfterToast()
                    true
                }
            }
        }

        private fun refreshDrillStatus() {
            // The summary text comes entirely from the runner; if the status entry is absent, the
            // update is skipped.
            findPreference<Preference>(KEY_DB_REPAIR_STATUS)?.summary = drillRunner.statusText()
        }

        /** Kill the process after the Toast has had time to display. */
        private fun exitAfterToast() {
            // The 1500 ms delay on the main looper lets the LENGTH_LONG toast start showing before
            // exitProcess(0) ends the whole process, which also clears the activity's password
            // flag.
            Handler(Looper.getMainLooper()).postDelayed({ exitProcess(0) }, 1500)
        }

        override fun onResume() {
            super.onResume()
            // Refresh the status summary whenever a drill run finishes.
            val fragment = this
            // Registered only while resumed. onPause clears it so the runner holds no reference to
            // a paused fragment, and the isAdded check drops any callback that arrives after
            // detach.
            drillRunner.onRunFinished = {
                if (fragment.isAdded) refreshDrillStatus()
            }
            // Also refreshes once on resume, picking up runs that finished while the screen was
            // paused.
            refreshDrillStatus()
        }

        override fun onPause() {
            drillRunner.onRunFinished = null
            super.onPause()
        }

        private fun updateDependentPrefVisibility() {
            findPreference<CheckBoxPreference>(KEY_LOG_QUICK_CONNECT_FULL_TRANSACTION)?.apply {
                // The full-transaction checkbox shows only while request-time logging is on; for
                // example, unchecking log request time hides it at once.
                isVisible = Debugger.getPrefs()?.logRequestTime.isTrue()
            }
        }

        private fun showMessage(msg: String) {
            // Drops the message silently when the fragment is detached and has no context.
            val ctx = context ?: return
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show()
        }

        /**
         * Each key has to match a key in pref_debugger_tools. findPreference returns null on a
         * mismatch, and the ?. chains in setup then skip that tool without error.
         */
        companion object {
            const val KEY_RESET_BACKUP_WIZARD_SHOWN = "reset_backup_wizard_shown"
            const val KEY_LOG_REQUEST_TIME = "log_request_time"
            const val KEY_LOG_QUICK_CONNECT_FULL_TRANSACTION = "log_quick_connect_full_transaction"
            const val KEY_LOG_CHROMECAST_RECEIVER_ERROR = "log_chromecast_receiver_error"
            const val KEY_CLEAR_APP_LOG = "clear_app_logs"
            const val KEY_CLEAR_DELETE_SETTING = "clear_delete_setting"
            const val KEY_CLEAR_RELAY_RECORD = "clear_relay_record"
            const val KEY_DB_REPAIR_PROBE_ENABLED = "db_repair_probe_enabled"
            const val KEY_DB_REPAIR_REPAIR_ENABLED = "db_repair_repair_enabled"
            const val KEY_DB_REPAIR_RESET_STATE = "db_repair_reset_state"
            const val KEY_DB_REPAIR_STATUS = "db_repair_status"
            const val KEY_DB_REPAIR_RUN_PROBE_NOW = "db_repair_run_probe_now"
            const val KEY_DB_REPAIR_RUN_SALVAGE_NOW = "db_repair_run_salvage_now"
            const val KEY_DB_REPAIR_CORRUPT_DUP_IMAGE = "db_repair_corrupt_dup_image"
            const val KEY_DB_REPAIR_CORRUPT_PAGE_IMAGE = "db_repair_corrupt_page_image"
            const val KEY_DB_REPAIR_RESTORE_DB = "db_repair_restore_db"
        }
    }
}
