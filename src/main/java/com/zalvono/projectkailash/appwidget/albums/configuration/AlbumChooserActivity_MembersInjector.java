/*
 * Injects fifteen dependencies into an AlbumChooserActivity that has already been created. The
 * Android injector is set through the DaggerAppCompatActivity setter, thirteen more values through
 * BaseActivity's setters, and only the adapter through a setter of this class. create stores the
 * fifteen providers, and injectMembers reads each provider once and passes the value on.
 * Base-class fields are filled first and the activity's own adapter last, following the class
 * hierarchy from the outermost base type inward.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration;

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
 * Keeps one provider per injected field. A field added to the base activity is filled for this
 * activity only if a provider for it, a constructor parameter and a setter call for it are also
 * added here.
 */
public final class AlbumChooserActivity_MembersInjector implements MembersInjector<AlbumChooserActivity> {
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
   * Supplies the only value this class assigns itself; every other provider feeds a setter that
   * belongs to a base type.
   */
  private final Provider<AlbumChooserAdapter> mAdapterProvider;

  /**
   * The fifteen providers must arrive in this order, and create forwards them by position. Each
   * has a different type argument, so passing two of them in swapped order fails to compile
   * instead of silently crossing fields.
   */
  private AlbumChooserActivity_MembersInjector(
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
      Provider<AlbumChooserAdapter> mAdapterProvider) {
    // Only Object's constructor runs before the providers are stored, so no field is read before
    // it has been set.
    super();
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
  }

  /**
   * The only way to get an injector from outside; each call builds a new injector that wraps the
   * same provider objects it is given.
   */
  public static MembersInjector<AlbumChooserActivity> create(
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
      Provider<AlbumChooserAdapter> mAdapterProvider) {
    return new AlbumChooserActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, connectionManagerProvider, selectionModeManagerProvider, thumbContributionPrefManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, logoutCleanHelperProvider, objectBoxHelperProvider, diffVersionManagerProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(AlbumChooserActivity instance) {
    // Sets the Android injector first, then the BaseActivity fields, then the adapter. Each get
    // runs right before its setter, so if one provider throws, the fields after it stay unset and
    // the activity is only partly injected.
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
    // The adapter is fetched from its provider at injection time, so the activity cannot rely on
    // mAdapter until injectMembers has returned.
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Assigns mAdapter directly, so the field on AlbumChooserActivity must stay visible to this
   * package and cannot be made private.
   */
  public static void injectMAdapter(AlbumChooserActivity instance, AlbumChooserAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
