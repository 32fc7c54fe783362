/*
 * Supplies DispatcherProvider to the graph by returning DefaultDispatcherProvider as it stands,
 * without creating a new instance here.
 */
package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.util.DefaultDispatcherProvider
import com.zalvono.projectkailash.util.DispatcherProvider
import dagger.Module
import dagger.Provides

@Module
class CoroutineModule {

    @Provides
    fun provideDispatcherProvider(): DispatcherProvider = DefaultDispatcherProvider
}
