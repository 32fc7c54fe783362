/*
 * Fills the ThumbCacheManager and PreferenceManager fields of a PrefCacheFragment that already
 * exists. injectMembers reads one value from each provider and hands it to the matching static
 * setter. Other code can also call those setters directly, without the providers.
 */
package com.zalvono.projectkailash.ui.settings;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.ThumbCacheManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PrefCacheFragment_MembersInjector
    implements MembersInjector<PrefCacheFragment> {
  private final Provider<ThumbCacheManager> thumbCacheManagerProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  private PrefCacheFragment_MembersInjector(
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    this.thumbCacheManagerProvider = thumbCacheManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<PrefCacheFragment> create(
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    return new PrefCacheFragment_MembersInjector(thumbCacheManagerProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(PrefCacheFragment instance) {
    // Fields are set in this order. If the second provider throws, the fragment keeps the new
    // cache manager and its old prefManager value.
    injectThumbCacheManager(instance, thumbCacheManagerProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectThumbCacheManager(PrefCacheFragment instance,
      ThumbCacheManager thumbCacheManager) {
    // This is a direct field write, so thumbCacheManager must stay visible to this class within
    // the same package.
    instance.thumbCacheManager = thumbCacheManager;
  }

  public static void injectPrefManager(PrefCacheFragment instance,
      PreferenceManager prefManager) {
    instance.prefManager = prefManager;
  }
}
