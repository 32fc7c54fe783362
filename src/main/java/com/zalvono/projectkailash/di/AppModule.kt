/*
 * Any request for Context in this graph is answered with the Application, so injected contexts
 * outlive every activity.
 */
package com.zalvono.projectkailash.di

import android.app.Application
import android.content.Context
import dagger.Binds
import dagger.Module

@Module
abstract class AppModule {

    @Binds
    abstract fun bindContext(application: Application): Context
}
