/*
 * Drives the app end to end under Robolectric against a StubServer that is started with new
 * temporary photo and team folders, launching each activity through AndroidProcess from the intent
 * the previous screen started. After every action the main looper is idled and any showing
 * positive dialog button may be accepted. save numbers each capture with the shared shot counter
 * and writes a text dump plus PNGs of the activity window and any showing dialog. The server is
 * started before the process, and the two are stopped in reverse order after the test.
 */
package com.zalvono.projectkailash

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/**
 * Starts the program from its launcher as a person would: the stand-in server runs on this machine
 * with a few sample photos and a shared space with its own, the splash screen routes to the login
 * screen, the server's address, account and password are typed in, the main screen shows the
 * timeline, which switches to the shared space's photos and back, and More → Sign out ends the
 * session and leaves the next start at the login screen. Each screen reached is
 * left in `tour.out` (default target/tour) as a PNG and as a dump of its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTourTest {

    /**
     * Created anew for each test in startServer; its port is read back with server.port() when the
     * address is typed in.
     */
    private lateinit var server: StubServer
    private val process = AndroidProcess()
    /**
     * Taken from the tour.out system property and created when the test instance is built; runs
     * with the same capture names overwrite earlier files.
     */
    private val out = File(System.getProperty("tour.out") ?: "target/tour").apply { mkdirs() }
    /**
     * Shared by every save call and incremented before formatting, so captures are numbered from
     * 01 in the order taken.
     */
    private var shot = 0

    @Before
    fun startServer() {
        // New temporary folders each run, so nothing from an earlier run is in them.
        val data = Files.createTempDirectory("photos")
        val team = Files.createTempDirectory("team")
        SampleData.writeIfEmpty(data)
        SampleData.writeTeamIfEmpty(team)
        // The account and password here are what signIn types; the wrong-password step relies on
        // "wrong" differing from "secret".
        server = StubServer.start(0, data, team, "admin", "secret")
        // The process is started only once the server exists.
        process.start()
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    @Test
    fun signsInAndShowsTheTimeline() {
        // agreeToDialogs runs before the capture, so a first-start consent dialog is accepted and
        // is not in the splash PNG.
        val splash = launch(packageLaunchIntent())
        agreeToDialogs()
        save(splash, "splash")

        // Robolectric only records the intent the splash starts, so next waits for the one naming
        // LoginActivity and launch turns it into a real activity.
        val login = launch(next(splash, LoginActivity::class.java))
        save(login, "login")
        // The wrong password must bring up a dialog with a visible positive button, which is
        // captured and then dismissed so the next positiveButton call does not find it.
        signIn(login, "wrong")
        assertTrue("a wrong password shows the app's error dialog", waitUntil { positiveButton() != null })
        save(login, "login-wrong-password")
        positiveButton()?.performClick()
        idle()

        signIn(login, "secret")
        val main = launch(next(login, MainActivity::class.java))
        val timeline = main.findViewById<RecyclerView>(R.id.image_recycler_view)
        // filled and painted are both computed before save, so the capture shows the loaded state
        // even when an assertion after it fails.
        val filled = waitUntil { (timeline.adapter?.itemCount ?: 0) > 0 }
        // More than 5000 drawn pixels must be close to a sample colour, which shows decoded
        // thumbnails rather than only filled rows.
        val painted = waitUntil { samplePhotoPixels(main) > 5000 }
        save(main, "main")
        assertTrue("the timeline lists the server's photos", filled)
        assertTrue("the photos show under their dates", painted)

        // The space label over the Photos tab → Shared space: its photos (of 2018) replace the
        // personal ones (2019 to 2024), and back.
        for ((space, shown, gone) in listOf(Triple(R.string.team_space, "2018", "2024"), Triple(R.string.personal_space, "2024", "2018"))) {
            // Each pass opens the space chooser from the toolbar label, clicks the entry bearing
            // the space's name, and waits until the timeline's visible texts include the shown
            // year and none includes the other; the first pass goes to the shared space, the
            // second comes back.
            main.findViewById<View>(R.id.tv_toolbar_space).performClick()
            idle()
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(space))
            // texts skips hidden views, so only rows on screen are compared.
            val switched = waitUntil { texts(timeline).run { any { shown in it } && none { gone in it } } }
            save(main, if (space == R.string.team_space) "shared-space" else "personal-space")
            assertTrue("the Photos tab shows the ${main.getString(space)}'s photos", switched)
        }

        // More → Sign out → OK: the session ends on the server and the next start asks to sign in.
        main.findViewById<View>(R.id.navigation_more).performClick()
        idle()
        // Sign out opens a confirmation dialog, which is captured before its positive button is
        // clicked; the !! fails the test if that button is not showing.
        main.findViewById<View>(R.id.logout_title).performClick()
        idle()
        save(main, "sign-out")
        positiveButton()!!.performClick()
        // The main activity finishing is the screen-side sign of the sign-out.
        assertTrue("signing out closes the main screen", waitUntil { main.isFinishing })
        // Reads StubServer's private sessions map by reflection; an empty map shows the sign-out
        // reached the server and not only the app's own state.
        assertEquals("sessions on the server", 0, (StubServer::class.java.getDeclaredField("sessions").apply { isAccessible = true }.get(server) as Map<*, *>).size)
        // A fresh start from the launcher intent must route to LoginActivity again, otherwise next
        // throws.
        val again = launch(packageLaunchIntent())
        save(launch(next(again, LoginActivity::class.java)), "login-after-sign-out")
    }

    /**
     * The package manager's launcher intent is preferred; if none resolves, a MAIN/LAUNCHER intent
     * limited to the app's package is built.
     */
    private fun packageLaunchIntent(): Intent {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(app.packageName).addCategory(Intent.CATEGORY_LAUNCHER)
    }

    /**
     * Loads the intent's component class as an Activity subclass and passes a Robolectric
     * controller for it to process.launch, so the intent must name an explicit component.
     */
    private fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return process.launch(Robolectric.buildActivity(cls, intent))
    }

    /**
     * Each waitUntil try first accepts any dialog, then reads the activity's own started intent
     * and otherwise the application's, consuming and dropping intents for other classes until one
     * names expected. If none turns up, an AssertionError names both classes.
     */
    private fun next(from: Activity, expected: Class<out Activity>): Intent {
        var found: Intent? = null
        waitUntil {
            agreeToDialogs()
            val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
            var intent = shadowOf(from).nextStartedActivity ?: app.nextStartedActivity
            while (intent != null && intent.component?.className != expected.name) {
                intent = app.nextStartedActivity
            }
            found = intent
            found != null
        }
        return found ?: throw AssertionError("${from.javaClass.simpleName} did not open ${expected.simpleName}")
    }

    private fun signIn(login: Activity, password: String) {
        // Loopback plus the server's port and the HTTPS box cleared; the looper is idled after the
        // click so the sign-in work queued on it runs.
        login.findViewById<EditText>(R.id.address).setText("127.0.0.1:${server.port()}")
        login.findViewById<EditText>(R.id.account).setText("admin")
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<CheckBox>(R.id.cb_https).isChecked = false
        login.findViewById<View>(R.id.login).performClick()
        idle()
    }

    /** The consent question on first start is answered yes. */
    private fun agreeToDialogs() {
        // Harmless with no dialog: positiveButton returns null and only the looper is idled.
        positiveButton()?.performClick()
        idle()
    }

    private fun positiveButton(): View? {
        // Only the latest dialog counts, and only while it is showing; an older dialog still open
        // beneath it is never found.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        // Both AlertDialog classes expose a positive button; any other Dialog type gives null.
        val button = when (dialog) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
            is android.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
            else -> null
        }
        // A positive button that is present but not shown, as in a dialog without a positive
        // action, gives null, so callers' ?. calls skip it.
        return button?.takeIf { it.isShown }
    }

    /**
     * Runs every task now due on the main looper, so clicks and posted UI work finish before the
     * next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun save(activity: Activity, name: String) {
        idle()
        // For example, the third save named "main" writes 03-main.txt and 03-main.png.
        val prefix = String.format("%02d-%s", ++shot, name)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // The activity window is first, so index 0 writes the plain .png and index 1, a showing
        // dialog, writes -dialog.png; the text file holds both windows' texts in that order.
        val roots = listOfNotNull(activity.window.decorView, dialog?.window?.decorView)
        File(out, "$prefix.txt").writeText(roots.flatMap { texts(it) }.joinToString("\n") + "\n")
        roots.forEachIndexed { i, root ->
            if (root.width == 0 || root.height == 0) return@forEachIndexed
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, if (i == 0) "$prefix.png" else "$prefix-dialog.png").outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
    }

    /** Pixels of the screen in one of the sample photos' colours. */
    private fun samplePhotoPixels(activity: Activity): Int {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // All pixels are copied row by row into one array, with stride equal to the width.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val samples = listOf(0xC82828, 0x28A046, 0x2850C8, 0xE6C828)
        // Shifts of 0, 8 and 16 pick the blue, green and red bytes; a pixel counts when each of
        // them differs by less than 24 from the same byte of one sample colour, and alpha is
        // ignored.
        return pixels.count { p -> samples.any { s -> (0..16 step 8).all { Math.abs((p shr it and 255) - (s shr it and 255)) < 24 } } }
    }

    /** Clicks the clickable view that holds the shown text. */
    private fun clickText(root: View, text: String) {
        val found = ArrayList<View>()
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // first throws when no match is shown; the walk then climbs parents to the first view with
        // a click listener, because the text is often a plain label inside a clickable row, and !!
        // fails if no ancestor has one.
        var view: View? = found.first { it.isShown }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    /**
     * Collects texts depth-first in child order and skips hidden subtrees. A TextView with blank
     * text gives its hint in brackets, so an empty field hinted Password yields "[Password]";
     * blank text and no hint yields nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }
            ?: view.hint?.toString()?.takeIf { it.isNotBlank() }?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
