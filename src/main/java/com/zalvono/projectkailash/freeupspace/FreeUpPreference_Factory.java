/*
 * Supplies FreeUpPreference objects backed by a SharedPreferences taken from the held provider.
 * Each get() reads the provider and wraps the result in a new FreeUpPreference. newInstance
 * accepts a SharedPreferences directly.
 */
package com.zalvono.projectkailash.freeupspace;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FreeUpPreference_Factory implements Factory<FreeUpPreference> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  private FreeUpPreference_Factory(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public FreeUpPreference get() {
    return newInstance(sharedPrefProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to get the factory.
   */
  public static FreeUpPreference_Factory create(Provider<SharedPreferences> sharedPrefProvider) {
    return new FreeUpPreference_Factory(sharedPrefProvider);
  }

  public static FreeUpPreference newInstance(SharedPreferences sharedPref) {
    return new FreeUpPreference(sharedPref);
  }
}
