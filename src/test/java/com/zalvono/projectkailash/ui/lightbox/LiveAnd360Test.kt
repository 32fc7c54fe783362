/*
 * Tests live and motion photos, the 360 viewers, and the Albums tab's smart albums against
 * StubServer's sample files. signIn starts the process and server, signs in, and fills the local
 * image table through the repository of a created ListLocalItemJobService. After that, item()
 * reads rows from the table and the viewer is opened at a position in the repository's timeline.
 * Playback and loading are judged by view visibility, and the tests poll with waitUntil and assert
 * its result.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.waitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentViewModel
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import java.nio.file.Files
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

/**
 * The viewer's live and motion photos and 360 photos, and the Albums tab's smart albums of them, signed in
 * to the stand-in server, whose samples hold one of each (IMG_0001.jpg with IMG_0001.mp4, motion.jpg,
 * sphere.jpg, sphere.mp4).
 */
@RunWith(RobolectricTestRunner::class)
class LiveAnd360Test {

    private lateinit var server: StubServer
    private lateinit var login: LoginActivity
    private val process = AndroidProcess()
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp
    /**
     * Lazy, so the service is created on first use, after sign-in. Its imageRepository holds the
     * local image table and the timeline the tests read.
     */
    private val repo by lazy { Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository }

    @Before
    fun signIn() {
        process.start()
        server = StubServer.start(0, Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }, "admin", "secret")
        login = process.signIn(server)
        // Copies the server's items into the local image table, so item() and the timeline can
        // find the sample files.
        runBlocking { repo.updateImageDB(false) }
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    private fun viewerShowing360Button(name: String): LightboxActivity {
        val main = process.launch(Robolectric.buildActivity(MainActivity::class.java))
        // Waiting for the main list to fill means the timeline has loaded before it is read from
        // the repository below.
        assertTrue("listed", waitUntil { (main.findViewById<RecyclerView>(R.id.image_recycler_view).adapter?.itemCount ?: 0) > 0 })
        // Takes the first timeline emission that has images. indexOfFirst gives the viewer the
        // position of name, or -1 if name is absent.
        val timeline = repo.observeTimelineHelper(false).filter { it.timelineImages.isNotEmpty() }.blockingFirst().timelineImages
        val viewer = process.launch(Robolectric.buildActivity(LightboxActivity::class.java,
            LightboxActivity.getStartTimelineIntent(app, timeline.indexOfFirst { it.fileName == name })))
        assertTrue("shown", waitUntil { viewer.the360Button()?.isShown == true })
        return viewer
    }

    /**
     * Looks up the 360 button in the page the pager currently shows, and gives null while no page
     * is current.
     */
    private fun LightboxActivity.the360Button(): View? =
        findViewById<PagerRecyclerView>(R.id.photo_pager).currentView?.findViewById(R.id.play_360_btn)

    /**
     * single fails unless exactly one row in the local image table has that file name.
     */
    private fun item(name: String) = TimelineImage.fromImageTable(repo.objectBoxHelper.imageTableBox.all.single { it.fileName == name })

    @Test
    fun liveAndMotionPhotosPlayTheirMotionPart() {
        val manager = ViewModelProvider(login, login.viewModelFactory)[LightboxViewModel::class.java].livePhotoManager
        // Covers a live photo with its companion video and a motion photo. Each gets a fresh
        // PlayerView, and the video view turning visible counts as playback started.
        for (name in listOf("IMG_0001.jpg", "motion.jpg")) {
            val video = PlayerView(login)
            manager.setupView(video, LottieAnimationView(login), PagerRecyclerView(login))
            manager.play(item(name), null)
            assertTrue("$name plays", waitUntil { video.visibility == View.VISIBLE })
            // Stopping before the next item leaves the manager idle for the next play call.
            manager.stop()
        }
    }

    @Test
    fun aSecondLivePhotoPlaysWhenAskedForWhileTheFirstLoads() {
        val manager = ViewModelProvider(login, login.viewModelFactory)[LightboxViewModel::class.java].livePhotoManager
        val video = PlayerView(login)
        manager.setupView(video, LottieAnimationView(login), PagerRecyclerView(login))
        manager.play(item("IMG_0001.jpg"), null)
        // Running the main looper lets the first item start loading before the second play call
        // arrives.
        shadowOf(Looper.getMainLooper()).idle()
        manager.play(item("motion.jpg"), null)
        // The shared PlayerView is expected to end up visible for the second item.
        assertTrue("motion.jpg plays", waitUntil { video.visibility == View.VISIBLE })
    }

    @Test
    fun the360VideoScreenStaysLoadedAfterASeek() {
        viewerShowing360Button("sphere.mp4").the360Button()!!.performClick()
        var started: Intent? = null
        // nextStartedActivity hands out started intents one at a time and returns null when none
        // are left. generateSequence drains them up to that null, firstOrNull keeps the
        // Video360Activity intent, and also stores it in started.
        assertTrue("opened", waitUntil { generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.component?.className == Video360Activity::class.java.name }.also { started = it } != null })
        val screen = process.launch(Robolectric.buildActivity(Video360Activity::class.java, started))
        val spinner = screen.findViewById<View>(R.id.progress_bar)
        // The spinner being gone marks the video as loaded.
        assertTrue("loaded", waitUntil { spinner.visibility == View.GONE })
        val seekBar = screen.findViewById<SeekBar>(R.id.seek_bar)
        // Starting and then stopping tracking touch is how the seek bar reports a user's seek.
        shadowOf(seekBar).onSeekBarChangeListener.run { onStartTrackingTouch(seekBar); onStopTrackingTouch(seekBar) }
        shadowOf(Looper.getMainLooper()).idle()
        // Once the seek has been processed, the spinner must still be gone.
        assertEquals("spinner", View.GONE, spinner.visibility)
    }

    @Test
    fun a360PhotoOpensThe360Viewer() {
        val viewer = viewerShowing360Button("sphere.jpg")

        viewer.the360Button()!!.performClick()
        // The click starts the activity right away, so the intent can be read at once.
        val started = shadowOf(viewer).nextStartedActivity
        assertEquals(Photo360Activity::class.java.name, started.component?.className)
        // isFinishing being false means the 360 viewer did not close itself on launch.
        assertTrue(process.launch(Robolectric.buildActivity(Photo360Activity::class.java, started)).isFinishing.not())
    }

    @Test
    fun theAlbumsTabShowsLiveAnd360CoversThatOpenThoseItems() {
        val main = process.launch(Robolectric.buildActivity(MainActivity::class.java))
        main.findViewById<View>(R.id.navigation_albums).performClick()
        // mapOf keeps insertion order, so panorama is checked before live. Each set holds the
        // exact file names the opened album must list.
        val opens = mapOf(SmartAlbumType.PANORAMA to setOf("sphere.jpg", "sphere.mp4"), SmartAlbumType.LIVE to setOf("IMG_0001.jpg", "motion.jpg"))
        for ((type, items) in opens) {
            var cover: View? = null
            // The covers row fills asynchronously, so cover() is retried until a cover's name
            // matches the type's display name.
            assertTrue("$type has a cover", waitUntil { cover(main.findViewById(R.id.smart_album_list), type.getDisplayName(app)).also { cover = it } != null })
            cover!!.performClick()
            // The cover click started SmartAlbumContentActivity from main, and that intent is
            // launched here.
            val screen = process.launch(Robolectric.buildActivity(SmartAlbumContentActivity::class.java, shadowOf(main).nextStartedActivity))
            val content = ViewModelProvider(screen, screen.viewModelFactory)[SmartAlbumContentViewModel::class.java]
            // Set equality means the album must hold exactly these items and no others.
            assertTrue("$type opens $items", waitUntil { content.timelineHelper.timelineImages.map { it.fileName }.toSet() == items })
        }
    }

    /** The smart album cover of that name in the Albums tab's row of covers, scrolled into view. */
    private fun cover(covers: RecyclerView?, name: String): View? = (0 until (covers?.adapter?.itemCount ?: 0)).firstNotNullOfOrNull {
        // Scrolling to each position and idling the main looper binds its view holder.
        // findViewHolderForAdapterPosition gives null for positions that are not laid out. When
        // covers is null or empty, the range is empty and the result is null, so covers!! runs
        // only when covers is set.
        covers!!.scrollToPosition(it)
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the first bound cover whose album_name text equals name.
        covers.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { v -> v.findViewById<TextView>(R.id.album_name).text == name }
    }
}
