/*
 * Hosts the main screen: a side menu next to a content container whose page fragments are swapped
 * as the menu selection changes. SideMenuManager LiveData drives it. expendSideMenu moves the
 * guideline, and selectedPage calls replaceContentFragment, which adds or shows the page by tag
 * and hides the previous page. A global focus listener forwards focus changes to SideMenuManager
 * and bounces focus off focus-catcher views. The fragment registers as a key handler in onCreate
 * and unregisters in onDestroy. Back moves focus to the collapsed side menu, or asks for exit
 * confirmation when the menu is expanded.
 */
package com.zalvono.projectkailash.ui.main

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentContainerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentMainBinding
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.MainFocusFinder
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.dialog.PositiveNegativeDialogFragment
import com.zalvono.string.R.string
import javax.inject.Inject

class MainFragment : BaseFragment(), KeyEventHelper.OnKeyEventHandler {
    @Inject
    lateinit var sideMenuManager: SideMenuManager

    private lateinit var binding: FragmentMainBinding
    /**
     * Lazy and held in a field, so the same instance that is added as a listener can later be
     * removed.
     */
    private val mainPageFocusObserver by lazy { MainPageFocusObserver() }
    /**
     * These getters read binding on each access, so they are usable only after onCreateView has
     * inflated it.
     */
    private val mVerticalGuideline: Guideline get() = binding.guideline
    private val mContentContainer: FragmentContainerView get() = binding.contentContainer
    private val mAppIconOverlay: ImageView get() = binding.appIconOverlay

    /**
     * The page currently shown. It is null until selectedPage first emits, and
     * replaceContentFragment and focus search both read it.
     */
    private var selectedPageType: PageType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerKeyEventHandler(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMainBinding.inflate(inflater)

        // These calls need binding, so they must run after the inflate above.
        adjustContentWidth()
        setupSideMenuObservers()
        setupFocusSearch()

        return binding.root
    }

    override fun onDestroyView() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(mainPageFocusObserver)
        super.onDestroyView()
    }

    override fun onDestroy() {
        unregisterKeyEventHandler(this)
        binding.root.viewTreeObserver.removeOnGlobalFocusChangeListener(mainPageFocusObserver)
        super.onDestroy()
    }

    private fun adjustContentWidth() {
        with(mContentContainer) {
            // Without an activity the container keeps its layout width.
            val windowWidth = getWindowWidth() ?: return
            // For example, a 1920 px wide window and a fraction of 0.75 give 1440 px.
            layoutParams.width = (windowWidth * SideMenuManager.CONTENT_PERCENT).toInt()
            requestLayout()
        }
    }

    private fun getWindowWidth(): Int? {
        val activity = activity ?: return null
        // API 30 and later read the current window bounds. Older versions read the default
        // display's width instead.
        return if (Utils.isSdk30()) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

    private fun setupSideMenuObservers() {
        with(sideMenuManager) {
            // Called before the observers are attached, so they start from whatever state reset
            // leaves.
            reset()
            binding.root.viewTreeObserver.addOnGlobalFocusChangeListener(mainPageFocusObserver)

            context?.let {
                // The observers are bound to viewLifecycleOwner, so they stop when the view is
                // destroyed.
                expendSideMenu.observe(viewLifecycleOwner) { expend ->
                    if (expend) {
                        SideMenuManager.expandMenu(mVerticalGuideline)
                    } else {
                        SideMenuManager.collapseMenu(mVerticalGuideline)
                    }
                }
            }

            selectedPage.observe(viewLifecycleOwner) { type ->
                replaceContentFragment(type)
            }
            // The focus request is deferred to the next animation frame so it runs after the
            // container has been laid out.
            mContentContainer.postOnAnimation {
                mContentContainer.requestFocus()
            }
        }
    }

    private fun setupFocusSearch() {
        binding.root.setOnFocusSearchListener { _, direction ->
            when (direction) {
                View.FOCUS_RIGHT -> {
                    // Before any page is selected there is nothing to search, so the listener
                    // returns null.
                    val page = selectedPageType ?: return@setOnFocusSearchListener null
                    MainFocusFinder.findFocus(parentFragmentManager, page.name)
                }
                else -> null
            }
        }
    }

    private fun replaceContentFragment(pageType: PageType) {
        // Despite its name, this holds the FragmentManager; each step below begins and commits its
        // own transaction.
        val fragmentTransaction = parentFragmentManager
        // The app icon overlay is hidden only on the settings page.
        mAppIconOverlay.visibility = (pageType != PageType.SETTINGS).toVisibility()

        // show current page
        val currentFragment = fragmentTransaction.findFragmentByTag(pageType.toString())
        // On the first selection a new instance is added, tagged with the page name. Later
        // selections show the existing instance, so it keeps its state.
        if (currentFragment == null) {
            fragmentTransaction.beginTransaction()
                .add(R.id.content_container, pageType.fragment, null, pageType.toString())
                .commit()
        } else {
            fragmentTransaction.beginTransaction()
                .show(currentFragment)
                .commit()
        }

        // hide previous page
        selectedPageType?.takeIf { it != pageType }?.let {
            // Reselecting the same page skips hiding. Going from PHOTOS to ALBUMS shows ALBUMS and
            // hides PHOTOS.
            val oldFragment = fragmentTransaction.findFragmentByTag(it.toString())
            if (oldFragment != null) {
                fragmentTransaction.beginTransaction()
                    .hide(oldFragment)
                    .commit()
            }
        }
        // This is updated only after hiding, because the hide step needs the previous value.
        selectedPageType = pageType
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the value is still null, neither branch runs and Back is not consumed.
            if (sideMenuManager.expendSideMenu.value == false) {
                binding.sideMenu.requestFocus()
                return true
            } else if (sideMenuManager.expendSideMenu.value == true) {
                val activity = activity ?: return false
                // The listener is set again each time the dialog opens and is tied to the view
                // lifecycle. The activity captured above is finished only when the result reports
                // a click on the negative button.
                parentFragmentManager.setFragmentResultListener(
                    REQUEST_KEY_EXIT_CONFIRM,
                    viewLifecycleOwner
                ) { _, bundle ->
                    val isOk = PositiveNegativeDialogFragment.isResultClicked(bundle)
                    val isNegative = PositiveNegativeDialogFragment.isNegative(bundle)

                    if (isOk && isNegative) {
                        activity.finish()
                    }
                }
                // The confirmation title inserts the app's full name into the exit-confirm format
                // string.
                val title = activity.getString(R.string.str_exit_confirm, activity.getString(R.string.app_full_name))
                val negativeText = activity.getString(string.str_no)
                val positiveText = activity.getString(string.str_yes)
                PositiveNegativeDialogFragment().apply {
                    arguments = PositiveNegativeDialogFragment.getStartBundle(
                        REQUEST_KEY_EXIT_CONFIRM,
                        title,
                        null,
                        negativeText,
                        positiveText
                    )
                }.show(parentFragmentManager, "ExitConfirmDialogFragment")
                return true
            }
        }
        // Other keys, and Back before the menu state is known, are left unhandled.
        return false
    }

    /**
     * Runs on every focus change in the view tree that the root is attached to.
     */
    private inner class MainPageFocusObserver : ViewTreeObserver.OnGlobalFocusChangeListener {
        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            if (newFocus == null) return

            with(this@MainFragment) {
                // A focus-catcher view is never meant to keep focus, so focus returns to the
                // previous view and SideMenuManager is not told. If there was no previous focus,
                // the catcher is reported like any other view.
                if (newFocus.tag == getString(R.string.key_focus_catcher_tag) && oldFocus != null) {
                    oldFocus.requestFocus()
                } else {
                    sideMenuManager.notifyFocusChanged(newFocus)
                }
            }
        }
    }

    companion object {
        private const val REQUEST_KEY_EXIT_CONFIRM = "request_key_exit_confirm"
    }
}
