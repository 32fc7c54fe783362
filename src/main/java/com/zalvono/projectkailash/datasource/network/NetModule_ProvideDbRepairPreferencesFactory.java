/*
 * Supplies the SharedPreferences that NetModule.provideDbRepairPreferences(context) returns. Each
 * get() resolves the Context and asks the module again.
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
public final class NetModule_ProvideDbRepairPreferencesFactory implements Factory<SharedPreferences> {
  // The same NetModule object serves every call, so any state it keeps is shared across them.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideDbRepairPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideDbRepairPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideDbRepairPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideDbRepairPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideDbRepairPreferences(NetModule instance, Context context) {
    // The module's result must be non-null: a null return raises NullPointerException at this call
    // instead of reaching the code that injects it.
    return Preconditions.checkNotNullFromProvides(instance.provideDbRepairPreferences(context));
  }
}
