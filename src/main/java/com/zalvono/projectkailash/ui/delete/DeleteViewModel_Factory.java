/*
 * Builds DeleteViewModel instances for Dagger from three providers. get resolves the image
 * repository, the selection-mode manager and the search repository in that order on every call and
 * passes them to newInstance. Because newInstance runs the constructor, each get call returns a
 * new view model. newInstance can also be called directly with dependencies already in hand.
 */
package com.zalvono.projectkailash.ui.delete;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.SearchRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteViewModel_Factory implements Factory<DeleteViewModel> {
  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  /**
   * Only stores the providers; create is the sole way to obtain a factory.
   */
  private DeleteViewModel_Factory(Provider<ImageRepository> imageRepoProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    this.imageRepoProvider = imageRepoProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public DeleteViewModel get() {
    return newInstance(imageRepoProvider.get(), selectionModeManagerProvider.get(), searchRepositoryProvider.get());
  }

  public static DeleteViewModel_Factory create(Provider<ImageRepository> imageRepoProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    return new DeleteViewModel_Factory(imageRepoProvider, selectionModeManagerProvider, searchRepositoryProvider);
  }

  public static DeleteViewModel newInstance(ImageRepository imageRepo,
      SelectionModeManager selectionModeManager, SearchRepository searchRepository) {
    return new DeleteViewModel(imageRepo, selectionModeManager, searchRepository);
  }
}
