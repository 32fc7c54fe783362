/*
 * Wires an ActionMenuFragment's collaborators once the fragment has been created. The four
 * providers passed to the constructor or to create are only stored, and injectMembers resolves
 * each of them and assigns the result to the instance. The android injector is stored through the
 * dagger.android helper for DaggerFragment. The preference manager, sorting manager and slideshow
 * menu helper go through the static setters below, which write the fragment's fields directly.
 */
package com.zalvono.projectkailash.ui.actionmenu;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SortingManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ActionMenuFragment_MembersInjector implements MembersInjector<ActionMenuFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<SlideshowMenuHelper> slideshowMenuHelperProvider;

  public ActionMenuFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<SlideshowMenuHelper> slideshowMenuHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.slideshowMenuHelperProvider = slideshowMenuHelperProvider;
  }

  public static MembersInjector<ActionMenuFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<SlideshowMenuHelper> slideshowMenuHelperProvider) {
    return new ActionMenuFragment_MembersInjector(androidInjectorProvider, prefManagerProvider, sortingManagerProvider, slideshowMenuHelperProvider);
  }

  /**
   * The inherited android injector is set first, then the fragment's own fields in the order they
   * are declared here. Every provider is queried on each call, so whether a fragment gets a fresh
   * or a shared manager or helper depends on the scope of that binding.
   */
  @Override
  public void injectMembers(ActionMenuFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
    injectSortingManager(instance, sortingManagerProvider.get());
    injectSlideshowMenuHelper(instance, slideshowMenuHelperProvider.get());
  }

  /**
   * Each setter is static and only assigns, so code holding ready-made values can fill a single
   * field without a provider. The target fields must stay non-private for these assignments to
   * compile from this package.
   */
  public static void injectPrefManager(ActionMenuFragment instance, PreferenceManager prefManager) {
    instance.prefManager = prefManager;
  }

  public static void injectSortingManager(ActionMenuFragment instance,
      SortingManager sortingManager) {
    instance.sortingManager = sortingManager;
  }

  public static void injectSlideshowMenuHelper(ActionMenuFragment instance,
      SlideshowMenuHelper slideshowMenuHelper) {
    instance.slideshowMenuHelper = slideshowMenuHelper;
  }
}
