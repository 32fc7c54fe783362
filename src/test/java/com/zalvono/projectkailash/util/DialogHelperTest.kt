/*
 * Exercises DialogHelper's dialog builders inside HostActivity, a bare AppCompatActivity under the
 * app theme that records each dialog result. A dialog is shown as a SimpleAlertDialog fragment
 * tagged simple_dialog_ followed by its id, and its title, message and button labels are held as
 * string arguments, so most tests read those arguments instead of the views. A button click
 * reaches onDialogResult only after the main looper runs. The last test recreates the activity to
 * check that a checkbox ticked before recreation still comes back with the later result.
 */
package com.zalvono.projectkailash.util

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.network.exception.CompatibilityException
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Which choices each shared dialog offers, and that a choice reaches the activity under the
 * dialog's id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogHelperTest {

    /**
     * Implements the listener the dialogs report to, so results reach it under their dialog id.
     */
    class HostActivity : AppCompatActivity(), SimpleAlertDialog.Listener {
        /**
         * Results are appended in order as (dialog id, result), so the list shows every delivery,
         * not just the last.
         */
        val results = mutableListOf<Pair<Int, Int>>()
        /**
         * Only the extras of the most recent result are kept.
         */
        var extra: Bundle? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so the AppCompat dialogs inflate under an
            // AppCompat theme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
            results += dialogID to result
            this.extra = extra
        }
    }

    private lateinit var activity: HostActivity

    @Before
    fun setUp() {
        // setup() takes the activity through create, start, resume and visible, so dialogs can be
        // added at once.
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    private fun shown(id: Int): SimpleAlertDialog {
        // The dialog fragment is added by a transaction that runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        // A missing tag gives null, which the cast rejects, failing the test here.
        return activity.supportFragmentManager.findFragmentByTag("simple_dialog_$id") as SimpleAlertDialog
    }

    /**
     * Null when the dialog was built without that button or text.
     */
    private fun SimpleAlertDialog.arg(key: String) = requireArguments().getString(key)

    @Test
    fun outdatedAppMustUpdateOrSignOut() {
        // With both flags true, the dialog offers update and logout and cannot be dismissed.
        DialogHelper.showMobileCompatibilityDialog(activity, 5, CompatibilityException(forceLogout = true, isNewer = true), false, false)
        val dialog = shown(5)
        assertEquals(activity.getString(R.string.str_update), dialog.arg(SimpleAlertDialog.KEY_POSITIVE))
        assertEquals(activity.getString(R.string.logout_title), dialog.arg(SimpleAlertDialog.KEY_NEGATIVE))
        assertEquals(false, dialog.isCancelable)
    }

    @Test
    fun outdatedServerOffersNoAppUpdate() {
        // With both flags false, there is no positive button and the negative one is Later.
        DialogHelper.showMobileCompatibilityDialog(activity, 6, CompatibilityException(forceLogout = false, isNewer = false), false, true)
        val dialog = shown(6)
        assertNull(dialog.arg(SimpleAlertDialog.KEY_POSITIVE))
        assertEquals(activity.getString(R.string.str_later), dialog.arg(SimpleAlertDialog.KEY_NEGATIVE))
        assertEquals(activity.getString(R.string.str_compat_update_server_admin_desc), dialog.arg(SimpleAlertDialog.KEY_MESSAGE))
    }

    @Test
    fun deleteConfirmationCountsItemsAndTakesACustomMessage() {
        // One item uses the singular title; three use the plural resource, and a message resource
        // passed in replaces the default text.
        DialogHelper.showConfirmDeleteFilesDialog(activity, 1, 1)
        assertEquals(activity.getString(R.string.str_delete_items_title, 1), shown(1).arg(SimpleAlertDialog.KEY_TITLE))
        DialogHelper.showConfirmDeleteFilesDialog(activity, 2, 3, R.string.str_delete_concept_items_desc)
        val dialog = shown(2)
        assertEquals(activity.getString(R.string.str_delete_items_title_plurals, 3), dialog.arg(SimpleAlertDialog.KEY_TITLE))
        assertEquals(activity.getString(R.string.str_delete_concept_items_desc), dialog.arg(SimpleAlertDialog.KEY_MESSAGE))
        assertEquals(activity.getString(R.string.str_delete), dialog.arg(SimpleAlertDialog.KEY_POSITIVE))
    }

    @Test
    fun choiceReachesActivityUnderDialogId() {
        DialogHelper.showConfirmIgnoreDialog(activity, 7, 2)
        (shown(7).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click's result is delivered once the looper idles; the list must hold only this one
        // result.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(7 to SimpleAlertDialog.RESULT_POSITIVE), activity.results)
    }

    @Test
    fun informationDialogsOnlyHaveOk() {
        DialogHelper.showNoLocationServiceDialog(activity, 0)
        val dialog = shown(0)
        assertEquals(activity.getString(R.string.str_ok), dialog.arg(SimpleAlertDialog.KEY_POSITIVE))
        // An information dialog has no negative button, so that argument is absent.
        assertNull(dialog.arg(SimpleAlertDialog.KEY_NEGATIVE))
    }

    @Test
    fun trustingTheDeviceSurvivesARotation() {
        // Its own controller is kept so recreate() can be called on it.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup()
        SimpleAlertDialog.askOtp(host.get(), host.get().supportFragmentManager, 9, 0)
        shadowOf(Looper.getMainLooper()).idle()
        fun dialog() = host.get().supportFragmentManager.findFragmentByTag("simple_dialog_9") as SimpleAlertDialog
        // Ticked before recreation; the state must carry into the rebuilt dialog.
        dialog().requireDialog().findViewById<CheckBox>(R.id.cb_trust_device).performClick()

        // recreate() destroys the activity and builds a new one from saved state, so the dialog
        // fragment is restored rather than shown afresh.
        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The restored dialog is fetched again from the new activity's fragment manager.
        val shown = dialog().dialog as AlertDialog
        shown.findViewById<EditText>(R.id.otp)!!.setText("123456")
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The trust flag arrives in the result's extras even though it was set on the old
        // instance.
        assertEquals(true, host.get().extra?.getBoolean(SimpleAlertDialog.EXTRA_OTP_TRUST_DEVICE))
    }
}
