package com.zalvono.projectkailash

import android.os.Looper
import android.view.MenuInflater
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceScreen
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.ui.settings.PrefGeneralSettingsFragment
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts from its manifest and reads its strings, menus and preference screens. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startsFromManifestAndFillsFormatArguments() {
        assertTrue(app is KailashApp)
        assertTrue(ExceptionInterpreter.interpret(app, ApiException(9999)).contains("9999"))
        val notFound = ExceptionInterpreter.interpretWebApiErrorCode(app, 102)
        assertTrue(notFound, notFound.contains(app.getString(R.string.app_full_name)))
    }

    @Test
    fun selectionModeMenusInflateWithTitles() {
        val menu = PopupMenu(app, View(app)).menu
        for (mode in SelectionModeManager.Mode.entries) {
            for (res in listOf(mode.actionModeMenu, mode.bottomSheetMenu).filter { it != 0 }) {
                menu.clear()
                MenuInflater(app).inflate(res, menu)
                assertTrue("$mode menu is empty", menu.size() > 0)
                for (i in 0 until menu.size()) assertTrue("$mode item $i", !menu.getItem(i).title.isNullOrEmpty())
            }
        }
    }

    @Test
    fun generalSettingsInflateThePreferencesTheyRead() {
        val activity = Robolectric.buildActivity(PrefSettingsActivity::class.java,
            PrefSettingsActivity.getGeneralSettingsIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.single() as PrefGeneralSettingsFragment
        assertNotNull(fragment.findPreference<PreferenceScreen>("cache_management"))
        assertNotNull(fragment.findPreference<EditTextPreference>("player_http_port"))
        assertNotNull(fragment.findPreference<PreferenceScreen>("share_analytics")) // from pref_about
        val quality = fragment.findPreference<ListPreference>("play_quality")!!
        assertEquals(app.resources.getStringArray(R.array.video_quality)[0], quality.summary)
        assertEquals(app.getString(R.string.settings), activity.findViewById<Toolbar>(R.id.toolbar)!!.title)
    }
}
