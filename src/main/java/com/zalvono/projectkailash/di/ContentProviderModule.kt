/*
 * The abstract method names SharingProvider as a type that gets its own class-keyed injector
 * subcomponent.
 */
package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.util.sharing.SharingProvider
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ContentProviderModule {

    @ContributesAndroidInjector
    abstract fun sharingProvider(): SharingProvider
}
