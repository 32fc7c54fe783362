/*
 * Tests the image and album repositories obtained from a created ListLocalItemJobService and an
 * injected AlbumConfigurationActivity against a StubServer. The server serves sample photos from a
 * temporary directory made for each test. Before each test, signIn starts the AndroidProcess, then
 * the server, then signs in; stopServer ends the process before stopping the server. Most tests
 * first sync the server's timeline into ObjectBox with updateImageDB. They then compare the stored
 * rows, the observed timeline, folder listings, an album listing or shared bytes with what the
 * server holds. data is kept as a field so tests can change the server's files directly and find
 * its thumbnail cache.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumConfigurationActivity
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.ImageType
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.item.TimelineHeader
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import dagger.android.AndroidInjection
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The repositories as the graph hands them out, against the stand-in server with its sample photos. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private lateinit var server: StubServer
    private val process = AndroidProcess()
    /**
     * Root of the server's photo folder; tests add, delete and read files here to change or check
     * what the server holds.
     */
    private lateinit var data: Path

    @Before
    fun signIn() {
        process.start()
        data = Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }
        server = StubServer.start(0, data, "admin", "secret")
        process.signIn(server)
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    @Test
    fun timelineListingBecomesRowsAndTimelineItems() {
        val repo = Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository

        // updateImageDB suspends, so runBlocking holds the test until the server's listing has
        // been written into imageTableBox.
        runBlocking { repo.updateImageDB(false) }

        val rows = repo.objectBoxHelper.imageTableBox.all
        assertEquals(setOf("red.jpg", "green.jpg", "blue.jpg", "yellow.jpg", "pier_1.jpg", "pier_2.jpg", "pier_3.jpg", "IMG_0001.jpg",
            "motion.jpg", "sphere.mp4", "sphere.jpg", "panorama.jpg"), rows.map { it.fileName }.toSet())
        // The kinds the server reads from the files; a live photo's video is one of its units, not a row.
        assertEquals(mapOf("IMG_0001.jpg" to ImageType.LIVE, "motion.jpg" to ImageType.MOTION_PHOTO, "sphere.mp4" to ImageType.VIDEO360,
            "sphere.jpg" to ImageType.PHOTO360, "panorama.jpg" to ImageType.PANORAMA),
            rows.filter { it.type != ImageType.PHOTO }.associate { it.fileName to it.type })
        // Every row must have a positive item id, pass isType3(), belong to the personal space
        // rather than the team library and carry a non-empty cache key; the !! fails the test on a
        // null key.
        assertTrue(rows.all { it.itemId > 0 && it.isType3() && !it.inTeamLib && it.cacheKey!!.isNotEmpty() })

        // The observable can emit an empty timeline first, so emissions are filtered until images
        // appear; the timeout turns a missing emission into a failure after 10 seconds instead of
        // blocking.
        val helper = repo.observeTimelineHelper(false).filter { it.timelineImages.isNotEmpty() }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        // The four colour samples are expected first in the timeline, newest first, from yellow to
        // red.
        assertEquals(listOf("yellow.jpg", "blue.jpg", "green.jpg", "red.jpg"), helper.timelineImages.map { it.fileName }.take(4))
        // The whole timeline must match the stored rows ordered by time, newest first, item for
        // item.
        assertEquals(rows.sortedByDescending { it.time }.map { it.itemId }, helper.timelineImages.map { it.itemId })
        // The sample dates are expected to give exactly ten headers among the timeline entries.
        assertEquals(10, helper.timelineList.count { it is TimelineHeader })
    }

    @Test
    fun refreshFindsPhotosAddedToAndDeletedFromTheServersFolder() {
        val repo = Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository
        runBlocking { repo.updateImageDB(false) }
        val before = repo.objectBoxHelper.imageTableBox.all.map { it.fileName }.toSet()
        // One file is added under Trips and one removed from the root, so the second sync must see
        // one addition and one deletion.
        Files.copy(data.resolve("blue.jpg"), data.resolve("Trips/blue2.jpg"))
        Files.delete(data.resolve("red.jpg"))
        Thread.sleep(1600) // the server looks at its folder again at most every 1.5 s

        runBlocking { repo.updateImageDB(false) }

        // For example, the twelve names of the first sync lose red.jpg and gain blue2.jpg, which
        // leaves twelve names again.
        assertEquals(before - "red.jpg" + "blue2.jpg", repo.objectBoxHelper.imageTableBox.all.map { it.fileName }.toSet())
    }

    @Test
    fun movedPhotoLeavesTheFolderItWasMovedFrom() {
        val repo = Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository
        val cm = repo.connectionManager
        val root = runBlocking { cm.getRootFolder(false) }.folderId
        // The path filter picks Trips; single fails if no subfolder, or more than one, has that
        // path.
        val trips = runBlocking { cm.listFolder(0, root, false) }.single { it.folderPath == "/Trips" }.folderId
        // What the folder view lists once the server has answered.
        fun listedOnceItHas(name: String, has: Boolean): List<String?> {
            // listFolderImage starts a refresh of the root, and the observed listing is then
            // filtered until name is present (has = true) or absent (has = false), so listings
            // from before the server answered are skipped.
            repo.listFolderImage(root, false, true)
            return repo.observeFolderImageList(root).map { list -> list.map { it.fileName } }
                .filter { it.isNotEmpty() && it.contains(name) == has }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        }
        // The item id comes straight from the server's listing of the root, not from the local
        // database.
        val blue = runBlocking { cm.listFolderImage(0, root, false) }.single { it.fileName == "blue.jpg" }.itemId
        val before = listedOnceItHas("blue.jpg", true).toSet()

        // The move happens on the server only; the repository learns of it through the next
        // listFolderImage call inside listedOnceItHas.
        runBlocking { cm.copyMovePhotos(ApiBrowseFolder.FolderAction.MOVE, listOf(blue), trips, false) }

        // Every other name the root listed before the move must still be listed.
        assertEquals(before - "blue.jpg", listedOnceItHas("blue.jpg", false).toSet())
    }

    @Test
    fun createdAlbumIsListedBackFromTheServer() {
        val screen = Robolectric.buildActivity(AlbumConfigurationActivity::class.java).get()
        // buildActivity without create() never runs onCreate, so the injection is done by hand to
        // reach albumRepo.
        AndroidInjection.inject(screen)
        val albumRepo = screen.albumRepo
        // The album is given two item ids from the server's first timeline page.
        val itemIds = runBlocking { albumRepo.connectionManager.listTimelineByOffset(0, false) }.take(2).map { it.itemId }

        val albumId = runBlocking { albumRepo.createAlbum("Holiday", itemIds) }
        // A new sign-in clears the local tables, so the listing below can only come from the server.
        runBlocking { Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository.clearTablesKeepLocalImage() }

        val albums = albumRepo.observeNormalAlbum(updateDb = true).filter { it.isNotEmpty() }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        // One album is expected, with the id createAlbum returned, the given name and both photos.
        assertEquals(listOf(Triple(albumId, "Holiday", 2)), albums.map { Triple(it.id, it.name, it.itemCount) })
    }

    @Test
    fun aSharedPhotoReadsAsTheBytesTheServerHolds() {
        val repo = Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository
        runBlocking { repo.updateImageDB(false) }
        val red = repo.observeTimelineHelper(false).filter { it.timelineImages.isNotEmpty() }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().timelineImages.first { it.fileName == "red.jpg" }

        // The receiving app reads the share uri off the main thread, as the share sheet hands it on.
        val uri = repo.getSharePhotoUri(red, true, null)
        // A single-thread executor reads the stream off the test thread; get with a 20-second
        // limit fails the test if the read blocks or throws.
        val bytes = Executors.newSingleThreadExecutor().submit<ByteArray> {
            RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        }.get(20, TimeUnit.SECONDS)

        // The server's stored rendition for this item is the file under .stub/thumbs whose name
        // starts with the item id followed by _xl_; single fails unless exactly one such file
        // exists.
        val held = File(data.toFile(), ".stub/thumbs").listFiles()!!.single { it.name.startsWith("${red.itemId}_xl_") }
        // The shared bytes must equal that stored file byte for byte.
        assertArrayEquals(held.readBytes(), bytes)
    }
}
