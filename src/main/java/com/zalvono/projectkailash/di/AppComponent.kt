/*
 * Declares the application-wide Dagger graph. The listed modules are combined into one @Singleton
 * component that injects KailashApp, and the nested Builder requires the Application instance
 * before build.
 */
package com.zalvono.projectkailash.di

import android.app.Application
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.chromecast.CastModule
import com.zalvono.projectkailash.datasource.database.DatabaseModule
import com.zalvono.projectkailash.datasource.network.NetModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        CoroutineModule::class,
        ActivityBindingModule::class,
        FragmentModule::class,
        ServiceModule::class,
        ViewModelModule::class,
        NetModule::class,
        DatabaseModule::class,
        CastModule::class,
        GlideBuilderModule::class,
        BroadcastReceiverModule::class,
        ViewHolderModule::class,
        PreferenceModule::class,
        ContentProviderModule::class
    ]
)
@Singleton
interface AppComponent : AndroidInjector<KailashApp> {

    /**
     * Dagger generates this as DaggerAppComponent.builder(). application must be called before
     * build, or build throws because the bound instance is missing.
     */
    @Component.Builder
    interface Builder {

        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
