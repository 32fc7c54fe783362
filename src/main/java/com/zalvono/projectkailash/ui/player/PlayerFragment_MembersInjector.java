/*
 * Injects seven dependencies into a PlayerFragment: the three DaggerFragment and BaseFragment
 * fields, then a video play manager, image repository, slideshow manager and connection manager.
 * create() or the constructor stores the seven providers; injectMembers() has to run on a fragment
 * before its injected fields are read, and asks each provider once per call, in field order.
 * SlideshowManager comes from the lightbox package, so this injector links the player screen to a
 * type from another UI package.
 */
package com.zalvono.projectkailash.ui.player;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.ConnectionManager;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.VideoPlayManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.ui.lightbox.SlideshowManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PlayerFragment_MembersInjector implements MembersInjector<PlayerFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<VideoPlayManager> videoPlayManagerProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<SlideshowManager> slideshowManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public PlayerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<VideoPlayManager> videoPlayManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<SlideshowManager> slideshowManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.videoPlayManagerProvider = videoPlayManagerProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.slideshowManagerProvider = slideshowManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  /**
   * A new dependency for the fragment needs a parameter here and in the constructor, a provider
   * field, a line in injectMembers() and its own static setter.
   */
  public static MembersInjector<PlayerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<VideoPlayManager> videoPlayManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<SlideshowManager> slideshowManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new PlayerFragment_MembersInjector(androidInjectorProvider, userSettingsManagerProvider, viewModelFactoryProvider, videoPlayManagerProvider, imageRepositoryProvider, slideshowManagerProvider, connectionManagerProvider);
  }

  /**
   * Inherited fields are set before PlayerFragment's own, so by the time videoPlayManager is
   * assigned the base fields already hold values; a provider that throws leaves every later field
   * at its earlier value.
   */
  @Override
  public void injectMembers(PlayerFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectVideoPlayManager(instance, videoPlayManagerProvider.get());
    injectImageRepository(instance, imageRepositoryProvider.get());
    injectSlideshowManager(instance, slideshowManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
  }

  /**
   * Direct field write; a second call replaces the manager and does nothing with the old one.
   */
  public static void injectVideoPlayManager(PlayerFragment instance,
      VideoPlayManager videoPlayManager) {
    instance.videoPlayManager = videoPlayManager;
  }

  /**
   * Same pattern: no check, so the argument, null included, becomes the field value.
   */
  public static void injectImageRepository(PlayerFragment instance,
      ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }

  public static void injectSlideshowManager(PlayerFragment instance,
      SlideshowManager slideshowManager) {
    instance.slideshowManager = slideshowManager;
  }

  /**
   * Shares its name with the ConnectionManager setter of PhotosTabFragment_MembersInjector; both
   * are static methods of separate classes, so callers reach them through the class name.
   */
  public static void injectConnectionManager(PlayerFragment instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }
}
