/*
 * Hosts the settings screen, with the side menu fragment in one container and the page for the
 * selected SettingsType in another, both placed through the child fragment manager. While the
 * fragment is resumed, global focus changes go to SettingSideMenuManager. Its LiveData then drives
 * this fragment: a change of selectedItem swaps the content page, and focus entering the menu is
 * moved to the selected entry. The back key moves focus from the content to the menu. Certificate
 * details open in CertificateManageActivity.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.zalvono.projectkailash.databinding.FragmentSettingsBinding
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.main.CertificateManageActivity
import com.zalvono.projectkailash.ui.main.KeyEventHelper
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AbstractAllCertificateFragment
import javax.inject.Inject

class SettingsFragment : BaseFragment(), AbstractAllCertificateFragment.CallBack, KeyEventHelper.OnKeyEventHandler {
    private lateinit var mBinding: FragmentSettingsBinding

    @Inject
    lateinit var sideMenuManager: SettingSideMenuManager

    @Inject
    lateinit var keyEventHelper: KeyEventHelper

    private val mSettingSideMenuFragment: SettingSideMenuFragment by lazy {
        SettingSideMenuFragment()
    }

    /**
     * Lazy, so the same listener instance is passed to both add and remove.
     */
    private val onGlobalFocusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener by lazy {
        ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus -> sideMenuManager.notifyFocusChanged(newFocus) }
    }

    /**
     * Both getters read mBinding, so they work only after onCreateView has run.
     */
    private val mSettingsSideMenuWindow get() = mBinding.settingsSideMenuWindow
    private val mContentContainer get() = mBinding.settingsContentContainer


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so key handling spans the fragment's
        // whole life, not only that of its view.
        keyEventHelper.registerHandler(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSettingsBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSideMenu()
    }

    override fun onResume() {
        super.onResume()
        mBinding.root.viewTreeObserver.addOnGlobalFocusChangeListener(onGlobalFocusChangeListener)
    }

    override fun onPause() {
        mBinding.root.viewTreeObserver.removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener)
        super.onPause()
    }

    override fun onDestroy() {
        keyEventHelper.unregisterHandler(this)
        // Drops the cached content pages, which the singleton manager would otherwise keep for the
        // next settings screen.
        sideMenuManager.clearData()
        super.onDestroy()
    }

    private fun setupSideMenu() {
        childFragmentManager.beginTransaction()
            .replace(mSettingsSideMenuWindow.id, mSettingSideMenuFragment)
            .commit()
        setupSideMenuObservers()
    }

    private fun setupSideMenuObservers() {
        sideMenuManager.apply {
            // When focus enters the menu from the content, it is moved to the view tagged with the
            // selected type, so the user lands on the current page's entry rather than wherever
            // focus first arrived.
            isFocused.observe(viewLifecycleOwner) { focusChangedToMenu ->
                if (focusChangedToMenu) {
                    selectedItem.value?.let { value ->
                        mSettingsSideMenuWindow.findViewWithTag<View>(value)?.requestFocus()
                    }
                }
            }
            // selectedItem always holds a value, so this runs at once when the view is created and
            // shows the initial page.
            selectedItem.observe(viewLifecycleOwner) { type ->
                replaceContentFragment(type)
            }
        }
    }

    private fun replaceContentFragment(selectedItem: SettingsType) {
        val fragment = sideMenuManager.getFragment(selectedItem)
        childFragmentManager.beginTransaction()
            .replace(mContentContainer.id, fragment)
            .commit()
    }

    override fun onShowCertificateInfo(certificateItem: CertificateItem, canRemove: Boolean) {
        // Nothing starts if the fragment is not attached to an activity.
        activity?.apply {
            startActivity(Intent(this, CertificateManageActivity::class.java).apply {
                putExtra(
                    "args_certificate_item",
                    certificateItem.toBundle()
                )
                putExtra("show_single_certificate_info", true)
                putExtra("args_can_remove", canRemove)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var handled = false
        // Back is consumed only while the content area holds focus. In every other case false is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mContentContainer.hasFocus()) {
                mSettingsSideMenuWindow.requestFocus()
                handled = true
            }
        }
        return handled
    }

    /**
     * Uses the same condition as onKeyDown: true exactly when a back press there would not be
     * consumed.
     */
    override fun throwUntilHandled(): Boolean {
        return !mContentContainer.hasFocus()
    }
}
