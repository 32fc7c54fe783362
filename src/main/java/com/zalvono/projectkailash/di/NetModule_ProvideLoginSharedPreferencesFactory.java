/*
 * Dagger factory for the login SharedPreferences. Each call to get() resolves a Context and
 * delegates to NetModule.provideLoginSharedPreferences. A null return fails at once instead of
 * being injected.
 */
package com.zalvono.projectkailash.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideLoginSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideLoginSharedPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is stored between calls, so each get() reaches the module again.
    return provideLoginSharedPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideLoginSharedPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideLoginSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideLoginSharedPreferences(NetModule instance,
      Context context) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException. Any other
    // value is passed through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginSharedPreferences(context));
  }
}
