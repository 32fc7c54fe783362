/*
 * Fills the injectable fields of a PBStatusEntryActivity in the same way
 * PBStatusActivity_MembersInjector does for its activity, with seventeen providers instead of
 * eighteen. injectMembers writes androidInjector through DaggerAppCompatActivity_MembersInjector
 * and the thirteen inherited fields through BaseActivity_MembersInjector. It then writes three
 * fields of PBStatusEntryActivity: pbStatusLiveData, uploadObjectBoxHelper and uploadTaskManager.
 * Providers are stored at construction and only asked for values during injection, one get per
 * field per call. Whether the values are shared with other screens depends on the providers'
 * scopes, not on this class.
 */
package com.zalvono.projectkailash.photobackup.ui;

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
import com.zalvono.projectkailash.ui.BaseActivity_MembersInjector;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;
import com.zalvono.projectkailash.util.LogoutCleanHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

public final class PBStatusEntryActivity_MembersInjector implements MembersInjector<PBStatusEntryActivity> {
  /**
   * Held for the injector's life. One injector can serve many PBStatusEntryActivity instances, and
   * each injection asks every provider again rather than reusing earlier results.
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
   * PBStatusLiveData_Factory.get builds a new PBStatusLiveData on every call, so if that factory
   * is passed here unwrapped, each injected activity gets its own instance. Sharing one across
   * screens would need a scoped provider in its place.
   */
  private final Provider<PBStatusLiveData> pbStatusLiveDataProvider;

  /**
   * A separate helper from objectBoxHelperProvider above: the activity receives both an
   * ObjectBoxHelper through the base setter and an UploadObjectBoxHelper through its own.
   */
  private final Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  /**
   * Private so instances come only through create. No argument is checked, so a null provider only
   * fails, with a NullPointerException, when injectMembers reaches it.
   */
  private PBStatusEntryActivity_MembersInjector(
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
      Provider<PBStatusLiveData> pbStatusLiveDataProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    // Plain stores in declaration order; no provider is called while the injector is built.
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
    this.pbStatusLiveDataProvider = pbStatusLiveDataProvider;
    this.uploadObjectBoxHelperProvider = uploadObjectBoxHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  /**
   * The setters run in sequence with nothing undone on failure. If the fifteenth provider,
   * pbStatusLiveDataProvider, throws, the fourteen fields before it are already set, while
   * uploadObjectBoxHelper and uploadTaskManager keep their previous values.
   */
  @Override
  public void injectMembers(PBStatusEntryActivity instance) {
    // androidInjector is declared on DaggerAppCompatActivity, so that library's setter writes it.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Same thirteen inherited setters, in the same order, as in PBStatusActivity_MembersInjector;
    // both injectors must change together when that shared group changes.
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
    // The three fields set from here on are PBStatusEntryActivity's own. Unlike PBStatusActivity,
    // this activity is not given PreferenceManager, UpgradeGen2PreferenceManager or
    // LocalMappingManager.
    PBStatusEntryActivity_MembersInjector.injectPbStatusLiveData(instance, pbStatusLiveDataProvider.get());
    PBStatusEntryActivity_MembersInjector.injectUploadObjectBoxHelper(instance, uploadObjectBoxHelperProvider.get());
    // Last in the sequence, so uploadTaskManager is the final field set and the first to be left
    // unset by any earlier failure.
    PBStatusEntryActivity_MembersInjector.injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
  }

  /**
   * Public entry point; it passes all seventeen providers positionally to the private constructor,
   * in the field order used throughout.
   */
  public static MembersInjector<PBStatusEntryActivity> create(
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
      Provider<PBStatusLiveData> pbStatusLiveDataProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new PBStatusEntryActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, pbStatusLiveDataProvider, uploadObjectBoxHelperProvider, uploadTaskManagerProvider);
  }

  /**
   * Writes the field directly without a null check. A call after injectMembers replaces the
   * injected PBStatusLiveData with the given one.
   */
  public static void injectPbStatusLiveData(PBStatusEntryActivity instance,
      PBStatusLiveData pbStatusLiveData) {
    instance.pbStatusLiveData = pbStatusLiveData;
  }

  /**
   * Plain assignment, so the uploadObjectBoxHelper field must be reachable from this package.
   */
  public static void injectUploadObjectBoxHelper(PBStatusEntryActivity instance,
      UploadObjectBoxHelper uploadObjectBoxHelper) {
    instance.uploadObjectBoxHelper = uploadObjectBoxHelper;
  }

  /**
   * Same name and role as the uploadTaskManager setter in PBStatusActivity_MembersInjector, but it
   * writes the field of PBStatusEntryActivity, so the two are not interchangeable.
   */
  public static void injectUploadTaskManager(PBStatusEntryActivity instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }
}
