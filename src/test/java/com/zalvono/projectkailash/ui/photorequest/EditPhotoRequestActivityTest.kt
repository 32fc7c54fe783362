package com.zalvono.projectkailash.ui.photorequest

import android.os.Looper
import android.view.View
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditPhotoRequestActivityTest {

    /** The switch reads its state from before the tap: an unchecked one opens the album chooser. */
    @Test
    fun tappingAddToAlbumOpensTheAlbumChooser() {
        val intent = EditPhotoRequestActivity.getCreateIntent(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(EditPhotoRequestActivity::class.java, intent).setup().get()

        screen.findViewById<View>(R.id.apply_to_album_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddToAlbumActivity::class.java.name, started?.intent?.component?.className)
    }
}
