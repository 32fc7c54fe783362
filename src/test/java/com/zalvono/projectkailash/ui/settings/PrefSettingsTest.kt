/*
 * Drives PrefSettingsActivity under Robolectric through AndroidProcess, which launches each
 * activity and ends them in tearDown. Each test opens a screen from the intent its caller builds,
 * finds the fragment placed in settings_content, and works on a preference by its key, so those
 * keys and that container id must match the app's layouts. The first test spans two launches: a
 * dialog result on the first changes thumbContributionPrefManager, and the second screen must show
 * that state. The second test moves into a child screen and idles the main looper before reading
 * the new fragment.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.preference.MaxUploadCountPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings screens of PrefSettingsActivity, opened from the intents their callers use. */
@RunWith(RobolectricTestRunner::class)
class PrefSettingsTest {

    /**
     * A getter, so every read asks Robolectric for the current Application instead of keeping one
     * from when the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Owns every activity started through open; end() in tearDown closes them so none carries into
     * the next test.
     */
    private val process = AndroidProcess()

    @After
    fun tearDown() = process.end()

    /**
     * The intent alone decides which settings screen appears, since both tests launch the same
     * activity class.
     */
    private fun open(intent: Intent): PrefSettingsActivity {
        return process.launch(Robolectric.buildActivity(PrefSettingsActivity::class.java, intent))
    }

    /**
     * Casts whatever fragment is in settings_content now; after navigation it returns the new
     * fragment, so call it again rather than keeping an earlier result.
     */
    private fun PrefSettingsActivity.shown() =
        supportFragmentManager.findFragmentById(R.id.settings_content) as PreferenceFragmentCompat

    /**
     * Runs the main-looper work queued so far, such as a pending fragment transaction.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theWifiOnlySwitchTurnsBackOnWhatUseMobileDataCleared() {
        val first = open(PrefSettingsActivity.getGenerateThumbnailSettingsIntent(app))
        first.thumbContributionPrefManager.setEnabledThumbContribution(true)
        // "Use mobile data" in the suggestion dialog shown once generation is on
        first.onDialogResult(BaseActivity.DIALOG_ENABLE_THUMB_CONTRIBUTION, DialogInterface.BUTTON_POSITIVE, null)
        // The positive choice cleared wifiOnly; the next screen must show that value.
        assertFalse(first.thumbContributionPrefManager.wifiOnly)

        // A second launch reads the switch state from what the first screen left behind, not from
        // that screen's views.
        val settings = open(PrefSettingsActivity.getGenerateThumbnailSettingsIntent(app))
        val wifiOnly = settings.shown().findPreference<TwoStatePreference>("wifi_only")!!
        assertTrue("the thumbnail settings show the Wi-Fi-only switch", wifiOnly.isShown)
        assertFalse(wifiOnly.isChecked)
        // performClick toggles a TwoStatePreference and notifies its listeners, which is how the
        // manager gets the new value.
        wifiOnly.performClick()
        assertTrue(settings.thumbContributionPrefManager.wifiOnly)
    }

    @Test
    fun zeroUploadsPutsTheDefaultCountInTheSummary() {
        val settings = open(PrefSettingsActivity.getGeneralSettingsIntent(app))
        // Clicking developer_mode swaps the fragment; idle() lets that transaction run before the
        // cast below.
        settings.shown().findPreference<Preference>("developer_mode")!!.performClick()
        idle()
        val count = (settings.shown() as PrefDeveloperModeFragment)
            .findPreference<MaxUploadCountPreference>("key_dev_max_upload_count")!!
        // A nonzero count is shown in the summary as typed.
        count.text = "3"
        assertEquals("3", count.summary)

        // Zero is not kept: the summary falls back to uploadCountParam's default count and the key
        // is removed from the preferences.
        count.text = "0"
        assertEquals(count.uploadCountParam.uploadingCount.toString(), count.summary)
        assertEquals("3 is no longer stored", false, count.sharedPreferences!!.contains("key_dev_max_upload_count"))
    }
}
