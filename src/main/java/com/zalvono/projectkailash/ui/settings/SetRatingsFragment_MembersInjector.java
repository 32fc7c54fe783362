/*
 * Injects a SetRatingsFragment with three values: a DispatchingAndroidInjector, written through
 * DaggerDialogFragment's own injector, plus the fragment's SelectionModeManager and
 * ImageRepository fields. The three providers are stored at creation and resolved again on each
 * injectMembers call.
 */
package com.zalvono.projectkailash.ui.settings;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Provider;

public final class SetRatingsFragment_MembersInjector
    implements MembersInjector<SetRatingsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private SetRatingsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  public static MembersInjector<SetRatingsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new SetRatingsFragment_MembersInjector(androidInjectorProvider, selectionModeManagerProvider, imageRepositoryProvider);
  }

  @Override
  public void injectMembers(SetRatingsFragment instance) {
    // The android injector is passed to DaggerDialogFragment_MembersInjector's static setter
    // because that injector owns the field. Setting it first means the inherited field is filled
    // before the fragment's own fields. If a later provider throws, only this inherited field will
    // have been updated.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    injectImageRepository(instance, imageRepositoryProvider.get());
  }

  public static void injectSelectionModeManager(SetRatingsFragment instance,
      SelectionModeManager selectionModeManager) {
    // The setter does no null check and stores the reference it is given, so a fragment injected
    // twice simply gets the newer value.
    instance.selectionModeManager = selectionModeManager;
  }

  public static void injectImageRepository(SetRatingsFragment instance,
      ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }
}
