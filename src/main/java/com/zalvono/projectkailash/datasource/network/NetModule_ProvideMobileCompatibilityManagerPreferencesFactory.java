/*
 * Hands out the SharedPreferences built by NetModule.provideMobileCompatibilityManagerPreferences.
 * The static create method stores the module and a Context provider. Every get() resolves the
 * Context and calls the module again. Nothing is cached here, and a null result is rejected before
 * it is returned.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideMobileCompatibilityManagerPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideMobileCompatibilityManagerPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Delegates to the static helper so that callers holding only a module and a Context, without
    // a factory, get the same null check.
    return provideMobileCompatibilityManagerPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideMobileCompatibilityManagerPreferencesFactory create(
      NetModule module, Provider<Context> contextProvider) {
    return new NetModule_ProvideMobileCompatibilityManagerPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideMobileCompatibilityManagerPreferences(NetModule instance,
      Context context) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMobileCompatibilityManagerPreferences(context));
  }
}
