/*
 * Builds AlbumConfigurationViewModel objects in two stages. The preference manager is passed to
 * the constructor. The repository and file manager are then set on the finished object through the
 * view model's own members injector.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration;

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsPreferenceManager;
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager;
import com.zalvono.projectkailash.appwidget.albums.datasource.repo.AlbumsWidgetRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumConfigurationViewModel_Factory implements Factory<AlbumConfigurationViewModel> {
  private final Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider;

  private final Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider;

  private final Provider<AlbumsPreferenceManager> preferenceManagerProvider;

  /**
   * Takes providers in the order preference manager, repository, file manager, which differs from
   * the order the fields are declared; create must pass them in this same order.
   */
  private AlbumConfigurationViewModel_Factory(
      Provider<AlbumsPreferenceManager> preferenceManagerProvider,
      Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider,
      Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider) {
    this.albumsWidgetRepoProvider = albumsWidgetRepoProvider;
    this.albumsWidgetFileManagerProvider = albumsWidgetFileManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public AlbumConfigurationViewModel get() {
    // When the constructor returns, the repository and file manager are still unset, so the view
    // model's constructor cannot use them. Both are filled in before get returns.
    AlbumConfigurationViewModel instance = newInstance(preferenceManagerProvider.get());
    AlbumConfigurationViewModel_MembersInjector.injectAlbumsWidgetRepo(instance, albumsWidgetRepoProvider.get());
    AlbumConfigurationViewModel_MembersInjector.injectAlbumsWidgetFileManager(instance, albumsWidgetFileManagerProvider.get());
    return instance;
  }

  public static AlbumConfigurationViewModel_Factory create(
      Provider<AlbumsPreferenceManager> preferenceManagerProvider,
      Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider,
      Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider) {
    return new AlbumConfigurationViewModel_Factory(preferenceManagerProvider, albumsWidgetRepoProvider, albumsWidgetFileManagerProvider);
  }

  /**
   * Builds only the constructor-injected part; a view model made here has no repository or file
   * manager until they are set separately.
   */
  public static AlbumConfigurationViewModel newInstance(AlbumsPreferenceManager preferenceManager) {
    return new AlbumConfigurationViewModel(preferenceManager);
  }
}
