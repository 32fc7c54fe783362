/*
 * Dagger factory for the sorting SharedPreferences. It resolves a Context on each get() and
 * delegates to NetModule.provideSortingPreferences, which must return a non-null value.
 */
package com.zalvono.projectkailash.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideSortingPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideSortingPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // No value is cached here, so repeated calls reach the module each time.
    return provideSortingPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideSortingPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideSortingPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSortingPreferences(NetModule instance, Context context) {
    // The preconditions check throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSortingPreferences(context));
  }
}
