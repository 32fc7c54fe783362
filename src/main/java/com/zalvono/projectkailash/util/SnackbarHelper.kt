/*
 * Shows transient messages through two routes: the message and error methods post events to the
 * default EventBus for a subscriber to display, while the view-taking show builds and displays a
 * Snackbar directly. Errors pass through getErrorEvent, which drops some throwables and maps
 * others to specialised events, wrapping the rest as SnackbarErrorEvent. The direct show uses
 * mLastMessage to skip a message identical to the one still on screen, and its dismissal and
 * action handlers clear that field again.
 */
package com.zalvono.projectkailash.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.util.event.CertificateErrorEvent
import com.zalvono.projectkailash.util.event.IEvent
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.PeopleUnderMigrationEvent
import com.zalvono.projectkailash.util.event.RefreshUserInfoEvent
import com.zalvono.projectkailash.util.event.SnackbarErrorEvent
import com.zalvono.projectkailash.util.event.SnackbarMessageEvent
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus

object SnackbarHelper {
    fun interface ActionCallback {
        fun onClickAction()
    }

    fun interface DismissedCallback {
        fun onDismissed(fromUser: Boolean)
    }

    interface SnackbarHelperCallback {
        fun onClearSnackbar()
    }

    /**
     * SHORT, LONG and INDEFINITE reuse Snackbar's own length constants, while UNDOABLE passes a
     * plain 10000 millisecond duration.
     */
    enum class Duration(val ms: Int) {
        SHORT(Snackbar.LENGTH_SHORT),
        LONG(Snackbar.LENGTH_LONG),
        INDEFINITE(Snackbar.LENGTH_INDEFINITE),
        UNDOABLE(10000)
    }

    /**
     * Held in the singleton, so deduplication spans every parent view. It is set on show and
     * cleared on dismissal or action click.
     */
    private var mLastMessage: String? = null

    fun show(
        message: String,
        actionMessage: String? = null,
        customDuration: Duration? = null,
        actionCallback: ActionCallback? = null,
    ) {
        // An empty message posts nothing.
        if (!TextUtils.isEmpty(message)) {
            EventBus.getDefault()
                .post(SnackbarMessageEvent(message, actionMessage, customDuration, actionCallback))
        }
    }

    fun showSticky(
        message: String,
        actionMessage: String? = null,
        customDuration: Duration? = null,
        actionCallback: ActionCallback? = null,
    ) {
        // A sticky post keeps the latest event of its type in the bus, so a subscriber that
        // registers later still receives it until removeAllSticky runs.
        if (!TextUtils.isEmpty(message)) {
            EventBus.getDefault()
                .postSticky(
                    SnackbarMessageEvent(message, actionMessage, customDuration, actionCallback)
                )
        }
    }

    fun showError(
        throwable: Throwable,
        actionMessage: String? = null,
        customDuration: Duration? = null,
        actionCallback: ActionCallback? = null,
    ) {
        // A null result means the error is deliberately silent, so nothing is posted.
        getErrorEvent(throwable, actionMessage, customDuration, actionCallback)
            ?.let { EventBus.getDefault().post(it) }
    }

    fun showErrorSticky(
        throwable: Throwable,
        actionMessage: String? = null,
        customDuration: Duration? = null,
        actionCallback: ActionCallback? = null,
    ) {
        getErrorEvent(throwable, actionMessage, customDuration, actionCallback)
            ?.let { EventBus.getDefault().postSticky(it) }
    }

    fun removeAllSticky() {
        // This clears sticky events of every type on the default bus, not only snackbar events.
        EventBus.getDefault().removeAllStickyEvents()
    }

    fun show(
        message: String,
        parent: View,
        anchor: View?,
        actionMessage: String? = null,
        customDuration: Duration? = null,
        actionCallback: ActionCallback? = null,
        dismissedCallback: DismissedCallback? = null,
    ): Snackbar? {
        var snackbar: Snackbar? = null
        // If "Saved" is already showing, a second show("Saved") displays nothing and returns null.
        if (!TextUtils.isEmpty(message) && message != mLastMessage) {
            mLastMessage = message
            // If customDuration is absent, an action label with a callback gives LENGTH_LONG,
            // while a label without a callback gives LENGTH_SHORT.
            val duration =
                customDuration?.ms
                    ?: if (actionMessage != null && actionCallback != null) Snackbar.LENGTH_LONG
                    else Snackbar.LENGTH_SHORT
            snackbar =
                Snackbar.make(parent, message, duration).apply {
                    setActionTextColor(ContextCompat.getColor(context, R.color.AC1))

                    setupTextView(this)

                    if (anchor != null) {
                        // Show the snackbar above the anchor view so it isn't covered
                        setAnchorView(anchor)
                    }
                    this.addCallback(
                            object : Snackbar.Callback() {
                                override fun onDismissed(
                                    transientBottomBar: Snackbar?,
                                    event: Int,
                                ) {
                                    // Only a swipe or an action tap counts as the user's doing;
                                    // timeout and programmatic dismissals report false.
                                    val fromUser =
                                        event == Snackbar.Callback.DISMISS_EVENT_SWIPE ||
                                            event == Snackbar.Callback.DISMISS_EVENT_ACTION
                                    // The field is cleared only while it still holds this message,
                                    // so a newer message's record is not wiped.
                                    if (mLastMessage == message) mLastMessage = null
                                    dismissedCallback?.onDismissed(fromUser)
                                    super.onDismissed(transientBottomBar, event)
                                }
                            }
                        )
                        .apply {
                            if (actionMessage != null && actionCallback != null) {
                                setAction(actionMessage) {
                                    // Clearing here lets the same text be shown again right after
                                    // the tap, before the dismissal callback has run.
                                    mLastMessage = null
                                    actionCallback.onClickAction()
                                }
                            }
                            show()
                        }
                }
        }

        // Returns null when the message was empty or a duplicate.
        return snackbar
    }

    private fun getErrorEvent(
        throwable: Throwable,
        actionMessage: String?,
        customDuration: Duration?,
        actionCallback: ActionCallback?,
    ): IEvent? {
        // cancellation exception is thrown in coroutine cancellation, ignore it
        if (throwable is CancellationException) {
            return null
        }
        // Handled exceptions produce no event at all.
        if (ApiException.isHandledException(throwable)) {
            return null
        }

        // The first matching branch wins, so a throwable that fits several checks takes the
        // earliest one. Comparing with true treats anything but true, including null, as no match.
        return when {
            true == CertificateManager.determineCertificateError(throwable) -> {
                CertificateErrorEvent(throwable)
            }

            ApiException.determineAlbumNotExistsError(throwable) -> {
                LeaveAlbumEvent(LeaveAlbumEvent.Reason.NO_LONGER_EXIST)
            }

            ApiException.determineAlbumNoPermissionError(throwable) -> {
                LeaveAlbumEvent(LeaveAlbumEvent.Reason.NO_PERMISSION)
            }

            ApiException.determineNoSpacePermissionError(throwable) -> {
                RefreshUserInfoEvent()
            }

            ApiException.determinePeopleAlbumUnderMigrationError(throwable) -> {
                PeopleUnderMigrationEvent()
            }

            // Force-logout and OTP errors map to null, so the caller posts nothing for them.
            ApiException.determineForceLogoutError(throwable) -> {
                null
            }

            ApiException.isNeedOtpError(throwable) -> {
                null
            }

            else -> {
                // Only unclassified errors keep the caller's action label, duration and callback.
                SnackbarErrorEvent(throwable, actionMessage, customDuration, actionCallback)
            }
        }
    }

    private fun setupTextView(snackbar: Snackbar) {
        val snackbarView: View = snackbar.view

        val snackbarTextView: TextView? = snackbarView.findViewById(R.id.snackbar_text)
        // Removing the line limit lets long messages wrap in full instead of being cut off. If the
        // view has no view with this id, the safe call leaves it unchanged.
        snackbarTextView?.maxLines = Int.MAX_VALUE
    }
}
