/*
 * Builds BackupDestViewModel objects from three dependencies fetched through providers. create()
 * stores the providers, and every get() pulls a value from each and passes them to newInstance,
 * which runs the view model's constructor. newInstance can also be called directly with ready
 * values, bypassing the providers.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.photobackup.BackupPathHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackupDestViewModel_Factory implements Factory<BackupDestViewModel> {
  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<BackupPathHelper> backupPathHelperProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private BackupDestViewModel_Factory(Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.backupPathHelperProvider = backupPathHelperProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public BackupDestViewModel get() {
    // No caching: two get() calls run the constructor twice and return two distinct view models,
    // even if the providers return the same objects both times.
    return newInstance(userSettingsManagerProvider.get(), backupPathHelperProvider.get(), connectionManagerProvider.get());
  }

  public static BackupDestViewModel_Factory create(
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new BackupDestViewModel_Factory(userSettingsManagerProvider, backupPathHelperProvider, connectionManagerProvider);
  }

  public static BackupDestViewModel newInstance(UserSettingsManager userSettingsManager,
      BackupPathHelper backupPathHelper, ConnectionManager connectionManager) {
    // Arguments go in the constructor's order: user settings, then path helper, then connection
    // manager.
    return new BackupDestViewModel(userSettingsManager, backupPathHelper, connectionManager);
  }
}
