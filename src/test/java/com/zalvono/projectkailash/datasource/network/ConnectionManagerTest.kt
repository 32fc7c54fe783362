package com.zalvono.projectkailash.datasource.network

import android.content.DialogInterface
import android.net.Uri
import androidx.core.os.bundleOf
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiPhotoRequest
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.item.ConnectData
import com.zalvono.projectkailash.datasource.network.item.MyAccount
import com.zalvono.projectkailash.download.DownloadItem
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import javax.imageio.ImageIO

/**
 * The network jobs of the app's own ConnectionManager (from KailashApp's graph) against the
 * stand-in server on this machine: sign in, list the timeline, create an album, upload, fetch a
 * thumbnail; then the error paths they rest on (wrong password, expired session, compound replies).
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionManagerTest {

    private lateinit var data: Path
    private lateinit var server: StubServer
    private lateinit var cm: ConnectionManager
    private val process = AndroidProcess()
    private val address get() = "127.0.0.1:${server.port()}"

    @Before
    fun setUp() {
        data = Files.createTempDirectory("photos")
        SampleData.writeIfEmpty(data)
        server = StubServer.start(0, data, "admin", "secret")
        cm = (RuntimeEnvironment.getApplication() as KailashApp).connectionManager
    }

    @After
    fun tearDown() {
        process.end()
        server.stop()
    }

    /** The steps LoginViewModel takes: account info, API query, environment, login. */
    private fun signIn(password: String = "secret") = io {
        cm.resetEnvironment()
        cm.setAccountInfo(MyAccount.Builder().userInputAddress(address).account("admin")
            .password(password).otpCode("").trustDevice(false).build())
        val result = cm.queryAll(ConnectData(address, false).possibleUrlList)
        cm.setEnvironment(result.queryVo?.data, result.httpUrl)
        cm.login()
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun timeline() = io { cm.listTimelineByOffset(0, false) }

    private fun sessionId(): String? = cm.cookieStore.get(URI("http://$address/")).firstOrNull { it.name == "id" }?.value

    /** Ends the app's session on the server, as a timeout or a sign-out elsewhere would. */
    private fun expireSession() {
        val sid = sessionId()!!
        URL("http://$address/webapi/entry.cgi?api=SYNO.API.Auth&method=logout&version=6&_sid=$sid").readText()
    }

    @Test
    fun signsInAndListsTheTimelineThroughBrowseItem() {
        signIn()
        assertNotNull("login leaves the session cookie", sessionId())

        val items = timeline()
        assertEquals(setOf("red.jpg", "green.jpg", "blue.jpg", "yellow.jpg"), items.map { it.fileName }.toSet())
        val red = items.first { it.fileName == "red.jpg" }
        assertEquals("photo", red.type)
        assertEquals(Files.size(data.resolve("red.jpg")), red.fileSize)
        assertEquals(1, red.imageTableAdditional?.orientation)
        assertEquals("ready", red.imageTableAdditional?.thumbnailStatus?.smStatus)
        assertEquals(red.itemId, red.imageTableAdditional?.thumbnailStatus?.thumbUnitId)
    }

    @Test
    fun createsAnAlbumHoldingTheGivenItems() {
        signIn()
        val ids = timeline().take(2).map { it.itemId }

        val album = io { cm.createNormalAlbum("Holiday", ids) }!!
        assertEquals("Holiday", album.name)
        assertEquals(2, album.itemCount)
        assertEquals(listOf(album.id), io { cm.listNormalAlbum(0) }.map { it.id })
    }

    @Test
    fun uploadsAFileIntoTheLibrary() {
        signIn()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "upload/beach.jpg")
        file.parentFile!!.mkdirs()
        Files.copy(data.resolve("blue.jpg"), file.toPath())
        val task = UploadQueueTable(srcUri = Uri.fromFile(file).toString()).apply {
            initFileInfo(RuntimeEnvironment.getApplication())
        }
        val progress = object : UploadProgress.Progress {
            override fun onProgress(progressData: UploadProgress.ProgressData) {}
        }

        val result = io { cm.uploadAsync(task, progress, "admin", false, false, false).await() }.body()!!.data!!
        val uploaded = timeline().single { it.itemId == result.id }
        assertEquals("beach.jpg", uploaded.fileName)
        assertEquals(file.length(), uploaded.fileSize)
    }

    @Test
    fun downloadsAThumbnailOfTheAskedSize() {
        signIn()
        val red = timeline().first { it.fileName == "red.jpg" }
        val thumb = red.imageTableAdditional!!.thumbnailStatus!!
        val image = TimelineImage(itemId = red.itemId, unitId = thumb.thumbUnitId, cacheKey = thumb.cacheKey, fileName = red.fileName)
        val path = File(RuntimeEnvironment.getApplication().cacheDir, "thumbs/red_sm.jpg").path
        File(path).parentFile!!.mkdirs()

        val file = cm.downloadFileToCache(DownloadItem(image, null), ThumbSize.SM, path)!!
        val picture = ImageIO.read(file)
        assertEquals(320, picture.width)
        assertEquals(240, picture.height)
    }

    @Test
    fun photoRequestIsCreatedListedUpdatedAndDeleted() {
        signIn()
        assertTrue(cm.apiCapabilities.isSupportPhotoRequest)
        val request = ApiPhotoRequest.PhotoRequestParameter.Builder().subject("Beach day").inTeamLib(false)
            .folderHomePath("/Trips").fileSizeLimit(ApiPhotoRequest.mbToByte(1)).expiration(4_102_444_800)

        val created = io { cm.photoRequestCreate(request.build()) }!!
        assertEquals("/Trips", created.folderHomePath)
        assertTrue(created.sharingLink!!.contains(created.passphrase!!))

        assertTrue(io { cm.photoRequestUpdate(created.passphrase!!, request.subject("Beach day 2").fileSizeLimit(0).build()) })
        val listed = io { cm.photoRequestList(0) }.single()
        assertEquals(listOf("Beach day 2", 0L, 4_102_444_800L), listOf(listed.subject, listed.fileSizeLimit, listed.expiration))

        assertTrue(io { cm.photoRequestDelete(arrayOf(created.passphrase!!)) })
        assertTrue(io { cm.photoRequestList(0) }.isEmpty())
    }

    @Test
    fun aWrongPasswordGivesThePasswordError() {
        try {
            signIn(password = "wrong")
            fail("login with a wrong password went through")
        } catch (e: ApiException) {
            assertEquals(ApiException.WEBAPI_AUTH_ERR_ACC_PASS_ERR, e.errorCode)
            assertTrue(e.isPasswordError)
        }
    }

    @Test
    fun anExpiredSessionSignsInAgainAndRetriesOnce() {
        signIn()
        val first = sessionId()

        // A plain call and a compound call each sign in again and give their answer.
        expireSession()
        assertEquals(4, timeline().size)
        val second = sessionId()
        assertNotEquals(first, second)
        expireSession()
        assertEquals("admin", io { cm.getFullUserSettingsData() }!!.userInfo?.data?.name)
        assertNotEquals(second, sessionId())

        // When signing in again fails too, the call gives up: the user is logged out.
        server.addUser("admin", "changed")
        expireSession()
        try {
            timeline()
            fail("a session that cannot be renewed went through")
        } catch (e: ApiException) {
            assertTrue(ApiException.isHandledException(e))
        }
    }

    @Test
    fun aTwoStepCodeBeginningWithZeroSignsInAgain() {
        signIn()
        val before = sessionId()
        // An account whose current code begins with 0, e.g. 063928
        val random = java.util.Random(1)
        val (secret, code) = generateSequence { (1..16).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"[random.nextInt(32)] }.joinToString("") }
            .map { it to StubServer.totp(it, System.currentTimeMillis()) }
            .first { it.second.startsWith("0") }
        server.setOtpSecret("admin", secret)

        // Typed into the re-login prompt of a screen
        val screen = process.launch(Robolectric.buildActivity(PrefSettingsActivity::class.java))
        screen.onDialogResult(BaseActivity.DIALOG_OTP, DialogInterface.BUTTON_POSITIVE, bundleOf("extra_input" to code))
        val end = System.currentTimeMillis() + 10_000
        while (sessionId() == before && System.currentTimeMillis() < end) Thread.sleep(50)
        assertNotEquals("signed in again with $code", before, sessionId())
    }

    @Test
    fun compoundRepliesAreReadInOrderAndInnerErrorsThrow() {
        signIn()
        val settings = io { cm.getFullUserSettingsData() }!!
        assertEquals("admin", settings.userInfo?.data?.name)
        assertEquals(false, settings.teamSpaceEnableData?.data?.enabled)
        assertNotNull(settings.userSetting?.data)
        assertNotNull(settings.adminSettingGet?.data)

        val missing = FolderTable().apply { id = 999 }
        try {
            io { cm.deleteItems(listOf(missing), emptyList()) }
            fail("a failed inner request went unnoticed")
        } catch (e: ApiException) {
            assertEquals(642, e.errorCode)
        }
    }
}
