/*
 * Fills every injected field of an UploadQueueActivity after the activity has been created.
 * injectMembers goes down the class hierarchy. It first sets the Android injector declared by
 * DaggerAppCompatActivity, then sets the fourteen fields handled by BaseActivity's injector, and
 * last sets the activity's own adapter field. Each value is fetched from its provider only when
 * its step runs. The static injectMAdapter method lets other code set just the adapter.
 */
package com.zalvono.projectkailash.upload.ui;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.chromecast.ChromecastHelper;
import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.ThumbCacheManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;
import com.zalvono.projectkailash.ui.BaseActivity_MembersInjector;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadQueueActivity_MembersInjector implements MembersInjector<UploadQueueActivity> {
  /**
   * Supplies the DispatchingAndroidInjector that is stored on the DaggerAppCompatActivity base
   * class, which uses it to inject the objects it dispatches to.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * The fields from here through shareBottomSheetHelperProvider feed members declared on
   * BaseActivity. Only mAdapterProvider targets a field of this activity's own class.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<PhotoBackupConfig> pbConfigProvider;

  private final Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbCacheManager> thumbCacheManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ChromecastHelper> chromecastHelperProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider;

  /**
   * Provides the adapter stored in mAdapter. UploadQueueAdapter_Factory shows that this adapter is
   * built from a Context and an UploadTaskManager.
   */
  private final Provider<UploadQueueAdapter> mAdapterProvider;

  /**
   * The sixteen providers are only stored here. None of them is called, so no dependency is
   * resolved until injectMembers runs.
   */
  public UploadQueueActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ImageRepository> imageRepoProvider, Provider<PhotoBackupConfig> pbConfigProvider,
      Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<UploadQueueAdapter> mAdapterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.pbConfigProvider = pbConfigProvider;
    this.pbObjectBoxHelperProvider = pbObjectBoxHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbCacheManagerProvider = thumbCacheManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.chromecastHelperProvider = chromecastHelperProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.mobileCompatibilityManagerProvider = mobileCompatibilityManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.shareBottomSheetHelperProvider = shareBottomSheetHelperProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * A static entry point that returns the injector typed as MembersInjector. Its arguments are
   * passed on in the same order the constructor declares them.
   */
  public static MembersInjector<UploadQueueActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ImageRepository> imageRepoProvider, Provider<PhotoBackupConfig> pbConfigProvider,
      Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<UploadQueueAdapter> mAdapterProvider) {
    return new UploadQueueActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, imageRepoProvider, pbConfigProvider, pbObjectBoxHelperProvider, uploadTaskManagerProvider, sortingManagerProvider, selectionModeManagerProvider, thumbCacheManagerProvider, userSettingsManagerProvider, chromecastHelperProvider, firebaseAnalyticsHelperProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, shareBottomSheetHelperProvider, mAdapterProvider);
  }

  /**
   * Each step fetches its value and writes it immediately. If any provider throws, that field and
   * every later one, including mAdapter, stays unset.
   */
  @Override
  public void injectMembers(UploadQueueActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // These writes go through BaseActivity's own injector methods, so that class's injector
    // decides how each base-class field is assigned.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectImageRepo(instance, imageRepoProvider.get());
    BaseActivity_MembersInjector.injectPbConfig(instance, pbConfigProvider.get());
    BaseActivity_MembersInjector.injectPbObjectBoxHelper(instance, pbObjectBoxHelperProvider.get());
    BaseActivity_MembersInjector.injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    BaseActivity_MembersInjector.injectSortingManager(instance, sortingManagerProvider.get());
    BaseActivity_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseActivity_MembersInjector.injectThumbCacheManager(instance, thumbCacheManagerProvider.get());
    BaseActivity_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseActivity_MembersInjector.injectChromecastHelper(instance, chromecastHelperProvider.get());
    BaseActivity_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    BaseActivity_MembersInjector.injectMobileCompatibilityManager(instance, mobileCompatibilityManagerProvider.get());
    BaseActivity_MembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    BaseActivity_MembersInjector.injectShareBottomSheetHelper(instance, shareBottomSheetHelperProvider.get());
    // The adapter is fetched last, after all base-class fields have been set.
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Assigns the adapter field directly, so mAdapter must be visible from this package. A repeated
   * call replaces whatever adapter the activity already holds.
   */
  public static void injectMAdapter(UploadQueueActivity instance, UploadQueueAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
