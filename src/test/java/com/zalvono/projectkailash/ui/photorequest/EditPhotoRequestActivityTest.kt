/*
 * Opens the photo request editor in create mode, with no server, and checks what two of its rows
 * open. Tapping the add-to-album row is expected to start AddToAlbumActivity for a result. Tapping
 * the file-size row is expected to show a SimpleAlertDialog prefilled with 25. After each tap the
 * main looper is idled so the click's work runs before anything is checked.
 */
package com.zalvono.projectkailash.ui.photorequest

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.widget.SimpleAlertDialog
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

    /**
     * Ends the process after each test. These tests start no server.
     */
    @After
    fun tearDown() = process.end()

    /** The switch reads its state from before the tap: an unchecked one opens the album chooser. */
    @Test
    fun tappingAddToAlbumOpensTheAlbumChooser() {
        val intent = EditPhotoRequestActivity.getCreateIntent(RuntimeEnvironment.getApplication())
        val screen = process.launch(Robolectric.buildActivity(EditPhotoRequestActivity::class.java, intent))

        screen.findViewById<View>(R.id.apply_to_album_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The chooser is started for a result, so it is read from that queue. A null there fails
        // the assertEquals.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddToAlbumActivity::class.java.name, started?.intent?.component?.className)
    }

    @Test
    fun theFileSizeDialogOpensAt25MbWhenNoLimitIsSet() {
        val intent = EditPhotoRequestActivity.getCreateIntent(RuntimeEnvironment.getApplication())
        val screen = process.launch(Robolectric.buildActivity(EditPhotoRequestActivity::class.java, intent))

        screen.findViewById<View>(R.id.individual_file_size_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single fails unless exactly one SimpleAlertDialog is attached.
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<SimpleAlertDialog>().single()
        assertEquals("25", dialog.requireDialog().findViewById<EditText>(R.id.file_size).text.toString())
    }
}
