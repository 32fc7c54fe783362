/*
 * Supplies the SharedPreferences created by NetModule.provideSimilarPreferences. The static create
 * method holds the module and a Context provider. Each get() fetches a Context and runs the module
 * method anew without caching. A null return is rejected with an exception.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideSimilarPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideSimilarPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // A fresh Context lookup happens on every get() call.
    return provideSimilarPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideSimilarPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideSimilarPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSimilarPreferences(NetModule instance, Context context) {
    // Fails with NullPointerException instead of passing a null store on.
    return Preconditions.checkNotNullFromProvides(instance.provideSimilarPreferences(context));
  }
}
