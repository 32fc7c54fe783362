/*
 * Dagger module that supplies app-wide dependencies: SharedPreferences files selected by @Named
 * qualifier, a Gson configured for underscore JSON keys, one cookie store, and the three HTTP
 * client variants built by MyHttpClient. Preferences, Gson and the cookie store are singletons, so
 * every injection sees the same instance. The HTTP client providers have no scope, so each
 * injection builds a new client and reads the user-input address from LoginInfoManager at that
 * moment. All clients are built on the singleton cookie store, so cookies stored through one are
 * visible to the others.
 */
package com.zalvono.projectkailash.datasource.network

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zalvono.projectkailash.datasource.database.repair.DbRepairPreferenceManager
import com.zalvono.projectkailash.upload.UploadCountParam
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class NetModule {
    companion object {
        const val NAME_IMAGE_LOADER_HTTP_CLIENT = "image_loader_http_client"
        const val NAME_UPLOAD_HTTP_CLIENT = "upload_http_client"
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Each named provider below opens a private preferences file whose name equals its qualifier;
     * changing the file name would point at a different file and leave the stored data in the old
     * one.
     */
    @Provides
    @Named("cm_pref")
    @Singleton
    fun provideLoginSharedPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(
                "cm_pref",
                Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("language_pref_file")
    @Singleton
    fun provideLanguageSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
                "language_pref_file",
                Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("sorting_pref")
    @Singleton
    fun provideSortingPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
                "sorting_pref",
                Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("setting_pref")
    @Singleton
    fun provideUserSettingsSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
                "setting_pref",
                Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("firebase_analytics")
    @Singleton
    fun providePeriodUserDataHelperPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
                "firebase_analytics",
                Context.MODE_PRIVATE
        )
    }

    /**
     * Unlike the others, the file behind this qualifier is chosen by
     * DbRepairPreferenceManager.rawPrefs, not by a literal here.
     */
    @Provides
    @Named("db_repair_2918")
    @Singleton
    fun provideDbRepairPreferences(context: Context): SharedPreferences =
            DbRepairPreferenceManager.rawPrefs(context)

    @Provides
    @Named("mobile_compatibility")
    @Singleton
    fun provideMobileCompatibilityManagerPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "mobile_compatibility",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("upgrade_gen2")
    @Singleton
    fun provideUpgradeGen2Preferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "upgrade_gen2",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("thumb_contribution")
    @Singleton
    fun provideThumbContributionPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "thumb_contribution",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("free_up_space")
    @Singleton
    fun provideFreeUpSpacePreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "free_up_space",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("diff_version")
    @Singleton
    fun provideDiffVersionPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "diff_version",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("similar_pref")
    @Singleton
    fun provideSimilarPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "similar_pref",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("favorite_pref")
    @Singleton
    fun provideFavoritePreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "favorite_pref",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("upgrade_similar")
    @Singleton
    fun provideUpgradeSimilarPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "upgrade_similar",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("migrate_listing_offset_2522")
    @Singleton
    fun provideListingOffsetMigratePreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "migrate_listing_offset_2522",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("migrate_favorite")
    @Singleton
    fun provideUpgradeFavoritePreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "migrate_favorite",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("migrate_diff_version_pref")
    @Singleton
    fun provideMigrateDiffVersionPrefStorePreferences(context: Context): SharedPreferences {
        // A separate file from diff_version; each qualifier reaches only its own file.
        return context.getSharedPreferences(
            "migrate_diff_version_pref",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Named("migrate_app_widget_pref")
    @Singleton
    fun provideMigrateAppWidgetSettingsPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "migrate_app_widget_pref",
            Context.MODE_PRIVATE
        )
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // LOWER_CASE_WITH_UNDERSCORES maps a Kotlin field such as userInputAddress to the JSON key
        // user_input_address, for both parsing and writing.
        return GsonBuilder().run {
            setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            create()
        }
    }

    /**
     * Singleton so that every client shares one cookie store and therefore one set of cookies.
     */
    @Provides
    @Singleton
    fun provideCookieStore(context: Context): CipherPersistentCookieStore {
        return CipherPersistentCookieStore(context)
    }

    /**
     * No scope annotation: each injection builds a new client using the address LoginInfoManager
     * returns at that moment, and clients created earlier keep their old address unless
     * updateUserInputAddress is called on them.
     */
    @Provides
    fun provideRegularHttpClient(
        context: Context,
        cookieStore: CipherPersistentCookieStore,
        loginInfoManager: LoginInfoManager,
    ): SyHttpClient {
        // getUserInputAddress is evaluated when the client is built, not for each request.
        return MyHttpClient.createRegularInstance(context, cookieStore, loginInfoManager.getUserInputAddress())
    }

    /**
     * This qualifier literal equals NAME_IMAGE_LOADER_HTTP_CLIENT, so consumers may inject by
     * either form.
     */
    @Provides
    @Named("image_loader_http_client")
    fun provideImageLoaderHttpClient(
        context: Context,
        cookieStore: CipherPersistentCookieStore,
        loginInfoManager: LoginInfoManager,
    ): SyHttpClient {
        return MyHttpClient.createImageLoaderInstance(context, cookieStore, loginInfoManager.getUserInputAddress())
    }

    /**
     * This qualifier literal equals NAME_UPLOAD_HTTP_CLIENT; the upload request limit comes from
     * the injected UploadCountParam.
     */
    @Provides
    @Named("upload_http_client")
    fun provideUploadHttpClient(
        context: Context,
        cookieStore: CipherPersistentCookieStore,
        uploadCountParam: UploadCountParam,
        loginInfoManager: LoginInfoManager,
    ): SyHttpClient {
        // The address is read once here and passed to the certificate interceptor installed by
        // init.
        return MyHttpClient.createUploadInstance(
            context,
            cookieStore,
            uploadCountParam,
            loginInfoManager.getUserInputAddress(),
        )
    }
}
