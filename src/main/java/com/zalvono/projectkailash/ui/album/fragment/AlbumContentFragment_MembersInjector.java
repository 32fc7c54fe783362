/*
 * Injects an AlbumContentFragment in three layers. The first is the dagger.android injector for
 * DaggerFragment, the second is the user settings manager and ViewModel factory set through
 * BaseFragment_MembersInjector, and the third is the fragment's own sorting manager. The four
 * providers are stored at construction and resolved only inside injectMembers. The inherited
 * fields are delegated to the superclass helpers, so only mSortingManager is written by this class
 * itself.
 */
package com.zalvono.projectkailash.ui.album.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class AlbumContentFragment_MembersInjector implements MembersInjector<AlbumContentFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SortingManager> mSortingManagerProvider;

  public AlbumContentFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SortingManager> mSortingManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mSortingManagerProvider = mSortingManagerProvider;
  }

  public static MembersInjector<AlbumContentFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SortingManager> mSortingManagerProvider) {
    return new AlbumContentFragment_MembersInjector(androidInjectorProvider, userSettingsManagerProvider, viewModelFactoryProvider, mSortingManagerProvider);
  }

  /**
   * Fields are filled from the outermost superclass inward, ending with this class's own field.
   * Until this method runs, none of the four fields has been set here, so the fragment should not
   * read them earlier.
   */
  @Override
  public void injectMembers(AlbumContentFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMSortingManager(instance, mSortingManagerProvider.get());
  }

  /**
   * The method name follows the field name mSortingManager. That field must stay non-private,
   * because this direct assignment from the same package relies on it.
   */
  public static void injectMSortingManager(AlbumContentFragment instance,
      SortingManager mSortingManager) {
    instance.mSortingManager = mSortingManager;
  }
}
