/*
 * Dagger factory for the history SharedPreferences that NetModule builds from a Context. Each call
 * to get() takes the context from its provider, calls provideHistoryPreferences on the module, and
 * rejects a null result.
 */
package com.zalvono.projectkailash.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideHistoryPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideHistoryPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // This class caches nothing, so repeated get() calls reach the module each time.
    return provideHistoryPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideHistoryPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideHistoryPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideHistoryPreferences(NetModule instance, Context context) {
    // A null from the module becomes a NullPointerException here and never reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryPreferences(context));
  }
}
