/*
 * Builds LoginViewModel instances from nine dependencies. create captures one provider per
 * dependency, and get resolves all nine and passes them to newInstance, which calls the
 * LoginViewModel constructor. newInstance can also be called directly with objects that are
 * already resolved, skipping the providers. The factory keeps no view model of its own, so each
 * get call constructs a new LoginViewModel.
 */
package com.zalvono.projectkailash.ui.login;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.ui.wizard.WizardHelper;
import com.zalvono.projectkailash.util.LanguageCheckHelper;
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each field holds a provider rather than the dependency itself, so resolution is deferred until
 * get is called.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LanguageCheckHelper> languageCheckHelperProvider;

  private final Provider<WizardHelper> wizardHelperProvider;

  private final Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<PeriodUserDataHelper> periodUserDataHelperProvider;

  private final Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Private, so instances come only from create. It only stores the providers and asks none of
   * them for a value.
   */
  private LoginViewModel_Factory(
      Provider<LanguageCheckHelper> languageCheckHelperProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.languageCheckHelperProvider = languageCheckHelperProvider;
    this.wizardHelperProvider = wizardHelperProvider;
    this.thumbContributionPrefManagerProvider = thumbContributionPrefManagerProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.periodUserDataHelperProvider = periodUserDataHelperProvider;
    this.mobileCompatibilityManagerProvider = mobileCompatibilityManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  /**
   * Whoever holds this factory calls get when a view model is needed. There is no caching here, so
   * two calls give two separate LoginViewModel objects.
   */
  @Override
  public LoginViewModel get() {
    // Providers are queried left to right in constructor-parameter order. If one of them throws,
    // the providers after it are never asked and no view model is built.
    return newInstance(languageCheckHelperProvider.get(), wizardHelperProvider.get(), thumbContributionPrefManagerProvider.get(), imageRepositoryProvider.get(), periodUserDataHelperProvider.get(), mobileCompatibilityManagerProvider.get(), connectionManagerProvider.get(), userSettingsQueryHelperProvider.get(), userSettingsManagerProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and newInstance. A caller that swaps
   * two providers of the same type gets the wrong dependency in that slot, and the compiler does
   * not catch it.
   */
  public static LoginViewModel_Factory create(
      Provider<LanguageCheckHelper> languageCheckHelperProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new LoginViewModel_Factory(languageCheckHelperProvider, wizardHelperProvider, thumbContributionPrefManagerProvider, imageRepositoryProvider, periodUserDataHelperProvider, mobileCompatibilityManagerProvider, connectionManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider);
  }

  /**
   * Passes its arguments straight to the LoginViewModel constructor without null checks. Any
   * validation is left to LoginViewModel itself.
   */
  public static LoginViewModel newInstance(LanguageCheckHelper languageCheckHelper,
      WizardHelper wizardHelper, ThumbContributionPrefManager thumbContributionPrefManager,
      ImageRepository imageRepository, PeriodUserDataHelper periodUserDataHelper,
      MobileCompatibilityManager mobileCompatibilityManager, ConnectionManager connectionManager,
      UserSettingsQueryHelper userSettingsQueryHelper, UserSettingsManager userSettingsManager) {
    return new LoginViewModel(languageCheckHelper, wizardHelper, thumbContributionPrefManager, imageRepository, periodUserDataHelper, mobileCompatibilityManager, connectionManager, userSettingsQueryHelper, userSettingsManager);
  }
}
