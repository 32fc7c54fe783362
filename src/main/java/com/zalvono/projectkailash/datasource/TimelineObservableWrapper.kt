/*
 * Holds one BehaviorSubject of timeline images for the personal library and one for the team
 * library; get picks one by the flag, and each subject replays its latest list to new subscribers.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.item.TimelineImage
import io.reactivex.subjects.BehaviorSubject

class TimelineObservableWrapper {
    private val personalTimelineSubject: BehaviorSubject<List<TimelineImage>> = BehaviorSubject.create()
    private val teamTimelineSubject: BehaviorSubject<List<TimelineImage>> = BehaviorSubject.create()

    fun get(inTeamLib: Boolean): BehaviorSubject<List<TimelineImage>> {
        return if (inTeamLib) {
            teamTimelineSubject
        } else {
            personalTimelineSubject
        }
    }
}
