/*
 * Supplies a SharedPreferences object to the dependency graph by calling
 * NetModule.provideMigrateDiffVersionPrefStorePreferences. The static create method binds a module
 * and a Context provider. Each get() fetches a Context and runs the module method again, so this
 * class caches nothing.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideMigrateDiffVersionPrefStorePreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideMigrateDiffVersionPrefStorePreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // A new Context is drawn from the provider on every call, so any single-instance behaviour has
    // to come from outside this factory.
    return provideMigrateDiffVersionPrefStorePreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideMigrateDiffVersionPrefStorePreferencesFactory create(
      NetModule module, Provider<Context> contextProvider) {
    return new NetModule_ProvideMigrateDiffVersionPrefStorePreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideMigrateDiffVersionPrefStorePreferences(NetModule instance,
      Context context) {
    // A null result from the module method becomes a NullPointerException here rather than
    // reaching the consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideMigrateDiffVersionPrefStorePreferences(context));
  }
}
