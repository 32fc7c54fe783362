/*
 * Populates the dependency fields of a MoreTabFragment. Twelve providers are captured once in the
 * constructor, and each call to injectMembers pulls a fresh value from every one of them and
 * writes it onto the fragment. The fields are filled from the base types down: first the
 * DaggerFragment android injector, then the three BaseFragment fields, then the eight fields
 * MoreTabFragment declares itself. Until injectMembers has run on an instance, all of those fields
 * stay at their default null.
 */
package com.zalvono.projectkailash.ui.more;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings;
import com.zalvono.projectkailash.photobackup.ui.PBStatusLiveData;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.thumbcontributor.ui.ThumbContributorStatusHelper;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.ui.more.outofsyncchanges.datasource.OutOfSyncChangesManager;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

/**
 * Holds no state besides the providers, so one instance can inject any number of fragments; each
 * injection is independent of the ones before it.
 */
public final class MoreTabFragment_MembersInjector implements MembersInjector<MoreTabFragment> {
  /**
   * The first provider feeds DaggerFragment's injector field and the next three feed BaseFragment
   * fields; only the remaining eight belong to MoreTabFragment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<KWatcherSettings> kWatcherSettingsProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider;

  private final Provider<PBStatusLiveData> pbStatusLiveDataProvider;

  private final Provider<ThumbContributorStatusHelper> thumbContributorStatusHelperProvider;

  private final Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider;

  /**
   * Private, so create is the only way to obtain an instance; each provider is stored as given,
   * with no null check.
   */
  private MoreTabFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<KWatcherSettings> kWatcherSettingsProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider,
      Provider<PBStatusLiveData> pbStatusLiveDataProvider,
      Provider<ThumbContributorStatusHelper> thumbContributorStatusHelperProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.kWatcherSettingsProvider = kWatcherSettingsProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.outOfSyncChangesManagerProvider = outOfSyncChangesManagerProvider;
    this.pbStatusLiveDataProvider = pbStatusLiveDataProvider;
    this.thumbContributorStatusHelperProvider = thumbContributorStatusHelperProvider;
    this.thumbContributionPrefManagerProvider = thumbContributionPrefManagerProvider;
  }

  @Override
  public void injectMembers(MoreTabFragment instance) {
    // Superclass fields are written before subclass fields, the same order the class hierarchy is
    // laid out, so BaseFragment state is in place first.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // These static helpers live on the base class's own injector, which keeps the base fields'
    // assignment code in one place shared by every fragment subclass.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    // Whatever a provider returns is assigned as is; a null from get() leaves the matching
    // fragment field null without any error here.
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectKWatcherSettings(instance, kWatcherSettingsProvider.get());
    injectCertificateManager(instance, certificateManagerProvider.get());
    injectOutOfSyncChangesManager(instance, outOfSyncChangesManagerProvider.get());
    injectPbStatusLiveData(instance, pbStatusLiveDataProvider.get());
    injectThumbContributorStatusHelper(instance, thumbContributorStatusHelperProvider.get());
    injectThumbContributionPrefManager(instance, thumbContributionPrefManagerProvider.get());
  }

  /**
   * Parameter order must match the constructor; because every provider has a distinct generic
   * type, passing two in the wrong slots fails to compile rather than silently mis-wiring.
   */
  public static MembersInjector<MoreTabFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<KWatcherSettings> kWatcherSettingsProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider,
      Provider<PBStatusLiveData> pbStatusLiveDataProvider,
      Provider<ThumbContributorStatusHelper> thumbContributorStatusHelperProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider) {
    return new MoreTabFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, uploadTaskManagerProvider, connectionManagerProvider, kWatcherSettingsProvider, certificateManagerProvider, outOfSyncChangesManagerProvider, pbStatusLiveDataProvider, thumbContributorStatusHelperProvider, thumbContributionPrefManagerProvider);
  }

  /**
   * Public and static so other injectors, such as one for a subclass of MoreTabFragment, can reuse
   * it the way this class reuses BaseFragment_MembersInjector. It writes the field directly, so
   * that field must stay visible to this package; making it private breaks compilation here.
   */
  public static void injectUploadTaskManager(MoreTabFragment instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }

  public static void injectConnectionManager(MoreTabFragment instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectKWatcherSettings(MoreTabFragment instance,
      KWatcherSettings kWatcherSettings) {
    instance.kWatcherSettings = kWatcherSettings;
  }

  public static void injectCertificateManager(MoreTabFragment instance,
      CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }

  public static void injectOutOfSyncChangesManager(MoreTabFragment instance,
      OutOfSyncChangesManager outOfSyncChangesManager) {
    instance.outOfSyncChangesManager = outOfSyncChangesManager;
  }

  public static void injectPbStatusLiveData(MoreTabFragment instance,
      PBStatusLiveData pbStatusLiveData) {
    instance.pbStatusLiveData = pbStatusLiveData;
  }

  public static void injectThumbContributorStatusHelper(MoreTabFragment instance,
      ThumbContributorStatusHelper thumbContributorStatusHelper) {
    instance.thumbContributorStatusHelper = thumbContributorStatusHelper;
  }

  public static void injectThumbContributionPrefManager(MoreTabFragment instance,
      ThumbContributionPrefManager thumbContributionPrefManager) {
    instance.thumbContributionPrefManager = thumbContributionPrefManager;
  }
}
