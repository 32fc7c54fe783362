/*
 * Hosts every settings screen in one container and toolbar. The intent's type extra picks the
 * first screen: general, login, or thumbnail with the more-entry flag set. Fragments call back
 * through PreferencePresentContract to push another screen or to set the toolbar title and icon.
 * The first screen is committed without a back-stack entry and later ones with one, so back walks
 * through earlier screens and then leaves the activity. Companion helpers build the intent for
 * each type.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPrefSettingBinding
import com.zalvono.projectkailash.ui.BaseActivity

class PrefSettingsActivity : BaseActivity(), PreferencePresentContract {
    private lateinit var binding: ActivityPrefSettingBinding
    private var mToolbar: Toolbar? = null
    private var mType = TYPE_GENERAL_SETTING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra leaves the general screen.
        if (intent != null) {
            mType = intent.getIntExtra(KEY_TYPE, TYPE_GENERAL_SETTING)
        }

        binding = ActivityPrefSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mToolbar = binding.toolbar
        mToolbar?.let {
            it.setNavigationIcon(R.drawable.bt_back)
        }
        // Navigation goes through the back dispatcher, so it pops a pushed screen before it
        // finishes the activity.
        mToolbar?.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        mToolbar?.setTitle(R.string.settings)

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none exist.
        if (supportFragmentManager.fragments.isEmpty()) {
            switchPreferenceFragment(
                when(mType) {
                    TYPE_LOGIN_SETTING -> PrefLoginSettingsFragment()
                    TYPE_AUTO_GENERATE_THUMBNAIL -> PrefGenerateThumbnailFragment.newInstance(true)
                    else -> PrefGeneralSettingsFragment()
                }
            )
        }
    }

    override fun switchPreferenceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // A back-stack entry is added only when a screen is already shown, so the first screen
            // has nothing to pop back to.
            supportFragmentManager.fragments.takeUnless { it.isEmpty() }?.let {
                addToBackStack(null)
            }
            // The new screen replaces whatever fills settings_content.
            replace(R.id.settings_content, fragment)
        }.commit()
    }

    override fun setToolbarTitle(titleRes: Int) {
        mToolbar?.title = getString(titleRes)
    }

    override fun setToolbarNavIcon(iconRes: Int) {
        mToolbar?.setNavigationIcon(iconRes)
    }

    companion object {

        private const val KEY_TYPE = "type"

        /**
         * Values stored in the type extra; any unknown value falls through to the general screen.
         */
        private const val TYPE_GENERAL_SETTING = 0
        private const val TYPE_LOGIN_SETTING = 1
        private const val TYPE_AUTO_GENERATE_THUMBNAIL = 2

        fun getGeneralSettingsIntent(context: Context): Intent {
            return getIntent(context, TYPE_GENERAL_SETTING)
        }

        fun getLoginSettingsIntent(context: Context): Intent {
            return getIntent(context, TYPE_LOGIN_SETTING)
        }

        fun getGenerateThumbnailSettingsIntent(context: Context): Intent {
            return getIntent(context, TYPE_AUTO_GENERATE_THUMBNAIL)
        }

        private fun getIntent(context: Context, type: Int): Intent {
            val intent = Intent(context, PrefSettingsActivity::class.java)
            intent.putExtra(KEY_TYPE, type)

            return intent
        }
    }
}
