/*
 * Shows the signed-in account's avatar, address and account name, and offers a logout that must be
 * confirmed in a dialog. onViewCreated fills the views from ConnectionManager and registers a
 * result listener on the child fragment manager. The logout button then shows the dialog on that
 * same manager under the shared request key. Only when the dialog's result passes isNegative does
 * the listener clear connection, preference and sorting state and hand over to the login screen.
 */
package com.zalvono.projectkailash.ui.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentSettingsAccountBinding
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.widget.dialog.PositiveNegativeDialogFragment
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class SettingsAccountFragment : DaggerFragment() {

    @Inject
    lateinit var connectionManager: ConnectionManager

    @Inject
    lateinit var preferenceManager: PreferenceManager

    @Inject
    lateinit var sortingManager: SortingManager

    private lateinit var mBinding: FragmentSettingsAccountBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSettingsAccountBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Glide loads the avatar into the image view and shows the account icon until the load
        // finishes.
        Glide.with(mBinding.avatar.context)
            .load(connectionManager.getUserInfoAvatar())
            .placeholder(R.drawable.ic_account)
            .into(mBinding.avatar)
        mBinding.address.text = connectionManager.loginAddress
        mBinding.account.text = connectionManager.loginAccount

        // The listener is tied to the view lifecycle owner, so it goes away with the view. The key
        // must match the one in the dialog's start bundle, and the dialog must be shown on
        // childFragmentManager, or the result never arrives here.
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_LOGOUT, viewLifecycleOwner) { _, bundle ->
            if (PositiveNegativeDialogFragment.isNegative(bundle)) {
                // Connection, preferences and sorting state are cleared before the login screen
                // starts. The hosting activity is then finished so Back does not return to the
                // signed-out settings.
                connectionManager.logout()
                preferenceManager.logoutClean()
                sortingManager.clear()
                startActivity(LoginActivity.getIntent(mBinding.root.context))
                activity?.finish()
            }
        }

        mBinding.logoutButton.setOnClickListener {
            PositiveNegativeDialogFragment().apply {
                arguments = PositiveNegativeDialogFragment.getStartBundle(
                    REQUEST_KEY_LOGOUT,
                    R.string.str_confirm_logout,
                    0,
                    R.string.str_cancel,
                    com.zalvono.string.R.string.logout_title,
                )
            }.show(childFragmentManager, "SettingsAccountFragmentLogout")
        }
    }

    companion object {
        private const val REQUEST_KEY_LOGOUT = "request_key_logout"
    }
}
