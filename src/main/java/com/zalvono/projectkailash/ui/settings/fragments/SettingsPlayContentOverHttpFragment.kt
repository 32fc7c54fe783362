/*
 * Shows an on/off choice for playing content over HTTP, backed by PreferenceManager.playerUseHttp.
 * The stored flag decides which of two check icons is visible. Each radio button writes the flag
 * only when it differs, then redraws the icons and notifies the side menu.
 */
package com.zalvono.projectkailash.ui.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.projectkailash.databinding.FragmentSettingsPlayContentOverHttpBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.settings.SettingSideMenuManager
import com.zalvono.projectkailash.ui.settings.SettingsType
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class SettingsPlayContentOverHttpFragment : DaggerFragment() {

    @Inject
    lateinit var preferencesManager: PreferenceManager

    @Inject
    lateinit var settingSideMenuManager: SettingSideMenuManager

    private lateinit var mBinding: FragmentSettingsPlayContentOverHttpBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSettingsPlayContentOverHttpBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called before the listeners are set, so the icons reflect the stored flag when the view
        // first appears.
        updateCheckedIcon()
        mBinding.radioBtnOn.setOnClickListener {
            // A click on the option that is already selected does nothing: no write, no redraw and
            // no notifications.
            if (!preferencesManager.playerUseHttp) {
                preferencesManager.playerUseHttp = true
                updateCheckedIcon()
                settingSideMenuManager.notifyPreferenceChanged(SettingsType.PLAY_CONTENT_OVER_HTTP)
                // HTTP_PORT is notified along with PLAY_CONTENT_OVER_HTTP, so the side menu hears
                // about the port entry whenever this flag flips.
                settingSideMenuManager.notifyPreferenceChanged(SettingsType.HTTP_PORT)
            }
        }
        mBinding.radioBtnOff.setOnClickListener {
            if (preferencesManager.playerUseHttp) {
                preferencesManager.playerUseHttp = false
                updateCheckedIcon()
                settingSideMenuManager.notifyPreferenceChanged(SettingsType.PLAY_CONTENT_OVER_HTTP)
                settingSideMenuManager.notifyPreferenceChanged(SettingsType.HTTP_PORT)
            }
        }
    }

    /**
     * Exactly one of the two check icons is visible at a time. With playerUseHttp true only the on
     * icon shows; otherwise only the off icon shows.
     */
    private fun updateCheckedIcon() {
        val enabled = preferencesManager.playerUseHttp
        if (enabled) {
            mBinding.radioBtnOnChecked.visibility = View.VISIBLE
            mBinding.radioBtnOffChecked.visibility = View.GONE
        } else {
            mBinding.radioBtnOnChecked.visibility = View.GONE
            mBinding.radioBtnOffChecked.visibility = View.VISIBLE
        }
    }
}
