/*
 * Fills the injectable fields of a PBStatusActivity after the activity exists, since Android, not
 * this code, constructs activities. Eighteen providers are stored at construction and left
 * untouched until injectMembers asks each one for a value and hands it to a static setter. The
 * androidInjector field goes first, through DaggerAppCompatActivity_MembersInjector. Thirteen
 * inherited fields follow, through BaseActivity_MembersInjector, and then the four fields
 * PBStatusActivity declares, through the static setters at the end of this class. Whether two
 * injections receive the same objects depends on how each provider is scoped, not on anything held
 * here.
 */
package com.zalvono.projectkailash.photobackup.ui;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.DiffVersionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.ui.BaseActivity_MembersInjector;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.LogoutCleanHelper;
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

public final class PBStatusActivity_MembersInjector implements MembersInjector<PBStatusActivity> {
  /**
   * Each provider is kept for the injector's whole life and is only called inside injectMembers,
   * so no dependency is built when the injector is created. A provider that builds a new object on
   * each call yields a new object for every activity injected.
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

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  /**
   * Private so the only way in is create. It stores the references and checks none of them, so a
   * null provider goes unnoticed until injectMembers calls get on it and throws a
   * NullPointerException.
   */
  private PBStatusActivity_MembersInjector(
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
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider,
      Provider<LocalMappingManager> localMappingManagerProvider) {
    // Only assignments happen here, in declaration order, and no provider's get is called, so
    // building the injector triggers no work in the providers.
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
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.upgradeGen2PreferenceManagerProvider = upgradeGen2PreferenceManagerProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
  }

  /**
   * Runs the setters strictly one after another with no rollback. If, say, the seventh provider's
   * get throws, the first six fields are already written and the remaining twelve stay as they
   * were. A second call on the same activity asks every provider again and overwrites all eighteen
   * fields.
   */
  @Override
  public void injectMembers(PBStatusActivity instance) {
    // The androidInjector field sits on DaggerAppCompatActivity, so it is written through that
    // library's own setter rather than one in this project.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // These thirteen setters, viewModelFactory through diffVersionManager, are the same set, in
    // the same order, that PBStatusEntryActivity_MembersInjector calls. A field added to that
    // shared group has to be supplied to both injectors.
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
    // Only these four setters write fields belonging to PBStatusActivity itself; they are the
    // static methods below, called by class name.
    PBStatusActivity_MembersInjector.injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    PBStatusActivity_MembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
    PBStatusActivity_MembersInjector.injectUpgradeGen2PreferenceManager(instance, upgradeGen2PreferenceManagerProvider.get());
    PBStatusActivity_MembersInjector.injectLocalMappingManager(instance, localMappingManagerProvider.get());
  }

  /**
   * Takes providers rather than finished objects so one injector can serve every PBStatusActivity.
   * The arguments go positionally to the constructor in the same eighteen-slot order as the
   * fields.
   */
  public static MembersInjector<PBStatusActivity> create(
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
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider,
      Provider<LocalMappingManager> localMappingManagerProvider) {
    return new PBStatusActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, uploadTaskManagerProvider, preferenceManagerProvider, upgradeGen2PreferenceManagerProvider, localMappingManagerProvider);
  }

  /**
   * Assigns the field directly with no null check, so null is stored as given. The field must be
   * visible from this package for the assignment to compile.
   */
  public static void injectUploadTaskManager(PBStatusActivity instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }

  /**
   * Can be called on its own after injectMembers, and the later value simply replaces the one the
   * provider supplied.
   */
  public static void injectPreferenceManager(PBStatusActivity instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  /**
   * Same plain assignment; the upgradeGen2PreferenceManager field is written here and nowhere else
   * in this injector.
   */
  public static void injectUpgradeGen2PreferenceManager(PBStatusActivity instance,
      UpgradeGen2PreferenceManager upgradeGen2PreferenceManager) {
    instance.upgradeGen2PreferenceManager = upgradeGen2PreferenceManager;
  }

  /**
   * Last setter in injectMembers' order, so localMappingManager is the final field to be set, and
   * it stays unset if any earlier provider throws.
   */
  public static void injectLocalMappingManager(PBStatusActivity instance,
      LocalMappingManager localMappingManager) {
    instance.localMappingManager = localMappingManager;
  }
}
