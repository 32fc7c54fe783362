/*
 * Builds ThumbBindingHelper objects from nine dependencies: a Context, the image owner helper, the
 * image, album and folder repositories, the connection manager, user settings, and the thumbnail
 * contribution task provider and preference manager. create stores one provider per dependency
 * without calling any. Each get() resolves all nine in order and passes them to newInstance, which
 * calls the helper's constructor. No built helper is kept, so each get() returns a new
 * ThumbBindingHelper, which other factories such as the upload queue adapter's can request.
 */
package com.zalvono.projectkailash.util;

import android.content.Context;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.FolderRepository;
import com.zalvono.projectkailash.datasource.ImageOwnerHelper;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThumbBindingHelper_Factory implements Factory<ThumbBindingHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageOwnerHelper> imageOwnerHelperProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<FolderRepository> folderRepoProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Unlike the other fields, its name lacks a Provider suffix, but it is still a Provider wrapping
   * a ThumbContributionTaskProvider and is unwrapped once per get().
   */
  private final Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider;

  private final Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider;

  /**
   * Private, so create is the only entry point; the nine providers are kept in parameter order and
   * none is called here.
   */
  private ThumbBindingHelper_Factory(Provider<Context> contextProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<ImageRepository> imageRepoProvider, Provider<AlbumRepository> albumRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider) {
    this.contextProvider = contextProvider;
    this.imageOwnerHelperProvider = imageOwnerHelperProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.albumRepoProvider = albumRepoProvider;
    this.folderRepoProvider = folderRepoProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.thumbContributionTaskProvider = thumbContributionTaskProvider;
    this.thumbContributionPrefManagerProvider = thumbContributionPrefManagerProvider;
  }

  @Override
  public ThumbBindingHelper get() {
    // All nine providers are asked for a value on every call, left to right from the context to
    // the preference manager; if one throws, the later ones are not called and no helper is built.
    // Each parameter type is distinct, so two swapped arguments fail to compile rather than pass
    // the wrong repository.
    return newInstance(contextProvider.get(), imageOwnerHelperProvider.get(), imageRepoProvider.get(), albumRepoProvider.get(), folderRepoProvider.get(), connectionManagerProvider.get(), userSettingsManagerProvider.get(), thumbContributionTaskProvider.get(), thumbContributionPrefManagerProvider.get());
  }

  public static ThumbBindingHelper_Factory create(Provider<Context> contextProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<ImageRepository> imageRepoProvider, Provider<AlbumRepository> albumRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider) {
    // Adds no null checks: a null provider passed in is stored as is and only fails with a
    // NullPointerException when get() tries to read it.
    return new ThumbBindingHelper_Factory(contextProvider, imageOwnerHelperProvider, imageRepoProvider, albumRepoProvider, folderRepoProvider, connectionManagerProvider, userSettingsManagerProvider, thumbContributionTaskProvider, thumbContributionPrefManagerProvider);
  }

  /**
   * Lets callers build the helper from already resolved objects without providers; get() delegates
   * here, so a change to the helper's constructor must be mirrored here, in get(), in create and
   * in the fields.
   */
  public static ThumbBindingHelper newInstance(Context context, ImageOwnerHelper imageOwnerHelper,
      ImageRepository imageRepo, AlbumRepository albumRepo, FolderRepository folderRepo,
      ConnectionManager connectionManager, UserSettingsManager userSettingsManager,
      ThumbContributionTaskProvider thumbContributionTaskProvider,
      ThumbContributionPrefManager thumbContributionPrefManager) {
    return new ThumbBindingHelper(context, imageOwnerHelper, imageRepo, albumRepo, folderRepo, connectionManager, userSettingsManager, thumbContributionTaskProvider, thumbContributionPrefManager);
  }
}
