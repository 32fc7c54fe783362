/*
 * Fills the injectable fields of a FolderContentActivity, a subtype of SyncActionActivity since it
 * is passed to that class's setter, from thirteen providers: create builds the injector and
 * injectMembers asks each provider for a value. Fields are set along the class chain, first the
 * dagger-android injector, then BaseActivity's fields, then the inherited preferenceManager
 * through SyncActionActivity's public helper, and finally this activity's own
 * mSelectionModeManager. The injector holds no state besides the providers, so one instance can
 * inject any number of activities.
 */
package com.zalvono.projectkailash.ui.folder;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;
import com.zalvono.projectkailash.datasource.ThumbCacheManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.ui.BaseActivity_MembersInjector;
import com.zalvono.projectkailash.ui.SyncActionActivity_MembersInjector;
import com.zalvono.projectkailash.util.LogoutCleanHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class FolderContentActivity_MembersInjector implements MembersInjector<FolderContentActivity> {
  /**
   * The first twelve providers mirror those of SyncActionActivity_MembersInjector and feed
   * inherited fields; only the last one serves a field declared in FolderContentActivity.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * This SelectionModeManager provider feeds BaseActivity's field; a second provider of the same
   * type further down feeds mSelectionModeManager.
   */
  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbCacheManager> thumbCacheManagerProvider;

  private final Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider;

  private final Provider<LogoutCleanHelper> logoutCleanHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Fetched with its own get() call, so mSelectionModeManager and BaseActivity's selection mode
   * field refer to one object only if that binding hands out a shared instance.
   */
  private final Provider<SelectionModeManager> mSelectionModeManagerProvider;

  /**
   * Parameters are assigned by position and the fourth and thirteenth share the
   * SelectionModeManager type, so swapping them still compiles; keep the order identical to the
   * one create uses.
   */
  public FolderContentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<LogoutCleanHelper> logoutCleanHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SelectionModeManager> mSelectionModeManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbCacheManagerProvider = thumbCacheManagerProvider;
    this.thumbContributionPrefManagerProvider = thumbContributionPrefManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.mobileCompatibilityManagerProvider = mobileCompatibilityManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.shareBottomSheetHelperProvider = shareBottomSheetHelperProvider;
    this.logoutCleanHelperProvider = logoutCleanHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.mSelectionModeManagerProvider = mSelectionModeManagerProvider;
  }

  /**
   * Static factory the component uses instead of the constructor; it forwards all thirteen
   * providers unchanged and in the same order.
   */
  public static MembersInjector<FolderContentActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<LogoutCleanHelper> logoutCleanHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SelectionModeManager> mSelectionModeManagerProvider) {
    return new FolderContentActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbCacheManagerProvider, thumbContributionPrefManagerProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, logoutCleanHelperProvider, preferenceManagerProvider, mSelectionModeManagerProvider);
  }

  /**
   * Follows Dagger's supertype-first order so that, by the time this class's own field is set,
   * every inherited field already holds a value.
   */
  @Override
  public void injectMembers(FolderContentActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
    // Fills BaseActivity's selection mode field from the first of the two SelectionModeManager
    // providers.
    BaseActivity_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseActivity_MembersInjector.injectThumbCacheManager(instance, thumbCacheManagerProvider.get());
    BaseActivity_MembersInjector.injectThumbContributionPrefManager(instance, thumbContributionPrefManagerProvider.get());
    BaseActivity_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseActivity_MembersInjector.injectMobileCompatibilityManager(instance, mobileCompatibilityManagerProvider.get());
    BaseActivity_MembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    BaseActivity_MembersInjector.injectShareBottomSheetHelper(instance, shareBottomSheetHelperProvider.get());
    BaseActivity_MembersInjector.injectLogoutCleanHelper(instance, logoutCleanHelperProvider.get());
    // Reuses SyncActionActivity's public static setter instead of duplicating it, which works
    // because that setter accepts any SyncActionActivity subtype.
    SyncActionActivity_MembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
    // The subclass's own field goes last; for example, if both SelectionModeManager providers
    // return one shared object, this field and BaseActivity's end up holding the same reference.
    injectMSelectionModeManager(instance, mSelectionModeManagerProvider.get());
  }

  /**
   * Direct field write, so mSelectionModeManager must be visible from this package; the value is
   * assigned as given, with no null check.
   */
  public static void injectMSelectionModeManager(FolderContentActivity instance,
      SelectionModeManager mSelectionModeManager) {
    instance.mSelectionModeManager = mSelectionModeManager;
  }
}
