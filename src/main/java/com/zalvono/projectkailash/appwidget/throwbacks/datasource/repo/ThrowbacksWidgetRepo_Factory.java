/*
 * Supplies ThrowbacksWidgetRepo objects by wiring six collaborators into the repository's
 * constructor: the database helper, the image and album content repositories, two user settings
 * classes and the widget file manager. Each get call takes one value from every provider and
 * passes them, in a fixed order, through newInstance to the constructor. The receiver and the
 * configuration view model take a file manager provider of their own, and whether they share an
 * instance with this repository is decided by the bound provider, not here.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.datasource.repo;

import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksWidgetFileManager;
import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThrowbacksWidgetRepo_Factory implements Factory<ThrowbacksWidgetRepo> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ThrowbacksWidgetFileManager> fileManagerProvider;

  /**
   * Stores the providers in the same order as the constructor's parameters; nothing is called on
   * them until get runs.
   */
  private ThrowbacksWidgetRepo_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ThrowbacksWidgetFileManager> fileManagerProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  /**
   * Creates a new repository per call, evaluating the six providers left to right in the order
   * written, ending with the file manager.
   */
  @Override
  public ThrowbacksWidgetRepo get() {
    return newInstance(objectBoxHelperProvider.get(), imageRepoProvider.get(), albumContentRepoProvider.get(), userSettingsQueryHelperProvider.get(), userSettingsManagerProvider.get(), fileManagerProvider.get());
  }

  public static ThrowbacksWidgetRepo_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ThrowbacksWidgetFileManager> fileManagerProvider) {
    return new ThrowbacksWidgetRepo_Factory(objectBoxHelperProvider, imageRepoProvider, albumContentRepoProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, fileManagerProvider);
  }

  /**
   * Passes each argument to the constructor position of the same type, so callers that already
   * hold all six collaborators can build a repository without any provider.
   */
  public static ThrowbacksWidgetRepo newInstance(ObjectBoxHelper objectBoxHelper,
      ImageRepository imageRepository, AlbumContentRepository albumContentRepository,
      UserSettingsQueryHelper userSettingsQueryHelper, UserSettingsManager userSettingsManager,
      ThrowbacksWidgetFileManager fileManager) {
    return new ThrowbacksWidgetRepo(objectBoxHelper, imageRepository, albumContentRepository, userSettingsQueryHelper, userSettingsManager, fileManager);
  }
}
