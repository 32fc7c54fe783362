/*
 * Builds the SharedPreferences from NetModule.providePeriodUserDataHelperPreferences for
 * injection. The static create method captures the module and a Context provider. Each get() pulls
 * a Context and invokes the module method afresh, with no caching. A null from the module is
 * turned into an exception.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvidePeriodUserDataHelperPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvidePeriodUserDataHelperPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Context is resolved lazily here on each request, not when the factory is created.
    return providePeriodUserDataHelperPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvidePeriodUserDataHelperPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvidePeriodUserDataHelperPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences providePeriodUserDataHelperPreferences(NetModule instance,
      Context context) {
    // The null check makes a missing preference store fail at the point of provision.
    return Preconditions.checkNotNullFromProvides(instance.providePeriodUserDataHelperPreferences(context));
  }
}
