/*
 * Tests the person, subject and place albums against a StubServer started on a free port over a
 * temporary photo library. Each test opens real screens through AndroidProcess, gets their view
 * models through the screen's own factory, acts on them, and polls with waitUntil either a view
 * model field or the server's recognition.json, which recognition() reads fresh on each call.
 * Server ids are not written into the tests; person() and the subject lookup find them by name in
 * that file. content() must run before any photo-level action, because it refreshes the local
 * image database and waits until the album lists the expected number of photos.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.waitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.album.AlbumFragment
import com.zalvono.projectkailash.ui.album.AlbumViewModel
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.search.SearchActivity
import com.zalvono.projectkailash.ui.tageditor.EditTagActivity
import com.zalvono.projectkailash.ui.tageditor.EditTagViewModel
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewFragment
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewViewModel
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/**
 * People, subjects and places, signed in to the stand-in server whose sample photos show Ann and
 * Ben, the subjects Sky and Plants, and Paris (by the photos' GPS) and Lisbon: each job runs
 * through its screen's own code and is seen in the server's recognition file. Tags are picked in
 * the tag editor, which lists the server's tags.
 */
@RunWith(RobolectricTestRunner::class)
class SmartAlbumsTest {

    /**
     * Temporary library root; the assertions read recognition.json from under it.
     */
    private lateinit var data: Path
    private lateinit var server: StubServer
    private val process = AndroidProcess()
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp

    @Before
    fun signIn() {
        process.start()
        // writeIfEmpty fills the new directory with the sample library the expected names and
        // counts rely on.
        data = Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }
        // Port 0 asks the system for any free port.
        server = StubServer.start(0, data, "admin", "secret")
        process.signIn(server)
    }

    @After
    fun stopServer() {
        // The app side ends first, so nothing is still calling the server when it stops.
        process.end()
        server.stop()
    }

    @Test
    fun theAlbumsTabShowsPeopleSubjectsAndPlacesWithCovers() {
        val main = open(Intent(app, MainActivity::class.java)) as MainActivity
        // The tab click adds AlbumFragment later, so it is found with waitFor instead of being
        // looked up once.
        main.findViewById<View>(R.id.navigation_albums).performClick()
        val albums = waitFor { fragments(main).firstOrNull { it is AlbumFragment } }!!
        val covers = viewModel<AlbumViewModel>(albums).smartAlbumCoverListLiveData
        val shown = listOf(SmartAlbumType.PERSON, SmartAlbumType.CONCEPT, SmartAlbumType.PLACE)
        // Covers arrive after the server answers, so the filtered count is polled until all three
        // types show a collage.
        assertTrue("People, Subjects and Places show covers", waitUntil {
            covers.value.orEmpty().filter { it.type in shown && it.coverCollage.isNotEmpty() }.size == 3
        })
    }

    @Test
    fun thePeopleListShowsBothPeopleAndRenamesOne() {
        val people = viewModel<PersonViewModel>(open(PersonActivity.getIntent(app)))
        // Order and counts must match exactly: Ann in 3 photos, then Ben in 2.
        assertTrue(waitUntil { people.personAlbumList.map { (it as PersonTable).name to it.itemCount } == listOf("Ann" to 3, "Ben" to 2) })

        // The rename screen's view model is driven directly: typing sets the new name and
        // renamePerson sends it.
        val rename = viewModel<RenamePersonViewModel>(open(RenamePersonActivity.getRenameIntent(app, person("Ann"), "Ann", false)))
        rename.onQueryTextChange("Anna")
        // renamePerson suspends, so runBlocking lets it finish before the file is read.
        runBlocking { rename.renamePerson() }
        assertEquals(listOf("Anna", "Ben"), recognition("people").map { it["name"].asString })
    }

    @Test
    fun twoPeopleMergeIntoOne() {
        val people = viewModel<PersonViewModel>(open(PersonActivity.getIntent(app)))
        // Both people must be listed first, or forEach would select fewer than two.
        assertTrue(waitUntil { people.personAlbumList.size == 2 })
        people.personSelectionModeManager.run {
            enterSelectionMode(PersonSelectionModeManager.Mode.MERGE)
            people.personAlbumList.forEach { toggleSelectedItem(it as PersonTable) }
            // Merging both under the name Ann leaves one person holding all 5 photos (3 + 2).
            mergePeople("Ann") {}
        }
        assertTrue(waitUntil { recognition("people").map { it["name"].asString to photos(it) } == listOf("Ann" to 5) })
    }

    @Test
    fun aPersonIsHiddenAndShownAgain() {
        val people = viewModel<PersonViewModel>(open(PersonActivity.getIntent(app)))
        // A lambda, so each call looks at the list as it is at that moment rather than when the
        // lambda was made.
        val ben = { people.currentFullAlbumList.firstOrNull { (it as PersonTable).name == "Ben" } as PersonTable? }
        // The first pass hides Ben (show = false) and the second shows him again; each pass first
        // waits until isShow is the opposite of its target, so every toggle starts from a known
        // state.
        for (show in listOf(false, true)) {
            assertTrue(waitUntil { ben()?.isShow == !show })
            people.personSelectionModeManager.enterSelectionMode(PersonSelectionModeManager.Mode.SHOW_HIDE)
            people.personSelectionModeManager.toggleSelectedItem(ben()!!)
            people.showHidePersonAlbum()
            assertTrue("Ben shown: $show", waitUntil { recognition("people").first { it["name"].asString == "Ben" }["show"].asBoolean == show })
        }
    }

    @Test
    fun aFaceIsRemovedFromAPerson() {
        // Ann's album must list her 3 photos before one of them can be selected.
        val (screen, content) = content(SmartAlbumType.PERSON, person("Ann"), 3)
        select(screen, content, "red.jpg")
        content.removePhotosFromPersonAlbum()
        // Only checks that the file name no longer appears anywhere in Ann's entry.
        assertTrue(waitUntil { recognition("people").first { it["name"].asString == "Ann" }.let { !it.toString().contains("red.jpg") } })
    }

    @Test
    fun aPersonsCoverIsSet() {
        val (screen, content) = content(SmartAlbumType.PERSON, person("Ann"), 3)
        select(screen, content, "green.jpg")
        content.setSelectedItemAsCover(screen)
        // A person without a cover field reads as null here, which keeps the poll going.
        assertTrue(waitUntil { recognition("people").first { it["name"].asString == "Ann" }["cover"]?.asString == "green.jpg" })
    }

    @Test
    fun aFaceConfirmedAsSomeoneElseGoesToANewPerson() {
        val (screen, content) = content(SmartAlbumType.PERSON, person("Ben"), 2)
        select(screen, content, "yellow.jpg")
        // join waits for the job that fetches the faces and starts the confirm screen, so
        // nextStartedActivity is set when it is read.
        runBlocking { content.getFaceListAndStartConfirmFace(screen).join() }
        // That started intent is launched, and its list must hold just the one selected face.
        val confirm = open(shadowOf(screen).nextStartedActivity)
        assertEquals(1, confirm.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // The faces are separated through a separate-mode rename screen for Ben, not through the
        // screen checked above.
        val faces = viewModel<RenamePersonViewModel>(open(RenamePersonActivity.getSeparateIntent(app, person("Ben"), false))).confirmFaceManager
        faces.toggleSelected(faces.faceList.single())
        // Moving that one face to a new person named Cleo leaves Ben with 1 photo and gives Cleo
        // 1.
        faces.separateFace("Cleo", 0L) {}
        assertTrue(waitUntil { recognition("people").map { it["name"].asString to photos(it) } == listOf("Ann" to 3, "Ben" to 1, "Cleo" to 1) })
    }

    @Test
    fun aPersonsPageShowsTheAlbumsWithHerPhotos() {
        // Created on the server on the IO dispatcher; the non-null assertion fails the test if
        // creation returns null.
        val holiday = runBlocking(Dispatchers.IO) { app.connectionManager.createNormalAlbum("Holiday") }!!
        // the albums the server last named for Ann, as the app keeps them
        Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository.objectBoxHelper
            .replaceAlbumsInSmartAlbum(person("Ann"), SmartAlbumType.PERSON, listOf(holiday))
        val (screen, content) = content(SmartAlbumType.PERSON, person("Ann"), 3)
        // The seeded album must reach both the view model and a visible container on the screen.
        assertTrue(waitUntil { content.existingAlbums.map { it.name } == listOf("Holiday") })
        assertTrue(waitUntil { screen.findViewById<View>(R.id.existing_albums_container)?.visibility == View.VISIBLE })
    }

    @Test
    fun aSubjectOpensItsPhotosAndHidesOne() {
        // The subject's server id is looked up by name, because content() opens albums by id.
        val sky = recognition("subjects").first { it["name"].asString == "Sky" }["id"].asLong
        val (screen, content) = content(SmartAlbumType.CONCEPT, sky, 2)
        select(screen, content, "blue.jpg")
        content.removePhotosFromConceptAlbum()
        // After blue.jpg is removed from Sky, only the Trips photo remains; the exact JSON text,
        // path included, is compared.
        assertTrue(waitUntil { recognition("subjects").first { it["id"].asLong == sky }["photos"].toString() == "[\"Trips/yellow.jpg\"]" })
    }

    @Test
    fun placesListTheCitiesAndOpenTheirPhotos() {
        val screen = open(SmartAlbumActivity.getIntent(app, SmartAlbumType.PLACE))
        // The place screen may open as a map or a grid; the menu action is used only when the grid
        // is not already shown.
        if (fragments(screen).none { it is SmartAlbumGridFragment }) screen.onOptionsItemSelected(RoboMenuItem(R.id.action_map_switch))
        val grid = viewModel<SmartAlbumGridViewModel>(waitFor { fragments(screen).firstOrNull { it is SmartAlbumGridFragment } }!!)
        assertTrue(waitUntil {
            // Paris with 2 photos must come before Lisbon with 1.
            grid.smartAlbumList.filterIsInstance<GeocodingTable>().map { it.displayName to it.itemCount } == listOf("Paris" to 2, "Lisbon" to 1)
        })
        // Paris is first by the order just checked, so first() gives its id.
        val paris = grid.smartAlbumList.filterIsInstance<GeocodingTable>().first().id
        // Opening Paris must list its 2 photos; content() asserts that itself.
        content(SmartAlbumType.PLACE, paris, 2)
    }

    @Test
    fun thePlacesMapHoldsThePhotosWithGps() {
        val screen = open(SmartAlbumActivity.getIntent(app, SmartAlbumType.PLACE))
        // Mirrors the grid test: switches only when the map is not already shown.
        if (fragments(screen).none { it is MapViewFragment }) screen.onOptionsItemSelected(RoboMenuItem(R.id.action_map_switch))
        val map = viewModel<MapViewViewModel>(waitFor { fragments(screen).firstOrNull { it is MapViewFragment } }!!)
        // Only photos with GPS are on the map; sorting makes the check ignore their order.
        assertTrue(waitUntil { map.imageList.mapNotNull { it.fileName }.sorted() == listOf("blue.jpg", "yellow.jpg") })
        assertEquals(48.8584, map.getNewestImageGps()!!.latitude, 1e-4)
    }

    @Test
    fun searchSuggestsASubjectAndAPersonWhoOpensHerPhotos() {
        val search = open(Intent(app, SearchActivity::class.java))
        val query = search.findViewById<SearchView>(R.id.search_text)
        val rows = search.findViewById<RecyclerView>(R.id.recycler_view_suggestions)
        // Only rows currently attached as RecyclerView children are searched, so a suggestion
        // outside the laid-out rows would not be found.
        val row = { name: String -> (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.search_history_keyword).text.toString() == name } }
        // the screen asks for suggestions half a second after the typing stops
        val type = { text: String -> query.setQuery(text, false); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        type("Sk")
        assertTrue("the subject Sky is suggested", waitUntil { row("Sky") != null })
        type("An")
        assertTrue("Ann is suggested", waitUntil { row("Ann") != null })
        // The click starts an intent that content() opens and checks for Ann's 3 photos.
        row("Ann")!!.performClick()
        content(SmartAlbumType.PERSON, person("Ann"), 3, shadowOf(search).nextStartedActivity)
    }

    @Test
    fun typingInTheTagEditorBeforeItsListArrivesFiltersTheList() {
        // Two tags are created on the server first, so the editor's list has something to filter.
        runBlocking { listOf("Beach", "City").forEach { app.connectionManager.createTag(it, false) } }
        // Nothing has listed the timeline, so photo 1 is not in the local database. The list comes
        // through the main looper, which runs only from visible() on.
        val screen = Robolectric.buildActivity(EditTagActivity::class.java, EditTagActivity.getIntent(app, arrayListOf(1L), false))
            .create().start().postCreate(null).resume()
        // The query is typed while the activity is resumed but not yet visible, so the filter is
        // set before the list arrives.
        screen.get().findViewById<SearchView>(R.id.search_box).setQuery("Ci", false)
        // visible() lets the main looper run and deliver the list, which must come out filtered to
        // City alone.
        screen.visible()
        assertTrue(waitUntil { viewModel<EditTagViewModel>(screen.get()).tagList.map { it.name } == listOf("City") })
        // This controller was built here rather than through process.launch, so it is torn down by
        // hand.
        screen.pause().stop().destroy()
    }

    /** The content screen of a smart album once it lists its photos; as on the main screen, the timeline is listed first. */
    private fun content(
        type: SmartAlbumType, id: Long, photos: Int, intent: Intent = SmartAlbumContentActivity.getIntent(app, type, id, false)
    ): Pair<SmartAlbumContentActivity, SmartAlbumContentViewModel> {
        // Refreshes the local image database before opening, so the album's photos are listed
        // locally.
        runBlocking { Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository.updateImageDB(false) }
        val screen = open(intent) as SmartAlbumContentActivity
        val vm = viewModel<SmartAlbumContentViewModel>(screen)
        // The message names the type, id and expected count if the album never reaches that size.
        assertTrue("$type $id lists $photos photos", waitUntil { vm.timelineHelper.timelineImages.size == photos })
        return screen to vm
    }

    private fun select(screen: BaseActivity, content: SmartAlbumContentViewModel, fileName: String) {
        // Selection belongs to a data source: this view model's key picks the source, and the
        // image is found by file name among those already listed.
        screen.selectionModeManager.provideDataSource(content.key())
            .toggleSelectedItem(content.timelineHelper.timelineImages.first { it.fileName == fileName })
    }

    /**
     * Read from disk on every call, so polling sees the server's latest write; kind names a
     * top-level array such as people or subjects.
     */
    private fun recognition(kind: String): List<JsonObject> =
        JsonParser.parseString(data.resolve("recognition.json").toFile().readText()).asJsonObject[kind].asJsonArray.map { it.asJsonObject }

    /**
     * Throws NoSuchElementException if no person has that name.
     */
    private fun person(name: String) = recognition("people").first { it["name"].asString == name }["id"].asLong

    /**
     * A person's photo count is taken as the size of the faces array.
     */
    private fun photos(person: JsonObject) = person["faces"].asJsonArray.size()

    /**
     * Uses the activity's own factory, and ViewModelProvider returns the instance already held for
     * that owner, so the test acts on the view model the screen uses.
     */
    private inline fun <reified T : ViewModel> viewModel(screen: Activity): T =
        ViewModelProvider(screen as BaseActivity, screen.viewModelFactory)[T::class.java]

    private inline fun <reified T : ViewModel> viewModel(screen: Fragment): T =
        ViewModelProvider(screen, (screen as BaseFragment).viewModelFactory)[T::class.java]

    private fun open(intent: Intent): Activity {
        // The class comes from the intent's component, so factory intents and nextStartedActivity
        // intents open the same way; an intent without a component throws.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return process.launch(Robolectric.buildActivity(cls, intent))
    }

    private fun fragments(screen: Activity): List<Fragment> {
        // Walks child fragment managers recursively, parents before children, so nested fragments
        // such as a tab's content are found.
        fun all(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all((screen as FragmentActivity).supportFragmentManager.fragments)
    }

    /**
     * Polls until value returns non-null and keeps that result; returns null if waitUntil gives
     * up.
     */
    private fun <T> waitFor(value: () -> T?): T? {
        var found: T? = null
        waitUntil { value().also { found = it } != null }
        return found
    }
}
