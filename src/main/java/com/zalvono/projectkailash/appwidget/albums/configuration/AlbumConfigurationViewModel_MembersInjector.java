/*
 * Fills the two injected fields of an AlbumConfigurationViewModel, its widget repository and its
 * widget file manager, from Dagger providers. Because the constructor is private, an injector can
 * only be built through create, which keeps both providers. injectMembers then asks each provider
 * for one value per call and hands it to a static inject method that simply assigns the field, so
 * the static methods can also set a single field on their own.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration;

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager;
import com.zalvono.projectkailash.appwidget.albums.datasource.repo.AlbumsWidgetRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AlbumConfigurationViewModel_MembersInjector implements MembersInjector<AlbumConfigurationViewModel> {
  private final Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider;

  private final Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider;

  private AlbumConfigurationViewModel_MembersInjector(
      Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider,
      Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider) {
    this.albumsWidgetRepoProvider = albumsWidgetRepoProvider;
    this.albumsWidgetFileManagerProvider = albumsWidgetFileManagerProvider;
  }

  @Override
  public void injectMembers(AlbumConfigurationViewModel instance) {
    // get() runs on every injection, so whether two view models share one repository or file
    // manager depends on how the provider is bound, not on this class.
    injectAlbumsWidgetRepo(instance, albumsWidgetRepoProvider.get());
    injectAlbumsWidgetFileManager(instance, albumsWidgetFileManagerProvider.get());
  }

  public static MembersInjector<AlbumConfigurationViewModel> create(
      Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider,
      Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider) {
    return new AlbumConfigurationViewModel_MembersInjector(albumsWidgetRepoProvider, albumsWidgetFileManagerProvider);
  }

  public static void injectAlbumsWidgetRepo(AlbumConfigurationViewModel instance,
      AlbumsWidgetRepo albumsWidgetRepo) {
    // The field is written directly from another class, so it must stay at least package-visible
    // in this package; making it private breaks this assignment.
    instance.albumsWidgetRepo = albumsWidgetRepo;
  }

  public static void injectAlbumsWidgetFileManager(AlbumConfigurationViewModel instance,
      AlbumsWidgetFileManager albumsWidgetFileManager) {
    instance.albumsWidgetFileManager = albumsWidgetFileManager;
  }
}
