/*
 * Fills the dependency fields of a RenamePersonActivity from sixteen Dagger providers. create
 * stores them without resolving anything. Each injectMembers call then resolves them one by one:
 * one value for the Dagger support activity layer, thirteen for the base activity, and two for
 * fields RenamePersonActivity declares itself, its adapter and a PersonProgressStatusHelper.
 * Nothing is cached or validated, so injectMembers has to run before the activity reads these
 * fields, and repeating it replaces every field with fresh provider output.
 */
package com.zalvono.projectkailash.ui.smartalbum;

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

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RenamePersonActivity_MembersInjector implements MembersInjector<RenamePersonActivity> {
  // Feeds the Dagger support activity layer, not the base activity; its DispatchingAndroidInjector
  // is what that layer uses to inject its children.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  // This provider and the twelve declared after it serve the base activity setters only, in the
  // same order as in PersonActivity_MembersInjector.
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

  // Supplies the screen's own adapter; if backed by RenamePersonAdapter_Factory, each get() builds
  // a new RenamePersonAdapter from a fresh Context and binding helper.
  private final Provider<RenamePersonAdapter> mAdapterProvider;

  // The one dependency this injector has beyond PersonActivity's; the same helper type also
  // reaches PersonSelectionModeManager and PersonViewModel through their factories.
  private final Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider;

  // Private, so every injector comes from create; the providers are only stored, so no dependency
  // is built until injectMembers.
  private RenamePersonActivity_MembersInjector(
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
      Provider<RenamePersonAdapter> mAdapterProvider,
      Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider) {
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
    this.personProgressStatusHelperProvider = personProgressStatusHelperProvider;
  }

  // All sixteen providers must be passed in this order; because each provider type is different,
  // swapping two of them fails to compile instead of wiring a value into the wrong field.
  public static MembersInjector<RenamePersonActivity> create(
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
      Provider<RenamePersonAdapter> mAdapterProvider,
      Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider) {
    return new RenamePersonActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, mAdapterProvider, personProgressStatusHelperProvider);
  }

  // Values are resolved and written one at a time, so a provider that throws leaves the earlier
  // fields set and the later ones, including both subclass fields, still unset.
  @Override
  public void injectMembers(RenamePersonActivity instance) {
    // Supertype fields first, the Dagger support layer and then the base activity, before the two
    // fields the subclass declares.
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
    // The adapter is written before the progress-status helper; the two are independent
    // assignments, so neither needs the other to be set.
    injectMAdapter(instance, mAdapterProvider.get());
    // Last step; after it all sixteen fields are filled.
    injectPersonProgressStatusHelper(instance, personProgressStatusHelperProvider.get());
  }

  // Public and static, so an adapter can be set without any providers; it assigns the
  // package-visible field directly, so a null instance throws NullPointerException and a null
  // adapter is stored as is.
  public static void injectMAdapter(RenamePersonActivity instance, RenamePersonAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  // Works like injectMAdapter for the helper field: a direct assignment with no null check on the
  // helper.
  public static void injectPersonProgressStatusHelper(RenamePersonActivity instance,
      PersonProgressStatusHelper personProgressStatusHelper) {
    instance.personProgressStatusHelper = personProgressStatusHelper;
  }
}
