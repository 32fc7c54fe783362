/*
 * Builds GridViewAdapter objects from a ThumbBindingHelper provider and a SelectionModeManager
 * provider, both fixed when create() runs.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.ui.grid;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GridViewAdapter_Factory implements Factory<GridViewAdapter> {
  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private GridViewAdapter_Factory(Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
  }

  /**
   * Each call pulls one value from each provider and constructs a new adapter through newInstance.
   * The argument order matches the adapter constructor, with the thumb helper first.
   */
  @Override
  public GridViewAdapter get() {
    return newInstance(thumbBindingHelperProvider.get(), selectionModeManagerProvider.get());
  }

  public static GridViewAdapter_Factory create(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    return new GridViewAdapter_Factory(thumbBindingHelperProvider, selectionModeManagerProvider);
  }

  /**
   * Can be used directly, without Dagger, to build an adapter from objects that are already in
   * hand.
   */
  public static GridViewAdapter newInstance(ThumbBindingHelper thumbBindingHelper,
      SelectionModeManager selectionModeManager) {
    return new GridViewAdapter(thumbBindingHelper, selectionModeManager);
  }
}
