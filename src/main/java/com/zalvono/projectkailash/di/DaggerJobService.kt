package com.zalvono.projectkailash.di

import android.app.job.JobService
import dagger.android.AndroidInjection

/**
 * A JobService whose members are injected in onCreate (dagger-android has no such base class).
 */
abstract class DaggerJobService : JobService() {

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }
}
