/*
 * Wraps a SharedPreferences provider so that each get call builds a new
 * UpgradeGen2PreferenceManager around the preferences it returns. newInstance does the same for a
 * caller that already holds the SharedPreferences.
 */
package com.zalvono.projectkailash.util.gen2;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeGen2PreferenceManager_Factory implements Factory<UpgradeGen2PreferenceManager> {
  private final Provider<SharedPreferences> upgradePrefProvider;

  public UpgradeGen2PreferenceManager_Factory(
      Provider<SharedPreferences> upgradePrefProvider) {
    this.upgradePrefProvider = upgradePrefProvider;
  }

  @Override
  public UpgradeGen2PreferenceManager get() {
    // The SharedPreferences is fetched on every call rather than at construction, so the factory
    // can exist before any preferences are obtained.
    return newInstance(upgradePrefProvider.get());
  }

  public static UpgradeGen2PreferenceManager_Factory create(
      Provider<SharedPreferences> upgradePrefProvider) {
    return new UpgradeGen2PreferenceManager_Factory(upgradePrefProvider);
  }

  public static UpgradeGen2PreferenceManager newInstance(SharedPreferences upgradePref) {
    return new UpgradeGen2PreferenceManager(upgradePref);
  }
}
