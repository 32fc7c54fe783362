/*
 * Builds WizardHelper objects on demand from two providers, one for a PreferenceManager and one
 * for a UserSettingsManager.
 */
package com.zalvono.projectkailash.ui.wizard;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WizardHelper_Factory implements Factory<WizardHelper> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private WizardHelper_Factory(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public WizardHelper get() {
    // Each call asks both providers again and builds a new WizardHelper, so two calls give two
    // helpers; whether they share their managers depends on how those providers are bound.
    return new WizardHelper(preferenceManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static WizardHelper_Factory create(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new WizardHelper_Factory(preferenceManagerProvider, userSettingsManagerProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold both managers.
   */
  public static WizardHelper newInstance(PreferenceManager preferenceManager,
      UserSettingsManager userSettingsManager) {
    return new WizardHelper(preferenceManager, userSettingsManager);
  }
}
