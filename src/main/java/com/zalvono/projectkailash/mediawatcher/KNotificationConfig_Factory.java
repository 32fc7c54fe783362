/*
 * Supplies KNotificationConfig objects to Dagger, each built from the Context that the stored
 * provider returns when get is called.
 */
package com.zalvono.projectkailash.mediawatcher;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KNotificationConfig_Factory implements Factory<KNotificationConfig> {
  private final Provider<Context> contextProvider;

  private KNotificationConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KNotificationConfig get() {
    // The context is read at each get rather than at create, and a new config wraps it every time.
    return newInstance(contextProvider.get());
  }

  public static KNotificationConfig_Factory create(Provider<Context> contextProvider) {
    return new KNotificationConfig_Factory(contextProvider);
  }

  public static KNotificationConfig newInstance(Context context) {
    return new KNotificationConfig(context);
  }
}
