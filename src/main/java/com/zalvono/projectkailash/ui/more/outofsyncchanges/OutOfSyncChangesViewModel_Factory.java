/*
 * Builds OutOfSyncChangesViewModel instances from three providers: an image repository, the
 * out-of-sync changes manager and the selection mode manager. Every get() reads each provider once
 * and passes the values to newInstance, producing a new view model per call.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.ui.more.outofsyncchanges.datasource.OutOfSyncChangesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OutOfSyncChangesViewModel_Factory implements Factory<OutOfSyncChangesViewModel> {
  /**
   * Named imageRepoProvider to match the view model constructor's imageRepo parameter; the names
   * matter only inside this class, since create and the constructor take providers by position.
   */
  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private OutOfSyncChangesViewModel_Factory(Provider<ImageRepository> imageRepoProvider,
      Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    this.imageRepoProvider = imageRepoProvider;
    this.outOfSyncChangesManagerProvider = outOfSyncChangesManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
  }

  @Override
  public OutOfSyncChangesViewModel get() {
    // Order follows the constructor: repository, then changes manager, then selection mode
    // manager; all three types differ, so a wrong order will not compile.
    return newInstance(imageRepoProvider.get(), outOfSyncChangesManagerProvider.get(), selectionModeManagerProvider.get());
  }

  public static OutOfSyncChangesViewModel_Factory create(
      Provider<ImageRepository> imageRepoProvider,
      Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    return new OutOfSyncChangesViewModel_Factory(imageRepoProvider, outOfSyncChangesManagerProvider, selectionModeManagerProvider);
  }

  /**
   * Static so a caller with the three dependencies in hand can build the view model directly,
   * bypassing the providers.
   */
  public static OutOfSyncChangesViewModel newInstance(ImageRepository imageRepo,
      OutOfSyncChangesManager outOfSyncChangesManager,
      SelectionModeManager selectionModeManager) {
    return new OutOfSyncChangesViewModel(imageRepo, outOfSyncChangesManager, selectionModeManager);
  }
}
