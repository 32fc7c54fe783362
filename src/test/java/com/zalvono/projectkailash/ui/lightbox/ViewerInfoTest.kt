/*
 * Tests the photo info screen and the viewer against StubServer. There is no @Before: each test
 * builds its own data folder, may edit EXIF in the JPEGs, and only then calls signIn, which starts
 * the process and the server on that folder. open() launches PhotoInfoActivity for red.jpg and
 * waits until a file name shows. The tests then change a field, leave the screen and poll the
 * server, or read the displayed text. red is looked up lazily from the server's timeline once
 * sign-in has happened.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.waitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumActivity
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewFragment
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.projectkailash.widget.RatingBarSvg
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The viewer's photo info screen and favourite promotion, signed in to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ViewerInfoTest {

    private lateinit var server: StubServer
    private val process = AndroidProcess()
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp
    /**
     * Lazy, because the timeline can be listed only after signIn. first fails if no item is named
     * red.jpg.
     */
    private val red by lazy { runBlocking { app.connectionManager.listTimelineByOffset(0, false) }.first { it.fileName == "red.jpg" }.itemId }

    /**
     * Starting the server only here lets each test edit its files before the server is given the
     * folder.
     */
    private fun signIn(data: Path) {
        process.start()
        server = StubServer.start(0, data, "admin", "secret")
        process.signIn(server)
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    @Test
    fun leavingKeepsTheDescriptionAndStoresATypedOne() {
        signIn(Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) })
        val cm = app.connectionManager
        // The photo gets a description first, so the test can check that a rating change followed
        // by leaving keeps it.
        runBlocking { cm.editPhotoInfo(listOf(red), "Sunset at the lake", 0, false) }
        // A local function that fetches the photo's full info on each call, so waitUntil polls the
        // server's current values.
        fun server() = runBlocking { cm.getImageFullInfo(red, false, null) }.imageTableAdditional!!

        var info = open()
        // Calls the rating bar's listener directly with a rating of 4 and fromUser set to true, as
        // a user's tap would.
        info.get().findViewById<RatingBarSvg>(R.id.rating_bar).let { it.onRatingBarChangeListener.onRatingChanged(it, 4f, true) }
        // Pausing, stopping and destroying the screen is the leaving that stores the changes.
        info.pause().stop().destroy()
        assertTrue("rating saved", waitUntil { server().rating == 4 })
        // The description was not touched, so it must survive the rating save.
        assertEquals("Sunset at the lake", server().description)

        info = open()
        // Sets the field with no save action. Only leaving the screen below stores it.
        info.get().findViewById<TextView>(R.id.info_textview_description).text = "Pier at dawn"
        info.pause().stop().destroy()
        assertTrue("typed description saved", waitUntil { server().description == "Pier at dawn" })
    }

    @Test
    fun aPlaceFromTheFilesGpsOpensThePlacesMapThere() {
        val data = Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }
        // use closes the walk stream. Every JPEG gets the same location, so red.jpg has it
        // wherever it sits in the folder.
        Files.walk(data).use { files ->
            files.filter { it.toString().endsWith(".jpg") }.forEach {
                // saveAttributes writes the EXIF back into the file before the server is started.
                ExifInterface(it.toString()).apply { setLatLong(25.03339, -121.56544) }.saveAttributes()
            }
        }
        signIn(data)

        val info = open().get()
        // Coordinates show with three decimals: 25.03339 becomes 25.033 and -121.56544 becomes
        // -121.565.
        assertEquals("25.033, -121.565", info.findViewById<TextView>(R.id.info_textview_gps).text.toString())
        info.findViewById<View>(R.id.geo_info_view).performClick()
        // The tap starts SmartAlbumActivity, and its intent is taken from the info screen and
        // launched.
        val map = process.launch(Robolectric.buildActivity(SmartAlbumActivity::class.java, shadowOf(info).nextStartedActivity))
        val args = (map.supportFragmentManager.findFragmentById(R.id.container) as MapViewFragment).requireArguments()
        // The map fragment must receive the full-precision coordinates and red.jpg's item id.
        assertEquals(Triple(25.03339, -121.56544, red), Triple(args.getDouble("latitude"), args.getDouble("longitude"), args.getLong("default_item_id")))
    }

    @Test
    fun theCameraComesFromTheFileAndThePlaceIsNamed() {
        val data = Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }
        // Only red.jpg, the photo that open() shows, gets camera EXIF.
        ExifInterface(data.resolve("red.jpg").toString()).apply {
            setAttribute(ExifInterface.TAG_MAKE, "Canon")
            setAttribute(ExifInterface.TAG_MODEL, "Canon EOS 5D")
            setAttribute(ExifInterface.TAG_F_NUMBER, "1.8")
            setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.004")
            setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "50/1")
            setAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, "400")
        }.saveAttributes()
        signIn(data)
        // The places' names come with the timeline's listing, as the viewer is opened from it.
        val main = process.launch(Robolectric.buildActivity(MainActivity::class.java))
        assertTrue("listed", waitUntil { (main.findViewById<RecyclerView>(R.id.image_recycler_view).adapter?.itemCount ?: 0) > 0 })

        val info = open().get()
        val text = { id: Int -> info.findViewById<TextView>(id).text.toString() }
        assertTrue("camera shown", waitUntil { text(R.id.info_textview_exif_camera) == "Canon EOS 5D" })
        // An exposure of 0.004 s shows as its reciprocal, 1/0.004 = 250, so 1/250s. The rational
        // 50/1 shows as 50mm, and the values are joined by two spaces.
        assertEquals("f/1.8  1/250s  50mm  ISO400", text(R.id.info_textview_exif))
        // The place name is awaited on its own, since it comes with the timeline's listing and not
        // from the file.
        assertTrue("place named", waitUntil { text(R.id.info_textview_landmark) == "Portugal, Lisbon" })
    }

    @Test
    fun theFavouritePromotionShowsInTheViewerUntilShownOnce() {
        signIn(Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) })
        val main = process.launch(Robolectric.buildActivity(MainActivity::class.java))
        assertTrue("listed", waitUntil { (main.findViewById<RecyclerView>(R.id.image_recycler_view).adapter?.itemCount ?: 0) > 0 })
        // Signing in marks it shown; a user updated from a version without favourites has it unset.
        val preferences = app.connectionManager.preferenceManager
        preferences.hasShownFavoritePromotion = false

        val viewer = process.launch(Robolectric.buildActivity(LightboxActivity::class.java, LightboxActivity.getStartTimelineIntent(app, 0)))
        // The dialog is found by its fragment tag and counts only once its dialog is showing.
        assertTrue("shown", waitUntil { (viewer.supportFragmentManager.findFragmentByTag("FavoritePromotionDialogFragment") as? DialogFragment)?.dialog?.isShowing == true })
        // Showing the promotion sets the flag again, so it is not shown a second time.
        assertTrue(preferences.hasShownFavoritePromotion)
    }

    /** Opens the info of the stand-in's red photo and waits until its file name shows. */
    private fun open(): ActivityController<PhotoInfoActivity> {
        // Opens the info for red's item id, with the other arguments passed as they stand.
        val info = Robolectric.buildActivity(PhotoInfoActivity::class.java, PhotoInfoActivity.getStartIntent(app, red, "photo", false, true))
        process.launch(info)
        // A name ending in ".jpg" shows that the photo's info has loaded.
        assertTrue("info loaded", waitUntil { info.get().findViewById<TextView>(R.id.info_textview_filename).text.endsWith(".jpg") })
        return info
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aDoubleTapZoomsInAndTheNextZoomsOut() {
        signIn(Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) })
        val main = process.launch(Robolectric.buildActivity(MainActivity::class.java))
        assertTrue("listed", waitUntil { (main.findViewById<RecyclerView>(R.id.image_recycler_view).adapter?.itemCount ?: 0) > 0 })
        // Opens timeline position 0. Its page must have a drawable before it is tapped.
        val viewer = process.launch(Robolectric.buildActivity(LightboxActivity::class.java, LightboxActivity.getStartTimelineIntent(app, 0)))
        fun photo() = viewer.findViewById<PagerRecyclerView>(R.id.photo_pager).currentView?.findViewById<LightboxPhotoView>(R.id.photo_view_glide)
        assertTrue("shown", waitUntil { photo()?.drawable != null })
        val photo = photo()!!

        doubleTap(photo)
        // The first double tap is expected to zoom to a scale of 2.5, within 0.01.
        assertEquals(2.5f, photo.scale, 0.01f)
        doubleTap(photo)
        // The second double tap is expected to return to the view's minimum scale.
        assertEquals(photo.minimumScale, photo.scale, 0.01f)
    }

    /** Two taps on the middle of [view], then time for the zoom animation to end. */
    private fun doubleTap(view: View) {
        val looper = shadowOf(Looper.getMainLooper())
        // Event times start from the current uptime so the taps count as fresh.
        val start = SystemClock.uptimeMillis()
        // Two taps, 120 ms apart, both at the view's centre. Each tap is a down followed by an up
        // 60 ms later, and both events carry that tap's down time.
        for (down in listOf(start, start + 120)) {
            for ((action, at) in listOf(MotionEvent.ACTION_DOWN to down, MotionEvent.ACTION_UP to down + 60)) {
                // The event is recycled back to the pool once it has been dispatched.
                MotionEvent.obtain(down, at, action, view.width / 2f, view.height / 2f, 0).also { view.dispatchTouchEvent(it) }.recycle()
            }
            // Advances the main looper 120 ms after each tap, so the gesture detector handles one
            // tap before the next.
            looper.idleFor(Duration.ofMillis(120))
        }
        // Twenty rounds of 50 ms looper time, one second in all, each with a 20 ms real sleep,
        // give the zoom animation time to finish.
        repeat(20) { looper.idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
    }
}
