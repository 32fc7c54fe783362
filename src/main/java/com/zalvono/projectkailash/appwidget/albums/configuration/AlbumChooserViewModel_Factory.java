/*
 * Builds AlbumChooserViewModel objects by constructor injection. On each call, get fetches an
 * AlbumRepository from the stored provider and passes it through newInstance to the constructor,
 * so every call returns a new view model.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration;

import com.zalvono.projectkailash.datasource.AlbumRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumChooserViewModel_Factory implements Factory<AlbumChooserViewModel> {
  private final Provider<AlbumRepository> albumRepoProvider;

  private AlbumChooserViewModel_Factory(Provider<AlbumRepository> albumRepoProvider) {
    super();
    this.albumRepoProvider = albumRepoProvider;
  }

  @Override
  public AlbumChooserViewModel get() {
    return newInstance(albumRepoProvider.get());
  }

  public static AlbumChooserViewModel_Factory create(Provider<AlbumRepository> albumRepoProvider) {
    return new AlbumChooserViewModel_Factory(albumRepoProvider);
  }

  public static AlbumChooserViewModel newInstance(AlbumRepository albumRepo) {
    return new AlbumChooserViewModel(albumRepo);
  }
}
