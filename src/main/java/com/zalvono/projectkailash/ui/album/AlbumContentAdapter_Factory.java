/*
 * Builds AlbumContentAdapter objects from four providers. get() resolves each provider on every
 * call and passes the results in constructor order to newInstance, the only place in this class
 * that invokes the constructor. A fresh adapter is made on each get(), with nothing cached. create
 * is the public way to obtain the factory, while newInstance accepts dependencies the caller
 * already holds.
 */
package com.zalvono.projectkailash.ui.album;

import com.zalvono.projectkailash.datasource.ImageOwnerHelper;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumContentAdapter_Factory implements Factory<AlbumContentAdapter> {
  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ImageOwnerHelper> imageOwnerHelperProvider;

  /**
   * Arguments are stored without null checks, so a null provider fails only when get() first calls
   * it.
   */
  private AlbumContentAdapter_Factory(Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider) {
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.imageOwnerHelperProvider = imageOwnerHelperProvider;
  }

  @Override
  public AlbumContentAdapter get() {
    return newInstance(selectionModeManagerProvider.get(), thumbBindingHelperProvider.get(), userSettingsManagerProvider.get(), imageOwnerHelperProvider.get());
  }

  public static AlbumContentAdapter_Factory create(
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider) {
    return new AlbumContentAdapter_Factory(selectionModeManagerProvider, thumbBindingHelperProvider, userSettingsManagerProvider, imageOwnerHelperProvider);
  }

  /**
   * Arguments go straight through in order. All four types differ, so a misordering would not
   * compile.
   */
  public static AlbumContentAdapter newInstance(SelectionModeManager selectionModeManager,
      ThumbBindingHelper thumbBindingHelper, UserSettingsManager userSettingsManager,
      ImageOwnerHelper imageOwnerHelper) {
    return new AlbumContentAdapter(selectionModeManager, thumbBindingHelper, userSettingsManager, imageOwnerHelper);
  }
}
