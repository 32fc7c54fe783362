/*
 * Supplies the Cast framework's configuration: the receiver application ID, plus media options
 * whose notification and expanded controller both open VideoControlsActivity.
 */
package com.zalvono.projectkailash.chromecast

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.zalvono.projectkailash.chromecast.ui.VideoControlsActivity

class CastOptionsProvider : OptionsProvider {
    companion object {
        private const val RECEIVER_APP_ID_RD = "YOUR_RECEIVER_APP_ID_RD"
        private const val RECEIVER_APP_ID_QC = "YOUR_RECEIVER_APP_ID_QC"
        private const val RECEIVER_APP_ID = "YOUR_RECEIVER_APP_ID"
    }

    override fun getCastOptions(context: Context): CastOptions {
        // The int array holds indexes into the action list for the compact notification view, so
        // both play/pause (0) and stop casting (1) appear there.
        val notificationOptions = NotificationOptions.Builder()
            .setActions(
                listOf(
                    MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                    MediaIntentReceiver.ACTION_STOP_CASTING
                ), intArrayOf(0, 1)
            )
            .setTargetActivityClassName(VideoControlsActivity::class.java.name)
            .build()
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(VideoControlsActivity::class.java.name)
            .build()
        val castOptions = CastOptions.Builder()
            .setReceiverApplicationId(RECEIVER_APP_ID)
            .setCastMediaOptions(mediaOptions)
            .build()
        return castOptions
    }

    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider>? {
        // Returning null registers no session providers beyond the default Cast one.
        return null
    }
}
