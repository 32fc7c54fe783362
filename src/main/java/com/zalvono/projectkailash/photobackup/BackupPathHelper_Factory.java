/*
 * Supplies BackupPathHelper objects to Dagger from providers of the Context, the
 * UserSettingsManager and the ConnectionManager. create stores the providers. get resolves all
 * three and hands them to newInstance, which invokes the helper's constructor.
 */
package com.zalvono.projectkailash.photobackup;

import android.content.Context;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackupPathHelper_Factory implements Factory<BackupPathHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private BackupPathHelper_Factory(Provider<Context> contextProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.contextProvider = contextProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public BackupPathHelper get() {
    // A new helper is built on every call, with the providers read in the order context, user
    // settings, connection manager.
    return newInstance(contextProvider.get(), userSettingsManagerProvider.get(), connectionManagerProvider.get());
  }

  public static BackupPathHelper_Factory create(Provider<Context> contextProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new BackupPathHelper_Factory(contextProvider, userSettingsManagerProvider, connectionManagerProvider);
  }

  /**
   * This can be used directly with already resolved arguments. Its positional order must stay in
   * step with the BackupPathHelper constructor.
   */
  public static BackupPathHelper newInstance(Context context,
      UserSettingsManager userSettingsManager, ConnectionManager connectionManager) {
    return new BackupPathHelper(context, userSettingsManager, connectionManager);
  }
}
