/*
 * Declares dagger.android injectors for two preference types, each keyed by its class; unlike the
 * fragment injectors, these carry no scope annotation, so their generated subcomponents are
 * unscoped.
 */
package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.ui.preference.MaxUploadCountPreference
import com.zalvono.projectkailash.ui.preference.QuickConnectConnectionPreference

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class PreferenceModule {

    @ContributesAndroidInjector
    abstract fun maxUploadCountPreference(): MaxUploadCountPreference

    @ContributesAndroidInjector
    abstract fun quickConnectConnectionPreference(): QuickConnectConnectionPreference
}
