/*
 * Supplies AlbumsWidgetRepo instances to Dagger. create only captures providers for the ObjectBox
 * helper, the image repository, the album content repository and the widget file manager; nothing
 * is resolved at that point. Each get call asks all four providers and passes the results to
 * newInstance, which runs the repository's constructor.
 */
package com.zalvono.projectkailash.appwidget.albums.datasource.repo;

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager;
import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumsWidgetRepo_Factory implements Factory<AlbumsWidgetRepo> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<AlbumsWidgetFileManager> fileManagerProvider;

  /**
   * Private so that instances come only from create.
   */
  private AlbumsWidgetRepo_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<AlbumsWidgetFileManager> fileManagerProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public AlbumsWidgetRepo get() {
    // Each call resolves all four providers afresh and builds a new repo; no instance is cached
    // here.
    return newInstance(objectBoxHelperProvider.get(), imageRepoProvider.get(), albumContentRepoProvider.get(), fileManagerProvider.get());
  }

  public static AlbumsWidgetRepo_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<AlbumsWidgetFileManager> fileManagerProvider) {
    return new AlbumsWidgetRepo_Factory(objectBoxHelperProvider, imageRepoProvider, albumContentRepoProvider, fileManagerProvider);
  }

  /**
   * Builds the repo from dependencies that are already resolved, in the same order as the repo's
   * constructor takes them.
   */
  public static AlbumsWidgetRepo newInstance(ObjectBoxHelper objectBoxHelper,
      ImageRepository imageRepository, AlbumContentRepository albumContentRepository,
      AlbumsWidgetFileManager fileManager) {
    return new AlbumsWidgetRepo(objectBoxHelper, imageRepository, albumContentRepository, fileManager);
  }
}
