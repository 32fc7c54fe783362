/*
 * Hosts a settings screen chosen by a string extra. getUdcIntent sets the UDC type, and onCreate
 * then shows SettingsAnalyticsFragment in root_frame. Any other value, or a missing extra,
 * finishes the activity at once.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityDisplaySettingsBinding
import com.zalvono.projectkailash.ui.settings.fragments.SettingsAnalyticsFragment

class DisplaySettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDisplaySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDisplaySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // getStringExtra yields null when the extra is absent, which fails the check below.
        val typeSetting = intent.getStringExtra(KEY_TYPE)
        if (typeSetting == TYPE_UDC) {
            replace(SettingsAnalyticsFragment::class.java)
        } else {
            finish()
        }
    }

    /**
     * The fragment manager creates the instance from the class with null arguments, replacing
     * whatever root_frame already holds.
     */
    private fun replace(fragmentClass: Class<out Fragment>) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.root_frame, fragmentClass, null)
            .commit()
    }

    companion object {
        /**
         * The key and its only accepted value are private, so callers build the intent through
         * getUdcIntent.
         */
        private const val KEY_TYPE = "KEY_TYPE"
        private const val TYPE_UDC = "TYPE_UDC"
        fun getUdcIntent (context: Context): Intent {
            val intent = Intent(context, DisplaySettingsActivity::class.java)
            intent.putExtra(KEY_TYPE, TYPE_UDC)
            return intent
        }
    }
}
