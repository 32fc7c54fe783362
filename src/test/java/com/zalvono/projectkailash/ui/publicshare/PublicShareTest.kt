/*
 * Drives the sharing screens against StubServer and then reads back what the server stored. signIn
 * adds a second account before signing in, so there is someone to invite. Most tests prepare the
 * album and share through connectionManager on Dispatchers.IO via io(), then launch
 * PublicShareActivity and wait for its switch. They change settings through views or the view
 * model, send them with done(), and poll the server. One test reads the temporary link the way a
 * visitor without an account would.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.awaitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.widget.ToggleSwitch
import com.zalvono.projectkailash.widget.sharing.ShareBottomSheet
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import java.net.URL
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** An album's sharing screen against the stand-in server: what it sets there is what the server keeps. */
@RunWith(RobolectricTestRunner::class)
class PublicShareTest {

    private lateinit var server: StubServer
    private val process = AndroidProcess()
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp
    private val cm get() = app.connectionManager

    @Before
    fun signIn() {
        process.start()
        server = StubServer.start(0, Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }, "admin", "secret")
        // A second account gives the album someone to invite and a role to set.
        server.addUser("bob", "pw")
        process.signIn(server)
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    @Test
    fun linkSettingsAndAnInviteesRoleReachTheServer() {
        val albumId = newAlbum()
        // Wraps the server's entry for the second user as a share role item. single fails unless
        // exactly one group entry has that name.
        val bob = ShareRoleItem(io { cm.listUserGroup() }.single { it.name == "bob" })
        io {
            // Sharing is switched on first, and its passphrase names the share the invite is added
            // to.
            val passphrase = cm.setShared(true, albumId, true)!!.passphrase
            val invite = UpdatePermissionItem.getShareRoleUpdateItem(bob, SharingManager.ShareRoleType.VIEW)!!
            cm.updateSharingPermission(passphrase, listOf(invite), null, null, false)
        }
        val screen = process.launch(Robolectric.buildActivity(PublicShareActivity::class.java,
            PublicShareActivity.getAlbumShareIntent(app, albumId, "Holiday")))
        // A checked switch shows that the screen has read the existing share.
        awaitUntil { screen.findViewById<ToggleSwitch>(R.id.enable_share_switch).isChecked }

        // bob's own permission screen, as the invitee list opens it
        process.launch(Robolectric.buildActivity(AccountPermissionActivity::class.java, AccountPermissionActivity.getIntent(app, bob)))
            .findViewById<View>(R.id.download_container).performClick()
        // Passed through unchanged; the test checks only that the server stores the same value.
        val expiry = 1_900_000_000L
        ViewModelProvider(screen, screen.viewModelFactory)[PublicShareViewModel::class.java].run {
            updatePrivacy(SharingManager.PrivacyType.PUBLIC_VIEW)
            updatePassword("pw123")
            updateExpiration(expiry)
        }
        // The done action sends the collected changes, and the screen finishing shows they were
        // sent.
        done(screen)

        awaitUntil { screen.isFinishing }
        val info = io { cm.getNormalAlbumById(albumId) }.single().additional!!.sharingInfo!!
        assertEquals("public-view", info.privacyTypeStr)
        assertEquals(true, info.enablePassword)
        assertEquals(expiry, info.expiration)
        // The invite was added with VIEW. The download tap on the permission screen is expected to
        // replace it, leaving one entry with the role download.
        assertEquals(listOf("bob" to "download"), info.permission!!.map { it.name to it.roleStr })
    }

    @Test
    fun theLinkIsSwitchedOffAgainFromItsRow() {
        val albumId = newAlbum()
        val screen = linkSwitchedOn(albumId)

        screen.findViewById<View>(R.id.enable_share_container).performClick()
        // The switch flips off at once, before anything reaches the server.
        assertFalse(screen.findViewById<ToggleSwitch>(R.id.enable_share_switch).isChecked)
        done(screen)

        // Polls until the server reports the album as no longer shared.
        awaitUntil { !io { cm.getNormalAlbumById(albumId) }.single().isShared }
    }

    @Test
    fun aTemporaryLinkOpensTheSelectedPhotos() {
        // The item ids of red.jpg and green.jpg from the timeline.
        val ids = io { cm.listTimelineByOffset(0, false) }.filter { it.fileName in setOf("red.jpg", "green.jpg") }.map { it.itemId }
        val screen = process.launch(Robolectric.buildActivity(PublicShareActivity::class.java,
            PublicShareActivity.getCreateTempShareIntent(app, ids.toLongArray())))

        val link = screen.findViewById<TextView>(R.id.tv_share_link)
        // The link shows once the temporary share exists.
        awaitUntil { link.text.startsWith("http") }

        // a visitor with the link, without an account
        val passphrase = link.text.toString().substringAfterLast('/')
        // Lists items as a visitor would: a plain GET on the server's port carrying only the
        // passphrase, with no session.
        val reply = URL("http://127.0.0.1:${server.port()}/webapi/entry.cgi?api=SYNO.Foto.Browse.Item&method=list&version=7&offset=0&limit=10&passphrase=$passphrase").readText()
        // Reads each filename from data.list in the JSON reply.
        val shown = JsonParser.parseString(reply).asJsonObject["data"].asJsonObject["list"].asJsonArray.map { it.asJsonObject["filename"].asString }
        assertEquals(setOf("red.jpg", "green.jpg"), shown.toSet())
    }

    @Test
    fun theAppsOwnShareSheetOutlivesARotation() {
        // a maker whose phones get the app's own sheet instead of the system one
        ShadowBuild.setManufacturer("HONOR")
        val albumId = newAlbum()
        // The album is shared before the screen opens, so the switch starts checked.
        io { cm.setShared(true, albumId, true) }
        val controller = Robolectric.buildActivity(PublicShareActivity::class.java,
            PublicShareActivity.getAlbumShareIntent(app, albumId, "Holiday"))
        val screen = process.launch(controller)
        awaitUntil { screen.findViewById<ToggleSwitch>(R.id.enable_share_switch).isChecked }
        screen.findViewById<View>(R.id.btn_share_link_url_share_to).performClick()
        awaitUntil { screen.supportFragmentManager.fragments.any { it is ShareBottomSheet } }

        // recreate destroys and rebuilds the activity as a rotation does, and the sheet must be
        // present in the new one.
        controller.recreate()
        awaitUntil { controller.get().findViewById<ToggleSwitch>(R.id.enable_share_switch).isChecked }
        (controller.get().supportFragmentManager.fragments.single { it is ShareBottomSheet } as ShareBottomSheet).dismiss()
        // Idling lets the dismissal finish before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Creates the album from the first two timeline items. !! fails the test if creation returns
     * null.
     */
    private fun newAlbum(): Long =
        io { cm.createNormalAlbum("Holiday", cm.listTimelineByOffset(0, false).take(2).map { it.itemId }) }!!.id

    /** Opens the album's sharing screen and taps its "share link" row; switching on applies at once. */
    private fun linkSwitchedOn(albumId: Long): PublicShareActivity {
        val screen = process.launch(Robolectric.buildActivity(PublicShareActivity::class.java,
            PublicShareActivity.getAlbumShareIntent(app, albumId, "Holiday")))
        // a tap before the screen has read the album would share nothing
        awaitUntil { ViewModelProvider(screen, screen.viewModelFactory)[PublicShareViewModel::class.java].sharingInfo?.id == albumId }
        // The row tap switches the link on without the done action, so the server is polled for
        // public-view rather than waiting for the screen to finish.
        screen.findViewById<View>(R.id.enable_share_container).performClick()
        awaitUntil { io { cm.getNormalAlbumById(albumId) }.single().additional?.sharingInfo?.privacyTypeStr == "public-view" }
        awaitUntil { screen.findViewById<ToggleSwitch>(R.id.enable_share_switch).isChecked }
        return screen
    }

    private fun done(screen: PublicShareActivity) {
        // The done item is shown as an action view, so the click goes to that view and not to the
        // menu item.
        screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_done).actionView!!.performClick()
    }

    /**
     * Runs a suspending server call on Dispatchers.IO and blocks the test thread until it returns.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
}
