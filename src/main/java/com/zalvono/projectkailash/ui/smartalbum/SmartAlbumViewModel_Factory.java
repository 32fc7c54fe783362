/*
 * Builds SmartAlbumViewModel instances for Dagger from a PreferenceManager provider and a
 * UserSettingsManager provider. On every call, get() pulls one value from each provider and passes
 * them to newInstance, which constructs a new view model. newInstance can also be called directly
 * with concrete objects.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SmartAlbumViewModel_Factory implements Factory<SmartAlbumViewModel> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private SmartAlbumViewModel_Factory(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public SmartAlbumViewModel get() {
    return newInstance(preferenceManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static SmartAlbumViewModel_Factory create(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new SmartAlbumViewModel_Factory(preferenceManagerProvider, userSettingsManagerProvider);
  }

  /**
   * Both arguments go straight to the constructor with no checks here, so a null passed in reaches
   * the view model unchanged.
   */
  public static SmartAlbumViewModel newInstance(PreferenceManager preferenceManager,
      UserSettingsManager userSettingsManager) {
    return new SmartAlbumViewModel(preferenceManager, userSettingsManager);
  }
}
