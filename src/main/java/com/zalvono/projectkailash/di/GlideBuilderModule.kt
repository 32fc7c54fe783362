package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.datasource.network.SyHttpGlideModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Lets Glide's app module get its members from the app's injector when Glide is built.
 */
@Module
abstract class GlideBuilderModule {

    @ContributesAndroidInjector
    abstract fun syHttpGlideModule(): SyHttpGlideModule
}
