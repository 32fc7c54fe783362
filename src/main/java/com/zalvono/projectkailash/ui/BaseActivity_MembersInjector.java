/*
 * Fills the dependency fields of an already constructed BaseActivity from fourteen providers.
 * create stores the providers. injectMembers pulls one value from each provider and hands it on,
 * starting with the Android injector, which goes through DaggerAppCompatActivity_MembersInjector.
 * It then sets thirteen fields of BaseActivity through this class's static methods, in a fixed
 * order. Each static method is a bare field assignment, so those fields must be non-private and
 * non-final in BaseActivity for this code to compile. The static methods can also be called one at
 * a time with ready objects, without any provider.
 */
package com.zalvono.projectkailash.ui;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.DiffVersionManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.util.LogoutCleanHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

/**
 * Holds nothing but provider references and never caches a value. The same injector can therefore
 * fill any number of activities, and each activity gets whatever the providers return at the
 * moment injectMembers runs.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * This value is not written by a method of this class. It goes to
   * DaggerAppCompatActivity_MembersInjector, so BaseActivity must be assignable to the type that
   * method accepts.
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

  /**
   * Only create calls this. It stores references and calls no provider, so building the injector
   * has no side effects on the object graph.
   */
  private BaseActivity_MembersInjector(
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
      Provider<DiffVersionManager> diffVersionManagerProvider) {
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
  }

  /**
   * Works on an activity that already exists and never constructs one. Code in BaseActivity that
   * reads these fields before this runs sees whatever they held beforehand.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    // The Android injector is set before any field of BaseActivity itself. Each provider's get
    // runs just before its own assignment, so if one throws, the fields set above keep their new
    // values and the ones below keep their old values.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    injectThumbContributionPrefManager(instance, thumbContributionPrefManagerProvider.get());
    injectUserSettingsQueryHelper(instance, userSettingsQueryHelperProvider.get());
    injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    injectMobileCompatibilityManager(instance, mobileCompatibilityManagerProvider.get());
    injectCertificateManager(instance, certificateManagerProvider.get());
    injectShareBottomSheetHelper(instance, shareBottomSheetHelperProvider.get());
    injectNativeShareSheetUtil(instance, nativeShareSheetUtilProvider.get());
    injectLogoutCleanHelper(instance, logoutCleanHelperProvider.get());
    injectObjectBoxHelper(instance, objectBoxHelperProvider.get());
    // This is the last assignment. A new dependency field in BaseActivity needs a provider field,
    // a constructor and create parameter, a line in this sequence and a static inject method, or
    // this injector leaves it unset.
    injectDiffVersionManager(instance, diffVersionManagerProvider.get());
  }

  /**
   * The return type is the MembersInjector interface, so holders of the result see only
   * injectMembers. The static inject methods are reached through the class name instead.
   */
  public static MembersInjector<BaseActivity> create(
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
      Provider<DiffVersionManager> diffVersionManagerProvider) {
    return new BaseActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider);
  }

  /**
   * Injects a ViewModelProvider.Factory into the {@link BaseActivity#viewModelFactory} field.
   */
  public static void injectViewModelFactory(BaseActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // No null check is made here or in the sibling methods. Whatever value is passed, null
    // included, replaces the field's previous value.
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Injects ConnectionManager into the {@link BaseActivity#connectionManager} field.
   */
  public static void injectConnectionManager(BaseActivity instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  /**
   * Injects a SelectionModeManager into the {@link BaseActivity#selectionModeManager} field.
   */
  public static void injectSelectionModeManager(BaseActivity instance,
      SelectionModeManager selectionModeManager) {
    instance.selectionModeManager = selectionModeManager;
  }

  /**
   * Injects a ThumbContributionPrefManager into the {@link BaseActivity#thumbContributionPrefManager} field.
   */
  public static void injectThumbContributionPrefManager(BaseActivity instance,
      ThumbContributionPrefManager thumbContributionPrefManager) {
    instance.thumbContributionPrefManager = thumbContributionPrefManager;
  }

  /**
   * Injects a UserSettingsQueryHelper into the {@link BaseActivity#userSettingsQueryHelper} field.
   */
  public static void injectUserSettingsQueryHelper(BaseActivity instance,
      UserSettingsQueryHelper userSettingsQueryHelper) {
    instance.userSettingsQueryHelper = userSettingsQueryHelper;
  }

  /**
   * Injects a UserSettingsManager into the {@link BaseActivity#userSettingsManager} field.
   */
  public static void injectUserSettingsManager(BaseActivity instance,
      UserSettingsManager userSettingsManager) {
    instance.userSettingsManager = userSettingsManager;
  }

  /**
   * Injects MobileCompatibilityManager into the {@link BaseActivity#mobileCompatibilityManager} field.
   */
  public static void injectMobileCompatibilityManager(BaseActivity instance,
      MobileCompatibilityManager mobileCompatibilityManager) {
    instance.mobileCompatibilityManager = mobileCompatibilityManager;
  }

  /**
   * Injects CertificateManager into the {@link BaseActivity#certificateManager} field.
   */
  public static void injectCertificateManager(BaseActivity instance,
      CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }

  /**
   * Injects a ShareBottomSheetHelper into the {@link BaseActivity#shareBottomSheetHelper} field.
   */
  public static void injectShareBottomSheetHelper(BaseActivity instance,
      ShareBottomSheetHelper shareBottomSheetHelper) {
    instance.shareBottomSheetHelper = shareBottomSheetHelper;
  }

  /**
   * Injects a NativeShareSheetUtil into the {@link BaseActivity#nativeShareSheetUtil} field.
   */
  public static void injectNativeShareSheetUtil(BaseActivity instance,
      NativeShareSheetUtil nativeShareSheetUtil) {
    instance.nativeShareSheetUtil = nativeShareSheetUtil;
  }

  /**
   * Injects a LogoutCleanHelper into the {@link BaseActivity#logoutCleanHelper} field.
   */
  public static void injectLogoutCleanHelper(BaseActivity instance,
      LogoutCleanHelper logoutCleanHelper) {
    instance.logoutCleanHelper = logoutCleanHelper;
  }

  /**
   * Injects a ObjectBoxHelper into the {@link BaseActivity#objectBoxHelper} field.
   */
  public static void injectObjectBoxHelper(BaseActivity instance,
      ObjectBoxHelper objectBoxHelper) {
    instance.objectBoxHelper = objectBoxHelper;
  }

  /**
   * Same plain assignment as the other static methods. injectMembers calls it last, so
   * diffVersionManager is the final field set on the activity.
   */
  public static void injectDiffVersionManager(BaseActivity instance,
      DiffVersionManager diffVersionManager) {
    instance.diffVersionManager = diffVersionManager;
  }
}
