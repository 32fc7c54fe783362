/*
 * Fills the eight dependency fields of an UploadService that already exists, so the service does
 * not build its own collaborators. The constructor or create stores one provider per dependency.
 * injectMembers then asks each provider for a value in a fixed order and passes it to the matching
 * static inject method, which assigns it straight to a field of the service. The static methods
 * can also be called on their own to set a single field. injectMembers must run before the service
 * reads any of these fields, because they stay unset until then.
 */
package com.zalvono.projectkailash.upload;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.upload.videoconverter.FFMpegHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadService_MembersInjector implements MembersInjector<UploadService> {
  /**
   * Providers are held instead of values, so each injectMembers call fetches its values at that
   * moment. A value is fresh or shared depending on how its provider is scoped.
   */
  private final Provider<UploadTaskManager> taskManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UploadTaskThumb> uploadTaskThumbProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<AlbumContentRepository> albumContentRepositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<FFMpegHelper> ffMpegHelperProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  public UploadService_MembersInjector(Provider<UploadTaskManager> taskManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UploadTaskThumb> uploadTaskThumbProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<AlbumContentRepository> albumContentRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FFMpegHelper> ffMpegHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.taskManagerProvider = taskManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.uploadTaskThumbProvider = uploadTaskThumbProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.albumContentRepositoryProvider = albumContentRepositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.ffMpegHelperProvider = ffMpegHelperProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  /**
   * Does the same as the constructor, but returns the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<UploadService> create(
      Provider<UploadTaskManager> taskManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UploadTaskThumb> uploadTaskThumbProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<AlbumContentRepository> albumContentRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FFMpegHelper> ffMpegHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new UploadService_MembersInjector(taskManagerProvider, connectionManagerProvider, uploadTaskThumbProvider, imageRepositoryProvider, albumContentRepositoryProvider, preferenceManagerProvider, ffMpegHelperProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Each provider is called once per service instance. If a provider throws, the exception escapes
   * and every field after that step stays unset.
   */
  @Override
  public void injectMembers(UploadService instance) {
    injectTaskManager(instance, taskManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectUploadTaskThumb(instance, uploadTaskThumbProvider.get());
    injectImageRepository(instance, imageRepositoryProvider.get());
    injectAlbumContentRepository(instance, albumContentRepositoryProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectFfMpegHelper(instance, ffMpegHelperProvider.get());
    injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
  }

  /**
   * Assigns the field directly, so taskManager must be visible from this package. No null check is
   * made, and a null value is stored as given.
   */
  public static void injectTaskManager(UploadService instance, UploadTaskManager taskManager) {
    instance.taskManager = taskManager;
  }

  public static void injectConnectionManager(UploadService instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectUploadTaskThumb(UploadService instance, UploadTaskThumb uploadTaskThumb) {
    instance.uploadTaskThumb = uploadTaskThumb;
  }

  public static void injectImageRepository(UploadService instance, ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }

  public static void injectAlbumContentRepository(UploadService instance,
      AlbumContentRepository albumContentRepository) {
    instance.albumContentRepository = albumContentRepository;
  }

  public static void injectPreferenceManager(UploadService instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  /**
   * Like the other setters, this overwrites any earlier value. Calling injectMembers twice on one
   * service replaces every field with newly fetched values.
   */
  public static void injectFfMpegHelper(UploadService instance, FFMpegHelper ffMpegHelper) {
    instance.ffMpegHelper = ffMpegHelper;
  }

  public static void injectFirebaseAnalyticsHelper(UploadService instance,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
  }
}
