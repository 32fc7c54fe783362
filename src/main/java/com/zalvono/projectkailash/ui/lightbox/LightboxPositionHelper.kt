/*
 * Passes lightbox positions from posters to subscribers of a single entry type, through one
 * subject shared by this singleton. postPosition emits a type with an index. subscribePosition
 * filters by type and delivers only the index on the main thread. A PublishSubject keeps no
 * history, so a subscriber gets only the posts made after it subscribed.
 */
package com.zalvono.projectkailash.ui.lightbox

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LightboxPositionHelper @Inject constructor() {
    private val positionSubject = PublishSubject.create<LightboxPosition>()

    fun postPosition(type: EntryType, position: Int) {
        positionSubject.onNext(LightboxPosition(type, position))
    }

    fun subscribePosition(type: EntryType, onUpdatePosition: (position: Int) -> Unit): Disposable =
        positionSubject
            .filter { it.type == type }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUpdatePosition(it.position) }, Functions.emptyConsumer())

    private data class LightboxPosition(val type: EntryType, val position: Int)

    enum class EntryType : Serializable {
        ALBUM,
        SMART_ALBUM,
        TIMELINE,
        FOLDER
    }
}
