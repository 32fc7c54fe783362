/*
 * Supplies KWatcherSettings objects to Dagger, building each one around the PhotoBackupConfig that
 * the stored provider returns.
 */
package com.zalvono.projectkailash.mediawatcher;

import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KWatcherSettings_Factory implements Factory<KWatcherSettings> {
  private final Provider<PhotoBackupConfig> oldBackupConfigProvider;

  private KWatcherSettings_Factory(Provider<PhotoBackupConfig> oldBackupConfigProvider) {
    this.oldBackupConfigProvider = oldBackupConfigProvider;
  }

  @Override
  public KWatcherSettings get() {
    // Every get reads the backup-config provider and constructs a new settings object. create only
    // wraps the provider and resolves nothing.
    return newInstance(oldBackupConfigProvider.get());
  }

  public static KWatcherSettings_Factory create(
      Provider<PhotoBackupConfig> oldBackupConfigProvider) {
    return new KWatcherSettings_Factory(oldBackupConfigProvider);
  }

  public static KWatcherSettings newInstance(PhotoBackupConfig oldBackupConfig) {
    return new KWatcherSettings(oldBackupConfig);
  }
}
