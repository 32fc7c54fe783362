/*
 * Injects in onAttach, then builds the limit list from string arrays. A new limit is stored in
 * PreferenceManager, the cache manager is notified, and the cache is trimmed on AppScope's IO
 * dispatcher before the usage summary is refreshed on the main thread. The clear button takes the
 * same background-then-main path. Usage is computed once at creation and again after each trim or
 * clear.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import androidx.preference.ListPreference
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.ThumbCacheManager
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.ui.preference.ClearCachePreference
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The thumbnail cache: its size limit, the space it uses now, and a button that empties it.
 */
class PrefCacheFragment : BasePreferenceFragment() {

    @Inject
    lateinit var thumbCacheManager: ThumbCacheManager

    @Inject
    lateinit var prefManager: PreferenceManager

    private var clearCachePreference: ClearCachePreference? = null

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_cache)

        // The developer sizes are included only when enableMoreCacheSizeLimits is on, so the list
        // is shorter otherwise.
        findPreference<ListPreference>(PreferenceManager.CACHE_LIMIT)?.let { limitPref ->
            // The developer sizes come first, as PreferenceManager.cacheLimit counts them.
            val values = (if (prefManager.enableMoreCacheSizeLimits) resources.getStringArray(R.array.dev_mode_cache_limit_value) else arrayOf()) +
                    resources.getStringArray(R.array.cache_limit_value)
            limitPref.entryValues = values
            // Values stay the stored strings, while labels are derived from them. For example,
            // "512" is formatted from 536,870,912 bytes, "-1" shows the no-limit text, and a
            // non-number is shown unchanged.
            limitPref.entries = values.map { getLimitLabel(it) }.toTypedArray()
            limitPref.value = prefManager.cacheLimit
            limitPref.summary = getLimitLabel(prefManager.cacheLimit)
            // Returning true lets the ListPreference keep the new value too, alongside the copy
            // stored in prefManager.
            limitPref.setOnPreferenceChangeListener { _, newValue ->
                val limit = newValue as String
                prefManager.cacheLimit = limit
                limitPref.summary = getLimitLabel(limit)
                // The manager is told of the new limit before the trim starts, so the trim can use
                // it.
                thumbCacheManager.notifyCacheLimitChanged()
                // The application context is captured because the trim may finish after this
                // fragment has detached.
                val context = requireContext().applicationContext
                AppScope.launch(Dispatchers.IO) {
                    thumbCacheManager.trimCache(context)
                    // The usage is refreshed back on the main thread. updateUsage returns early if
                    // the fragment is no longer attached.
                    withContext(Dispatchers.Main) { updateUsage() }
                }
                true
            }
        }

        clearCachePreference = findPreference<ClearCachePreference>(KEY_CLEAR_CACHE)?.apply {
            setOnButtonClick {
                AppScope.launch(Dispatchers.IO) {
                    thumbCacheManager.clearThumbCache()
                    withContext(Dispatchers.Main) { updateUsage() }
                }
            }
        }
        // Fills in the usage summary once when the screen is built.
        updateUsage()
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(R.string.str_cache)
        setToolbarNavIcon(R.drawable.bt_back)
    }

    private fun updateUsage() {
        val context = context ?: return
        val usage = thumbCacheManager.getPreciseCacheUsage(context)
        // The summary shows the byte count in short form, such as a few MB.
        clearCachePreference?.summary = Formatter.formatShortFileSize(context, usage)
    }

    /**
     * Limits are in MB; a negative one means no limit.
     */
    private fun getLimitLabel(value: String): String {
        // A value that is not a number is returned as its own label.
        val mb = value.toLongOrNull() ?: return value
        // The conversion is done in Long, so a large MB value does not overflow Int. Any negative
        // value means no limit.
        return if (mb < 0) getString(R.string.str_no_limit) else Formatter.formatShortFileSize(requireContext(), mb * 1024 * 1024)
    }

    companion object {
        private const val KEY_CLEAR_CACHE = "clear_cache"
    }
}
