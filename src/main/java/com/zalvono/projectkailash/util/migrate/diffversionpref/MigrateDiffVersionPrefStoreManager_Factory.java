/*
 * Creates MigrateDiffVersionPrefStoreManager for Dagger from four providers: Context,
 * ConnectionManager, DiffVersionManager and MigrateDiffVersionPrefStorePreferenceManager. The
 * factory keeps the providers, and get() resolves them in that order on every call. newInstance
 * forwards the resolved objects unchanged to the constructor, so each get() yields a new manager.
 */
package com.zalvono.projectkailash.util.migrate.diffversionpref;

import android.content.Context;

import com.zalvono.projectkailash.datasource.DiffVersionManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrateDiffVersionPrefStoreManager_Factory implements Factory<MigrateDiffVersionPrefStoreManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DiffVersionManager> diffVersionManagerProvider;

  /**
   * The same type is produced by MigrateDiffVersionPrefStorePreferenceManager_Factory, which in
   * turn needs a SharedPreferences provider.
   */
  private final Provider<MigrateDiffVersionPrefStorePreferenceManager> migrateDiffVersionPrefStorePreferenceManagerProvider;

  /**
   * Private, so create is the public way in. No provider is null-checked, so a missing one shows
   * up as a NullPointerException inside get().
   */
  private MigrateDiffVersionPrefStoreManager_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<MigrateDiffVersionPrefStorePreferenceManager> migrateDiffVersionPrefStorePreferenceManagerProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.diffVersionManagerProvider = diffVersionManagerProvider;
    this.migrateDiffVersionPrefStorePreferenceManagerProvider = migrateDiffVersionPrefStorePreferenceManagerProvider;
  }

  @Override
  public MigrateDiffVersionPrefStoreManager get() {
    // Arguments are evaluated left to right. A provider that throws stops the later providers from
    // being queried and the manager from being built.
    return newInstance(
        contextProvider.get(),
        connectionManagerProvider.get(),
        diffVersionManagerProvider.get(),
        migrateDiffVersionPrefStorePreferenceManagerProvider.get());
  }

  public static MigrateDiffVersionPrefStoreManager_Factory create(
      Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<MigrateDiffVersionPrefStorePreferenceManager> migrateDiffVersionPrefStorePreferenceManagerProvider) {
    return new MigrateDiffVersionPrefStoreManager_Factory(
        contextProvider,
        connectionManagerProvider,
        diffVersionManagerProvider,
        migrateDiffVersionPrefStorePreferenceManagerProvider);
  }

  public static MigrateDiffVersionPrefStoreManager newInstance(Context context,
      ConnectionManager connectionManager, DiffVersionManager diffVersionManager,
      MigrateDiffVersionPrefStorePreferenceManager migrateDiffVersionPrefStorePreferenceManager) {
    return new MigrateDiffVersionPrefStoreManager(
        context,
        connectionManager,
        diffVersionManager,
        migrateDiffVersionPrefStorePreferenceManager);
  }
}
