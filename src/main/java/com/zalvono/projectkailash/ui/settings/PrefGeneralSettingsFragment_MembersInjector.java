/*
 * Supplies a PrefGeneralSettingsFragment with five collaborators by writing them straight into its
 * fields: the preference, sorting, certificate and connection managers and a
 * ThumbContributionPrefManager. The injector keeps one provider per field, all stored once through
 * create(). injectMembers resolves the providers in declaration order and routes each value to a
 * public static setter. Other injection code can use those setters to fill a single field without
 * going through the providers.
 */
package com.zalvono.projectkailash.ui.settings;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PrefGeneralSettingsFragment_MembersInjector
    implements MembersInjector<PrefGeneralSettingsFragment> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ThumbContributionPrefManager> contributionPrefManagerProvider;

  /**
   * The constructor is private, so create() is the single entry point. It stores the providers
   * without calling them, so nothing is resolved until injectMembers runs.
   */
  private PrefGeneralSettingsFragment_MembersInjector(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ThumbContributionPrefManager> contributionPrefManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.contributionPrefManagerProvider = contributionPrefManagerProvider;
  }

  public static MembersInjector<PrefGeneralSettingsFragment> create(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ThumbContributionPrefManager> contributionPrefManagerProvider) {
    // Arguments follow the constructor's parameter order. The five provider types are all
    // distinct, so swapping two arguments would not compile.
    return new PrefGeneralSettingsFragment_MembersInjector(preferenceManagerProvider, sortingManagerProvider, certificateManagerProvider, connectionManagerProvider, contributionPrefManagerProvider);
  }

  @Override
  public void injectMembers(PrefGeneralSettingsFragment instance) {
    // Providers are resolved one at a time in this order. For example, if the certificate manager
    // provider throws, the preference and sorting fields are already set, while the certificate,
    // connection and contribution fields keep their previous values.
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectSortingManager(instance, sortingManagerProvider.get());
    injectCertificateManager(instance, certificateManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectContributionPrefManager(instance, contributionPrefManagerProvider.get());
  }

  public static void injectPreferenceManager(PrefGeneralSettingsFragment instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectSortingManager(PrefGeneralSettingsFragment instance,
      SortingManager sortingManager) {
    instance.sortingManager = sortingManager;
  }

  public static void injectCertificateManager(PrefGeneralSettingsFragment instance,
      CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }

  public static void injectConnectionManager(PrefGeneralSettingsFragment instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectContributionPrefManager(PrefGeneralSettingsFragment instance,
      ThumbContributionPrefManager contributionPrefManager) {
    // Each setter assigns the field with no null check, so whatever the caller or provider gives
    // is stored as is.
    instance.contributionPrefManager = contributionPrefManager;
  }
}
