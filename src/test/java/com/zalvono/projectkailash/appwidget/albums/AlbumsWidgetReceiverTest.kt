/*
 * Tests the albums widget receiver under Robolectric against a local StubServer that the process
 * signs in to before each test. Setup binds widget id 41 to AlbumsWidgetReceiver in the shadow
 * AppWidgetManager and gives it size options. configure opens AlbumConfigurationActivity for that
 * id and keeps its controller in screen, so a test can drive it through its lifecycle. Results are
 * read as the bitmap of the image view that the shadow manager holds for the id, and albums are
 * created through the configuration screen's repository on Dispatchers.IO.
 */
package com.zalvono.projectkailash.appwidget.albums

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.waitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumConfigurationActivity
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import dagger.android.AndroidInjection
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem

/**
 * The album widget, set up as a launcher does it (a bound widget id, its configuration screen),
 * drawing pictures of an album on the stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumsWidgetReceiverTest {

    private lateinit var server: StubServer
    /**
     * A getter, so each read returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp
    private val widgets get() = AppWidgetManager.getInstance(app)
    /**
     * The same id goes into the bind call, the configure intent and every update broadcast.
     */
    private val widgetId = 41
    private val process = AndroidProcess()
    /**
     * Set only by configure; reading it before that call throws.
     */
    private lateinit var screen: ActivityController<AlbumConfigurationActivity>

    @Before
    fun signIn() {
        // Order matters: the process starts, then the server, then the sign-in, and only after
        // that is the widget bound.
        process.start()
        val data = Files.createTempDirectory("photos")
        SampleData.writeIfEmpty(data)
        server = StubServer.start(0, data, "admin", "secret")
        process.signIn(server)

        // The launcher binds the new widget and tells its size (dp), then opens its configuration.
        shadowOf(widgets).bindAppWidgetId(widgetId, ComponentName(app, AlbumsWidgetReceiver::class.java))
        // Sizes are in dp, 160 to 200 in each direction, as a launcher reports them.
        widgets.updateAppWidgetOptions(widgetId, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 160)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 200)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 160)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 200)
        })
    }

    @After
    fun tearDown() {
        process.end()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun configure(): AlbumConfigurationActivity {
        // EXTRA_APPWIDGET_ID ties the screen to the bound id.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClass(app, AlbumConfigurationActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // also stores the controller in screen before launch runs it.
        return process.launch(Robolectric.buildActivity(AlbumConfigurationActivity::class.java, intent).also { screen = it })
    }

    /**
     * The explicit class sends the broadcast only to this receiver, and it carries the one widget
     * id.
     */
    private fun update() = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        .setClass(app, AlbumsWidgetReceiver::class.java)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))

    /**
     * Checks only the centre pixel: red above 128, green and blue below 64. A null bitmap counts
     * as not red.
     */
    private fun isRed(bitmap: Bitmap?): Boolean {
        val center = bitmap?.getPixel(bitmap.width / 2, bitmap.height / 2) ?: return false
        return Color.red(center) > 128 && Color.green(center) < 64 && Color.blue(center) < 64
    }

    /**
     * Null when the id has no view yet, the view has no image, or the image is not a
     * BitmapDrawable.
     */
    private fun widgetBitmap() =
        (shadowOf(widgets).getViewFor(widgetId)?.findViewById<ImageView>(R.id.image)?.drawable as? BitmapDrawable)?.bitmap

    @Test
    fun aConfiguredAlbumWidgetDrawsAPictureOfItsAlbum() {
        val config = configure()
        // Takes the item named red.jpg from the first timeline page of the signed-in server (first
        // throws if it is absent) and makes an album holding only that item.
        val red = runBlocking(Dispatchers.IO) { app.connectionManager.listTimelineByOffset(0, false) }.first { it.fileName == "red.jpg" }
        val albumId = runBlocking(Dispatchers.IO) { config.albumRepo.createAlbum("Red", listOf(red.itemId)) }

        // The user picks the album as the widget's source and taps Done.
        config.mViewModel.albumType = AlbumsWidgetSourceType.NORMAL
        // The menu is rebuilt only once isBusyLiveData is no longer true, and the Done item's
        // action view is clicked directly.
        config.mViewModel.setCategoryId(albumId)
        assertTrue(waitUntil { config.mViewModel.isBusyLiveData.value != true })
        config.invalidateOptionsMenu()
        idle()
        config.binding.toolbar.menu.findItem(R.id.action_done).actionView!!.performClick()

        assertTrue("the widget shows the album's red picture", waitUntil { isRed(widgetBitmap()) })

        // Later updates draw from the stored pack, without the server.
        val first = widgetBitmap()
        server.stop()
        app.sendBroadcast(update())
        // The identity check (!==) requires a newly drawn bitmap, not the earlier one left in
        // place.
        assertTrue(waitUntil { widgetBitmap().let { it !== first && isRed(it) } })
    }

    @Test
    fun leavingTheSetupWhileItsAlbumsLoadDoesNotCrash() {
        var crash: Throwable? = null
        // Any uncaught exception on another thread is recorded instead of going to the previous
        // handler, which the finally block restores even when an assertion fails.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            val config = configure()
            val red = runBlocking(Dispatchers.IO) { app.connectionManager.listTimelineByOffset(0, false) }.first { it.fileName == "red.jpg" }
            runBlocking(Dispatchers.IO) { config.albumRepo.createAlbum("Red", listOf(red.itemId)) }
            // The activity is paused, stopped and destroyed right after the source is chosen,
            // while the work that choice started can still be running.
            config.onBottomSheetItemSelected(RoboMenuItem(R.id.action_normal_album))
            config.binding.selectedSourceContainer.performClick()
            screen.pause().stop().destroy()
            // Waits up to 2000 ms for a crash and ignores the result, so timing out is the passing
            // path.
            waitUntil(2_000) { crash != null }
            assertNull(crash)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun withoutItsAlbumOrASignInTheWidgetAsksToBeSetUpOrTheAppOpened() {
        // Made and injected by hand, so its preference manager and repository work without a
        // broadcast.
        val receiver = AlbumsWidgetReceiver().also { AndroidInjection.inject(it, app) }
        // Widget 41's default setting is changed to a normal album with a nonexistent id and then
        // saved.
        receiver.preferenceManager.putWidgetSetting(receiver.preferenceManager.getDefaultSetting(widgetId).apply {
            categoryType = AlbumsWidgetSourceType.NORMAL
            categoryId = 999  // no such album
        })
        // Reads the stored setting on every call, so the second call sees the state after logout.
        fun load() = runBlocking(Dispatchers.IO) {
            receiver.albumsWidgetRepo.load(app, receiver.preferenceManager.getWidgetSetting(widgetId))
        }

        assertEquals(WidgetError.INVALID_ALBUM, load().widgetError)
        // onReceive is called directly with an update for widget 41.
        receiver.onReceive(app, update())
        assertTrue("a hint is drawn instead", waitUntil { widgetBitmap() != null && !isRed(widgetBitmap()) })

        // With the same invalid album still set, signing out changes the error to NO_LOGIN.
        app.connectionManager.logout()
        assertEquals(WidgetError.NO_LOGIN, load().widgetError)
    }
}
