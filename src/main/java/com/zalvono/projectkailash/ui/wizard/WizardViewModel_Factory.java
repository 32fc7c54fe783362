/*
 * Builds WizardViewModel objects from three providers. Those providers supply a
 * UserSettingsManager, a WizardHelper and a ConnectionManager, and get passes the three values to
 * the constructor in that order.
 */
package com.zalvono.projectkailash.ui.wizard;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WizardViewModel_Factory implements Factory<WizardViewModel> {
  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Any Provider of WizardHelper fits here; WizardHelper_Factory, which implements Factory of
   * WizardHelper, is one such source.
   */
  private final Provider<WizardHelper> wizardHelperProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private WizardViewModel_Factory(Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.wizardHelperProvider = wizardHelperProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public WizardViewModel get() {
    // Java evaluates these arguments left to right, so if wizardHelperProvider throws,
    // connectionManagerProvider is never asked and no view model is built.
    return new WizardViewModel(userSettingsManagerProvider.get(), wizardHelperProvider.get(), connectionManagerProvider.get());
  }

  public static WizardViewModel_Factory create(
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new WizardViewModel_Factory(userSettingsManagerProvider, wizardHelperProvider, connectionManagerProvider);
  }

  /**
   * Constructs directly from ready objects, with no provider lookups, and returns a new view model
   * on each call.
   */
  public static WizardViewModel newInstance(UserSettingsManager userSettingsManager,
      WizardHelper wizardHelper, ConnectionManager connectionManager) {
    return new WizardViewModel(userSettingsManager, wizardHelper, connectionManager);
  }
}
