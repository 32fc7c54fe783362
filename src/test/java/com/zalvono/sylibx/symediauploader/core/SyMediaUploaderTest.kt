/*
 * Drives the uploader without the app. init builds a config from the given Queue providers and a
 * converter that turns each Item into a Send task posting to a local HttpServer, then resets the
 * status and drains the main looper. Requests and finished names go into synchronized lists
 * because tasks and server handlers run on other threads. Tests either start the real upload
 * service and wait on done, or fill runningTaskSet by hand with running and check how pop hands
 * out slots. State kept on SyMediaUploader outlives a test, so tearDown clears the running set.
 */
package com.zalvono.sylibx.symediauploader.core

import android.app.Application
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The uploader on its own, fed as an app feeds it: a queue of items (provider) and a converter
 * whose tasks send each item to a small HTTP endpoint on this machine. The plain Application
 * keeps the app's own providers out of the uploader.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyMediaUploaderTest {

    class Item(val name: String) : IUploadQueueItem

    /**
     * A FIFO provider; peek and pop return null when it is empty.
     */
    class Queue(override val id: Int, override val fastLane: Boolean, vararg names: String) : IProvider<Item> {
        private val items = ArrayDeque(names.map(::Item))
        /**
         * Casts to Item, so any other item type throws ClassCastException.
         */
        override fun add(item: IUploadQueueItem) { items.add(item as Item) }
        override fun addAll(elements: Collection<*>) = elements.forEach { add(it as Item) }
        override fun peek() = items.firstOrNull()
        override fun pop() = items.removeFirstOrNull()
        override fun size() = items.size.toLong()
        override fun toList() = items.toList()
    }

    /** A task that posts its item's name to [url]. */
    class Send(private val item: Item, private val fast: Boolean, private val url: String, private val done: MutableList<String>) : UploadTask() {
        /**
         * pop's same-name check compares this name against the running tasks.
         */
        override var uploadName = item.name
        override fun isFastlane() = fast
        override suspend fun doInBackground() {
            // Posts to /upload/<name> with the name as body, which the server records as, for
            // example, "/upload/a.jpg=a.jpg".
            val connection = URL("$url/upload/${item.name}").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(item.name.toByteArray()) }
            // Any status other than 200 makes the task fail with IllegalStateException.
            check(connection.responseCode == 200)
        }
        override suspend fun doPostExecute() { done.add(item.name) }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val received = Collections.synchronizedList(mutableListOf<String>())
    private val done = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Created here but only started in startServer, and bound to a free port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/upload/") { exchange ->
            received.add(exchange.requestURI.path + "=" + exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
    }

    private fun init(vararg queues: Queue, uploading: Int = 1, fastLane: Int = 1) {
        val url = "http://127.0.0.1:${server.address.port}"
        // Stock Android string and drawable resources fill the notification config.
        val builder = SyMediaUploader.Config.Builder(
            app,
            object : NotificationConfig(android.R.string.ok, android.R.drawable.ic_menu_upload) {},
            uploadingCount = uploading,
            fastLaneCount = fastLane,
        ).taskConverter(object : ExecutableTaskConverter {
            override fun getUploadName(item: IUploadQueueItem) = (item as Item).name
            override fun createTaskFromItem(item: IUploadQueueItem): UploadTask =
                Send(item as Item, item.name.startsWith("fast"), url, done)
        })
        queues.forEach { builder.provider(it) }
        SyMediaUploader.init(builder.build())
        // Clears any pause or suspension left by an earlier test.
        SyMediaUploader.resetUploaderStatus()
        idle()
    }

    @Before
    fun startServer() = server.start()

    @After
    fun tearDown() {
        server.stop(0)
        SyMediaUploader.runningTaskSet.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 seconds, idling the main looper each round, and returns the condition's
     * final value.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        return condition()
    }

    /**
     * Registers a task that is never run, only to take a slot and a name; its empty URL is never
     * used.
     */
    private fun running(name: String, fast: Boolean = false) =
        SyMediaUploader.runningTaskSet.add(Send(Item(name), fast, "", done))

    @Test
    fun queuedItemsAreSentByTheUploadService() {
        val queue = Queue(1, false, "a.jpg", "b.jpg")
        init(queue)

        SyMediaUploader.startUploadService()
        // Under Robolectric the start is only recorded as an intent, so the test builds the
        // service from it.
        val intent = shadowOf(app).nextStartedService
        assertEquals(SyUploadService::class.java.name, intent.component?.className)
        val service = Robolectric.buildService(SyUploadService::class.java, intent).create().startCommand(0, 1)
        try {
            assertTrue("both items reach the endpoint", waitFor { done.size == 2 })
            // With one uploading slot the endpoint sees a.jpg before b.jpg.
            assertEquals(listOf("/upload/a.jpg=a.jpg", "/upload/b.jpg=b.jpg"), received.toList())
            assertEquals(0L, queue.size())
        } finally {
            service.destroy()
        }
    }

    @Test
    fun itemsWaitForAFreeSlotAndForARunningUploadOfTheSameName() {
        val fast = Queue(1, true)
        val normal = Queue(2, false, "a.jpg")
        init(fast, normal, uploading = 1, fastLane = 1)

        running("x.jpg")
        // The one normal slot is held by x.jpg, so pop returns null and a.jpg stays queued.
        assertNull("the one normal slot is taken", SyMediaUploader.pop())

        fast.add(Item("fast.jpg"))
        assertEquals("a fast-lane item gets the extra slot", "fast.jpg", SyMediaUploader.pop()?.uploadName)
        running("fast.jpg", fast = true)
        assertNull("with a fast-lane task running, both slots are taken", SyMediaUploader.pop())
        assertEquals(1L, normal.size())

        SyMediaUploader.runningTaskSet.clear()
        running("a.jpg")
        // Re-initialising with two slots keeps the same Queue objects and their contents.
        init(fast, normal, uploading = 2)
        assertNull("a free slot, but a.jpg is being uploaded", SyMediaUploader.pop())
        SyMediaUploader.runningTaskSet.clear()
        assertEquals("a.jpg", SyMediaUploader.pop()?.uploadName)
    }

    @Test
    fun failReasonsPauseOrSuspendTheUploader() {
        val queue = Queue(1, false, "a.jpg")
        init(queue)

        SyMediaUploader.pause(UploadFailReason.FAILED_CONNECTION)
        assertNull(SyMediaUploader.pop())
        idle()
        // The status changes only after the main looper has run.
        assertSame(ServiceStatus.NO_NETWORK, SyMediaUploader.status)
        SyMediaUploader.startUploadService()  // resumes a pause
        assertEquals("a.jpg", SyMediaUploader.pop()?.uploadName)
        // Drops earlier start intents, so the loop's check sees only starts made during that
        // iteration.
        shadowOf(app).clearStartedServices()

        mapOf(
            UploadFailReason.INVALID_PASSWORD to ServiceStatus.ERROR_LOGIN_FAILED,
            UploadFailReason.NO_SPACE_PERMISSION to ServiceStatus.ERROR_NO_SPACE_PERMISSION,
            UploadFailReason.UPLOAD_EXCEED_QUOTA to ServiceStatus.ERROR_EXCEED_QUOTA,
            UploadFailReason.VOLUME_FULL to ServiceStatus.ERROR_VOLUME_FULL,
            UploadFailReason.NO_SUCH_API to ServiceStatus.ERROR_NO_SUCH_API,
            UploadFailReason.API_ERROR to ServiceStatus.ERROR_API,
            UploadFailReason.FILE_CORRUPTED to ServiceStatus.ERROR_UNKNOWN,
        ).forEach { (reason, status) ->
            SyMediaUploader.suspend(reason)
            // The queue is empty after the pop above, so adding b.jpg means a null pop comes from
            // the suspension, not from an empty queue.
            queue.add(Item("b.jpg"))
            SyMediaUploader.startUploadService()  // a suspension is not lifted by a start
            idle()
            assertSame(reason.name, status, SyMediaUploader.status)
            assertNull(reason.name, shadowOf(app).nextStartedService)
            assertNull(SyMediaUploader.pop())
            // Lifts the suspension before the next reason is tried.
            SyMediaUploader.resetUploaderStatus()
        }
    }
}
