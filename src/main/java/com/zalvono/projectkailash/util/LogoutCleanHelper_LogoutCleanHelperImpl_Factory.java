/*
 * Assembles a LogoutCleanHelperImpl from fourteen collaborators covering image and thumbnail data,
 * uploads, sorting, user settings, Chromecast, mobile compatibility, certificates, the two
 * widgets' file managers and a lightbox helper. create stores one provider per dependency. Each
 * get() pulls a value from every provider and passes them to newInstance, which calls the impl's
 * constructor. No built impl is kept, so each get() returns a new one, and nothing is resolved
 * until something calls get().
 */
package com.zalvono.projectkailash.util;

import android.content.Context;

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager;
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksWidgetFileManager;
import com.zalvono.projectkailash.chromecast.ChromecastHelper;
import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.ThumbCacheManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributor;
import com.zalvono.projectkailash.ui.lightbox.AmeDefectHelper;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.LogoutCleanHelper.LogoutCleanHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogoutCleanHelper_LogoutCleanHelperImpl_Factory implements Factory<LogoutCleanHelperImpl> {
  /**
   * The fourteen provider fields follow the same order as the parameters of the constructor,
   * create and newInstance. Keeping that single order in all four places makes a mismatch easy to
   * spot when a dependency is added or removed.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<ThumbCacheManager> thumbCacheManagerProvider;

  private final Provider<ThumbContributor> thumbContributorProvider;

  /**
   * Unlike the other fields, its name lacks a Provider suffix. It is still a Provider wrapping a
   * ThumbContributionTaskProvider and is unwrapped once per get() like the rest.
   */
  private final Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ChromecastHelper> chromecastHelperProvider;

  private final Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<AmeDefectHelper> ameDefectHelperProvider;

  private final Provider<ThrowbacksWidgetFileManager> throwbacksWidgetFileManagerProvider;

  private final Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider;

  /**
   * Private, so create is the only way to build the factory; it only stores the providers and
   * calls none of them, so no collaborator is created until get() runs.
   */
  private LogoutCleanHelper_LogoutCleanHelperImpl_Factory(Provider<Context> contextProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<ThumbContributor> thumbContributorProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<AmeDefectHelper> ameDefectHelperProvider,
      Provider<ThrowbacksWidgetFileManager> throwbacksWidgetFileManagerProvider,
      Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider) {
    this.contextProvider = contextProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.thumbCacheManagerProvider = thumbCacheManagerProvider;
    this.thumbContributorProvider = thumbContributorProvider;
    this.thumbContributionTaskProvider = thumbContributionTaskProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.chromecastHelperProvider = chromecastHelperProvider;
    this.mobileCompatibilityManagerProvider = mobileCompatibilityManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.ameDefectHelperProvider = ameDefectHelperProvider;
    this.throwbacksWidgetFileManagerProvider = throwbacksWidgetFileManagerProvider;
    this.albumsWidgetFileManagerProvider = albumsWidgetFileManagerProvider;
  }

  @Override
  public LogoutCleanHelperImpl get() {
    // Each provider's get() is called once per call, in argument order from the context to the
    // albums widget file manager; a provider that throws stops the rest from being asked and no
    // impl is built. All fourteen parameter types differ, so a swapped argument here fails to
    // compile.
    return newInstance(contextProvider.get(), imageRepositoryProvider.get(), uploadTaskManagerProvider.get(), sortingManagerProvider.get(), thumbCacheManagerProvider.get(), thumbContributorProvider.get(), thumbContributionTaskProvider.get(), userSettingsManagerProvider.get(), chromecastHelperProvider.get(), mobileCompatibilityManagerProvider.get(), certificateManagerProvider.get(), ameDefectHelperProvider.get(), throwbacksWidgetFileManagerProvider.get(), albumsWidgetFileManagerProvider.get());
  }

  /**
   * Static entry point for wiring the factory into the graph; it takes the same fourteen providers
   * in the same order as the private constructor and adds no checks, so a null provider only
   * surfaces as a NullPointerException on the first get().
   */
  public static LogoutCleanHelper_LogoutCleanHelperImpl_Factory create(
      Provider<Context> contextProvider, Provider<ImageRepository> imageRepositoryProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider,
      Provider<ThumbContributor> thumbContributorProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<AmeDefectHelper> ameDefectHelperProvider,
      Provider<ThrowbacksWidgetFileManager> throwbacksWidgetFileManagerProvider,
      Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider) {
    return new LogoutCleanHelper_LogoutCleanHelperImpl_Factory(contextProvider, imageRepositoryProvider, uploadTaskManagerProvider, sortingManagerProvider, thumbCacheManagerProvider, thumbContributorProvider, thumbContributionTaskProvider, userSettingsManagerProvider, chromecastHelperProvider, mobileCompatibilityManagerProvider, certificateManagerProvider, ameDefectHelperProvider, throwbacksWidgetFileManagerProvider, albumsWidgetFileManagerProvider);
  }

  /**
   * Builds the impl straight from already resolved objects, bypassing the providers; get() goes
   * through it so the constructor call sits in one place. A change to the impl's constructor needs
   * matching changes here, in get(), in create and in the fields.
   */
  public static LogoutCleanHelperImpl newInstance(Context context, ImageRepository imageRepository,
      UploadTaskManager uploadTaskManager, SortingManager sortingManager,
      ThumbCacheManager thumbCacheManager, ThumbContributor thumbContributor,
      ThumbContributionTaskProvider thumbContributionTaskProvider,
      UserSettingsManager userSettingsManager, ChromecastHelper chromecastHelper,
      MobileCompatibilityManager mobileCompatibilityManager, CertificateManager certificateManager,
      AmeDefectHelper ameDefectHelper, ThrowbacksWidgetFileManager throwbacksWidgetFileManager,
      AlbumsWidgetFileManager albumsWidgetFileManager) {
    return new LogoutCleanHelperImpl(context, imageRepository, uploadTaskManager, sortingManager, thumbCacheManager, thumbContributor, thumbContributionTaskProvider, userSettingsManager, chromecastHelper, mobileCompatibilityManager, certificateManager, ameDefectHelper, throwbacksWidgetFileManager, albumsWidgetFileManager);
  }
}
