/*
 * Fills the dependency fields of an AddToAlbumActivity that already exists, using sixteen
 * providers it keeps from construction. create builds the injector. Each injectMembers call takes
 * one value from every provider and passes it to a setter. The Android injector goes through the
 * DaggerAppCompatActivity setter, twelve values go through BaseActivity setters, and the last two
 * go through this class's own static setters. Those static setters can also be called directly to
 * assign one field without any provider.
 */
package com.zalvono.projectkailash.ui.album;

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
import com.zalvono.projectkailash.util.LogoutCleanHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsUtil;
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

/**
 * The class holds providers, not resolved values, so nothing is looked up until injectMembers
 * runs. One injector can therefore serve many activity instances, and each instance gets its own
 * get() results.
 */
public final class AddToAlbumActivity_MembersInjector implements MembersInjector<AddToAlbumActivity> {
  /**
   * Feeds the activity's dispatching Android injector, which routes injection requests for
   * framework objects hosted by this activity.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * This provider and the next eleven feed fields declared on the BaseActivity side. They are
   * written through that class's setters, not assigned directly here.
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
   * This provider and the next one feed the only two fields declared on AddToAlbumActivity itself,
   * which the static setters at the bottom write.
   */
  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider;

  /**
   * The constructor is private, so create is the single way in. Every provider type is distinct,
   * so passing parameters out of order fails to compile rather than miswiring a field.
   */
  private AddToAlbumActivity_MembersInjector(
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
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider) {
    // Each provider is stored without being called, so creating the injector builds no dependency.
    // A null provider is not rejected here; it fails only later, when injectMembers calls get on
    // it.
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
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.upgradeGen2PreferenceManagerProvider = upgradeGen2PreferenceManagerProvider;
  }

  /**
   * Resolves each of the sixteen providers once per call and writes each result into the instance
   * right after its get. No result is checked for null, so a null from a provider is stored as is.
   * Calling this twice on the same activity overwrites every field with the new get results. An
   * exception from one provider stops the run, which leaves the later fields unset.
   */
  @Override
  public void injectMembers(AddToAlbumActivity instance) {
    // The Android injector goes first, through the DaggerAppCompatActivity setter, because that
    // superclass owns the field.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // These twelve setters belong to the BaseActivity injector, so the fields live on that
    // superclass. Adding a field there means adding both a provider here and a matching call in
    // this method.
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
    // Only these two fields are declared on AddToAlbumActivity, so this class's own setters write
    // them.
    injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
    injectUpgradeGen2PreferenceManager(instance, upgradeGen2PreferenceManagerProvider.get());
  }

  /**
   * Public entry point that forwards its sixteen providers to the private constructor in the same
   * order. It resolves nothing itself.
   */
  public static MembersInjector<AddToAlbumActivity> create(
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
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider) {
    return new AddToAlbumActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, firebaseAnalyticsUtilProvider, upgradeGen2PreferenceManagerProvider);
  }

  /**
   * Assigns the field directly, which requires the activity field to be visible within this
   * package, that is, not private. It can be called on its own to set only this field.
   */
  public static void injectFirebaseAnalyticsUtil(AddToAlbumActivity instance,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    instance.firebaseAnalyticsUtil = firebaseAnalyticsUtil;
  }

  /**
   * Same direct write for the second activity-level field. There is no null check, so passing null
   * clears the field.
   */
  public static void injectUpgradeGen2PreferenceManager(AddToAlbumActivity instance,
      UpgradeGen2PreferenceManager upgradeGen2PreferenceManager) {
    instance.upgradeGen2PreferenceManager = upgradeGen2PreferenceManager;
  }
}
