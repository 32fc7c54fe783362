/*
 * Builds TimelineViewModel instances from eight providers. create stores them, and each get() asks
 * every provider once, in constructor order, and passes the eight values to newInstance. The dirty
 * helper among them comes from whatever binding backs dirtyHelperProvider;
 * TimelineFragmentDirtyHelper_Factory builds a new one on each get().
 */
package com.zalvono.projectkailash.ui.timeline;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator;
import com.zalvono.projectkailash.util.LoadingPanelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimelineViewModel_Factory implements Factory<TimelineViewModel> {
  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  /**
   * When this provider is backed by TimelineFragmentDirtyHelper_Factory with no scope, each view
   * model gets a helper of its own rather than one shared with other view models.
   */
  private final Provider<TimelineFragmentDirtyHelper> dirtyHelperProvider;

  private final Provider<PreferenceManager> prefProvider;

  private final Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<UploadIconStateMediator> uploadIconStateMediatorProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Private, so instances come only through create. No provider is consulted here.
   */
  private TimelineViewModel_Factory(Provider<ImageRepository> imageRepoProvider,
                                    Provider<LoadingPanelHelper> loadingPanelHelperProvider,
                                    Provider<TimelineFragmentDirtyHelper> dirtyHelperProvider,
                                    Provider<PreferenceManager> prefProvider,
                                    Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
                                    Provider<UploadTaskManager> uploadTaskManagerProvider,
                                    Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
                                    Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.imageRepoProvider = imageRepoProvider;
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
    this.dirtyHelperProvider = dirtyHelperProvider;
    this.prefProvider = prefProvider;
    this.lightboxViewPositionHelperProvider = lightboxViewPositionHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.uploadIconStateMediatorProvider = uploadIconStateMediatorProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  /**
   * All eight get() calls are evaluated left to right before the constructor runs, as Java
   * requires, so if one throws, no later provider is asked and no view model is built. For
   * example, if uploadTaskManagerProvider throws, the image repository, loading panel helper,
   * dirty helper, preference manager and lightbox helper have already been resolved, but the
   * upload icon mediator and user settings manager have not.
   */
  @Override
  public TimelineViewModel get() {
    return newInstance(imageRepoProvider.get(), loadingPanelHelperProvider.get(), dirtyHelperProvider.get(), prefProvider.get(), lightboxViewPositionHelperProvider.get(), uploadTaskManagerProvider.get(), uploadIconStateMediatorProvider.get(), userSettingsManagerProvider.get());
  }

  /**
   * Providers are stored as given. A null one would only fail later, with a NullPointerException
   * when get() calls it.
   */
  public static TimelineViewModel_Factory create(
      Provider<ImageRepository> imageRepoProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<TimelineFragmentDirtyHelper> dirtyHelperProvider,
      Provider<PreferenceManager> prefProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new TimelineViewModel_Factory(imageRepoProvider, loadingPanelHelperProvider, dirtyHelperProvider, prefProvider, lightboxViewPositionHelperProvider, uploadTaskManagerProvider, uploadIconStateMediatorProvider, userSettingsManagerProvider);
  }

  /**
   * A direct constructor call taking the same eight parameters in the same order, for callers that
   * already hold the values.
   */
  public static TimelineViewModel newInstance(ImageRepository imageRepo,
                                              LoadingPanelHelper loadingPanelHelper,
                                              TimelineFragmentDirtyHelper dirtyHelper,
                                              PreferenceManager pref,
                                              LightboxViewPositionHelper lightboxViewPositionHelper,
                                              UploadTaskManager uploadTaskManager,
                                              UploadIconStateMediator uploadIconStateMediator,
                                              UserSettingsManager userSettingsManager) {
    return new TimelineViewModel(imageRepo, loadingPanelHelper, dirtyHelper, pref, lightboxViewPositionHelper, uploadTaskManager, uploadIconStateMediator, userSettingsManager);
  }
}
