/*
 * Builds SmartAlbumContentAdapter objects for Dagger from four providers: an image repository, a
 * selection-mode manager, a thumbnail-binding helper and an ExistingAlbumsAdapter. The static
 * create method stores the providers, get resolves each one once and passes the values to
 * newInstance, and newInstance calls the adapter's constructor.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SmartAlbumContentAdapter_Factory implements Factory<SmartAlbumContentAdapter> {
  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<ExistingAlbumsAdapter> existingAlbumsAdapterProvider;

  /**
   * Private constructor that only stores the providers. Resolving them is left to get, so building
   * this factory never triggers dependency creation.
   */
  private SmartAlbumContentAdapter_Factory(Provider<ImageRepository> imageRepositoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<ExistingAlbumsAdapter> existingAlbumsAdapterProvider) {
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.existingAlbumsAdapterProvider = existingAlbumsAdapterProvider;
  }

  @Override
  public SmartAlbumContentAdapter get() {
    // Each call constructs a new adapter. Whether the four dependencies are shared between
    // adapters depends on what the providers return, not on this code.
    return newInstance(imageRepositoryProvider.get(), selectionModeManagerProvider.get(), thumbBindingHelperProvider.get(), existingAlbumsAdapterProvider.get());
  }

  public static SmartAlbumContentAdapter_Factory create(
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<ExistingAlbumsAdapter> existingAlbumsAdapterProvider) {
    // The only way to obtain this factory; the provider arguments are passed in the same order the
    // constructor expects.
    return new SmartAlbumContentAdapter_Factory(imageRepositoryProvider, selectionModeManagerProvider, thumbBindingHelperProvider, existingAlbumsAdapterProvider);
  }

  public static SmartAlbumContentAdapter newInstance(ImageRepository imageRepository,
      SelectionModeManager selectionModeManager, ThumbBindingHelper thumbBindingHelper,
      ExistingAlbumsAdapter existingAlbumsAdapter) {
    // Usable without providers when all four dependencies are already at hand; the argument order
    // matches the adapter constructor.
    return new SmartAlbumContentAdapter(imageRepository, selectionModeManager, thumbBindingHelper, existingAlbumsAdapter);
  }
}
