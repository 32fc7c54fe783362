/*
 * Dagger factory that supplies the SharedPreferences returned by
 * NetModule.provideDiffVersionSharedPreferences. Each get asks contextProvider for a Context and
 * calls the module method again. No instance is cached in this class, so any reuse depends on what
 * the module method returns.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideDiffVersionSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideDiffVersionSharedPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideDiffVersionSharedPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideDiffVersionSharedPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideDiffVersionSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideDiffVersionSharedPreferences(NetModule instance,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideDiffVersionSharedPreferences(context));
  }
}
