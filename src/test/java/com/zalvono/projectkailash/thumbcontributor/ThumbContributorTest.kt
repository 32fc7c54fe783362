/*
 * Adds a 400 by 300 lossless WebP, drawn with Android's Bitmap, to the sample folder, and the
 * server lists it with the thumbnail status ame_defect. The first test marks the device online,
 * turns thumbnail contribution on through its preferences, waits for the small thumbnail to become
 * ready and then downloads the XL one. The second opens the photo's help dialog in the viewer and
 * checks that confirming it changes the cacheKey the server reports. odd() lists the timeline
 * again on each call, so every check sees the server's latest state.
 */
package com.zalvono.projectkailash.thumbcontributor

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.awaitUntil
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.download.DownloadItem
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.login.LoginActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/**
 * A photo the stand-in server can't make thumbnails of (a WebP: the device decodes it, javax.imageio
 * doesn't): turning thumbnail making on has the app's ThumbContributor make them and send them to the
 * server, which serves them from then on; the viewer's help on the photo asks the server to index it again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThumbContributorTest {

    private lateinit var server: StubServer
    private lateinit var login: LoginActivity
    private val process = AndroidProcess()
    private val app get() = RuntimeEnvironment.getApplication() as KailashApp

    @Before
    fun signIn() {
        process.start()
        val data = Files.createTempDirectory("photos")
        SampleData.writeIfEmpty(data)
        // The class's native graphics mode lets this Bitmap hold real pixels for compress to write
        // as WebP.
        val picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        // Written before the server starts, next to the sample files.
        data.resolve("odd.webp").toFile().outputStream().use { picture.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, it) }
        server = StubServer.start(0, data, "admin", "secret")
        login = process.signIn(server)
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    private fun odd(): TimelineImage {
        // A new listing on each call; single requires exactly one odd.webp.
        val vo = runBlocking(Dispatchers.IO) { app.connectionManager.listTimelineByOffset(0, false) }.single { it.fileName == "odd.webp" }
        val thumb = vo.imageTableAdditional!!.thumbnailStatus!!
        // Copies the thumbnail status fields, so callers can read smStatus and xlStatus and
        // download by cacheKey.
        return TimelineImage(itemId = vo.itemId, unitId = thumb.thumbUnitId, cacheKey = thumb.cacheKey, fileName = vo.fileName,
            smStatus = thumb.smStatus, xlStatus = thumb.xlStatus)
    }

    @Test
    fun theDeviceMakesTheThumbnailsTheServerCannot() {
        // Starting point: the server reports the photo as ame_defect.
        assertEquals("ame_defect", odd().smStatus)

        // The device is online (Robolectric's network has no internet capability), then the Enable of the
        // snackbar and "Use mobile data" of the dialog it opens.
        val network = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the internet capability, so the app sees the device as online.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        app.getSharedPreferences(ThumbContributionPrefManager.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(ThumbContributionPrefManager.KEY_IS_ENABLED_THUMB_CONTRIBUTION, true).putBoolean("wifi_only", false).apply()
        // Allows up to 40 seconds for the device to make and send the thumbnails and for the
        // server to mark the small one ready.
        awaitUntil(40_000) { odd().smStatus == "ready" }

        val path = File(app.cacheDir, "thumbs/odd_xl.jpg").apply { parentFile!!.mkdirs() }.path
        val served = ImageIO.read(app.connectionManager.downloadFileToCache(DownloadItem(odd(), null), ThumbSize.XL, path)!!)
        // The served XL thumbnail keeps the photo's full 400 by 300 size.
        assertEquals(400 to 300, served.width to served.height)
    }

    @Test
    fun theViewersHelpReindexesThePhotoOnTheServer() {
        val before = odd()
        // Viewer opened on the timeline at position 0.
        val lightbox = process.launch(Robolectric.buildActivity(LightboxActivity::class.java, LightboxActivity.getStartTimelineIntent(app, 0)))

        // Called directly on the viewer's helper, with the status read before the reindex.
        lightbox.ameDefectHelper.showAmeInfoDialog(lightbox, before, "", canContribute = false, isUnsupportedVideo = false)
        // Runs pending main-thread work, so the dialog is shown before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        awaitUntil { odd().cacheKey != before.cacheKey } // the server read the photo again: a new thumbnail version
    }
}
