/*
 * Builds DbDumper instances for Dagger by keeping one Provider per constructor dependency and
 * resolving them only when get() runs. create wraps the two providers, get pulls an
 * ObjectBoxHelper and then a UserSettingsManager from them, and newInstance passes both straight
 * to the DbDumper constructor.
 */
package com.zalvono.projectkailash.util.devmode;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DbDumper_Factory implements Factory<DbDumper> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private DbDumper_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public DbDumper get() {
    // Each call constructs a new DbDumper; whether the two dependencies are shared between calls
    // depends on the providers, not on this factory.
    return newInstance(objectBoxHelperProvider.get(), userSettingsManagerProvider.get());
  }

  public static DbDumper_Factory create(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new DbDumper_Factory(objectBoxHelperProvider, userSettingsManagerProvider);
  }

  public static DbDumper newInstance(ObjectBoxHelper objectBoxHelper,
      UserSettingsManager userSettingsManager) {
    return new DbDumper(objectBoxHelper, userSettingsManager);
  }
}
