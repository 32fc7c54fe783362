/*
 * Checks folder sharing on the team side: admin, through the app's ConnectionManager, gives the
 * Projects folder to bob with the VIEW role and a password, and bob's access is then checked two
 * ways. The first test signs cm in as bob and calls the folder and password methods directly,
 * reading error codes through errorCode. The second signs in through the app, opens MainActivity
 * on the team library and drives its password dialog, watching the main Looper's queue so the
 * server's answer arrives while the dialog is still closing. Each test gets a server with new
 * personal and team folders and a second user, bob.
 */
package com.zalvono.projectkailash.datasource.network

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.awaitUntil
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.item.ConnectData
import com.zalvono.projectkailash.datasource.network.item.MyAccount
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.publicshare.SharingManager
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPausedMessageQueue
import java.nio.file.Files

/**
 * A shared-space folder given to a second account through the app's own ConnectionManager: the team
 * manager saves its permission and password as the folder permission screen does, and the other
 * account then finds it, is asked for its password and refused a wrong one, as the folder view is,
 * and lists its photos after the right one; in the app, a wrong password asks for it again.
 */
@RunWith(RobolectricTestRunner::class)
class TeamFolderPermissionTest {

    private lateinit var server: StubServer
    private lateinit var cm: ConnectionManager
    private val process = AndroidProcess()
    private val address get() = "127.0.0.1:${server.port()}"

    @Before
    fun setUp() {
        process.start()
        val data = Files.createTempDirectory("photos")
        val team = Files.createTempDirectory("team")
        SampleData.writeIfEmpty(data)
        SampleData.writeTeamIfEmpty(team)
        // The team folder is served as the shared space, and bob is added so that there is a
        // second account to share with.
        server = StubServer.start(0, data, team, "admin", "secret")
        server.addUser("bob", "pw")
        cm = (RuntimeEnvironment.getApplication() as KailashApp).connectionManager
    }

    @After
    fun tearDown() {
        process.end()
        server.stop()
    }

    /**
     * Resets cm and signs it in as the given account; later cm calls act as that account until the
     * next signIn.
     */
    private fun signIn(account: String, password: String) = io {
        cm.resetEnvironment()
        cm.setAccountInfo(MyAccount.Builder().userInputAddress(address).account(account)
            .password(password).otpCode("").trustDevice(false).build())
        val result = cm.queryAll(ConnectData(address, false).possibleUrlList)
        cm.setEnvironment(result.queryVo?.data, result.httpUrl)
        cm.login()
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Runs the block and returns the ApiException's code, or null when the block succeeds or
     * throws anything else.
     */
    private fun errorCode(block: suspend () -> Unit): Int? =
        (runCatching { io(block) }.exceptionOrNull() as? ApiException)?.errorCode

    /** The team manager gives Projects to bob to view, with a password, as the folder permission screen does; the ids of the root and of Projects. */
    private fun giveProjectsToBob(): Pair<Long, Long> {
        signIn("admin", "secret")
        // Root folder id, whose children are listed to find /Projects.
        val root = io { cm.getRootFolder(true) }.folderId
        val projects = io { cm.listFolder(0, root, true) }.single { it.folderPath == "/Projects" }.folderId
        // bob's entry from the user and group list, wrapped as the share role that the update
        // takes.
        val bob = ShareRoleItem(io { cm.listUserGroup() }.single { it.name == "bob" })
        io {
            // Private privacy, bob as viewer and the folder password "open-sesame"; cm stays
            // signed in as admin afterwards.
            cm.updateFolderSharingPermission(projects, SharingManager.PrivacyType.PRIVATE,
                listOf(UpdatePermissionItem.getShareRoleUpdateItem(bob, SharingManager.ShareRoleType.VIEW)!!), "open-sesame")
        }
        return root to projects
    }

    @Test
    fun aFolderGivenToAnotherAccountOpensForItWithItsPassword() {
        val (root, projects) = giveProjectsToBob()

        signIn("bob", "pw")
        val seen = io { cm.listFolder(0, root, true) }
        // Under the root, bob sees only the folder shared with him.
        assertEquals(listOf("/Projects"), seen.map { it.folderPath })
        // tryPassword takes this passphrase from the folder's sharing info, not the folder id.
        val passphrase = seen.single().additional!!.sharingInfo!!.passphrase!!
        // Before any password is given, the folder's full info is refused with the need-password
        // code.
        assertEquals(ApiException.WEBAPI_FOLDER_NEED_PASSWORD, errorCode { cm.getFolderFullInfo(projects, true) })
        assertEquals(ApiException.WEBAPI_FOLDER_PASSWORD_WRONG, errorCode { cm.tryPassword(passphrase, "wrong") })
        // The right password must come before the listing, which then shows the one photo in
        // Projects.
        io { cm.tryPassword(passphrase, "open-sesame") }
        assertEquals(listOf("orange.jpg"), io { cm.listFolderImage(0, projects, true) }.map { it.fileName })
    }

    @Test
    fun aWrongFolderPasswordIsAskedForAgainAndTheRightOneOpensTheFolder() {
        giveProjectsToBob()
        // Set before launching, so the main screen's folder list is the team library's.
        cm.preferenceManager.isHomeInTeamLib = true
        // Signs in through the app as bob, not through cm directly.
        process.signIn(server, "bob", "pw")
        val main = process.launch(Robolectric.buildActivity(MainActivity::class.java))
        awaitUntil { item(main, "Projects") != null }
        item(main, "Projects")!!.performClick()
        awaitUntil { passwordDialog(main) != null }

        // Only OK's click runs (the password goes to the server); its answer is awaited before the
        // dialog closes and is taken away, so it comes while that is still going, as when the
        // server answers at once.
        val asked = passwordDialog(main)!!
        asked.findViewById<EditText>(R.id.name_edit_text)!!.setText("wrong")
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs exactly the click's queued task, which sends the password.
        shadowOf(Looper.getMainLooper()).runOneTask()
        // Size of the main queue now; a change means the server's answer has posted work to it.
        val queue = Shadow.extract<ShadowPausedMessageQueue>(Looper.getMainLooper().queue)
        val waiting = queue.internalGetSize()
        val end = System.currentTimeMillis() + 10_000
        // Polls every 10 ms for up to 10 seconds for that change, so the answer arrives while the
        // dialog is still being dismissed.
        while (queue.internalGetSize() == waiting && System.currentTimeMillis() < end) Thread.sleep(10)
        // The dialog shown again must carry the incorrect-password message.
        awaitUntil { passwordDialog(main)?.findViewById<TextView>(android.R.id.message)?.text == main.getString(R.string.str_incorrect_password) }

        val again = passwordDialog(main)!!
        again.findViewById<EditText>(R.id.name_edit_text)!!.setText("open-sesame")
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The right password opens Projects, and its photo appears in the list.
        awaitUntil { item(main, "orange.jpg") != null }
    }

    /**
     * The one showing SimpleAlertDialog that has a name_edit_text field; null when there is none
     * or more than one.
     */
    private fun passwordDialog(main: MainActivity): AlertDialog? = main.supportFragmentManager.fragments
        .mapNotNull { (it as? SimpleAlertDialog)?.dialog as? AlertDialog }
        .singleOrNull { it.isShowing && it.findViewById<EditText>(R.id.name_edit_text) != null }

    /**
     * First row of the folder list with a descendant TextView whose text is exactly name; null
     * when the list is not on screen.
     */
    private fun item(main: MainActivity, name: String): View? = main.findViewById<RecyclerView>(R.id.folder_recycler_view)
        ?.children?.firstOrNull { row -> (row as? ViewGroup)?.descendants?.any { (it as? TextView)?.text?.toString() == name } == true }
}
