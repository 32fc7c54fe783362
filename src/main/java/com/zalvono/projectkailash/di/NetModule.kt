/*
 * Builds the app-wide networking and storage singletons: the default SharedPreferences, four named
 * preference files, one Gson instance, one persistent cookie store and two MyHttpClient instances.
 * The `@Named` qualifiers tell apart the providers that all return SharedPreferences, and tell
 * apart the regular client from the image-loading client. Both clients are built from the same
 * cookie store and from the address that LoginInfoManager returns.
 */
package com.zalvono.projectkailash.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zalvono.projectkailash.datasource.MyHttpClient
import com.zalvono.projectkailash.datasource.network.LoginInfoManager
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class NetModule {
    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Provides
    @Named("history_pref")
    @Singleton
    fun provideHistoryPreferences(context: Context): SharedPreferences {
        // The qualifier string and the file name are the same, so each named binding maps to its
        // own private preferences file.
        return context.getSharedPreferences("history_pref", Context.MODE_PRIVATE)
    }

    @Provides
    @Named("cm_pref")
    @Singleton
    fun provideLoginSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("cm_pref", Context.MODE_PRIVATE)
    }

    @Provides
    @Named("sorting_pref")
    @Singleton
    fun provideSortingPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("sorting_pref", Context.MODE_PRIVATE)
    }

    @Provides
    @Named("setting_pref")
    @Singleton
    fun provideUserSettingsSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        val builder = GsonBuilder()
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return builder.create()
    }

    @Provides
    @Singleton
    fun provideCookieStore(context: Context) = CipherPersistentCookieStore(context)

    @Provides
    @Singleton
    fun provideRegularHttpClient(
        context: Context,
        cookieStore: CipherPersistentCookieStore,
        loginInfoManager: LoginInfoManager
    ): MyHttpClient {
        // The address is read when this singleton is first created, and that value is what the
        // client is built with.
        return MyHttpClient.createRegularInstance(
            context,
            cookieStore,
            loginInfoManager.getUserInputAddress()
        )
    }

    @Provides
    @Named(NAME_IMAGE_LOADER_HTTP_CLIENT)
    @Singleton
    fun provideImageLoaderHttpClient(
        context: Context,
        cookieStore: CipherPersistentCookieStore,
        loginInfoManager: LoginInfoManager
    ): MyHttpClient {
        return MyHttpClient.createImageLoaderInstance(
            context,
            cookieStore,
            loginInfoManager.getUserInputAddress()
        )
    }

    companion object {
        /**
         * Also used as the field qualifier in SyHttpGlideModule; both must use this constant to
         * resolve to the image-loader client.
         */
        const val NAME_IMAGE_LOADER_HTTP_CLIENT = "image_loader_http_client"
    }
}
