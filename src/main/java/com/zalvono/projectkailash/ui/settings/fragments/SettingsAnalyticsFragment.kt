/*
 * Presents the analytics-sharing choice as two radio buttons with check icons, built on a TV
 * preference fragment from a library. The base class supplies the on/off click listener and the
 * enabled state through isUdcEnabled. This subclass supplies the layout, the id of the positive
 * button, the icon redraw and a callback that tells the side menu the analytics entry changed.
 */
package com.zalvono.projectkailash.ui.settings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentSettingsAnalyticsBinding
import com.zalvono.projectkailash.ui.settings.SettingSideMenuManager
import com.zalvono.projectkailash.ui.settings.SettingsType
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.sylibx.gdprhelper.GDPRStrings
import com.zalvono.sylibx.gdprhelper.ui.AnalyticsPreferenceTVFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class SettingsAnalyticsFragment : AnalyticsPreferenceTVFragment() {

    @Inject
    lateinit var settingSideMenuManager: SettingSideMenuManager

    private lateinit var mBinding: FragmentSettingsAnalyticsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSettingsAnalyticsBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.title.text = GDPRStrings.getUdcOptionTitle(view.context)
        mBinding.description.text = getString(R.string.share_analytics_desc)

        mBinding.radioBtnOn.setOnClickListener(getOnOffClickListener())
        mBinding.radioBtnOff.setOnClickListener(getOnOffClickListener())

        // Draws the stored state once, before any click happens.
        updateCheckedIcon()
    }

    override fun onAttach(context: Context) {
        // This class is not a DaggerFragment, so it injects itself here. Injection runs before
        // super.onAttach and before onViewCreated needs settingSideMenuManager.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun getPositionButtonId(): Int {
        return R.id.radio_btn_on
    }

    /**
     * The two icons take opposite booleans, so the on and off checks never show the same state.
     */
    override fun updateCheckedIcon() {
        mBinding.radioBtnOnChecked.visibility = isUdcEnabled().toVisibility()
        mBinding.radioBtnOffChecked.visibility = (!isUdcEnabled()).toVisibility()
    }

    /**
     * The enabled value is not used; the side menu is only told that the ANALYTICS entry changed.
     */
    override fun notifyPreferenceChanged(enabled: Boolean) {
        settingSideMenuManager.notifyPreferenceChanged(SettingsType.ANALYTICS)
    }
}
