/*
 * Shows the slideshow shuffle and speed preferences and lets the user change them. On create it
 * copies the stored values into a switch and a group of six radio buttons. Nothing is written back
 * until the save action's view is clicked, which reads the controls, stores both values and
 * navigates back. Speed is stored as an index from 0 to 5, and the row titles come from
 * SlideshowManager.durationsInSecond at the same index.
 */
package com.zalvono.projectkailash.ui.lightbox.settings

import android.os.Bundle
import android.view.Menu
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityLightboxSettingsBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.lightbox.SlideshowManager
import javax.inject.Inject

class LightboxSettingsActivity : BaseActivity() {
    private lateinit var binding: ActivityLightboxSettingsBinding

    @Inject
    lateinit var preferenceManager: PreferenceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLightboxSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
    }

    private fun setupViews() {
        val seconds = SlideshowManager.durationsInSecond
        binding.apply {
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

            enableShuffleSwitch.isChecked = preferenceManager.slideshowIsShuffle
            // Tapping anywhere on the row flips the switch, but the preference changes only on
            // save.
            shuffleContainer.setOnClickListener {
                enableShuffleSwitch.isChecked = !enableShuffleSwitch.isChecked
            }

            // Stored speed is an index into the duration list
            when (preferenceManager.slideshowSpeed) {
                // A stored value outside 0..5 matches no branch, so no radio button starts
                // checked.
                0 -> setting2s.isChecked = true
                1 -> setting5s.isChecked = true
                2 -> setting10s.isChecked = true
                3 -> setting20s.isChecked = true
                4 -> setting30s.isChecked = true
                5 -> setting60s.isChecked = true
            }
            // Each row title uses seconds at the row's index, so a label follows the list's
            // contents even if they differ from the view ids.
            setting2sContainer.setOnClickListener { setting2s.isChecked = true }
            setting2sTitle.text = getString(R.string.str_seconds, seconds[0])
            setting5sContainer.setOnClickListener { setting5s.isChecked = true }
            setting5sTitle.text = getString(R.string.str_seconds, seconds[1])
            setting10sContainer.setOnClickListener { setting10s.isChecked = true }
            setting10sTitle.text = getString(R.string.str_seconds, seconds[2])
            setting20sContainer.setOnClickListener { setting20s.isChecked = true }
            setting20sTitle.text = getString(R.string.str_seconds, seconds[3])
            setting30sContainer.setOnClickListener { setting30s.isChecked = true }
            setting30sTitle.text = getString(R.string.str_seconds, seconds[4])
            setting60sContainer.setOnClickListener { setting60s.isChecked = true }
            setting60sTitle.text = getString(R.string.str_seconds, seconds[5])
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Saving is wired to the menu item's action view rather than onOptionsItemSelected, so if
        // the item or its action view is null, no save handler is attached.
        menuInflater.inflate(R.menu.activity_edit_tag, menu)
        val actionSave = menu.findItem(R.id.action_save)
        actionSave?.actionView?.setOnClickListener {
            binding.apply {
                val shuffleEnabled = enableShuffleSwitch.isChecked
                // This mapping mirrors the one in setupViews. With nothing checked, the else
                // branch saves 0.
                val newSpeed = when (speedSettings.checkedRadioButtonId) {
                    R.id.setting_2s -> 0
                    R.id.setting_5s -> 1
                    R.id.setting_10s -> 2
                    R.id.setting_20s -> 3
                    R.id.setting_30s -> 4
                    R.id.setting_60s -> 5
                    else -> 0
                }

                saveAndLeave(shuffleEnabled, newSpeed)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Going back without saving leaves both stored preferences unchanged.
     */
    private fun saveAndLeave(shuffleEnabled: Boolean, newSpeed: Int) {
        val preferenceManager = preferenceManager
        preferenceManager.slideshowIsShuffle = shuffleEnabled
        preferenceManager.slideshowSpeed = newSpeed
        onBackPressedDispatcher.onBackPressed()
    }
}
