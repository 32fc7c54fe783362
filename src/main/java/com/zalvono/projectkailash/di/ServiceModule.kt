/*
 * Declares dagger.android injectors for the app's services and job services. Each method yields
 * one generated subcomponent per return type, registered in a map keyed by that class, so a
 * service can be injected when it requests it.
 */
package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.datasource.database.repair.DbSalvageJobService
import com.zalvono.projectkailash.datasource.database.repair.DbValidationProbeJobService
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.network.relay.ConnectivityService
import com.zalvono.projectkailash.download.DownloadService
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceService
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.upload.LoginService

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * No scope annotation is put on these methods, so the generated subcomponents are unscoped, and
 * anything a service shares must come from the parent component that includes this module. Job
 * services are keyed by their own class, like plain services.
 */
@Module
abstract class ServiceModule {

    @ContributesAndroidInjector
    abstract fun freeUpSpaceService(): FreeUpSpaceService

    @ContributesAndroidInjector
    abstract fun backupCheckJobService(): BackupCheckJobService

    @ContributesAndroidInjector
    abstract fun connectivityService(): ConnectivityService

    @ContributesAndroidInjector
    abstract fun downloadService(): DownloadService

    @ContributesAndroidInjector
    abstract fun loginService(): LoginService

    @ContributesAndroidInjector
    abstract fun listLocalItemJobService(): ListLocalItemJobService

    @ContributesAndroidInjector
    abstract fun dbValidationProbeJobService(): DbValidationProbeJobService

    @ContributesAndroidInjector
    abstract fun dbSalvageJobService(): DbSalvageJobService
}
