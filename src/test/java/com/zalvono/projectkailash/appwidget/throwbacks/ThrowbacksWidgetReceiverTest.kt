/*
 * Writes one all-red 64×48 JPEG into a temporary folder, sets its modification time to noon on
 * today's date two years ago, serves it from a StubServer and signs in. The test then binds widget
 * id 43 to ThrowbacksWidgetReceiver with a 160 dp minimum size, broadcasts an update for that id,
 * and waits until the centre of the widget's image is red.
 */
package com.zalvono.projectkailash.appwidget.throwbacks

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.waitUntil
import com.zalvono.stubserver.StubServer
import java.awt.image.BufferedImage
import java.nio.file.Files
import java.time.LocalDate
import java.time.ZoneId
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The Throwbacks widget, bound as a launcher does it, drawing a photo of the stand-in server on this
 * machine, whose recognition file names no screenshot subject.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThrowbacksWidgetReceiverTest {

    private lateinit var server: StubServer
    private val process = AndroidProcess()

    @After
    fun tearDown() {
        process.end()
        server.stop()
    }

    @Test
    fun theWidgetShowsAPhotoTakenOnThisDayYearsAgo() {
        process.start()
        val data = Files.createTempDirectory("photos")
        val photo = data.resolve("red.jpg").toFile()
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().run { color = java.awt.Color.RED; fillRect(0, 0, 64, 48) }
        }, "jpg", photo)
        // minusYears keeps the month and day, so the date is today's two years back; on 29
        // February java.time moves it to 28 February.
        photo.setLastModified(LocalDate.now().minusYears(2).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        server = StubServer.start(0, data, "admin", "secret")
        process.signIn(server)

        val app = RuntimeEnvironment.getApplication()
        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).bindAppWidgetId(43, ComponentName(app, ThrowbacksWidgetReceiver::class.java))
        widgets.updateAppWidgetOptions(43, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 160)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 160)
        })
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, ThrowbacksWidgetReceiver::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(43)))

        // The red photo, under the label's gradient, instead of the grey error picture.
        assertTrue(waitUntil {
            val bitmap = (shadowOf(widgets).getViewFor(43)?.findViewById<ImageView>(R.id.image)?.drawable as? BitmapDrawable)?.bitmap
            val centre = bitmap?.getPixel(bitmap.width / 2, bitmap.height / 2) ?: return@waitUntil false
            // Red must be over twice green and twice blue, so darkening by the gradient still
            // passes: a centre of (100, 30, 30) passes, while a grey (120, 120, 120) fails.
            Color.red(centre) > 2 * Color.green(centre) && Color.red(centre) > 2 * Color.blue(centre)
        })
    }
}
