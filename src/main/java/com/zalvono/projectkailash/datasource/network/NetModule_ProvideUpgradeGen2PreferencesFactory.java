/*
 * Supplies the SharedPreferences from NetModule.provideUpgradeGen2Preferences. The static create
 * method holds the module and a Context provider. Each get() pulls a Context and calls the module
 * method, keeping no result. A null return causes an exception.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideUpgradeGen2PreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideUpgradeGen2PreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Uses the static helper so that direct and factory-based provision behave the same.
    return provideUpgradeGen2Preferences(module, contextProvider.get());
  }

  public static NetModule_ProvideUpgradeGen2PreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideUpgradeGen2PreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideUpgradeGen2Preferences(NetModule instance,
      Context context) {
    // A null store from the module surfaces here as NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUpgradeGen2Preferences(context));
  }
}
