/*
 * Injects a SharingFragment in three layers, in class-hierarchy order. The DaggerFragment Android
 * injector goes first, then the user settings manager and the view-model factory through
 * BaseFragment_MembersInjector's static setters, and last the fragment's own sorting manager. Each
 * stored provider is read once per injectMembers call, and each result goes straight into a field.
 */
package com.zalvono.projectkailash.ui.sharing;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SharingFragment_MembersInjector implements MembersInjector<SharingFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * ViewModelProvider.Factory is the androidx hook for building view models, so the fragment
   * receives a ready factory here instead of constructing one.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SortingManager> mSortingManagerProvider;

  public SharingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SortingManager> mSortingManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mSortingManagerProvider = mSortingManagerProvider;
  }

  public static MembersInjector<SharingFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SortingManager> mSortingManagerProvider) {
    return new SharingFragment_MembersInjector(androidInjectorProvider, userSettingsManagerProvider, viewModelFactoryProvider, mSortingManagerProvider);
  }

  @Override
  public void injectMembers(SharingFragment instance) {
    // Setters run from the topmost base class down. If a get() throws partway through, only the
    // fields before it are filled.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMSortingManager(instance, mSortingManagerProvider.get());
  }

  /**
   * Writes the field directly, so it must be visible from this package. There is no null check.
   * The setter's name keeps the field's m prefix.
   */
  public static void injectMSortingManager(SharingFragment instance, SortingManager mSortingManager) {
    instance.mSortingManager = mSortingManager;
  }
}
