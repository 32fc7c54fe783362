/*
 * Builds DeletionSettingsViewModel instances. It holds one provider for the analytics helper and
 * one for the preference manager. Each get() pulls a value from both and passes them to the view
 * model constructor through newInstance. The constructor is private, so create() is the only way
 * to build the factory.
 */
package com.zalvono.projectkailash.ui.settings;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeletionSettingsViewModel_Factory implements Factory<DeletionSettingsViewModel> {
  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private DeletionSettingsViewModel_Factory(
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public DeletionSettingsViewModel get() {
    // Both providers are asked again on every call. Whether two view models share a helper or a
    // manager is therefore decided by the providers, not by this factory.
    return newInstance(firebaseAnalyticsHelperProvider.get(), preferenceManagerProvider.get());
  }

  public static DeletionSettingsViewModel_Factory create(
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new DeletionSettingsViewModel_Factory(
        firebaseAnalyticsHelperProvider, preferenceManagerProvider);
  }

  public static DeletionSettingsViewModel newInstance(
      FirebaseAnalyticsHelper firebaseAnalyticsHelper, PreferenceManager preferenceManager) {
    return new DeletionSettingsViewModel(firebaseAnalyticsHelper, preferenceManager);
  }
}
