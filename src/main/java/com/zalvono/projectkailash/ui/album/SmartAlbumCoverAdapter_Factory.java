/*
 * Produces SmartAlbumCoverAdapter objects from two stored providers, one for ThumbBindingHelper
 * and one for FirebaseAnalyticsHelper. create wraps the providers. Each get call resolves both of
 * them and passes the results to newInstance, which constructs a fresh adapter. Repeated get calls
 * therefore yield separate adapters, even if the providers return shared helpers.
 */
package com.zalvono.projectkailash.ui.album;

import com.zalvono.projectkailash.util.ThumbBindingHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SmartAlbumCoverAdapter_Factory implements Factory<SmartAlbumCoverAdapter> {
  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private SmartAlbumCoverAdapter_Factory(Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public SmartAlbumCoverAdapter get() {
    // Both providers are called on every get, thumb binding first and analytics second, matching
    // the constructor's parameter order.
    return newInstance(thumbBindingHelperProvider.get(), firebaseAnalyticsHelperProvider.get());
  }

  public static SmartAlbumCoverAdapter_Factory create(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new SmartAlbumCoverAdapter_Factory(thumbBindingHelperProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Takes the two helpers already resolved and adds no null checks; whatever is passed goes
   * straight to the adapter constructor.
   */
  public static SmartAlbumCoverAdapter newInstance(ThumbBindingHelper thumbBindingHelper,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    return new SmartAlbumCoverAdapter(thumbBindingHelper, firebaseAnalyticsHelper);
  }
}
