/*
 * Fills the dependency fields of an existing PBProgressFragment through Dagger's MembersInjector
 * contract. The static create method stores twelve providers, and nothing is resolved until
 * injectMembers runs. That method calls get() once on each provider and passes the four values the
 * base types need to the Dagger support-fragment injector and BaseFragment's injector. It then
 * sets the eight fields PBProgressFragment declares itself, using this class's public static
 * setters. The setters do plain field assignment, so they can also be called directly on a
 * fragment.
 */
package com.zalvono.projectkailash.photobackup.ui;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

/**
 * The injector keeps no per-fragment state, so one instance can inject any number of fragments,
 * one call per fragment.
 */
public final class PBProgressFragment_MembersInjector implements MembersInjector<PBProgressFragment> {
  /**
   * Supplies the dispatching injector that the Dagger support fragment base class uses for
   * children of this fragment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<KWatcherSettings> watcherSettingsProvider;

  /**
   * Provides the PBStatusLiveData value that becomes the fragment's pbStatusLiveData field;
   * whether fragments share one instance depends on this provider.
   */
  private final Provider<PBStatusLiveData> pbStatusLiveDataProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * The constructor is private, so create is the only way to build the injector; the twelve
   * providers must arrive in this order.
   */
  private PBProgressFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<KWatcherSettings> watcherSettingsProvider,
      Provider<PBStatusLiveData> pbStatusLiveDataProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    // Each provider is only stored here and not called, so creating the injector resolves no
    // dependency.
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.uploadObjectBoxHelperProvider = uploadObjectBoxHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.watcherSettingsProvider = watcherSettingsProvider;
    this.pbStatusLiveDataProvider = pbStatusLiveDataProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public void injectMembers(PBProgressFragment instance) {
    // Fields are filled from the Dagger base class inward to PBProgressFragment. If a provider's
    // get() throws, every field after that call is left unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // These three calls delegate to BaseFragment's injector, which declares viewModelFactory,
    // selectionModeManager and firebaseAnalyticsHelper.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    // From here on, each call sets a field that PBProgressFragment declares itself, using the
    // setters below in declaration order.
    injectUploadObjectBoxHelper(instance, uploadObjectBoxHelperProvider.get());
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    injectPhotoBackupConfig(instance, photoBackupConfigProvider.get());
    injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    injectCertificateManager(instance, certificateManagerProvider.get());
    injectWatcherSettings(instance, watcherSettingsProvider.get());
    injectPbStatusLiveData(instance, pbStatusLiveDataProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  /**
   * Static entry point that wraps the twelve providers in a new injector, passing them through
   * unchanged and in order.
   */
  public static MembersInjector<PBProgressFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<KWatcherSettings> watcherSettingsProvider,
      Provider<PBStatusLiveData> pbStatusLiveDataProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new PBProgressFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, uploadObjectBoxHelperProvider, uploadTaskManagerProvider, photoBackupConfigProvider, userSettingsManagerProvider, certificateManagerProvider, watcherSettingsProvider, pbStatusLiveDataProvider, preferenceManagerProvider);
  }

  /**
   * Each setter below writes directly to the fragment's field, so that field must be visible from
   * this package, and a null instance throws NullPointerException.
   */
  public static void injectUploadObjectBoxHelper(PBProgressFragment instance,
      UploadObjectBoxHelper uploadObjectBoxHelper) {
    instance.uploadObjectBoxHelper = uploadObjectBoxHelper;
  }

  public static void injectUploadTaskManager(PBProgressFragment instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }

  public static void injectPhotoBackupConfig(PBProgressFragment instance,
      PhotoBackupConfig photoBackupConfig) {
    instance.photoBackupConfig = photoBackupConfig;
  }

  public static void injectUserSettingsManager(PBProgressFragment instance,
      UserSettingsManager userSettingsManager) {
    instance.userSettingsManager = userSettingsManager;
  }

  public static void injectCertificateManager(PBProgressFragment instance,
      CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }

  public static void injectWatcherSettings(PBProgressFragment instance, KWatcherSettings watcherSettings) {
    instance.watcherSettings = watcherSettings;
  }

  /**
   * Sets the live data the fragment holds; the object written here is whatever the provider
   * returned on this injectMembers call.
   */
  public static void injectPbStatusLiveData(PBProgressFragment instance, PBStatusLiveData pbStatusLiveData) {
    instance.pbStatusLiveData = pbStatusLiveData;
  }

  public static void injectPreferenceManager(PBProgressFragment instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
