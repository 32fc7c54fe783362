/*
 * Robolectric tests that check resources as the app uses them. They cover filled format arguments,
 * menus whose items have titles and unique ids, layouts that hold no placeholders, check marks
 * that differ between states, settings that find their preferences, and the size of a pinned
 * header. Most tests inflate views directly under the app theme. The settings test launches an
 * activity through AndroidProcess, and tearDown ends what was launched and resets the process
 * singletons before the next test.
 */
package com.zalvono.projectkailash

import android.graphics.PixelFormat
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceScreen
import com.zalvono.projectkailash.databinding.ItemAlbumBannerBinding
import com.zalvono.projectkailash.databinding.ItemFolderHeaderBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.TagTable
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.ui.album.AlbumContentAdapter
import com.zalvono.projectkailash.ui.folder.FolderAdapter
import com.zalvono.projectkailash.ui.settings.PrefGeneralSettingsFragment
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import com.zalvono.projectkailash.ui.tageditor.TagAdapter
import com.zalvono.projectkailash.widget.ToggleImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.Properties

/** The app starts from its manifest and reads its strings, menus and preference screens. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Records every activity launched through it, so that end() can destroy them after each test.
     */
    private val process = AndroidProcess()

    @After
    fun tearDown() = process.end()

    @Test
    fun startsFromManifestAndFillsFormatArguments() {
        // The application Robolectric creates must be the manifest's own class, not a plain
        // Application.
        assertTrue(app is KailashApp)
        // The message must contain the code's digits, which fails if the format argument is left
        // unfilled. For 102, the message must contain the app's full name.
        assertTrue(ExceptionInterpreter.interpret(app, ApiException(9999)).contains("9999"))
        val notFound = ExceptionInterpreter.interpretWebApiErrorCode(app, 102)
        assertTrue(notFound, notFound.contains(app.getString(R.string.app_full_name)))
    }

    @Test
    fun selectionModeMenusInflateWithTitles() {
        val menu = PopupMenu(app, View(app)).menu
        for (mode in SelectionModeManager.Mode.entries) {
            // Modes without a menu of that kind hold 0 and are skipped. The shared menu is cleared
            // before each inflation so the previous menu's items are not counted again.
            for (res in listOf(mode.actionModeMenu, mode.bottomSheetMenu).filter { it != 0 }) {
                menu.clear()
                MenuInflater(app).inflate(res, menu)
                assertTrue("$mode menu is empty", menu.size() > 0)
                for (i in 0 until menu.size()) assertTrue("$mode item $i", !menu.getItem(i).title.isNullOrEmpty())
            }
        }
    }

    @Test
    fun layoutsHoldNoFormatStringsAsTheirTexts() {
        // What a layout holds is shown as it is; a text the code fills is left out of the layout.
        val placeholder = Regex("%(\\d+\\$)?[sd]")
        // The unit-test properties file on the classpath gives the merged manifest's path. The
        // layout folder is looked up beside that file.
        val config = Properties().apply { ResourcesTest::class.java.getResourceAsStream("/com/android/tools/test_config.properties")!!.use { load(it) } }
        // list() returns null when the folder is missing, and the !! turns that into a failure.
        val layouts = File(config.getProperty("android_merged_manifest")).resolveSibling("res/layout").list()!!
        val faults = layouts.flatMap { file ->
            val parser = app.resources.getLayout(app.resources.getIdentifier(file.removeSuffix(".xml"), "layout", app.packageName))
            val found = mutableListOf<String>()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only start tags carry attributes, so all other parser events are skipped.
                if (parser.eventType != XmlPullParser.START_TAG) continue
                for (i in 0 until parser.attributeCount) {
                    // Only android:text and android:hint are checked. A resource reference is
                    // resolved to its string, and a literal is read as written.
                    if (parser.getAttributeNameResource(i) != android.R.attr.text &&
                        parser.getAttributeNameResource(i) != android.R.attr.hint) continue
                    val res = parser.getAttributeResourceValue(i, 0)
                    val text = if (res != 0) app.resources.getText(res).toString() else parser.getAttributeValue(i)
                    // Matches "%s", "%d" and positional forms such as "%1$s". "50%" or "%f" do not
                    // match.
                    if (placeholder.containsMatchIn(text)) found += "$file: $text"
                }
            }
            found
        }
        // Guards against a wrong folder, where an empty list would pass the fault check trivially.
        assertTrue("found ${layouts.size} layouts", layouts.size > 200)
        assertEquals(emptyList<String>(), faults)
    }

    @Test
    fun folderViewSheetListsEachActionOnce() {
        // HomeFragment inflates its sheet, then its FolderFragment child adds the folder's items.
        val menu = PopupMenu(app, View(app)).menu
        MenuInflater(app).inflate(R.menu.bottom_sheet_home, menu)
        // Both menus are inflated into one menu. An item without an id reports 0, so two such
        // items would also fail.
        MenuInflater(app).inflate(R.menu.bottom_sheet_folder, menu)
        val ids = (0 until menu.size()).map { menu.getItem(it).itemId }
        assertEquals(ids.distinct(), ids)
    }

    @Test
    fun tagRowsShowATickOnlyWhenChosen() {
        val chosen = TagTable(1, "Beach")
        val adapter = TagAdapter(app).apply {
            initProvider(object : TagAdapter.TagProvider {
                override val tagList = listOf(chosen, TagTable(2, "City"))
                override fun isTagChecked(tag: TagTable) = tag == chosen
                override fun toggleTagCheck(tag: TagTable) {}
                override fun createNewTag() {}
                override val searchText = ""
            })
        }
        // A themed parent lets theme attributes in the row layout resolve.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.AppTheme))
        val shown = (0..1).map { position ->
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            // drawable.current is the layer for the toggle's present state. The tick counts as
            // shown when that layer exists and is not fully transparent.
            val tick = holder.itemView.findViewById<ToggleImageView>(R.id.check_box).drawable?.current
            tick != null && tick.opacity != PixelFormat.TRANSPARENT
        }
        // Position 0 holds the chosen tag, so only it shows a tick.
        assertEquals(listOf(true, false), shown)
    }

    @Test
    fun selectionChecksShowOneMarkWhenCheckedAndAnotherWhenNot() {
        // Photos, folders and dates in selection mode, the wizard's choices, the other check boxes and a toggle setting.
        val layouts = listOf(R.layout.item_timeline_image, R.layout.item_folder_grid, R.layout.item_timeline_header,
            R.layout.wizard_init_layout_2, R.layout.wizard_init_layout_3, R.layout.wizard_init_layout_4,
            R.layout.item_free_up_image, R.layout.item_free_up_header, R.layout.item_free_up_folder_sel_all,
            R.layout.item_photo_backup_folder_selector, R.layout.item_upload_large_photo,
            R.layout.item_preview_lightbox, R.layout.lightbox_preview_layer, R.layout.dialog_illegal_cert,
            R.layout.preference_widget_toggle)
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        val checks = layouts.flatMap { layout ->
            val root = FrameLayout(inflater.context).also { inflater.inflate(layout, it) }
            // Each toggle is paired with its layout's entry name, so a failure names the layout.
            root.allViews.filterIsInstance<ToggleImageView>().map { app.resources.getResourceEntryName(layout) to it }.toList()
        }
        val faults = checks.filter { (_, check) ->
            val (off, on) = listOf(false, true).map { check.isChecked = it; check.drawable?.current }
            // A toggle is faulty when either state shows nothing, both states show the same
            // drawable object, or either state is fully transparent.
            off == null || on == null || off === on || PixelFormat.TRANSPARENT in listOf(off.opacity, on.opacity)
        }.map { it.first }
        // Pins the total number of toggles across the listed layouts, so adding or removing one in
        // those layouts changes the expected count.
        assertEquals(18, checks.size)
        assertEquals(emptyList<String>(), faults)
    }

    @Test
    fun generalSettingsInflateThePreferencesTheyRead() {
        // Launched through process so that tearDown destroys the activity.
        val activity = process.launch(Robolectric.buildActivity(PrefSettingsActivity::class.java,
            PrefSettingsActivity.getGeneralSettingsIntent(app)))
        // single() fails unless exactly one fragment is attached.
        val fragment = activity.supportFragmentManager.fragments.single() as PrefGeneralSettingsFragment
        assertNotNull(fragment.findPreference<PreferenceScreen>("cache_management"))
        assertNotNull(fragment.findPreference<EditTextPreference>("player_http_port"))
        assertNotNull(fragment.findPreference<PreferenceScreen>("share_analytics")) // from pref_about
        val quality = fragment.findPreference<ListPreference>("play_quality")!!
        // The summary must show the first entry of the video_quality array.
        assertEquals(app.resources.getStringArray(R.array.video_quality)[0], quality.summary)
        assertEquals(app.getString(R.string.settings), activity.findViewById<Toolbar>(R.id.toolbar)!!.title)
    }

    @Test
    fun conditionBannerFreeUpEntryAndDefectDialogFitWhatTheyShow() {
        // A condition album's banner shows this line where a normal album shows its dates.
        val banner = ItemAlbumBannerBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme)))
        AlbumContentAdapter.BannerViewHolder(banner).setIntervalOrConditional(AlbumRepository.NormalAlbumType.CONDITION, 0, 0)
        val line = banner.tvAlbumIntervalOrCondition.text.toString()
        assertFalse(line, line.contains("limit"))
        // The More tab's entry shows this while nothing runs, the clearing alert while it runs: no "…" of a running task.
        assertFalse(app.getString(R.string.str_start_free_up_space).endsWith("…"))
        // The viewer's defect dialog shows these for photos as for videos.
        val defect = listOf(R.string.str_ame_defect_title, R.string.str_ame_not_installed_desc,
            R.string.str_ame_enable_conversion_desc, R.string.str_ame_reindex_desc, R.string.str_ame_contact_admin_desc)
        assertEquals(emptyList<String>(), defect.map(app::getString).filter { it.contains("video", ignoreCase = true) })
    }

    @Test
    fun pinnedFolderHeaderKeepsItsTitleInTheRow() {
        // StickyHeaderDelegate measures the pinned header with the list's sizes as unbounded specs
        // and lays it out over the whole list, then paints its strip as high as it measured.
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val holder = FolderAdapter.HeaderViewHolder(ItemFolderHeaderBinding.inflate(LayoutInflater.from(context)))
        holder.setTitle(true)
        val header = holder.itemView
        // Raw ints without mode bits are MeasureSpec UNSPECIFIED specs, so 720 and 1280 act only
        // as hints, as they do in the delegate.
        header.measure(720, 1280)
        header.layout(0, 0, 720, 1280)
        val title = header.findViewById<View>(R.id.title)
        // Expects 48 dp in pixels: 48 at density 1, and 126 at density 2.625 after truncation.
        assertEquals((48 * app.resources.displayMetrics.density).toInt(), header.measuredHeight)
        // The title must fit inside the measured height, because the strip is painted only that
        // high.
        assertTrue("title at ${title.top}..${title.bottom}", title.top >= 0 && title.bottom <= header.measuredHeight)
    }
}
