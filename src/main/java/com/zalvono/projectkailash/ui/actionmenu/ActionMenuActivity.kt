/*
 * Hosts one action menu screen whose kind is set by the intent extras that the companion factories
 * build, which pass the fragment's argument bundle straight through. On first creation those
 * extras become the arguments of the fragment placed in the settings container. While the activity
 * is alive, it listens for any shared preference change. It responds by popping one back stack
 * entry, or by finishing when no entry is left.
 */
package com.zalvono.projectkailash.ui.actionmenu

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SortingManager
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class ActionMenuActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var prefManager: PreferenceManager
    /**
     * Lazy single instance, so register and unregister receive the same object; the field also
     * keeps it referenced while registered.
     */
    private val prefChangedListener by lazy {
        PrefChangedListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_menu)
        // On re-creation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            setupFragment()
        }
        prefManager.sharedPref.registerOnSharedPreferenceChangeListener(prefChangedListener)
    }

    override fun onDestroy() {
        prefManager.sharedPref.unregisterOnSharedPreferenceChangeListener(prefChangedListener)
        super.onDestroy()
    }

    private fun setupFragment() {
        val args = intent.extras
        if (args != Bundle.EMPTY) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_fragment, ActionMenuFragment::class.java, args)
                .commit()
        } else {
            finish()
        }
    }

    /**
     * Ends with RESULT_OK so the caller can tell a slideshow start apart from a plain back press,
     * which yields RESULT_CANCELED.
     */
    fun playSlideshow() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        fun getSwitchSpaceIntent(context: Context, type: SmartAlbumType? = null) =
            getStartIntent(context, ActionMenuFragment.getSwitchSpaceBundle(type))

        fun getChangeSortingIntent(context: Context, page: SortingManager.Page) =
            getStartIntent(context, ActionMenuFragment.getChangeSortingBundle(page))

        fun getPlaySlideshowIntent(context: Context) =
            getStartIntent(context, ActionMenuFragment.getSlideshowBundle())

        private fun getStartIntent(context: Context, bundle: Bundle) =
            Intent(context, ActionMenuActivity::class.java).apply {
                putExtras(bundle)
            }
    }

    inner class PrefChangedListener : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            // Reacts to every key alike, so choosing a value on a pushed speed or order page
            // returns to the previous menu.
            popCurrentFragment()
        }
    }

    private fun popCurrentFragment() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }
}
