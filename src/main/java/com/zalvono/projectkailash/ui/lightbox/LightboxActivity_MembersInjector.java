/*
 * Injects a LightboxActivity with twenty dependencies, each held in its own provider.
 * injectMembers works in three layers. It first gives the DaggerAppCompatActivity layer its
 * DispatchingAndroidInjector. It then passes thirteen values to the static setters of
 * BaseActivity_MembersInjector for fields declared on the base activity. Last, it writes the six
 * LightboxActivity fields through the static inject methods below. The providers are the only
 * state; they are set once through create, and every injectMembers call asks each of them again.
 */
package com.zalvono.projectkailash.ui.lightbox;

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
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.ui.BaseActivity_MembersInjector;
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator;
import com.zalvono.projectkailash.util.LogoutCleanHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

public final class LightboxActivity_MembersInjector implements MembersInjector<LightboxActivity> {
  /**
   * Feeds the android injector field that the DaggerAppCompatActivity layer owns. It is the only
   * provider not routed to a BaseActivity or LightboxActivity setter.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * This provider and the next twelve, up to diffVersionManagerProvider, serve fields declared on
   * the base activity rather than on LightboxActivity.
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
   * From here on, the six providers serve fields that LightboxActivity declares itself; the inject
   * methods of this class write them.
   */
  private final Provider<LightboxAdapter> mAdapterProvider;

  private final Provider<PreferenceManager> mPreferenceManagerProvider;

  private final Provider<KWatcherSettings> mWatcherSettingProvider;

  private final Provider<UploadIconStateMediator> uploadIconStateMediatorProvider;

  private final Provider<AmeDefectHelper> ameDefectHelperProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * Private, with parameters in the same order as create. Nothing is null-checked, so a null
   * provider fails with a NullPointerException only when injectMembers reaches it.
   */
  private LightboxActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<SelectionModeManager> selectionModeManagerProvider, Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider, Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider, Provider<UserSettingsManager> userSettingsManagerProvider, Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider, Provider<CertificateManager> certificateManagerProvider, Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider, Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider, Provider<LogoutCleanHelper> logoutCleanHelperProvider, Provider<ObjectBoxHelper> objectBoxHelperProvider, Provider<DiffVersionManager> diffVersionManagerProvider, Provider<LightboxAdapter> mAdapterProvider, Provider<PreferenceManager> mPreferenceManagerProvider, Provider<KWatcherSettings> mWatcherSettingProvider, Provider<UploadIconStateMediator> uploadIconStateMediatorProvider, Provider<AmeDefectHelper> ameDefectHelperProvider, Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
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
    this.mAdapterProvider = mAdapterProvider;
    this.mPreferenceManagerProvider = mPreferenceManagerProvider;
    this.mWatcherSettingProvider = mWatcherSettingProvider;
    this.uploadIconStateMediatorProvider = uploadIconStateMediatorProvider;
    this.ameDefectHelperProvider = ameDefectHelperProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public void injectMembers(LightboxActivity instance) {
    // Runs before every other step. Providers are asked one at a time in the order below, so if
    // one throws, the fields already written stay set and the rest keep whatever they held before.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // These thirteen calls go to the static setters of BaseActivity_MembersInjector, which hold
    // the names of the base-class fields. This class only supplies the values, in the order of the
    // provider fields above.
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
    // Subclass fields are written last, after every base-class field, so by the time mAdapter is
    // set every base field already holds its value.
    injectMAdapter(instance, mAdapterProvider.get());
    injectMPreferenceManager(instance, mPreferenceManagerProvider.get());
    injectMWatcherSetting(instance, mWatcherSettingProvider.get());
    injectUploadIconStateMediator(instance, uploadIconStateMediatorProvider.get());
    injectAmeDefectHelper(instance, ameDefectHelperProvider.get());
    injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
  }

  /**
   * The only way to obtain this injector. It returns a MembersInjector typed for LightboxActivity
   * and adds no checks or defaults, so all twenty providers must be supplied, in this order.
   */
  public static MembersInjector<LightboxActivity> create(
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
      Provider<LightboxAdapter> mAdapterProvider,
      Provider<PreferenceManager> mPreferenceManagerProvider,
      Provider<KWatcherSettings> mWatcherSettingProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<AmeDefectHelper> ameDefectHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new LightboxActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, mAdapterProvider, mPreferenceManagerProvider, mWatcherSettingProvider, uploadIconStateMediatorProvider, ameDefectHelperProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Each of these static setters assigns one field directly, so the matching LightboxActivity
   * field must be visible from this package. A setter can also be called on its own to set a
   * single dependency without a provider.
   */
  public static void injectMAdapter(LightboxActivity instance, LightboxAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  /**
   * Sets mPreferenceManager from its own provider. This is the only PreferenceManager this
   * injector gives the activity, since none of the base-class setters above takes one.
   */
  public static void injectMPreferenceManager(LightboxActivity instance,
      PreferenceManager mPreferenceManager) {
    instance.mPreferenceManager = mPreferenceManager;
  }

  /**
   * KWatcherSettings goes into mWatcherSetting; this name must match the activity's field exactly,
   * singular form included.
   */
  public static void injectMWatcherSetting(LightboxActivity instance,
      KWatcherSettings mWatcherSetting) {
    instance.mWatcherSetting = mWatcherSetting;
  }

  /**
   * Assigns the UploadIconStateMediator with no null check, so a provider that yields null leaves
   * the field null instead of failing here.
   */
  public static void injectUploadIconStateMediator(LightboxActivity instance,
      UploadIconStateMediator uploadIconStateMediator) {
    instance.uploadIconStateMediator = uploadIconStateMediator;
  }

  /**
   * Like the other setters, this one overwrites any value already in the field, so calling
   * injectMembers twice replaces every dependency with fresh results from the providers.
   */
  public static void injectAmeDefectHelper(LightboxActivity instance,
      AmeDefectHelper ameDefectHelper) {
    instance.ameDefectHelper = ameDefectHelper;
  }

  /**
   * LightboxAdapter_Factory also passes a FirebaseAnalyticsHelper into the LightboxAdapter
   * constructor, so the activity and its adapter both receive one. Whether they are the same
   * object depends on how the binding is scoped.
   */
  public static void injectFirebaseAnalyticsHelper(LightboxActivity instance,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
  }
}
