/*
 * Builds MainViewModel objects from three providers. create stores the providers, and each get()
 * fetches a SelectionModeManager, a PreferenceManager and a UserSettingsManager and passes them to
 * newInstance, which calls the constructor.
 */
package com.zalvono.projectkailash.ui.main;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private MainViewModel_Factory(Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // The providers are asked again on every call and a new MainViewModel is returned each time;
    // this factory keeps no instance.
    return newInstance(selectionModeManagerProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new MainViewModel_Factory(selectionModeManagerProvider, preferenceManagerProvider, userSettingsManagerProvider);
  }

  /**
   * newInstance needs no providers, so code that already holds the three objects can build a
   * MainViewModel exactly as get() does, with the same argument order.
   */
  public static MainViewModel newInstance(SelectionModeManager selectionModeManager,
      PreferenceManager preferenceManager, UserSettingsManager userSettingsManager) {
    return new MainViewModel(selectionModeManager, preferenceManager, userSettingsManager);
  }
}
