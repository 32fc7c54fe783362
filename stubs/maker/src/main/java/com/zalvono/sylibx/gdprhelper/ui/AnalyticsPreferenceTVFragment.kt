// Stand-in for the maker's consent library (sylibx.gdprhelper.ui.AnalyticsPreferenceTVFragment):
// base of the settings page with "on"/"off" buttons for sharing usage data; a click stores the
// choice (GDPRHelper's answer and UdcUtil's switch) and lets the subclass redraw.
package com.zalvono.sylibx.gdprhelper.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.udcutil.core.UdcUtil

abstract class AnalyticsPreferenceTVFragment : Fragment() {
    /** Id of the button that turns sharing on; any other button turns it off. */
    abstract fun getPositionButtonId(): Int

    open fun updateCheckedIcon() {}

    open fun notifyPreferenceChanged(enabled: Boolean) {}

    fun isUdcEnabled(): Boolean = GDPRHelper.getAgreementInfo(requireContext()).isAgreeUdc

    fun getOnOffClickListener() = View.OnClickListener { v ->
        val enabled = v.id == getPositionButtonId()
        GDPRHelper.setAgreeUdc(v.context, enabled)
        UdcUtil.setEnabledByUser(enabled)
        updateCheckedIcon()
        notifyPreferenceChanged(enabled)
    }
}
