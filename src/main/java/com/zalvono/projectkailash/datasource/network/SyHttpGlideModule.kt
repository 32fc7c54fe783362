package com.zalvono.projectkailash.datasource.network

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.Excludes
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.glide.cache.KDiskLruCacheFactory
import java.io.InputStream
import javax.inject.Inject

/**
 * Excludes the library's default OkHttp module, so the loader registered below is the only one set
 * up for GlideUrl. Images load through the image loader client, which sends the session cookie.
 */
@GlideModule
@Excludes(OkHttpLibraryGlideModule::class)
class SyHttpGlideModule : AppGlideModule() {
    @Inject
    lateinit var connectionManager: ConnectionManager

    @Inject
    lateinit var diskLruCacheFactory: KDiskLruCacheFactory

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        (context.applicationContext as KailashApp).androidInjector().inject(this)
        builder.setDiskCache(diskLruCacheFactory)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val factory = OkHttpUrlLoader.Factory(connectionManager.imageLoaderHttpClient.client)
        // replace rather than append, so every GlideUrl load goes through this client.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java, factory
        )
    }
}
