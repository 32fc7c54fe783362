/*
 * Makes TimelineAdapter objects from four providers. create stores them, and get() pulls one value
 * from each and passes all four to newInstance, which calls the constructor. Each get() builds a
 * new adapter, and the four dependencies it receives are shared or not according to their own
 * bindings.
 */
package com.zalvono.projectkailash.ui.timeline;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimelineAdapter_Factory implements Factory<TimelineAdapter> {
  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Private, so only create builds the factory. It stores the providers without asking any of them
   * for a value.
   */
  private TimelineAdapter_Factory(Provider<SelectionModeManager> selectionModeManagerProvider,
                                  Provider<ThumbBindingHelper> thumbBindingHelperProvider,
                                  Provider<ImageRepository> imageRepositoryProvider, Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  /**
   * Calls get() on all four providers every time. Java evaluates arguments before the call, so a
   * provider that throws stops construction before the TimelineAdapter constructor runs.
   */
  @Override
  public TimelineAdapter get() {
    return newInstance(selectionModeManagerProvider.get(), thumbBindingHelperProvider.get(), imageRepositoryProvider.get(), userSettingsManagerProvider.get());
  }

  public static TimelineAdapter_Factory create(
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new TimelineAdapter_Factory(selectionModeManagerProvider, thumbBindingHelperProvider, imageRepositoryProvider, userSettingsManagerProvider);
  }

  /**
   * A plain constructor call with no checks, also usable directly when the four collaborators are
   * already at hand.
   */
  public static TimelineAdapter newInstance(SelectionModeManager selectionModeManager,
                                            ThumbBindingHelper thumbBindingHelper,
                                            ImageRepository imageRepository,
                                            UserSettingsManager userSettingsManager) {
    return new TimelineAdapter(selectionModeManager, thumbBindingHelper, imageRepository, userSettingsManager);
  }
}
