/*
 * Creates DiffVersionManager objects for Dagger from three SharedPreferences providers. get
 * resolves all three and passes them through newInstance to the constructor. Only position tells
 * the three providers apart.
 */
package com.zalvono.projectkailash.datasource;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiffVersionManager_Factory implements Factory<DiffVersionManager> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  private final Provider<SharedPreferences> similarSharedPrefProvider;

  private final Provider<SharedPreferences> favoriteSharedPrefProvider;

  /**
   * All three parameters share one type, so swapping two of them still compiles but hands the
   * manager the wrong preference store. The order must match the constructor exactly: main, then
   * similar, then favorite.
   */
  private DiffVersionManager_Factory(Provider<SharedPreferences> sharedPrefProvider,
      Provider<SharedPreferences> similarSharedPrefProvider,
      Provider<SharedPreferences> favoriteSharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
    this.similarSharedPrefProvider = similarSharedPrefProvider;
    this.favoriteSharedPrefProvider = favoriteSharedPrefProvider;
  }

  @Override
  public DiffVersionManager get() {
    // The providers are resolved in the fixed main, similar, favorite order, and each call builds
    // a new DiffVersionManager.
    return newInstance(sharedPrefProvider.get(), similarSharedPrefProvider.get(), favoriteSharedPrefProvider.get());
  }

  public static DiffVersionManager_Factory create(
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<SharedPreferences> similarSharedPrefProvider,
      Provider<SharedPreferences> favoriteSharedPrefProvider) {
    return new DiffVersionManager_Factory(sharedPrefProvider, similarSharedPrefProvider, favoriteSharedPrefProvider);
  }

  /**
   * The same ordering rule applies here: the arguments map positionally onto the constructor.
   */
  public static DiffVersionManager newInstance(SharedPreferences sharedPref,
      SharedPreferences similarSharedPref, SharedPreferences favoriteSharedPref) {
    return new DiffVersionManager(sharedPref, similarSharedPref, favoriteSharedPref);
  }
}
