/*
 * Builds MoreTabViewModel instances from three providers of settings and preference helpers. get()
 * pulls one value from each provider per call and hands them to newInstance, so every call
 * constructs a new view model.
 */
package com.zalvono.projectkailash.ui.more;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MoreTabViewModel_Factory implements Factory<MoreTabViewModel> {
  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private MoreTabViewModel_Factory(
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public MoreTabViewModel get() {
    // Provider values are read in the same order as the constructor parameters: query helper,
    // settings manager, preference manager.
    return newInstance(userSettingsQueryHelperProvider.get(), userSettingsManagerProvider.get(), preferenceManagerProvider.get());
  }

  public static MoreTabViewModel_Factory create(
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new MoreTabViewModel_Factory(userSettingsQueryHelperProvider, userSettingsManagerProvider, preferenceManagerProvider);
  }

  /**
   * Usable without a factory instance when the three dependencies are already at hand.
   */
  public static MoreTabViewModel newInstance(UserSettingsQueryHelper userSettingsQueryHelper,
      UserSettingsManager userSettingsManager, PreferenceManager preferenceManager) {
    return new MoreTabViewModel(userSettingsQueryHelper, userSettingsManager, preferenceManager);
  }
}
