/*
 * Builds KDiskLruCacheWrapper from a Context and a CacheSizePreference, each taken from its own
 * provider. The wrapper it yields is in turn the only constructor argument of the object
 * KDiskLruCacheFactory_Factory builds. get() resolves both providers on every call and hands the
 * pair to newInstance.
 */
package com.zalvono.projectkailash.datasource.glide.cache;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KDiskLruCacheWrapper_Factory implements Factory<KDiskLruCacheWrapper> {
  private final Provider<Context> contextProvider;

  private final Provider<CacheSizePreference> cacheSizePreferenceProvider;

  private KDiskLruCacheWrapper_Factory(
      Provider<Context> contextProvider,
      Provider<CacheSizePreference> cacheSizePreferenceProvider) {
    this.contextProvider = contextProvider;
    this.cacheSizePreferenceProvider = cacheSizePreferenceProvider;
  }

  @Override
  public KDiskLruCacheWrapper get() {
    // The Context is requested before the CacheSizePreference. If the Context provider throws, the
    // CacheSizePreference provider is never called.
    return newInstance(contextProvider.get(), cacheSizePreferenceProvider.get());
  }

  public static KDiskLruCacheWrapper_Factory create(
      Provider<Context> contextProvider,
      Provider<CacheSizePreference> cacheSizePreferenceProvider) {
    return new KDiskLruCacheWrapper_Factory(contextProvider, cacheSizePreferenceProvider);
  }

  public static KDiskLruCacheWrapper newInstance(
      Context context, CacheSizePreference cacheSizePreference) {
    return new KDiskLruCacheWrapper(context, cacheSizePreference);
  }
}
