/*
 * Shows the remember-me flag held by the injected HistoryManager as an on/off label and flips it
 * on each tap. It also opens CertificateManageActivity and the intent that DisplaySettingsActivity
 * builds for the analysis button. The binding is created in onCreateView, and onViewCreated
 * depends on it when it sets the label and wires the listeners.
 */
package com.zalvono.projectkailash.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentLoginSettingsBinding
import com.zalvono.projectkailash.datasource.HistoryManager
import com.zalvono.projectkailash.ui.main.CertificateManageActivity
import com.zalvono.projectkailash.ui.settings.DisplaySettingsActivity
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class LoginSettingsFragment : DaggerFragment() {

    @Inject lateinit var historyManager: HistoryManager

    private lateinit var binding: FragmentLoginSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Maps the flag to a string resource id, which setText takes directly.
        val onOffText: (Boolean) -> Int = { isOn ->
            if (isOn) R.string.str_on else R.string.str_off
        }
        binding.textViewRememberMe.setText(onOffText(historyManager.isRememberMe))

        binding.btnRememberMe.setOnClickListener {
            with (historyManager) {
                // Writes the inverted flag through HistoryManager, then reads it back so the label
                // shows the stored value.
                isRememberMe = !isRememberMe
                binding.textViewRememberMe.setText(onOffText(isRememberMe))
            }
        }

        binding.btnTrustedConnection.setOnClickListener {
            startActivity(Intent(activity, CertificateManageActivity::class.java))
        }

        // The intent is built from the clicked view's context.
        binding.btnAnalysis.setOnClickListener { view ->
            startActivity(DisplaySettingsActivity.getUdcIntent(view.context))
        }
        binding.root.requestFocus()
    }
}
