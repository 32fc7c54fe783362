/*
 * Builds AlbumPeopleChooserViewModel by passing its three dependencies to its constructor, not by
 * setting fields after construction. create stores a provider for the album repository, the user
 * settings manager and the ObjectBox helper. Every get() call pulls one value from each provider
 * and hands them to newInstance, which calls the constructor, so each call yields a new view
 * model.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumPeopleChooserViewModel_Factory implements Factory<AlbumPeopleChooserViewModel> {
  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private AlbumPeopleChooserViewModel_Factory(Provider<AlbumRepository> albumRepoProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.albumRepoProvider = albumRepoProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  @Override
  public AlbumPeopleChooserViewModel get() {
    // Argument order is repository, settings manager, ObjectBox helper, matching newInstance and
    // the constructor; a get() that throws means no view model is built.
    return newInstance(albumRepoProvider.get(), userSettingsManagerProvider.get(), objectBoxHelperProvider.get());
  }

  public static AlbumPeopleChooserViewModel_Factory create(Provider<AlbumRepository> albumRepoProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new AlbumPeopleChooserViewModel_Factory(albumRepoProvider, userSettingsManagerProvider, objectBoxHelperProvider);
  }

  /**
   * Needs no providers, so a caller that already holds the three objects can build the view model
   * directly.
   */
  public static AlbumPeopleChooserViewModel newInstance(AlbumRepository albumRepo,
      UserSettingsManager userSettingsManager, ObjectBoxHelper objectBoxHelper) {
    return new AlbumPeopleChooserViewModel(albumRepo, userSettingsManager, objectBoxHelper);
  }
}
