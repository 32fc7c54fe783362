/*
 * Fills the dependency fields of a MainActivity from 21 providers, one per member. create passes
 * the providers to a private constructor, which only stores them, so nothing is fetched until
 * injectMembers runs. injectMembers then calls get() on each provider in turn and assigns the
 * result. It fills the member declared for DaggerAppCompatActivity first, then the thirteen
 * handled by BaseActivity_MembersInjector, and last the seven MainActivity fields set through this
 * class's own static inject methods.
 */
package com.zalvono.projectkailash.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.DiffVersionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.ui.BaseActivity_MembersInjector;
import com.zalvono.projectkailash.ui.HomeOverlayHelper;
import com.zalvono.projectkailash.ui.wizard.WizardHelper;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator;
import com.zalvono.projectkailash.util.LogoutCleanHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

/**
 * The only state is the final providers, so one instance can inject any number of activities. Each
 * injectMembers call asks the providers again, so whether two activities receive the same object
 * depends on how each provider is bound, not on this class.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Every provider field has a different type argument, so a provider passed in the wrong position
   * to the constructor or create fails to compile rather than injecting the wrong object.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider;

  private final Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider;

  private final Provider<LogoutCleanHelper> logoutCleanHelperProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<DiffVersionManager> diffVersionManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private final Provider<WizardHelper> wizardHelperProvider;

  private final Provider<HomeOverlayHelper> homeOverlayHelperProvider;

  private final Provider<UploadIconStateMediator> uploadIconStateMediatorProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * The constructor is private, so create is the only way to obtain an injector from outside this
   * class.
   */
  private MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<LogoutCleanHelper> logoutCleanHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<HomeOverlayHelper> homeOverlayHelperProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    // The constructor only stores providers and calls none of them, so building the injector
    // builds no dependency. A provider that cannot supply its value fails later, inside
    // injectMembers.
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbContributionPrefManagerProvider = thumbContributionPrefManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.mobileCompatibilityManagerProvider = mobileCompatibilityManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.shareBottomSheetHelperProvider = shareBottomSheetHelperProvider;
    this.nativeShareSheetUtilProvider = nativeShareSheetUtilProvider;
    this.logoutCleanHelperProvider = logoutCleanHelperProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.diffVersionManagerProvider = diffVersionManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.wizardHelperProvider = wizardHelperProvider;
    this.homeOverlayHelperProvider = homeOverlayHelperProvider;
    this.uploadIconStateMediatorProvider = uploadIconStateMediatorProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  /**
   * Members are filled from the top of the class hierarchy downward: DaggerAppCompatActivity's,
   * then BaseActivity's, then MainActivity's own. Each get() runs just before its assignment, so
   * if one provider throws, the members before it are already set and the ones after it are left
   * as they were.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // The android injector goes through the library's own static injector, because that field
    // belongs to the DaggerAppCompatActivity superclass.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The thirteen BaseActivity members are set through BaseActivity_MembersInjector's static
    // methods, so this class reuses that injector's setters instead of writing those fields
    // itself.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
    BaseActivity_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseActivity_MembersInjector.injectThumbContributionPrefManager(instance, thumbContributionPrefManagerProvider.get());
    BaseActivity_MembersInjector.injectUserSettingsQueryHelper(instance, userSettingsQueryHelperProvider.get());
    BaseActivity_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseActivity_MembersInjector.injectMobileCompatibilityManager(instance, mobileCompatibilityManagerProvider.get());
    BaseActivity_MembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    BaseActivity_MembersInjector.injectShareBottomSheetHelper(instance, shareBottomSheetHelperProvider.get());
    BaseActivity_MembersInjector.injectNativeShareSheetUtil(instance, nativeShareSheetUtilProvider.get());
    BaseActivity_MembersInjector.injectLogoutCleanHelper(instance, logoutCleanHelperProvider.get());
    BaseActivity_MembersInjector.injectObjectBoxHelper(instance, objectBoxHelperProvider.get());
    BaseActivity_MembersInjector.injectDiffVersionManager(instance, diffVersionManagerProvider.get());
    // From here on, the members belong to MainActivity and are set by the static methods declared
    // further down in this class.
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    injectPhotoBackupConfig(instance, photoBackupConfigProvider.get());
    injectWizardHelper(instance, wizardHelperProvider.get());
    injectHomeOverlayHelper(instance, homeOverlayHelperProvider.get());
    injectUploadIconStateMediator(instance, uploadIconStateMediatorProvider.get());
    injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  /**
   * Takes the same 21 providers in the same order as the constructor and returns the injector
   * typed only as MembersInjector<MainActivity>, so callers depend on the interface alone.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<LogoutCleanHelper> logoutCleanHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<HomeOverlayHelper> homeOverlayHelperProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, uploadTaskManagerProvider, photoBackupConfigProvider, wizardHelperProvider, homeOverlayHelperProvider, uploadIconStateMediatorProvider, firebaseAnalyticsHelperProvider, preferenceManagerProvider);
  }

  /**
   * Each static inject method writes directly into a MainActivity field, so those fields must be
   * visible from this package. Being public and static, the methods can set one member on an
   * existing activity without an injector or a provider, the same way injectMembers calls
   * BaseActivity_MembersInjector. Each method assigns whatever it is given, null included, without
   * any check.
   */
  public static void injectUploadTaskManager(MainActivity instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }

  public static void injectPhotoBackupConfig(MainActivity instance,
      PhotoBackupConfig photoBackupConfig) {
    instance.photoBackupConfig = photoBackupConfig;
  }

  /**
   * The wizard helper is third of MainActivity's own members, so it is set after the upload task
   * manager and the photo backup config.
   */
  public static void injectWizardHelper(MainActivity instance, WizardHelper wizardHelper) {
    instance.wizardHelper = wizardHelper;
  }

  public static void injectHomeOverlayHelper(MainActivity instance,
      HomeOverlayHelper homeOverlayHelper) {
    instance.homeOverlayHelper = homeOverlayHelper;
  }

  public static void injectUploadIconStateMediator(MainActivity instance,
      UploadIconStateMediator uploadIconStateMediator) {
    instance.uploadIconStateMediator = uploadIconStateMediator;
  }

  public static void injectFirebaseAnalyticsHelper(MainActivity instance,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
  }

  /**
   * injectPreferenceManager is the last step of injectMembers, so preferenceManager is set only
   * after every other member of the activity.
   */
  public static void injectPreferenceManager(MainActivity instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
