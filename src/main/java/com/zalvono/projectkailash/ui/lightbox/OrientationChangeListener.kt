/*
 * Snaps the sensor's raw angles to 0, 90, 180 or 270 and hands them to subclasses through onChange
 * on the UI scheduler. onOrientationChanged pushes each changed direction into a PublishSubject.
 * enable subscribes to that subject with a 500 ms debounce, so only a value that holds for that
 * long reaches onChange. disable disposes the subscription, and readings sent while no
 * subscription exists are lost.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.view.OrientationEventListener
import com.zalvono.projectkailash.util.SchedulerProvider
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.abs

abstract class OrientationChangeListener(context: Context) :
    OrientationEventListener(context) {
    private var mDisposable: Disposable? = null
    private var orientationSubject: PublishSubject<Int> =
        PublishSubject.create()
    /**
     * Last direction sent; -1 means none yet, or cleared by an unknown reading.
     */
    private var mLastDir = -1

    override fun enable() {
        super.enable()
        // startWith(0) makes onChange receive 0 after 500 quiet milliseconds even if the sensor
        // sends nothing; any reading within that window replaces it.
        mDisposable = orientationSubject.startWith(0)
            .debounce(
                DEBOUNCE_INTERVAL_TIME,
                TimeUnit.MILLISECONDS,
                SchedulerProvider.io()
            )
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe { orientation: Int? ->
                onChange(
                    orientation!!
                )
            }
    }

    override fun disable() {
        // Disposing first stops a pending debounced value from reaching onChange.
        mDisposable?.dispose()
        super.disable()
    }

    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings are forwarded as they are and clear mLastDir, so a later return
        // to the same direction is emitted again.
        if (orientation == ORIENTATION_UNKNOWN) {
            orientationSubject.onNext(orientation)
            mLastDir = -1
            return
        }
        // Snap to the nearest of the four directions, emitting only when it changes
        for (dir in directions) {
            val diff = abs(orientation - dir)
            // diff > 315 handles wrap-around: a reading of 350 gives diff 350 against 0, so it
            // snaps to 0. At exactly 45, 135, 225 or 315 no direction matches and nothing is sent.
            if ((diff < 45 || diff > 315) && mLastDir != dir) {
                orientationSubject.onNext(dir)
                mLastDir = dir
            }
        }
    }

    abstract fun onChange(orientation: Int)

    companion object {
        private val directions = intArrayOf(0, 90, 180, 270)
        private const val DEBOUNCE_INTERVAL_TIME: Long = 500
    }
}
