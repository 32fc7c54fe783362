/*
 * Builds OutOfSyncChangesAdapter instances from a ThumbBindingHelper provider and a
 * SelectionModeManager provider. Each get() call reads both providers once and constructs a new
 * adapter through newInstance.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OutOfSyncChangesAdapter_Factory implements Factory<OutOfSyncChangesAdapter> {
  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private OutOfSyncChangesAdapter_Factory(Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
  }

  @Override
  public OutOfSyncChangesAdapter get() {
    // Values are taken in constructor order, thumb binding helper first, then selection mode
    // manager.
    return newInstance(thumbBindingHelperProvider.get(), selectionModeManagerProvider.get());
  }

  public static OutOfSyncChangesAdapter_Factory create(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    return new OutOfSyncChangesAdapter_Factory(thumbBindingHelperProvider, selectionModeManagerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build an adapter without going through a
   * factory instance.
   */
  public static OutOfSyncChangesAdapter newInstance(ThumbBindingHelper thumbBindingHelper,
      SelectionModeManager selectionModeManager) {
    return new OutOfSyncChangesAdapter(thumbBindingHelper, selectionModeManager);
  }
}
