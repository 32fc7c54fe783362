/*
 * Builds UpgradeSimilarPreferenceManager objects for Dagger around a SharedPreferences. create
 * stores the provider, and get resolves it and passes the value to newInstance, which constructs
 * the manager.
 */
package com.zalvono.projectkailash.util.migrate.similar;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpgradeSimilarPreferenceManager_Factory implements Factory<UpgradeSimilarPreferenceManager> {
  private final Provider<SharedPreferences> upgradePrefProvider;

  private UpgradeSimilarPreferenceManager_Factory(Provider<SharedPreferences> upgradePrefProvider) {
    this.upgradePrefProvider = upgradePrefProvider;
  }

  @Override
  public UpgradeSimilarPreferenceManager get() {
    // The provider is resolved on every call and no result is cached, so each get returns a
    // separate manager object.
    return newInstance(upgradePrefProvider.get());
  }

  public static UpgradeSimilarPreferenceManager_Factory create(
      Provider<SharedPreferences> upgradePrefProvider) {
    return new UpgradeSimilarPreferenceManager_Factory(upgradePrefProvider);
  }

  public static UpgradeSimilarPreferenceManager newInstance(SharedPreferences upgradePref) {
    return new UpgradeSimilarPreferenceManager(upgradePref);
  }
}
