/*
 * Builds LanguageCheckHelper objects from five dependencies: shared preferences, the preference
 * manager, the connection manager, the ObjectBox helper and the image repository. create stores
 * one provider for each. Every get() call resolves all five and passes them to newInstance, which
 * calls the helper's constructor. The factory holds no built helper, so repeated get() calls each
 * produce a new LanguageCheckHelper.
 */
package com.zalvono.projectkailash.util;

import android.content.SharedPreferences;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LanguageCheckHelper_Factory implements Factory<LanguageCheckHelper> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  /**
   * Private, so create is the only way to obtain the factory; the providers are stored as given
   * and none is called here, so building the factory resolves no dependency.
   */
  private LanguageCheckHelper_Factory(Provider<SharedPreferences> prefsProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    this.prefsProvider = prefsProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  @Override
  public LanguageCheckHelper get() {
    // The five providers are queried on every call, left to right, and a throwing provider stops
    // the rest. Because all five parameter types differ, swapping two arguments here fails to
    // compile instead of wiring the wrong object.
    return newInstance(prefsProvider.get(), preferenceManagerProvider.get(), connectionManagerProvider.get(), objectBoxHelperProvider.get(), imageRepositoryProvider.get());
  }

  public static LanguageCheckHelper_Factory create(Provider<SharedPreferences> prefsProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new LanguageCheckHelper_Factory(prefsProvider, preferenceManagerProvider, connectionManagerProvider, objectBoxHelperProvider, imageRepositoryProvider);
  }

  public static LanguageCheckHelper newInstance(SharedPreferences prefs,
      PreferenceManager preferenceManager, ConnectionManager connectionManager,
      ObjectBoxHelper objectBoxHelper, ImageRepository imageRepository) {
    return new LanguageCheckHelper(prefs, preferenceManager, connectionManager, objectBoxHelper, imageRepository);
  }
}
