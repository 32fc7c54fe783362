/*
 * Each abstract method's return type names a receiver that gets its own injector subcomponent,
 * keyed by that class; the method bodies are never called.
 */
package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.appwidget.albums.AlbumsWidgetReceiver
import com.zalvono.projectkailash.appwidget.throwbacks.ThrowbacksWidgetReceiver
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class BroadcastReceiverModule {

    /**
     * No scope annotation here, so the receiver's subcomponent carries no scope of its own.
     */
    @ContributesAndroidInjector
    abstract fun albumsWidgetReceiver(): AlbumsWidgetReceiver

    @ContributesAndroidInjector
    abstract fun throwbacksWidgetReceiver(): ThrowbacksWidgetReceiver
}
