/*
 * Builds ProviderManager objects from six providers. Three of them supply upload sources: a
 * FastlaneUploadProvider, a StdUploadProvider and a PhotoBackupProvider. The other three supply a
 * FirebaseAnalyticsHelper, a PeriodUserDataHelper and an UploadObjectBoxHelper. Every call to get
 * pulls one value from each provider, in field order, and passes all six to a new ProviderManager.
 */
package com.zalvono.projectkailash.upload;

import com.zalvono.projectkailash.upload.datasource.FastlaneUploadProvider;
import com.zalvono.projectkailash.upload.datasource.PhotoBackupProvider;
import com.zalvono.projectkailash.upload.datasource.StdUploadProvider;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProviderManager_Factory implements Factory<ProviderManager> {
  /**
   * Despite its name, this field is a dependency-injection Provider that yields a
   * FastlaneUploadProvider object, not the upload provider itself.
   */
  private final Provider<FastlaneUploadProvider> fastLaneProvider;

  /**
   * Yields the StdUploadProvider, which get passes as the second constructor argument.
   */
  private final Provider<StdUploadProvider> standardProvider;

  /**
   * The name matches the upload source's role, but this too is a dependency-injection Provider
   * wrapping a PhotoBackupProvider.
   */
  private final Provider<PhotoBackupProvider> photoBackupProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<PeriodUserDataHelper> periodUserDataHelperProvider;

  /**
   * UploadObjectBoxHelper is also a dependency of UploadTaskManager_Factory, so whether both
   * objects share one helper depends on how this provider is bound.
   */
  private final Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider;

  private ProviderManager_Factory(Provider<FastlaneUploadProvider> fastLaneProvider,
      Provider<StdUploadProvider> standardProvider,
      Provider<PhotoBackupProvider> photoBackupProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider) {
    this.fastLaneProvider = fastLaneProvider;
    this.standardProvider = standardProvider;
    this.photoBackupProvider = photoBackupProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.periodUserDataHelperProvider = periodUserDataHelperProvider;
    this.uploadObjectBoxHelperProvider = uploadObjectBoxHelperProvider;
  }

  @Override
  public ProviderManager get() {
    // Arguments are evaluated left to right, so if an upload-source provider throws, the helper
    // providers after it are not asked and no ProviderManager is built.
    return new ProviderManager(fastLaneProvider.get(), standardProvider.get(), photoBackupProvider.get(), firebaseAnalyticsHelperProvider.get(), periodUserDataHelperProvider.get(), uploadObjectBoxHelperProvider.get());
  }

  public static ProviderManager_Factory create(
      Provider<FastlaneUploadProvider> fastLaneProvider,
      Provider<StdUploadProvider> standardProvider,
      Provider<PhotoBackupProvider> photoBackupProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider) {
    return new ProviderManager_Factory(fastLaneProvider, standardProvider, photoBackupProvider, firebaseAnalyticsHelperProvider, periodUserDataHelperProvider, uploadObjectBoxHelperProvider);
  }

  /**
   * Here the parameters named like providers are the upload-source objects themselves, passed
   * straight to the constructor with no provider lookups.
   */
  public static ProviderManager newInstance(FastlaneUploadProvider fastLaneProvider,
      StdUploadProvider standardProvider, PhotoBackupProvider photoBackupProvider,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper,
      PeriodUserDataHelper periodUserDataHelper,
      UploadObjectBoxHelper uploadObjectBoxHelper) {
    return new ProviderManager(fastLaneProvider, standardProvider, photoBackupProvider, firebaseAnalyticsHelper, periodUserDataHelper, uploadObjectBoxHelper);
  }
}
