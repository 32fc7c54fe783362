/*
 * Fills the dependency fields of a KailashApp from Dagger providers once the app object exists. A
 * caller gets an injector through create, passing one provider per dependency, and the private
 * constructor only stores them. injectMembers then takes a value from each provider in a fixed
 * order and writes it into the instance. The Android injector goes in first through the
 * dagger.android helper, then the remaining twenty-three fields through this class's own static
 * setters. The setters assign KailashApp fields directly, so they work only while both classes
 * share a package and those fields stay non-private.
 */
package com.zalvono.projectkailash;

import com.zalvono.projectkailash.datasource.ThumbCacheManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.database.repair.DbHealthMonitor;
import com.zalvono.projectkailash.datasource.database.repair.DbRepairRemoteConfig;
import com.zalvono.projectkailash.datasource.database.repair.ShadowSalvageRunner;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.download.DownloadTaskManager;
import com.zalvono.projectkailash.mediawatcher.KMediaWatcherEventCallback;
import com.zalvono.projectkailash.mediawatcher.KNotificationConfig;
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings;
import com.zalvono.projectkailash.migrate.AppMigrator;
import com.zalvono.projectkailash.receiver.CertificateEventReceiver;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributor;
import com.zalvono.projectkailash.ui.wizard.WizardHelper;
import com.zalvono.projectkailash.upload.ProviderManager;
import com.zalvono.projectkailash.upload.UploadCountParam;
import com.zalvono.projectkailash.upload.UploadNotificationConfig;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.UploadTaskConverter;
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator;
import com.zalvono.projectkailash.util.LanguageCheckHelper;
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Provider;

/**
 * Implements Dagger's MembersInjector contract for KailashApp, so injectMembers is the single
 * entry point. The class holds no state besides the providers and can inject any number of
 * instances, asking every provider again on each call.
 */
public final class KailashApp_MembersInjector implements MembersInjector<KailashApp> {
  /**
   * Kept apart from the other providers because its value goes to the field declared by
   * DaggerApplication, set through DaggerApplication_MembersInjector rather than a setter in this
   * class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Each remaining provider field is read by exactly one line in injectMembers and feeds exactly
   * one KailashApp field of the same type. Adding a dependency means a new field here, a
   * constructor and create parameter, a setter and a call in injectMembers.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<CertificateEventReceiver> certificateEventReceiverProvider;

  private final Provider<LanguageCheckHelper> languageCheckHelperProvider;

  private final Provider<ThumbCacheManager> thumbCacheManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<WizardHelper> wizardHelperProvider;

  private final Provider<PeriodUserDataHelper> periodUserDataHelperProvider;

  private final Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<UploadIconStateMediator> uploadIconStateMediatorProvider;

  private final Provider<UploadTaskConverter> taskConverterProvider;

  private final Provider<UploadNotificationConfig> uploadNotificationConfigProvider;

  private final Provider<KNotificationConfig> kNotificationConfigProvider;

  private final Provider<KWatcherSettings> kWatcherSettingsProvider;

  private final Provider<KMediaWatcherEventCallback> kMediaWatcherEventCallbackProvider;

  private final Provider<ProviderManager> providerManagerProvider;

  private final Provider<UploadCountParam> uploadCountParamProvider;

  private final Provider<ThumbContributor> thumbContributorProvider;

  private final Provider<AppMigrator> appMigratorProvider;

  private final Provider<DbHealthMonitor> dbHealthMonitorProvider;

  private final Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider;

  private final Provider<DbRepairRemoteConfig> dbRepairRemoteConfigProvider;

  private final Provider<DownloadTaskManager> downloadTaskManagerProvider;

  /**
   * Private, so instances come only from create. All providers are positional, but every parameter
   * has a distinct type, so passing them in the wrong order fails to compile instead of silently
   * swapping values.
   */
  private KailashApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<CertificateEventReceiver> certificateEventReceiverProvider,
      Provider<LanguageCheckHelper> languageCheckHelperProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<UploadTaskConverter> taskConverterProvider,
      Provider<UploadNotificationConfig> uploadNotificationConfigProvider,
      Provider<KNotificationConfig> kNotificationConfigProvider,
      Provider<KWatcherSettings> kWatcherSettingsProvider,
      Provider<KMediaWatcherEventCallback> kMediaWatcherEventCallbackProvider,
      Provider<ProviderManager> providerManagerProvider,
      Provider<UploadCountParam> uploadCountParamProvider,
      Provider<ThumbContributor> thumbContributorProvider,
      Provider<AppMigrator> appMigratorProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider,
      Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider,
      Provider<DbRepairRemoteConfig> dbRepairRemoteConfigProvider,
      Provider<DownloadTaskManager> downloadTaskManagerProvider) {
    // Providers are stored without a null check. A null provider only shows up as a
    // NullPointerException when injectMembers calls get on it, not here.
    this.androidInjectorProvider = androidInjectorProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.certificateEventReceiverProvider = certificateEventReceiverProvider;
    this.languageCheckHelperProvider = languageCheckHelperProvider;
    this.thumbCacheManagerProvider = thumbCacheManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.wizardHelperProvider = wizardHelperProvider;
    this.periodUserDataHelperProvider = periodUserDataHelperProvider;
    this.mobileCompatibilityManagerProvider = mobileCompatibilityManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.uploadIconStateMediatorProvider = uploadIconStateMediatorProvider;
    this.taskConverterProvider = taskConverterProvider;
    this.uploadNotificationConfigProvider = uploadNotificationConfigProvider;
    this.kNotificationConfigProvider = kNotificationConfigProvider;
    this.kWatcherSettingsProvider = kWatcherSettingsProvider;
    this.kMediaWatcherEventCallbackProvider = kMediaWatcherEventCallbackProvider;
    this.providerManagerProvider = providerManagerProvider;
    this.uploadCountParamProvider = uploadCountParamProvider;
    this.thumbContributorProvider = thumbContributorProvider;
    this.appMigratorProvider = appMigratorProvider;
    this.dbHealthMonitorProvider = dbHealthMonitorProvider;
    this.shadowSalvageRunnerProvider = shadowSalvageRunnerProvider;
    this.dbRepairRemoteConfigProvider = dbRepairRemoteConfigProvider;
    this.downloadTaskManagerProvider = downloadTaskManagerProvider;
  }

  /**
   * The instance must not be null, because every setter dereferences it. Each get call happens
   * during this method, so the values reflect the providers at injection time. If any get throws,
   * the method stops there: fields set by earlier lines keep their values and all later fields
   * stay unassigned. The order of these lines therefore decides which dependencies a half-injected
   * app already has.
   */
  @Override
  public void injectMembers(KailashApp instance) {
    // The Android injector goes first, through the helper for the DaggerApplication superclass,
    // because that field belongs to the superclass and has no setter in this class.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // From here on each line pairs one provider with the setter of the matching name; for example
    // the connectionManagerProvider value lands in instance.connectionManager.
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectCertificateEventReceiver(instance, certificateEventReceiverProvider.get());
    injectLanguageCheckHelper(instance, languageCheckHelperProvider.get());
    injectThumbCacheManager(instance, thumbCacheManagerProvider.get());
    injectUserSettingsQueryHelper(instance, userSettingsQueryHelperProvider.get());
    injectWizardHelper(instance, wizardHelperProvider.get());
    injectPeriodUserDataHelper(instance, periodUserDataHelperProvider.get());
    injectMobileCompatibilityManager(instance, mobileCompatibilityManagerProvider.get());
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    injectUploadIconStateMediator(instance, uploadIconStateMediatorProvider.get());
    injectTaskConverter(instance, taskConverterProvider.get());
    injectUploadNotificationConfig(instance, uploadNotificationConfigProvider.get());
    injectKNotificationConfig(instance, kNotificationConfigProvider.get());
    injectKWatcherSettings(instance, kWatcherSettingsProvider.get());
    injectKMediaWatcherEventCallback(instance, kMediaWatcherEventCallbackProvider.get());
    injectProviderManager(instance, providerManagerProvider.get());
    injectUploadCountParam(instance, uploadCountParamProvider.get());
    injectThumbContributor(instance, thumbContributorProvider.get());
    // appMigrator, dbHealthMonitor, shadowSalvageRunner and dbRepairRemoteConfig are assigned
    // after all upload and watcher fields, so a failure in one of their providers still leaves
    // those earlier fields set.
    injectAppMigrator(instance, appMigratorProvider.get());
    injectDbHealthMonitor(instance, dbHealthMonitorProvider.get());
    injectShadowSalvageRunner(instance, shadowSalvageRunnerProvider.get());
    injectDbRepairRemoteConfig(instance, dbRepairRemoteConfigProvider.get());
    // downloadTaskManager is the last assignment; once this line returns, every field this class
    // knows about has been written.
    injectDownloadTaskManager(instance, downloadTaskManagerProvider.get());
  }

  /**
   * Static factory and the only way to build the injector. It returns the interface type so
   * callers depend on MembersInjector, not on this class. It does nothing beyond construction, so
   * no provider is asked for a value until injectMembers runs.
   */
  public static MembersInjector<KailashApp> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<CertificateEventReceiver> certificateEventReceiverProvider,
      Provider<LanguageCheckHelper> languageCheckHelperProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<UploadTaskConverter> taskConverterProvider,
      Provider<UploadNotificationConfig> uploadNotificationConfigProvider,
      Provider<KNotificationConfig> kNotificationConfigProvider,
      Provider<KWatcherSettings> kWatcherSettingsProvider,
      Provider<KMediaWatcherEventCallback> kMediaWatcherEventCallbackProvider,
      Provider<ProviderManager> providerManagerProvider,
      Provider<UploadCountParam> uploadCountParamProvider,
      Provider<ThumbContributor> thumbContributorProvider,
      Provider<AppMigrator> appMigratorProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider,
      Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider,
      Provider<DbRepairRemoteConfig> dbRepairRemoteConfigProvider,
      Provider<DownloadTaskManager> downloadTaskManagerProvider) {
    // Arguments pass straight through in declaration order; nothing is validated or wrapped.
    return new KailashApp_MembersInjector(androidInjectorProvider, connectionManagerProvider, certificateEventReceiverProvider, languageCheckHelperProvider, thumbCacheManagerProvider, userSettingsQueryHelperProvider, wizardHelperProvider, periodUserDataHelperProvider, mobileCompatibilityManagerProvider, uploadTaskManagerProvider, uploadIconStateMediatorProvider, taskConverterProvider, uploadNotificationConfigProvider, kNotificationConfigProvider, kWatcherSettingsProvider, kMediaWatcherEventCallbackProvider, providerManagerProvider, uploadCountParamProvider, thumbContributorProvider, appMigratorProvider, dbHealthMonitorProvider, shadowSalvageRunnerProvider, dbRepairRemoteConfigProvider, downloadTaskManagerProvider);
  }

  /**
   * Public static so code holding a KailashApp and a ready value can set this one field without
   * building the whole injector or touching the other providers. It overwrites any earlier value,
   * including with null.
   */
  public static void injectConnectionManager(KailashApp instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectCertificateEventReceiver(KailashApp instance,
      CertificateEventReceiver certificateEventReceiver) {
    instance.certificateEventReceiver = certificateEventReceiver;
  }

  public static void injectLanguageCheckHelper(KailashApp instance,
      LanguageCheckHelper languageCheckHelper) {
    instance.languageCheckHelper = languageCheckHelper;
  }

  public static void injectThumbCacheManager(KailashApp instance,
      ThumbCacheManager thumbCacheManager) {
    instance.thumbCacheManager = thumbCacheManager;
  }

  public static void injectUserSettingsQueryHelper(KailashApp instance,
      UserSettingsQueryHelper userSettingsQueryHelper) {
    instance.userSettingsQueryHelper = userSettingsQueryHelper;
  }

  /**
   * Like the other setters, a plain field write: calling it twice keeps only the second value, and
   * it does not check whether the instance was injected before.
   */
  public static void injectWizardHelper(KailashApp instance, WizardHelper wizardHelper) {
    instance.wizardHelper = wizardHelper;
  }

  public static void injectPeriodUserDataHelper(KailashApp instance,
      PeriodUserDataHelper periodUserDataHelper) {
    instance.periodUserDataHelper = periodUserDataHelper;
  }

  public static void injectMobileCompatibilityManager(KailashApp instance,
      MobileCompatibilityManager mobileCompatibilityManager) {
    instance.mobileCompatibilityManager = mobileCompatibilityManager;
  }

  public static void injectUploadTaskManager(KailashApp instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }

  public static void injectUploadIconStateMediator(KailashApp instance,
      UploadIconStateMediator uploadIconStateMediator) {
    instance.uploadIconStateMediator = uploadIconStateMediator;
  }

  /**
   * The setter name follows the KailashApp field taskConverter, not the UploadTaskConverter type,
   * so a search by type name will not find it.
   */
  public static void injectTaskConverter(KailashApp instance, UploadTaskConverter taskConverter) {
    instance.taskConverter = taskConverter;
  }

  public static void injectUploadNotificationConfig(KailashApp instance,
      UploadNotificationConfig uploadNotificationConfig) {
    instance.uploadNotificationConfig = uploadNotificationConfig;
  }

  public static void injectKNotificationConfig(KailashApp instance,
      KNotificationConfig kNotificationConfig) {
    instance.kNotificationConfig = kNotificationConfig;
  }

  public static void injectKWatcherSettings(KailashApp instance,
      KWatcherSettings kWatcherSettings) {
    instance.kWatcherSettings = kWatcherSettings;
  }

  public static void injectKMediaWatcherEventCallback(KailashApp instance,
      KMediaWatcherEventCallback kMediaWatcherEventCallback) {
    instance.kMediaWatcherEventCallback = kMediaWatcherEventCallback;
  }

  /**
   * Writes the ProviderManager from the upload package into instance.providerManager; that type is
   * unrelated to the Dagger Provider wrappers this class holds.
   */
  public static void injectProviderManager(KailashApp instance, ProviderManager providerManager) {
    instance.providerManager = providerManager;
  }

  public static void injectUploadCountParam(KailashApp instance,
      UploadCountParam uploadCountParam) {
    instance.uploadCountParam = uploadCountParam;
  }

  /**
   * Assignment only; this class never calls a method on the value it stores, here or in any other
   * setter.
   */
  public static void injectThumbContributor(KailashApp instance, ThumbContributor thumbContributor) {
    instance.thumbContributor = thumbContributor;
  }

  public static void injectAppMigrator(KailashApp instance, AppMigrator appMigrator) {
    instance.appMigrator = appMigrator;
  }

  public static void injectDbHealthMonitor(KailashApp instance,
      DbHealthMonitor dbHealthMonitor) {
    instance.dbHealthMonitor = dbHealthMonitor;
  }

  public static void injectShadowSalvageRunner(KailashApp instance,
      ShadowSalvageRunner shadowSalvageRunner) {
    instance.shadowSalvageRunner = shadowSalvageRunner;
  }

  public static void injectDbRepairRemoteConfig(KailashApp instance,
      DbRepairRemoteConfig dbRepairRemoteConfig) {
    instance.dbRepairRemoteConfig = dbRepairRemoteConfig;
  }

  /**
   * Last setter. Like the rest it returns nothing and has no effect beyond one field write, so it
   * can be called in any order relative to the others.
   */
  public static void injectDownloadTaskManager(KailashApp instance,
      DownloadTaskManager downloadTaskManager) {
    instance.downloadTaskManager = downloadTaskManager;
  }
}
