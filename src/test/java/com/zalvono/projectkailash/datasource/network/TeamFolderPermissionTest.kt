package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.item.ConnectData
import com.zalvono.projectkailash.datasource.network.item.MyAccount
import com.zalvono.projectkailash.ui.publicshare.SharingManager
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files

/**
 * A shared-space folder given to a second account through the app's own ConnectionManager: the team
 * manager saves its permission and password as the folder permission screen does, and the other
 * account then finds it, is asked for its password and refused a wrong one, as the folder view is,
 * and lists its photos after the right one.
 */
@RunWith(RobolectricTestRunner::class)
class TeamFolderPermissionTest {

    private lateinit var server: StubServer
    private lateinit var cm: ConnectionManager
    private val address get() = "127.0.0.1:${server.port()}"

    @Before
    fun setUp() {
        val data = Files.createTempDirectory("photos")
        val team = Files.createTempDirectory("team")
        SampleData.writeIfEmpty(data)
        SampleData.writeTeamIfEmpty(team)
        server = StubServer.start(0, data, team, "admin", "secret")
        server.addUser("bob", "pw")
        cm = (RuntimeEnvironment.getApplication() as KailashApp).connectionManager
    }

    @After
    fun tearDown() = server.stop()

    private fun signIn(account: String, password: String) = io {
        cm.resetEnvironment()
        cm.setAccountInfo(MyAccount.Builder().userInputAddress(address).account(account)
            .password(password).otpCode("").trustDevice(false).build())
        val result = cm.queryAll(ConnectData(address, false).possibleUrlList)
        cm.setEnvironment(result.queryVo?.data, result.httpUrl)
        cm.login()
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun errorCode(block: suspend () -> Unit): Int? =
        (runCatching { io(block) }.exceptionOrNull() as? ApiException)?.errorCode

    @Test
    fun aFolderGivenToAnotherAccountOpensForItWithItsPassword() {
        signIn("admin", "secret")
        val root = io { cm.getRootFolder(true) }.folderId
        val projects = io { cm.listFolder(0, root, true) }.single { it.folderPath == "/Projects" }.folderId
        val bob = ShareRoleItem(io { cm.listUserGroup() }.single { it.name == "bob" })
        io {
            cm.updateFolderSharingPermission(projects, SharingManager.PrivacyType.PRIVATE,
                listOf(UpdatePermissionItem.getShareRoleUpdateItem(bob, SharingManager.ShareRoleType.VIEW)!!), "open-sesame")
        }

        signIn("bob", "pw")
        val seen = io { cm.listFolder(0, root, true) }
        assertEquals(listOf("/Projects"), seen.map { it.folderPath })
        val passphrase = seen.single().additional!!.sharingInfo!!.passphrase!!
        assertEquals(ApiException.WEBAPI_FOLDER_NEED_PASSWORD, errorCode { cm.getFolderFullInfo(projects, true) })
        assertEquals(ApiException.WEBAPI_FOLDER_PASSWORD_WRONG, errorCode { cm.tryPassword(passphrase, "wrong") })
        io { cm.tryPassword(passphrase, "open-sesame") }
        assertEquals(listOf("orange.jpg"), io { cm.listFolderImage(0, projects, true) }.map { it.fileName })
    }
}
