/*
 * Supplies the SharedPreferences from NetModule.provideFreeUpSpacePreferences(context). Each get()
 * fetches the Context and forwards it through the static helper.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvideFreeUpSpacePreferencesFactory implements Factory<SharedPreferences> {
  // One module object serves all calls; create() does not check it for null, so a null module
  // fails only when get() runs.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideFreeUpSpacePreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideFreeUpSpacePreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideFreeUpSpacePreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideFreeUpSpacePreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideFreeUpSpacePreferences(NetModule instance,
      Context context) {
    // The non-null check covers only the returned SharedPreferences: a null return throws
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideFreeUpSpacePreferences(context));
  }
}
