/*
 * Holds the shared state of the settings side menu: the selected page, whether focus is in the
 * menu, and one cached content fragment per SettingsType. notifyFocusChanged may change
 * selectedItem and isFocused, and observers of these react to the change. getFragment builds each
 * page once and reuses it until clearData is called.
 */
package com.zalvono.projectkailash.ui.settings

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.ui.settings.fragments.SettingsAccountFragment
import com.zalvono.projectkailash.ui.settings.fragments.SettingsAnalyticsFragment
import com.zalvono.projectkailash.ui.settings.fragments.SettingsHttpPortFragment
import com.zalvono.projectkailash.ui.settings.fragments.SettingsPlayContentOverHttpFragment
import com.zalvono.projectkailash.ui.settings.fragments.SettingsPlaybackQualityFragment
import com.zalvono.projectkailash.ui.settings.fragments.VersionFragment
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AllCertificateFragment
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SettingSideMenuManager @Inject constructor(
    private val connectionManager: ConnectionManager
) {

    companion object {
        // the default page when first get into settings
        private val DEFAULT_PAGE = SettingsType.ACCOUNT
    }

    private val settingsTypeLiveData: MutableLiveData<SettingsType> = MutableLiveData()

    /**
     * This is a singleton, so cached fragments outlive one settings screen; clearData is the only
     * call that empties the cache.
     */
    private val fragmentCache: HashMap<SettingsType, Fragment> = hashMapOf()

    /**
     * clearData does not reset this, so a later settings screen opens on the last selected page
     * rather than on DEFAULT_PAGE.
     */
    val selectedItem = MutableLiveData(DEFAULT_PAGE)
    val isFocused = MutableLiveData(false)

    fun clearData() {
        fragmentCache.clear()
    }

    /**
     * Views whose tag is a SettingsType count as menu entries. Selection follows focus only while
     * focus was already in the menu. Moving from ACCOUNT to a view tagged PLAYBACK_QUALITY selects
     * PLAYBACK_QUALITY. Focus arriving from the content leaves the selection alone, because
     * isFocused is checked before it is updated below.
     */
    fun notifyFocusChanged(view: View?) {
        (view?.tag as? SettingsType)?.let { settingsType ->
            if (isFocused.value == true && selectedItem.value != settingsType) {
                selectedItem.value = settingsType
            }
        }

        // A null or untagged view means focus is outside the menu. Comparing first avoids
        // dispatching an unchanged value again.
        val gotFocus = (view?.tag) is SettingsType
        if (gotFocus != isFocused.value) {
            isFocused.value = gotFocus
        }
    }

    fun notifyPreferenceChanged(type: SettingsType) {
        settingsTypeLiveData.value = type
    }

    fun observeSettingsType(viewLifecycleOwner: LifecycleOwner, observer: Observer<SettingsType>) {
        settingsTypeLiveData.observe(viewLifecycleOwner, observer)
    }

    fun getFragment(item: SettingsType): Fragment = fragmentCache[item] ?: newFragment(item)

    private fun newFragment(item: SettingsType) = createFragment(item).also {
        fragmentCache[item] = it
    }

    private fun createFragment(type: SettingsType): Fragment {
        return when (type) {
            SettingsType.ACCOUNT -> SettingsAccountFragment()
            SettingsType.PLAYBACK_QUALITY -> SettingsPlaybackQualityFragment()
            SettingsType.PLAY_CONTENT_OVER_HTTP -> SettingsPlayContentOverHttpFragment()
            SettingsType.HTTP_PORT -> SettingsHttpPortFragment()
            // loginAddress is read only when this page is first built, and the cached instance
            // keeps that value.
            SettingsType.TRUSTED_CONNECTION -> AllCertificateFragment.newInstance(
                connectionManager.loginAddress,
                false
            )
            SettingsType.ANALYTICS -> SettingsAnalyticsFragment()
            SettingsType.VERSION -> VersionFragment()
            else -> {
                Log.e("SettingsSideMenuManager", "Is Category, No fragment for type: ${type.name}")
                Fragment()
            }
        }
    }
}
