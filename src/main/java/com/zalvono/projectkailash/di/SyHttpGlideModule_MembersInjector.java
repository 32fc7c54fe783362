/*
 * Fills the injectable fields of an existing SyHttpGlideModule instance. It gets a cookie store
 * and a MyHttpClient from providers and writes them directly into the instance's fields. This only
 * works if those fields are not private.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.datasource.MyHttpClient;
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SyHttpGlideModule_MembersInjector implements MembersInjector<SyHttpGlideModule> {
  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  private final Provider<MyHttpClient> myHttpClientProvider;

  public SyHttpGlideModule_MembersInjector(
      Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<MyHttpClient> myHttpClientProvider) {
    this.cookieStoreProvider = cookieStoreProvider;
    this.myHttpClientProvider = myHttpClientProvider;
  }

  public static MembersInjector<SyHttpGlideModule> create(
      Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<MyHttpClient> myHttpClientProvider) {
    return new SyHttpGlideModule_MembersInjector(cookieStoreProvider, myHttpClientProvider);
  }

  @Override
  public void injectMembers(SyHttpGlideModule instance) {
    // Fields are set in a fixed order, cookie store first and then the client, and a value is
    // fetched from each provider on every call.
    injectCookieStore(instance, cookieStoreProvider.get());
    injectMyHttpClient(instance, myHttpClientProvider.get());
  }

  public static void injectCookieStore(SyHttpGlideModule instance,
      CipherPersistentCookieStore cookieStore) {
    // A plain field write on the instance. A null from the provider would be stored as null.
    instance.cookieStore = cookieStore;
  }

  /**
   * The qualifier ties this field to the MyHttpClient bound under that name, not to any other
   * MyHttpClient binding.
   */
  @Named("image_loader_http_client")
  public static void injectMyHttpClient(SyHttpGlideModule instance, MyHttpClient myHttpClient) {
    instance.myHttpClient = myHttpClient;
  }
}
