/*
 * Supplies ThrowbacksPreferenceManager objects by passing an ObjectBoxHelper and a
 * PreferenceManager, each taken from its provider, to the constructor. The providers are held from
 * create onward and are queried only when get runs.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.datasource;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThrowbacksPreferenceManager_Factory implements Factory<ThrowbacksPreferenceManager> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private ThrowbacksPreferenceManager_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  /**
   * Builds a new preference manager on every call; nothing in this class caches the result.
   */
  @Override
  public ThrowbacksPreferenceManager get() {
    return newInstance(objectBoxHelperProvider.get(), preferenceManagerProvider.get());
  }

  public static ThrowbacksPreferenceManager_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new ThrowbacksPreferenceManager_Factory(objectBoxHelperProvider, preferenceManagerProvider);
  }

  /**
   * Lets callers that already hold both collaborators build a preference manager without going
   * through the providers.
   */
  public static ThrowbacksPreferenceManager newInstance(ObjectBoxHelper objectBoxHelper,
      PreferenceManager preferenceManager) {
    return new ThrowbacksPreferenceManager(objectBoxHelper, preferenceManager);
  }
}
