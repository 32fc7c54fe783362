/*
 * Makes Glide fetch every `GlideUrl` through the injected image-loader MyHttpClient, with a
 * cookie-adding interceptor in front. Glide creates this module itself, so its fields are filled
 * by an explicit injection call inside `registerComponents` before they are used. `@Excludes`
 * keeps the library's OkHttp module from registering its own loader as well.
 */
package com.zalvono.projectkailash.di

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.Excludes
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.MyHttpClient
import com.zalvono.projectkailash.datasource.network.AddCookiesInterceptor
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Named

@Excludes(OkHttpLibraryGlideModule::class)
class SyHttpGlideModule : AppGlideModule() {
    @Inject
    lateinit var cookieStore: CipherPersistentCookieStore

    @Inject
    @field:Named(NetModule.NAME_IMAGE_LOADER_HTTP_CLIENT)
    lateinit var myHttpClient: MyHttpClient

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        (context.applicationContext as KailashApp).androidInjector().inject(this)
        // Both lateinit fields are set only by the inject call above, so reading them before it
        // throws.
        myHttpClient.addInterceptor(AddCookiesInterceptor(cookieStore))
        // Built after the interceptor is added, so the factory's client already carries it.
        val factory = OkHttpUrlLoader.Factory(myHttpClient.client)
        // `replace` drops the existing loaders for this model/data pair, so this factory handles
        // all of them.
        glide.getRegistry().replace(
            GlideUrl::class.java, InputStream::class.java, factory
        )
    }

}
