/*
 * Reads two boolean gates, probe and repair, from Firebase Remote Config and passes them to
 * DbRepairPreferenceManager. refresh() calls the replaceable remoteFetcher. The fetcher first sets
 * the minimum fetch interval, then runs fetchAndActivate, and reports either RemoteGates or null.
 * A null result ends the refresh without writing anything. Non-null gates are written on AppScope
 * with Dispatchers.IO, along with honorLocalOverride, so the preference manager decides whether
 * local overrides win.
 */
package com.zalvono.projectkailash.datasource.database.repair

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.sylibx.applog.core.SyLog
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the database repair gates from Firebase Remote Config and applies them through
 * [DbRepairPreferenceManager].
 *
 * QA override: when [honorLocalOverride] is true, locally overridden gates are kept instead of
 * the remote values.
 */
@Singleton
class DbRepairRemoteConfig @Inject constructor(
    private val repairPrefs: DbRepairPreferenceManager,
) {
    /**
     * Whether locally overridden gates take precedence over the remote values.
     */
    internal var honorLocalOverride: Boolean = false

    // Fetches the remote gates and reports them, or null when they are unavailable.
    internal var remoteFetcher: ((RemoteGates?) -> Unit) -> Unit = { onResult ->
        runCatching {
            // Everything below sits inside runCatching, so a throw from getInstance or from
            // setConfigSettingsAsync still reaches the callback as null in the outer onFailure.
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // The fetch runs only inside this listener, so the minimum interval is set before any
            // fetchAndActivate call.
            remoteConfig.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(MIN_FETCH_INTERVAL_SECONDS).build(),
            ).addOnCompleteListener { settingsTask ->
                if (!settingsTask.isSuccessful) {
                    SyLog.e("[DbRepair] remote config settings failed, skipping fetch")
                    // The callback is wrapped so that an exception it throws does not escape the
                    // Task listener.
                    runCatching { onResult(null) }
                    return@addOnCompleteListener
                }
                // If fetchAndActivate throws here, the error is only logged and onResult is never
                // called, so refresh does nothing.
                runCatching {
                    remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                        runCatching {
                            onResult(
                                if (task.isSuccessful) {
                                    // Values are read only after a successful activate, and a key
                                    // with no remote or default value reads as false.
                                    RemoteGates(
                                        probeEnabled = remoteConfig.getBoolean(PARAM_PROBE_ENABLED),
                                        repairEnabled = remoteConfig.getBoolean(PARAM_REPAIR_ENABLED),
                                    )
                                } else {
                                    SyLog.d("[DbRepair] remote config fetch failed, keeping last gate values")
                                    // Null makes refresh return early, so the stored gates keep
                                    // their previous values.
                                    null
                                },
                            )
                        }.onFailure { SyLog.e("[DbRepair] remote config read failed: $it") }
                    }
                }.onFailure { SyLog.e("[DbRepair] remote config fetch unavailable: $it") }
            }
        }.onFailure {
            SyLog.e("[DbRepair] remote config unavailable: $it")
            runCatching { onResult(null) }
        }
    }

    /**
     * Lets the preferences sanitize a leaked local gate override according to [honorLocalOverride].
     */
    fun sanitizeLeakedLocalState() {
        repairPrefs.sanitizeLeakedLocalOverride(honorLocalOverride)
    }

    fun refresh() {
        remoteFetcher { gates ->
            if (gates == null) return@remoteFetcher
            // Task listeners added without an executor run on the main thread, so the preference
            // write is moved to IO.
            AppScope.launch(Dispatchers.IO) {
                runCatching { applyRemoteGates(gates) }
                    .onFailure { SyLog.e("[DbRepair] applying remote gates failed: $it") }
            }
        }
    }

    internal fun applyRemoteGates(gates: RemoteGates) {
        // A false result means the manager kept a local override, for example when
        // honorLocalOverride is true, and the remote values are then only logged.
        val applied = repairPrefs.applyRemoteGates(
            gates.probeEnabled,
            gates.repairEnabled,
            honorLocalOverride,
        )
        if (applied) {
            SyLog.i("[DbRepair] remote gates applied: probe=${gates.probeEnabled} repair=${gates.repairEnabled}")
        } else {
            SyLog.d("[DbRepair] gates locally overridden (QA drill), ignoring remote values")
        }
    }

    internal data class RemoteGates(
        val probeEnabled: Boolean,
        val repairEnabled: Boolean,
    )

    companion object {
        /**
         * These keys must match the parameter names defined in Remote Config, or getBoolean reads
         * false.
         */
        const val PARAM_PROBE_ENABLED = "db_repair_probe_enabled"
        const val PARAM_REPAIR_ENABLED = "db_repair_repair_enabled"

        // Minimum interval between Remote Config fetches.
        private val MIN_FETCH_INTERVAL_SECONDS = TimeUnit.HOURS.toSeconds(4)
    }
}
