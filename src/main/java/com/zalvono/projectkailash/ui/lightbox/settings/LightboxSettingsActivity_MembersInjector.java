/*
 * Supplies a LightboxSettingsActivity with its dependencies through Dagger's MembersInjector
 * contract. create() captures fifteen Provider objects. Each later injectMembers call pulls one
 * value from every provider and writes it into the activity. Fourteen of those values are handed
 * to the static helpers of DaggerAppCompatActivity_MembersInjector and
 * BaseActivity_MembersInjector. The remaining preferenceManager field is set through this class's
 * own injectPreferenceManager. The providers are the injector's only state, so one injector can
 * fill any number of activity instances.
 */
package com.zalvono.projectkailash.ui.lightbox.settings;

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
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.ui.BaseActivity_MembersInjector;
import com.zalvono.projectkailash.util.LogoutCleanHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

public final class LightboxSettingsActivity_MembersInjector implements MembersInjector<LightboxSettingsActivity> {
  /**
   * Supplies the DispatchingAndroidInjector. It is the only provider whose value goes to the
   * DaggerAppCompatActivity_MembersInjector helper rather than to a BaseActivity one.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * This provider and the twelve that follow it, through diffVersionManagerProvider, each feed one
   * BaseActivity_MembersInjector helper in injectMembers.
   */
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
   * This is the only provider whose value is written by this class's own injectPreferenceManager
   * rather than by a shared helper.
   */
  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * The constructor is private, so instances come only from create(). The fields are final, so the
   * set of providers is fixed for the injector's whole life. No argument is null-checked here: a
   * null provider shows up only as a NullPointerException once injectMembers calls get() on it.
   */
  private LightboxSettingsActivity_MembersInjector(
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
      Provider<PreferenceManager> preferenceManagerProvider) {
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
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  /**
   * Calls get() on every provider exactly once per call. Whether two activities end up sharing an
   * object therefore depends on the binding behind each provider, not on this class. The writes
   * run in class-chain order: the android injector first, then the thirteen BaseActivity fields,
   * then preferenceManager. Java evaluates each get() just before its own helper call, so an
   * exception from one provider leaves the later fields unset.
   */
  @Override
  public void injectMembers(LightboxSettingsActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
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
    // preferenceManager goes last, and it is set by this class's own helper rather than by a
    // base-class one.
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  /**
   * Entry point for obtaining the injector; the parameter list mirrors the private constructor one
   * for one. Every parameter has a distinct Provider type, so passing providers in the wrong order
   * fails to compile instead of silently mis-wiring a field.
   */
  public static MembersInjector<LightboxSettingsActivity> create(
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
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new LightboxSettingsActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, preferenceManagerProvider);
  }

  /**
   * Public and static so that code already holding a PreferenceManager can set the field without
   * going through a Provider. This matches how this class itself uses the BaseActivity helpers.
   * The direct field write requires preferenceManager to be reachable from this package, so the
   * field cannot be private. A null instance throws NullPointerException, while a null
   * preferenceManager is simply stored.
   */
  public static void injectPreferenceManager(LightboxSettingsActivity instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
