/*
 * Lets the user choose one of three playback quality biases (auto, quality first, speed first) and
 * marks the stored choice with a check icon. Each button's click listener writes its bias to the
 * injected preference manager, redraws the check icons and tells the side-menu manager that the
 * playback-quality setting changed. The fragment keeps no selection state of its own:
 * updateCheckedIcon re-reads the preference every time, so the icons follow the stored value.
 * Because updateCheckedIcon touches the binding, it can only run after onCreateView has assigned
 * mBinding.
 */
package com.zalvono.projectkailash.ui.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.projectkailash.databinding.FragmentSettingsPlaybackQualityBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.settings.SettingSideMenuManager
import com.zalvono.projectkailash.ui.lightbox.VideoInfoHelper
import com.zalvono.projectkailash.ui.settings.SettingsType
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class SettingsPlaybackQualityFragment : DaggerFragment() {

    @Inject lateinit var preferencesManager: PreferenceManager
    @Inject lateinit var settingSideMenuManager: SettingSideMenuManager
    private lateinit var mBinding: FragmentSettingsPlaybackQualityBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and no parent, so the root is not
        // attached to the container here.
        mBinding = FragmentSettingsPlaybackQualityBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the currently stored bias before any button has been tapped.
        updateCheckedIcon()
        mBinding.radioBtnAuto.setOnClickListener {
            // Tapping the option that is already selected does nothing, so repeated taps cause no
            // extra write and no change notification to the side-menu manager.
            if (preferencesManager.playQuality !== VideoInfoHelper.QualityBias.AUTO) {
                preferencesManager.playQuality = VideoInfoHelper.QualityBias.AUTO
                updateCheckedIcon()
                settingSideMenuManager.notifyPreferenceChanged(SettingsType.PLAYBACK_QUALITY)
            }
        }
        mBinding.radioBtnQualityFirst.setOnClickListener {
            if (preferencesManager.playQuality !== VideoInfoHelper.QualityBias.QUALITY) {
                preferencesManager.playQuality = VideoInfoHelper.QualityBias.QUALITY
                updateCheckedIcon()
                settingSideMenuManager.notifyPreferenceChanged(SettingsType.PLAYBACK_QUALITY)
            }
        }
        mBinding.radioBtnSpeedFirst.setOnClickListener {
            if (preferencesManager.playQuality !== VideoInfoHelper.QualityBias.SPEED) {
                preferencesManager.playQuality = VideoInfoHelper.QualityBias.SPEED
                updateCheckedIcon()
                settingSideMenuManager.notifyPreferenceChanged(SettingsType.PLAYBACK_QUALITY)
            }
        }
    }

    /**
     * Hides all three marks first and then shows only the one matching the stored bias, so at most
     * one mark is visible. If the preference held a value outside these three branches, no mark
     * would be shown.
     */
    private fun updateCheckedIcon() {
        mBinding.radioBtnAutoChecked.visibility = View.GONE
        mBinding.radioBtnQualityChecked.visibility = View.GONE
        mBinding.radioBtnSpeedChecked.visibility = View.GONE
        when (preferencesManager.playQuality) {
            VideoInfoHelper.QualityBias.AUTO -> mBinding.radioBtnAutoChecked.visibility = View.VISIBLE

            VideoInfoHelper.QualityBias.QUALITY -> mBinding.radioBtnQualityChecked.visibility = View.VISIBLE

            VideoInfoHelper.QualityBias.SPEED -> mBinding.radioBtnSpeedChecked.visibility = View.VISIBLE
        }
    }
}
