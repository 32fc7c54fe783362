/*
 * Makes the SharedPreferences from NetModule.provideThumbContributionPreferences available for
 * injection. The static create method binds the module and a Context provider. Each get() resolves
 * a Context and re-invokes the module method. No instance is kept here, and a null return is
 * turned into an exception.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideThumbContributionPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideThumbContributionPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is only requested when a value is actually needed, not at construction.
    return provideThumbContributionPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideThumbContributionPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideThumbContributionPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideThumbContributionPreferences(NetModule instance,
      Context context) {
    // NullPointerException here signals that the module returned no store.
    return Preconditions.checkNotNullFromProvides(instance.provideThumbContributionPreferences(context));
  }
}
