/*
 * Gives Dagger a single app-wide, nullable CastContext taken from MyCastContext.getSharedInstance.
 */
package com.zalvono.projectkailash.chromecast

import android.content.Context

import com.google.android.gms.cast.framework.CastContext

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class CastModule {
    @Provides @Singleton
    fun provideCastContext(context: Context): CastContext? {
        return MyCastContext.getSharedInstance(context)
    }
}
