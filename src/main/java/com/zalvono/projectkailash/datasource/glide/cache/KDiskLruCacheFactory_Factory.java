/*
 * Builds KDiskLruCacheFactory around a KDiskLruCacheWrapper taken from a provider. It is the last
 * link in the chain PreferenceManager, CacheSizePreference, KDiskLruCacheWrapper,
 * KDiskLruCacheFactory formed by the factories here.
 */
package com.zalvono.projectkailash.datasource.glide.cache;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KDiskLruCacheFactory_Factory implements Factory<KDiskLruCacheFactory> {
  private final Provider<KDiskLruCacheWrapper> kDiskLruCacheWrapperProvider;

  private KDiskLruCacheFactory_Factory(
      Provider<KDiskLruCacheWrapper> kDiskLruCacheWrapperProvider) {
    this.kDiskLruCacheWrapperProvider = kDiskLruCacheWrapperProvider;
  }

  @Override
  public KDiskLruCacheFactory get() {
    // Each get() wraps whichever wrapper the provider returns at that moment. The factory keeps no
    // instance between calls.
    return newInstance(kDiskLruCacheWrapperProvider.get());
  }

  public static KDiskLruCacheFactory_Factory create(
      Provider<KDiskLruCacheWrapper> kDiskLruCacheWrapperProvider) {
    return new KDiskLruCacheFactory_Factory(kDiskLruCacheWrapperProvider);
  }

  public static KDiskLruCacheFactory newInstance(KDiskLruCacheWrapper kDiskLruCacheWrapper) {
    return new KDiskLruCacheFactory(kDiskLruCacheWrapper);
  }
}
