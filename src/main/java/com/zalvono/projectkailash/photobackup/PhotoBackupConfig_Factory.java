/*
 * Supplies PhotoBackupConfig objects to Dagger, each wrapping the SharedPreferences that the
 * stored provider returns.
 */
package com.zalvono.projectkailash.photobackup;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoBackupConfig_Factory implements Factory<PhotoBackupConfig> {
  private final Provider<SharedPreferences> prefProvider;

  private PhotoBackupConfig_Factory(Provider<SharedPreferences> prefProvider) {
    this.prefProvider = prefProvider;
  }

  @Override
  public PhotoBackupConfig get() {
    // The preferences are fetched on every get and a new config is constructed, so this factory
    // caches nothing.
    return newInstance(prefProvider.get());
  }

  public static PhotoBackupConfig_Factory create(Provider<SharedPreferences> prefProvider) {
    return new PhotoBackupConfig_Factory(prefProvider);
  }

  public static PhotoBackupConfig newInstance(SharedPreferences pref) {
    return new PhotoBackupConfig(pref);
  }
}
