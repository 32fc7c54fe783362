/*
 * Supplies FolderAdapter objects to Dagger: create stores one provider for each of the adapter's
 * two dependencies, and every get call pulls one value from each and passes them to newInstance,
 * which runs the constructor.
 */
package com.zalvono.projectkailash.ui.folder;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FolderAdapter_Factory implements Factory<FolderAdapter> {
  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  /**
   * Private, so instances come only through create; the providers are kept as they are, so no
   * dependency is fetched until get runs.
   */
  private FolderAdapter_Factory(
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  /**
   * Asks both providers on every call and always builds a new adapter, because nothing is cached
   * here.
   */
  @Override
  public FolderAdapter get() {
    return newInstance(selectionModeManagerProvider.get(), thumbBindingHelperProvider.get());
  }

  public static FolderAdapter_Factory create(
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new FolderAdapter_Factory(selectionModeManagerProvider, thumbBindingHelperProvider);
  }

  public static FolderAdapter newInstance(SelectionModeManager selectionModeManager,
      ThumbBindingHelper thumbBindingHelper) {
    return new FolderAdapter(selectionModeManager, thumbBindingHelper);
  }
}
