/*
 * Builds UpgradeGen2PreferenceManager objects for Dagger around a SharedPreferences. create
 * captures the provider, and get resolves it on each call before delegating to newInstance, which
 * wraps the value in a new manager.
 */
package com.zalvono.projectkailash.util.migrate.gen2;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpgradeGen2PreferenceManager_Factory implements Factory<UpgradeGen2PreferenceManager> {
  private final Provider<SharedPreferences> upgradePrefProvider;

  private UpgradeGen2PreferenceManager_Factory(
      Provider<SharedPreferences> upgradePrefProvider) {
    this.upgradePrefProvider = upgradePrefProvider;
  }

  @Override
  public UpgradeGen2PreferenceManager get() {
    // There is no caching here, so every call yields a distinct manager object, even if the
    // SharedPreferences behind it is the same.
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
