/*
 * Supplies AlbumsPreferenceManager instances to Dagger. create wraps a provider of
 * ObjectBoxHelper, and each get call pulls a helper from that provider and hands it to
 * newInstance, which calls the manager's constructor.
 */
package com.zalvono.projectkailash.appwidget.albums.datasource;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumsPreferenceManager_Factory implements Factory<AlbumsPreferenceManager> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private AlbumsPreferenceManager_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  @Override
  public AlbumsPreferenceManager get() {
    // Each call builds a new manager; whether managers share one helper depends on how the
    // provider is scoped.
    return newInstance(objectBoxHelperProvider.get());
  }

  public static AlbumsPreferenceManager_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new AlbumsPreferenceManager_Factory(objectBoxHelperProvider);
  }

  public static AlbumsPreferenceManager newInstance(ObjectBoxHelper objectBoxHelper) {
    return new AlbumsPreferenceManager(objectBoxHelper);
  }
}
