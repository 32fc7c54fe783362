/*
 * Supplies WatchingSrcHelper objects to Dagger, each constructed from the Context returned by the
 * stored provider.
 */
package com.zalvono.projectkailash.mediawatcher;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchingSrcHelper_Factory implements Factory<WatchingSrcHelper> {
  private final Provider<Context> contextProvider;

  private WatchingSrcHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WatchingSrcHelper get() {
    // There is no caching here: each get resolves the context again and returns a new helper.
    return newInstance(contextProvider.get());
  }

  public static WatchingSrcHelper_Factory create(Provider<Context> contextProvider) {
    return new WatchingSrcHelper_Factory(contextProvider);
  }

  public static WatchingSrcHelper newInstance(Context context) {
    return new WatchingSrcHelper(context);
  }
}
