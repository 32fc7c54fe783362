package com.zalvono.projectkailash.ui.lightbox

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Carries the position a lightbox shows back to the list it was opened from, so that list can
 * scroll along. One shared subject, keyed by the lightbox's [Subject].
 */
@Singleton
class LightboxViewPositionHelper @Inject constructor() {

    private val positionSubject = PublishSubject.create<LightboxPosition>()

    /**
     * Replays nothing: subscribers get the positions posted after they subscribe.
     */
    val positionObservable: Observable<LightboxPosition>
        get() = positionSubject

    fun post(subject: Subject, position: Int) {
        positionSubject.onNext(LightboxPosition(subject, position))
    }

    data class LightboxPosition(val subject: Subject, val position: Int)
}
