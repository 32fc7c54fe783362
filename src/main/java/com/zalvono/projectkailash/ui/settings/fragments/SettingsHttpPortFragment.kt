/*
 * Lets the user edit the player's HTTP port in a text field and saves it when an editor action
 * fires. The field starts from playerHttpPort. A save writes the PLAYER_HTTP_PORT key directly
 * through sharedPref as a string, then notifies the side menu about HTTP_PORT.
 */
package com.zalvono.projectkailash.ui.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.projectkailash.databinding.FragmentSettingsHttpPortBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.settings.SettingSideMenuManager
import com.zalvono.projectkailash.ui.settings.SettingsType
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class SettingsHttpPortFragment : DaggerFragment() {

    @Inject
    lateinit var preferencesManager: PreferenceManager

    @Inject
    lateinit var settingSideMenuManager: SettingSideMenuManager

    private lateinit var mBinding: FragmentSettingsHttpPortBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSettingsHttpPortBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.editTextHttpPort.apply {
            setText(preferencesManager.playerHttpPort.toString())
            // Every editor action, such as Done, triggers a save attempt. Returning true consumes
            // the action whether or not anything was saved.
            setOnEditorActionListener {_,_,_->
                text?.toString()?.toIntOrNull()?.let {
                    preferencesManager.sharedPref.edit().putString(PreferenceManager.PLAYER_HTTP_PORT, it.toString()).apply()
                    settingSideMenuManager.notifyPreferenceChanged(SettingsType.HTTP_PORT)
                }
                true
            }
        }
    }
}
