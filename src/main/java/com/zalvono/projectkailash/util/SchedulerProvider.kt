/*
 * Gives RxJava's IO and main-thread schedulers through one object that callers use instead of the
 * static factories.
 */
package com.zalvono.projectkailash.util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerProvider {
    fun io(): Scheduler = Schedulers.io()

    fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
