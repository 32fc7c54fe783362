/*
 * Signs in to a StubServer seeded with SampleData and uses the folder repository taken from
 * AddToAlbumViewModel to set a folder's cover, then reads that cover back. signIn starts the
 * AndroidProcess, then the server, then signs in; stopServer ends the process before it stops the
 * server. The test lists the root's only subfolder and that folder's only image. It sets that
 * image as the cover and waits for the completion callback. Then it checks the cover list stored
 * for the folder.
 */
package com.zalvono.projectkailash.datasource

import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.awaitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.ui.album.AddToAlbumViewModel
import com.zalvono.projectkailash.ui.login.LoginActivity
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files

/** "Set as folder cover" against the stand-in server: the chosen photo becomes the folder's own cover. */
@RunWith(RobolectricTestRunner::class)
class FolderCoverTest {

    private lateinit var server: StubServer
    private lateinit var login: LoginActivity
    private val process = AndroidProcess()
    /**
     * Read through RuntimeEnvironment on each use, so it is the application Robolectric set up for
     * the running test; the cast fails unless that application is a KailashApp.
     */
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp

    @Before
    fun signIn() {
        process.start()
        // Each test gets a new temporary directory filled by SampleData.writeIfEmpty, so files the
        // server changes in one test never reach the next.
        server = StubServer.start(0, Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }, "admin", "secret")
        login = process.signIn(server)
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    @Test
    fun aChosenPhotoBecomesTheFolderCover() {
        val cm = app.connectionManager
        // Checked first, so a connection that reports no folder-cover support stops the test here
        // with this message.
        assertTrue("the server offers folder covers", cm.apiCapabilities.isSupportFolderSetCover)
        val folders = ViewModelProvider(login, login.viewModelFactory)[AddToAlbumViewModel::class.java].folderRepo
        // single() fails unless the root lists exactly one subfolder, so this relies on the sample
        // data holding one folder under the root.
        val trips = runBlocking(Dispatchers.IO) { cm.listFolder(0, folders.getRootFolderFromServer(false).id, false) }.single()
        val yellow = runBlocking(Dispatchers.IO) { cm.listFolderImage(0, trips.folderId, false) }.single()

        var done = false
        // setCover reports completion only through its callback, and done is set only there;
        // awaitUntil waits on that flag so the check below runs after the callback has fired.
        runBlocking(Dispatchers.IO) { folders.setCover(trips.folderId, listOf(yellow.itemId), false) { done = true } }
        awaitUntil { done }

        val cover = folders.queryRootFolder(trips.folderId, false).thumbnailCoverList
        // Exactly one cover entry is expected: the chosen image, at sequence 0.
        assertEquals(listOf(yellow.itemId to 0L), cover.map { it.thumbUnitId to it.folderCoverSequence })
    }
}
