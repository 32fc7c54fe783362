/*
 * Populates the dependency fields of an OutOfSyncChangesActivity. Sixteen providers are stored at
 * construction, and injectMembers reads each once per call, assigning fields from the top of the
 * hierarchy downward. The first goes to the DaggerAppCompatActivity injector field and the next
 * thirteen to BaseActivity fields. The last two fill the activity's own header and list adapter
 * fields. The list adapter's values can come from OutOfSyncChangesAdapter_Factory, which builds
 * one from a ThumbBindingHelper and a SelectionModeManager; the header adapter's values can come
 * from OutOfSyncChangesHeaderAdapter_Factory, which builds one from a ConnectionManager.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges;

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
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

/**
 * Stateless apart from its providers, so one instance can inject many activities; each activity
 * gets whatever its providers return at the moment of injection.
 */
public final class OutOfSyncChangesActivity_MembersInjector implements MembersInjector<OutOfSyncChangesActivity> {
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
   * A provider returning a new object on each get() gives every activity instance its own adapter.
   * This field and the one below are the only two written through this class's own static methods.
   */
  private final Provider<OutOfSyncChangesHeaderAdapter> mOutOfSyncChangesHeaderAdapterProvider;

  private final Provider<OutOfSyncChangesAdapter> mOutOfSyncChangesAdapterProvider;

  /**
   * Private; create is the entry point. Providers are stored without validation, so a null
   * provider surfaces only when injectMembers calls get() on it.
   */
  private OutOfSyncChangesActivity_MembersInjector(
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
      Provider<OutOfSyncChangesHeaderAdapter> mOutOfSyncChangesHeaderAdapterProvider,
      Provider<OutOfSyncChangesAdapter> mOutOfSyncChangesAdapterProvider) {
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
    this.mOutOfSyncChangesHeaderAdapterProvider = mOutOfSyncChangesHeaderAdapterProvider;
    this.mOutOfSyncChangesAdapterProvider = mOutOfSyncChangesAdapterProvider;
  }

  @Override
  public void injectMembers(OutOfSyncChangesActivity instance) {
    // The android injector goes first, then all BaseActivity fields, then the subclass adapters,
    // so no subclass field is set before the base-class fields.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Every base-class field is set through BaseActivity_MembersInjector's static helpers rather
    // than here, so the BaseActivity field list stays defined in one place for every activity
    // subclass.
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
    // Both adapters are assigned last, after every other field, so both are in place by the time
    // this method returns.
    injectMOutOfSyncChangesHeaderAdapter(instance, mOutOfSyncChangesHeaderAdapterProvider.get());
    injectMOutOfSyncChangesAdapter(instance, mOutOfSyncChangesAdapterProvider.get());
  }

  /**
   * Arguments must follow the constructor's order; their generic types all differ, so a swapped
   * pair is a compile error rather than a silent mis-assignment.
   */
  public static MembersInjector<OutOfSyncChangesActivity> create(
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
      Provider<OutOfSyncChangesHeaderAdapter> mOutOfSyncChangesHeaderAdapterProvider,
      Provider<OutOfSyncChangesAdapter> mOutOfSyncChangesAdapterProvider) {
    return new OutOfSyncChangesActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, mOutOfSyncChangesHeaderAdapterProvider, mOutOfSyncChangesAdapterProvider);
  }

  /**
   * Public static so other injectors can reuse it; it assigns the field directly, which requires
   * the field to stay visible to this package.
   */
  public static void injectMOutOfSyncChangesHeaderAdapter(OutOfSyncChangesActivity instance,
      OutOfSyncChangesHeaderAdapter mOutOfSyncChangesHeaderAdapter) {
    instance.mOutOfSyncChangesHeaderAdapter = mOutOfSyncChangesHeaderAdapter;
  }

  /**
   * Writes the value as given; a null from the provider leaves the list adapter field null.
   */
  public static void injectMOutOfSyncChangesAdapter(OutOfSyncChangesActivity instance,
      OutOfSyncChangesAdapter mOutOfSyncChangesAdapter) {
    instance.mOutOfSyncChangesAdapter = mOutOfSyncChangesAdapter;
  }
}
