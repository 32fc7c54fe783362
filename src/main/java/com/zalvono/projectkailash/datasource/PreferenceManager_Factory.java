/*
 * Creates PreferenceManager objects for Dagger from a Context provider and a SharedPreferences
 * provider. PreferenceManager is a dependency of the album, folder, image and image-owner
 * factories in this package.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferenceManager_Factory implements Factory<PreferenceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  private PreferenceManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public PreferenceManager get() {
    // Each call resolves the context and the preferences and builds a new PreferenceManager.
    return newInstance(contextProvider.get(), sharedPrefProvider.get());
  }

  public static PreferenceManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    return new PreferenceManager_Factory(contextProvider, sharedPrefProvider);
  }

  /**
   * newInstance provides direct construction without providers.
   */
  public static PreferenceManager newInstance(Context context, SharedPreferences sharedPref) {
    return new PreferenceManager(context, sharedPref);
  }
}
