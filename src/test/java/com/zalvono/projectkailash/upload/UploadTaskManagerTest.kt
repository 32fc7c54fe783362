/*
 * Runs real uploads end to end: a test registers a file under an id in DeviceMedia, which answers
 * MediaStore queries and file opens for that id, queues its content uri on UploadTaskManager from
 * AppScope, and then drives SyUploadService by hand until the file shows up in the server's
 * library or an error is reported. Setup order matters: sign in, then register the provider under
 * MediaStore's authority and grant the read permissions before anything is queued. The last test
 * skips the service and feeds failed tasks straight to updateTask to see how SyMediaUploader's
 * commander reacts to each reason.
 */
package com.zalvono.projectkailash.upload

import android.Manifest
import android.app.job.JobScheduler
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.waitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.SyUploadService
import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Uploads from the device through the app's own UploadTaskManager and ProviderManager (from
 * KailashApp's graph) to the stand-in server on this machine. The device's MediaStore is a small
 * provider holding the photos the picker shows.
 */
@RunWith(RobolectricTestRunner::class)
class UploadTaskManagerTest {

    /** MediaStore images by id, each a file on this machine. */
    class DeviceMedia : ContentProvider() {
        override fun onCreate() = true
        /**
         * Any uri is answered by its trailing id; an unknown id gives an empty cursor with the
         * requested columns, so the caller sees no rows rather than an error.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
            val file = files[ContentUris.parseId(uri)]
            // With no projection, only id, name and size are returned.
            val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE)
            return MatrixCursor(columns).apply {
                if (file != null) addRow(columns.map {
                    when (it) {
                        MediaStore.MediaColumns._ID -> ContentUris.parseId(uri)
                        MediaStore.MediaColumns.DISPLAY_NAME -> file.name
                        MediaStore.MediaColumns.SIZE -> file.length()
                        MediaStore.MediaColumns.MIME_TYPE -> "image/jpeg"
                        // DATE_MODIFIED is in seconds, so lastModified's milliseconds are divided
                        // by 1000; for example 1700000000123 ms becomes 1700000000.
                        MediaStore.MediaColumns.DATE_MODIFIED -> file.lastModified() / 1000
                        // Every file reads as not trashed; columns not listed get null.
                        MediaStore.MediaColumns.IS_TRASHED -> 0
                        else -> null
                    }
                })
            }
        }
        /**
         * Unlike query, an unknown id throws here, since getValue throws for a missing key.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files.getValue(ContentUris.parseId(uri)), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * Writes are ignored and report no rows changed.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Shared by every provider instance and every test, and only devicePhoto adds to it,
             * so each test uses its own id.
             */
            val files = mutableMapOf<Long, File>()
        }
    }

    private lateinit var data: Path
    private lateinit var team: Path
    private lateinit var server: StubServer
    private val process = AndroidProcess()
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp

    @Before
    fun signIn() {
        process.start()
        data = Files.createTempDirectory("photos")
        // A second library handed to the server, where uploads to the shared space land.
        team = Files.createTempDirectory("team")
        SampleData.writeIfEmpty(data)
        server = StubServer.start(0, data, team, "admin", "secret")
        process.signIn(server)
        // The device's MediaStore, which the system runs in another process.
        Robolectric.buildContentProvider(DeviceMedia::class.java).create(MediaStore.AUTHORITY)
        // Granted so the app's reads of the device's photos and videos are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A photo on the device, as the picker lists it. */
    private fun devicePhoto(id: Long, name: String, from: String = "blue.jpg"): Uri {
        // Each photo gets its own copy under the cache's DCIM folder; Files.copy throws if that
        // file already exists.
        val file = File(app.cacheDir, "DCIM/$name").apply { parentFile!!.mkdirs() }
        Files.copy(data.resolve(from), file.toPath())
        DeviceMedia.files[id] = file
        // The uri the app receives; its last segment is the id DeviceMedia looks up.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
    }

    /** Runs the upload service the way the system starts it after SyMediaUploader asks. */
    private fun runUploadService(until: () -> Boolean): Boolean {
        // Built at most once, on the first poll that finds the service's start intent.
        var service: org.robolectric.android.controller.ServiceController<SyUploadService>? = null
        try {
            return waitUntil {
                if (service == null) {
                    // nextStartedService removes the intent it returns, so an intent for some
                    // other service read here is dropped.
                    val intent = shadowOf(app).nextStartedService
                    if (intent?.component?.className == SyUploadService::class.java.name) {
                        // Created and then given one start command, as the system would deliver
                        // it.
                        service = Robolectric.buildService(SyUploadService::class.java, intent).create().startCommand(0, 1)
                    }
                }
                // Checked on every poll, including those before the service has started.
                until()
            }
        } finally {
            // Destroyed whether the wait succeeds, times out or throws, so the service does not
            // outlive the test.
            service?.destroy()
        }
    }

    /**
     * Returns the first file with that name anywhere under the library, or null; use closes the
     * walk's directory handles.
     */
    private fun uploaded(name: String, library: Path = data): Path? = Files.walk(library).use { paths -> paths.filter { it.fileName.toString() == name }.findFirst().orElse(null) }

    @Test
    fun aPickedPhotoIsQueuedAndUploadedToTheServer() {
        val picked = devicePhoto(7, "beach.jpg")

        // What UploadPhotoPickerViewModel does with the picked uris: no folder, no album.
        AppScope.launch(Dispatchers.IO) {
            // Launched on AppScope, so queueing runs apart from the polling below.
            app.uploadTaskManager.addToUploadQueue(listOf(picked), false, -1, null, -1, null)
        }
        // Waits for both the file's arrival and an empty list of incomplete tasks, so the test
        // does not end mid-upload.
        assertTrue("the photo reaches the server", runUploadService { uploaded("beach.jpg") != null && app.uploadTaskManager.getUnCompleteTaskNum() == 0 })
        // The uploaded bytes must equal the sample they were copied from.
        assertArrayEquals(Files.readAllBytes(data.resolve("blue.jpg")), Files.readAllBytes(uploaded("beach.jpg")!!))
    }

    @Test
    fun aPhotoUploadedToTheSharedSpaceLandsInItsFolder() {
        val picked = devicePhoto(9, "meeting.jpg")

        // What the picker does when the Photos tab shows the shared space.
        AppScope.launch(Dispatchers.IO) {
            // true as the second argument sends the upload to the shared space, which the server
            // keeps in team.
            app.uploadTaskManager.addToUploadQueue(listOf(picked), true, -1, null, -1, null)
        }
        assertTrue("the photo reaches the shared space's folder", runUploadService { uploaded("meeting.jpg", team) != null && app.uploadTaskManager.getUnCompleteTaskNum() == 0 })
        assertNull("nothing lands in the personal folder", uploaded("meeting.jpg"))
    }

    @Test
    fun aPhotoWhoseNameStartsWithADotIsQueuedUnderItsTimeWithItsExtension() {
        val picked = devicePhoto(10, ".beach.jpg")

        AppScope.launch(Dispatchers.IO) {
            app.uploadTaskManager.addToUploadQueue(listOf(picked), false, -1, null, -1, null)
        }
        // The item as the uploader takes it next from its queue.
        assertTrue("the photo is queued", waitUntil { app.providerManager.providers.any { it.peek() != null } })
        val name = app.providerManager.providers.firstNotNullOf { it.peek() }.fileName
        // The leading-dot name is not kept: the queued name is IMG_, 8 digits, an underscore, 6
        // digits and .jpg.
        assertTrue(name, Regex("IMG_\\d{8}_\\d{6}\\.jpg").matches(name))
    }

    @Test
    fun aPhotoTheServerRefusesIsKeptAsAnErrorWithItsReason() {
        val picked = devicePhoto(8, "sunset.jxl")  // a format the server does not take
        // Synchronized because the subscription may add from another thread while the test polls.
        val errors = Collections.synchronizedList(mutableListOf<UploadQueueTable>())
        // Subscribed before queueing, so the error event cannot be missed.
        val subscription = app.uploadTaskManager.uploadProgressObservable
            .filter { it.status == UploadStatus.ERROR }.subscribe { errors += it.task!! }

        AppScope.launch(Dispatchers.IO) {
            app.uploadTaskManager.addToUploadQueue(listOf(picked), false, -1, null, -1, null)
        }
        assertTrue("the upload fails", runUploadService { errors.isNotEmpty() })
        subscription.dispose()
        // single() also fails if the error was reported more than once.
        val task = errors.single()
        assertEquals(UploadFailReason.FILE_FORMAT_UNSUPPORTED, task.failReason)
        assertEquals(620, task.errorCode)
        assertTrue("not retried: the file itself is the problem", task.isFileCausedError)
        assertNull(uploaded("sunset.jxl"))
        // A failure caused by the file leaves the uploader free to run.
        assertTrue("backup goes on", SyMediaUploader.uploadCommander.canRunUpload)
    }

    @Test
    fun aFailedTaskPausesOrSuspendsTheUploaderByItsReason() {
        val commander = SyMediaUploader.uploadCommander
        // Each call resets the uploader first, so every reason is judged from a clean state, not
        // on top of the last one.
        fun fail(reason: UploadFailReason, code: Int = 0) {
            SyMediaUploader.resetUploaderStatus()
            app.uploadTaskManager.updateTask(UploadQueueTable(srcUri = "content://media/external/images/media/9",
                status = UploadStatus.ERROR, failReason = reason, errorCode = code))
            // Anything the update posts to the main looper runs before the checks.
            idle()
        }

        fail(UploadFailReason.VOLUME_FULL)
        assertTrue(commander.isSuspended)

        fail(UploadFailReason.API_ERROR, 803)
        assertTrue(commander.isSuspended)
        // While suspended, the uploader also keeps the server's code, read back through
        // getErrorCode.
        assertEquals(803, SyMediaUploader.getErrorCode())

        fail(UploadFailReason.SESSION_EXPIRED)
        assertTrue("paused until signed in again", commander.isPaused && !commander.isSuspended)
        // Session expiry also schedules LoginService, which Robolectric's JobScheduler lists among
        // the pending jobs.
        val jobs = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs
        assertTrue(jobs.any { it.service.className == LoginService::class.java.name })

        fail(UploadFailReason.NETWORK_ERROR)
        assertTrue("waits for an upload to get through", SyMediaUploader.isBlockingUntilUploadSuccess)

        fail(UploadFailReason.API_ERROR, 609)  // the target album is gone: only this task fails
        // Unlike the 803 case, this code neither suspends nor blocks the uploader.
        assertTrue(commander.canRunUpload)
        assertFalse(SyMediaUploader.isBlockingUntilUploadSuccess)
    }
}
