package com.zalvono.projectkailash.ui.photorequest

import android.os.Looper
import android.view.View
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditPhotoRequestActivityTest {

    private val process = AndroidProcess()

    @After
    fun tearDown() = process.end()

    /** The switch reads its state from before the tap: an unchecked one opens the album chooser. */
    @Test
    fun tappingAddToAlbumOpensTheAlbumChooser() {
        val intent = EditPhotoRequestActivity.getCreateIntent(RuntimeEnvironment.getApplication())
        val screen = process.launch(Robolectric.buildActivity(EditPhotoRequestActivity::class.java, intent))

        screen.findViewById<View>(R.id.apply_to_album_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddToAlbumActivity::class.java.name, started?.intent?.component?.className)
    }
}
