/*
 * Builds CacheSizePreference from a PreferenceManager provider. KDiskLruCacheWrapper_Factory in
 * this package takes the resulting object as its second dependency, so preference data reaches the
 * wrapper through here.
 */
package com.zalvono.projectkailash.datasource.glide.cache;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CacheSizePreference_Factory implements Factory<CacheSizePreference> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private CacheSizePreference_Factory(Provider<PreferenceManager> preferenceManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public CacheSizePreference get() {
    // A new CacheSizePreference is made on every call. Only the provider decides whether those
    // objects share one PreferenceManager.
    return newInstance(preferenceManagerProvider.get());
  }

  public static CacheSizePreference_Factory create(
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new CacheSizePreference_Factory(preferenceManagerProvider);
  }

  public static CacheSizePreference newInstance(PreferenceManager preferenceManager) {
    return new CacheSizePreference(preferenceManager);
  }
}
