/*
 * Exercises the media watcher against a fake MediaStore. setUp starts the app process, registers
 * Media under the MediaStore authority and initialises the watcher with KailashApp's settings and
 * a callback that queues what it hears. One test enables the watcher, waits for the
 * content-triggered MediaObserveJob to be scheduled, then runs the job by hand with reflectively
 * built JobParameters listing changed URIs. The other disables the watcher and checks which
 * notices still arrive. Media.rows lives in a companion object, so rows set in one test stay
 * visible to later ones.
 */
package com.zalvono.symediawatcher

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.KailashApp
import com.zalvono.symediawatcher.callback.MediaStoreChanges
import com.zalvono.symediawatcher.callback.MediaWatcherEventCallback
import com.zalvono.symediawatcher.service.MediaObserveJob
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The media watcher as KailashApp sets it up (its settings and notification config), with a
 * callback that records what it is told. The device's MediaStore is a small provider here.
 */
@RunWith(RobolectricTestRunner::class)
class SyMediaWatcherTest {

    /** MediaStore rows by id: size, trashed flag, owner package. An id without a row is gone. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns a cursor with the requested columns and at most one row, for the id at the end
         * of the URI. Columns it doesn't know come back null, and an id without a row gives an
         * empty cursor.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(projection).apply {
                rows[ContentUris.parseId(uri)]?.let { (size, trashed, owner) ->
                    addRow(projection!!.map {
                        when (it) {
                            MediaStore.MediaColumns.SIZE -> size
                            MediaStore.MediaColumns.IS_TRASHED -> trashed
                            MediaStore.MediaColumns.OWNER_PACKAGE_NAME -> owner
                            else -> null
                        }
                    })
                }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Keyed by id, with values (size, trashed 0 or 1, owner package).
             */
            val rows = mutableMapOf<Long, Triple<Long, Int, String>>()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as KailashApp
    private val scheduler get() = app.getSystemService(JobScheduler::class.java)!!
    /**
     * Blocking queues let the callback, running on another thread, hand results to the test, which
     * polls with a timeout.
     */
    private val changes = LinkedBlockingQueue<MediaStoreChanges>()
    private val notices = LinkedBlockingQueue<String>()
    private val process = AndroidProcess()

    @Before
    fun setUp() {
        // The system creates the manifest's providers at process start (the startup one brings up
        // WorkManager, used by the watcher's alive check); the device's MediaStore runs elsewhere.
        process.start()
        // Registering under MediaStore.AUTHORITY routes the watcher's image URI queries to Media.
        Robolectric.buildContentProvider(Media::class.java).create(MediaStore.AUTHORITY)
        SyMediaWatcher.init(SyMediaWatcher.Config(
            context = app,
            notificationConfig = app.kNotificationConfig,
            watcherSettings = app.kWatcherSettings,
            callback = object : MediaWatcherEventCallback {
                override fun onMediaChange(changes: MediaStoreChanges) { this@SyMediaWatcherTest.changes.add(changes) }
                override fun onNewSourceAdded(path: String) { notices.add("source $path") }
                override fun onNotifyUpload() { notices.add("upload") }
            }
        ))
    }

    @After
    fun tearDown() = process.end()

    /**
     * Finds the pending job by its service class name, or null when none is scheduled.
     */
    private fun observeJob() = scheduler.allPendingJobs.firstOrNull { it.service.className == MediaObserveJob::class.java.name }

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        // Unlike the uploader test, this loop only sleeps and does not idle the main looper.
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        return condition()
    }

    /** What the system hands the job when the watched content changes. */
    private fun triggered(vararg uris: Uri): JobParameters {
        // JobParameters has no public constructor, so the widest declared one is made accessible
        // and filled in. The Uri array gets the changed URIs, primitive booleans and ints get
        // false and 0, and every other parameter gets null.
        val ctor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }.apply { isAccessible = true }
        return ctor.newInstance(*ctor.parameterTypes.map {
            when (it) {
                Array<Uri>::class.java -> uris
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                else -> null
            }
        }.toTypedArray()) as JobParameters
    }

    @Test
    fun reportsMediaAddedByOtherAppsAndMediaRemoved() {
        SyMediaWatcher.enableMediaWatcher()
        assertTrue("enabling registers the content-triggered job", waitFor { observeJob() != null })
        assertTrue(observeJob()!!.triggerContentUris!!.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })

        val uri = { id: Long -> ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id) }
        Media.rows[1] = Triple(100L, 0, "com.other.camera")  // a new photo
        Media.rows[2] = Triple(100L, 1, "com.other.camera")  // moved to the trash
        Media.rows[3] = Triple(100L, 0, app.packageName)     // written by this app itself
        Media.rows[4] = Triple(0L, 0, "com.other.camera")    // still being written
        val job = Robolectric.buildService(MediaObserveJob::class.java).create().get()
        // uri(5) has no row, as if the media were gone.
        job.onStartJob(triggered(uri(1), uri(2), uri(3), uri(4), uri(5)))

        val reported = changes.poll(10, TimeUnit.SECONDS)
        assertNotNull("the callback hears of the change", reported)
        // Only row 1 counts as modified: row 3 belongs to this app and row 4 has size 0.
        assertEquals(listOf(uri(1)), reported!!.modified)
        // The trashed row and the missing row are both reported as deleted.
        assertEquals(listOf(uri(2), uri(5)), reported.deleted)
    }

    @Test
    fun disablingStopsTheObserverAndOnlyUploadNoticesAreGated() {
        SyMediaWatcher.enableMediaWatcher()
        assertTrue(waitFor { observeJob() != null })

        SyMediaWatcher.disableMediaWatcher()
        // The job is gone right after disabling, with no waiting.
        assertNull(observeJob())
        assertTrue(!app.kWatcherSettings.isWatcherEnabled)
        SyMediaWatcher.notifyUploadCallback()
        SyMediaWatcher.notifyAddNewSrcCallback("DCIM/Trip")
        // The upload notice is held back while the watcher is disabled, but the new-source notice
        // still arrives.
        assertEquals(listOf("source DCIM/Trip"), notices.toList())
    }
}
