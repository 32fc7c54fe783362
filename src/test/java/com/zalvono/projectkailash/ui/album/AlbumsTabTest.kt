/*
 * Sets up server state over the web API before the app signs in: bob logs in, creates an album
 * holding item 1, turns sharing on and gives user id 1 the view role. The app then signs in as
 * admin and creates its own album holding item 2 through ConnectionManager. The test opens
 * MainActivity, waits for the Photos tab to load, then switches tabs and waits until the album
 * names appear in each list. post sends the form requests, and texts reads what a list shows.
 */
package com.zalvono.projectkailash.ui.album

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.waitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.file.Files

/**
 * Signed in to the stand-in server, where another account shares an album with this one: the main
 * screen's Sharing tab lists it under "Shared with me", and the Albums tab lists it beside an own
 * album.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumsTabTest {

    private lateinit var server: StubServer
    private val process = AndroidProcess()
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp

    @Before
    fun signIn() {
        process.start()
        // Each test gets a new temp folder filled with the sample files.
        server = StubServer.start(0, Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }, "admin", "secret")
        server.addUser("bob", "pw")
        // A login sent without a session returns bob's sid, which the later posts carry as _sid.
        val bob = post(null, "api" to "SYNO.API.Auth", "method" to "login", "version" to 6, "account" to "bob", "passwd" to "pw")["sid"].asString
        // item is a JSON array of item ids.
        val album = post(bob, "api" to "SYNO.Foto.Browse.NormalAlbum", "method" to "create", "version" to 1, "name" to "Bob party", "item" to "[1]")
        // Turning sharing on returns the passphrase that names the share in the permission update.
        val passphrase = post(bob, "api" to "SYNO.Foto.Browse.Album", "method" to "set_shared", "version" to 1,
            "id" to album["album"].asJsonObject["id"].asLong, "enabled" to true)["passphrase"].asString
        // admin, the first account, has id 1.
        post(bob, "api" to "SYNO.Foto.Sharing.Passphrase", "method" to "update_permission", "version" to 1, "passphrase" to passphrase,
            "permission" to """[{"action":"update","member":{"type":"user","id":1},"new_role":"view"}]""")

        process.signIn(server)
        // Runs on the test thread after the app's sign-in, so this album belongs to admin.
        runBlocking { app.connectionManager.createNormalAlbum("Holiday", listOf(2L)) }
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    @Test
    fun sharingAndAlbumsTabsListTheServersAlbums() {
        val main = process.launch(Robolectric.buildActivity(MainActivity::class.java))
        // The main screen opens on Photos, whose first listing of the library must leave the albums
        // the screen has already stored; the lists are given time to settle on the database.
        assertTrue("the timeline lists photos", waitUntil { (main.findViewById<RecyclerView>(R.id.image_recycler_view).adapter?.itemCount ?: 0) > 0 })
        // A fixed pause, so the first timeline load is done before the tabs are opened.
        Thread.sleep(2000)
        main.findViewById<View>(R.id.navigation_share).performClick()
        assertTrue("Shared with me lists Bob party", waitUntil { texts(main, R.id.recycler_view).contains("Bob party") })

        main.findViewById<View>(R.id.navigation_albums).performClick()
        assertTrue("the Albums tab lists both albums",
            waitUntil { texts(main, R.id.album_recycler_view).containsAll(listOf("Holiday", "Bob party")) })
    }

    private fun post(sid: String?, vararg params: Pair<String, Any>): JsonObject {
        // Values are URL-encoded but keys are not; _sid is added only when a session id is given.
        val body = (params.toList() + listOfNotNull(sid?.let { "_sid" to it }))
            .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }
        val connection = URL("${server.url()}webapi/entry.cgi").openConnection() as HttpURLConnection
        // With doOutput set, HttpURLConnection sends the body as a POST.
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Returns only the reply's data object; a reply without data throws here.
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject["data"].asJsonObject
    }

    private fun texts(activity: Activity, listId: Int): List<String> {
        // Collects the text of every TextView in the subtree, depth first in child order.
        fun of(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { of(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Empty when the list view is not on screen.
        return activity.findViewById<RecyclerView>(listId)?.let { of(it) } ?: emptyList()
    }
}
