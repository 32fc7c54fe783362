/*
 * Checks condition albums from the server through the album screens. signIn writes four condition
 * albums into a fresh data folder before the server is started on that folder, signs in, and maps
 * each album's name to its id. Each test then opens one album by name through
 * AlbumContentViewModel or ConditionInfoActivity and waits for what loads. stopServer ends the
 * process before it stops the server.
 */
package com.zalvono.projectkailash.ui.album

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.awaitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.util.event.RefreshAlbumConditionEvent
import com.zalvono.projectkailash.widget.tagview.MyTag
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files

/**
 * Condition albums the stand-in server takes from its data file, as the album screen and the condition
 * info screen load them: the photos a condition selects, the condition shown, the refresh asked for when a
 * folder of the condition is gone, and what a frozen album's "learn more" says.
 */
@RunWith(RobolectricTestRunner::class)
class ConditionAlbumTest {

    private lateinit var server: StubServer
    private lateinit var login: LoginActivity
    /**
     * Filled once per test from the server's album list. If two albums share a name, associate
     * keeps the last id, and name!! fails the setup when any album has no name.
     */
    private lateinit var albums: Map<String, Long>
    private val process = AndroidProcess()
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp

    @Before
    fun signIn() {
        process.start()
        val data = Files.createTempDirectory("photos")
        SampleData.writeIfEmpty(data)
        // The condition file goes into the folder before StubServer.start, so it is already there
        // when the server is given this folder.
        Files.writeString(data.resolve("condition_albums.json"), """[
            {"name": "Old photos", "condition": {"time": [{"start_time": 1609459200, "end_time": 1672531199}], "item_type": [-1]}},
            {"name": "Trips", "condition": {"folder_filter": ["/Trips"]}},
            {"name": "Cleanup", "condition": {"folder_filter": ["/Gone", "/Trips"]}},
            {"name": "Faces", "condition": {"person": ["Alice"], "camera": ["X100"]}}]""")
        server = StubServer.start(0, data, "admin", "secret")
        login = process.signIn(server)
        // Runs on Dispatchers.IO and blocks until the list returns, so every test starts with the
        // name-to-id map filled.
        albums = runBlocking(Dispatchers.IO) { app.connectionManager.listNormalAlbum(0) }.associate { it.name!! to it.id }
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    /** The album screen's view model, loading the album as the screen does. */
    private fun albumScreen(name: String) =
        ViewModelProvider(login, login.viewModelFactory)[name, AlbumContentViewModel::class.java].apply {
            // init hands over the album id before listAlbumContent starts loading. Keying the
            // provider by name gives each album its own view model in the login activity's store,
            // and a name missing from albums puts a null id in the bundle.
            init(bundleOf("album_id" to albums[name]))
            listAlbumContent()
        }

    /**
     * File names are compared as a set, so the order of the listing and any repeated names do not
     * matter.
     */
    private fun photos(album: AlbumContentViewModel) = album.normalAlbumContentList.map { it.fileName }.toSet()

    @Test
    fun listsThePhotosItsConditionSelects() {
        val album = albumScreen("Old photos")
        // The listing arrives asynchronously, so the test waits for the first photos before it
        // compares.
        awaitUntil { photos(album).isNotEmpty() }
        // The time range with item type -1 is expected to select exactly red.jpg and green.jpg
        // from the sample photos.
        assertEquals(setOf("red.jpg", "green.jpg"), photos(album))
    }

    @Test
    fun infoScreenShowsTheCondition() {
        val screen = process.launch(Robolectric.buildActivity(ConditionInfoActivity::class.java,
            ConditionInfoActivity.getIntent(app, albums["Trips"]!!, null, false)))
        val info = ViewModelProvider(screen, screen.viewModelFactory)[ConditionInfoViewModel::class.java]
        // folderList is read only after the condition has loaded. The filter "/Trips" is expected
        // to show as the single tag "Trips", without its leading slash.
        awaitUntil { info.albumConditionLiveData.value != null }
        assertEquals(listOf(MyTag("Trips")), info.folderList)
    }

    @Test
    fun aGoneFolderAsksToRefreshTheCondition() {
        val asked = mutableListOf<RefreshAlbumConditionEvent>()
        // An anonymous object receives the event in place of the album screen, and its @Subscribe
        // method appends each event to asked.
        val screen = object {
            @Subscribe
            fun onRefresh(e: RefreshAlbumConditionEvent) {
                asked += e
            }
        }
        EventBus.getDefault().register(screen)
        val album = albumScreen("Cleanup")
        // The "Cleanup" condition names "/Gone" as well as "/Trips", and loading it is expected to
        // post a RefreshAlbumConditionEvent.
        awaitUntil { asked.isNotEmpty() }
        // Unregistering before the refresh keeps any later events out of asked.
        EventBus.getDefault().unregister(screen)

        album.refreshAlbumCondition() // the refresh dialog's OK
        awaitUntil { photos(album).isNotEmpty() }
        // After the refresh, the album is expected to list only yellow.jpg.
        assertEquals(setOf("yellow.jpg"), photos(album))
    }

    @Test
    fun aFrozenAlbumTellsWhatItCannotApply() {
        val album = albumScreen("Faces")
        // albumInfo is checked only once it has loaded. A person condition together with a camera
        // condition is expected to mark the album frozen.
        awaitUntil { album.albumInfo != null }
        assertTrue(album.albumInfo!!.freezeAlbum)
        // getCantMigrateConditionsDialog suspends, so it runs on Dispatchers.IO. Its text is
        // expected to give one line per condition, with person before camera, as in the JSON.
        assertEquals("person: Alice\ncamera: X100", runBlocking(Dispatchers.IO) { album.getCantMigrateConditionsDialog() }.toString())
    }
}
